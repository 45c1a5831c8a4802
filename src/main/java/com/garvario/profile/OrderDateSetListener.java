/*
 * Copies the date chosen in a picker into the activity's year, month and day fields, then asks the
 * activity to apply it.
 */
package com.garvario.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class OrderDateSetListener implements DatePickerDialog.OnDateSetListener {

	final OrderTicketInfoSubmitActivity activity;

	OrderDateSetListener(OrderTicketInfoSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// 获得年月日

		activity.year = year;
		// DatePickerDialog gives a zero-based month, so January arrives as 0.
		activity.month = monthOfYear;
		activity.day = dayOfMonth;

		activity.setDefaultDate();
	}
}
