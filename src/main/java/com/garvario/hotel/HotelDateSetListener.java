/*
 * Applies a picked check-in date and keeps check-out after it. The picked values go into the
 * activity's fields and the check-in text is redrawn. When the stay measured between the two date
 * texts is zero or negative, check-out is reset and redrawn.
 */
package com.garvario.hotel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.garvario.util.AppHelper;

class HotelDateSetListener implements DatePickerDialog.OnDateSetListener {
	final HotelSrhActivity activity;

	HotelDateSetListener(HotelSrhActivity act) {
		this.activity = act;
	}

	public void onDateSet(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		activity.checkInYear = year;
		activity.checkInMonth = monthOfYear;
		activity.checkInDay = dayOfMonth;

		activity.setDateText(activity.checkInDate, activity.checkInNights,
				activity.checkInYear, activity.checkInMonth, activity.checkInDay);

		// The stay is measured from the displayed texts, so setDateText must run first; otherwise
		// the old check-in would be compared.
		int stays = AppHelper.getInstance().daysBetween(
				activity.checkInDate.getText().toString(),
				activity.checkOutDate.getText().toString());
		if (stays <= 0) {
			// check-out is moved to one day after check-in
			activity.setCheckOut(AppHelper.getInstance().parseDate(
					activity.checkInDate.getText().toString()), 1);
			// Reads the check-out fields after setCheckOut, so it shows whatever setCheckOut
			// stored there.
			activity.setDateText(activity.checkOutDate, activity.checkOutNights,
					activity.checkOutYear, activity.checkOutMonth,
					activity.checkOutDay);
		}

	}
}
