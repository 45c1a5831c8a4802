/*
 * Applies a picked check-in date to the nearby search form and redraws its text. It then compares
 * the shown check-in and check-out texts with daysBetween and pushes check-out to one day after
 * check-in when needed.
 */
package com.garvario.hotel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.garvario.util.AppHelper;

class NearCheckInListener implements DatePickerDialog.OnDateSetListener {
	
	final HotelNearSrhActivity activity;

	NearCheckInListener(final HotelNearSrhActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(final DatePicker datePicker, final int year,
			final int month, final int day) {
		this.activity.checkInYear = year;
		this.activity.checkInMonth = month;
		this.activity.checkInDay = day;
		// This must run before the comparison below, which reads the freshly written check-in text
		// rather than the int fields.
		this.activity.setDateText(this.activity.checkInDate,this.activity.checkInNights, this.activity.checkInYear,
				this.activity.checkInMonth, this.activity.checkInDay);
		// 退房日期不晚于入住日期时，改为入住后一天
		if (AppHelper.getInstance().daysBetween(
				this.activity.checkInDate.getText().toString(),
				this.activity.checkOutDate.getText().toString()) <= 0) {
			// Triggered when daysBetween gives 0 or less, for example check-out equal to the new
			// check-in. The check-in text is parsed and offset by 1, then redrawn.
			this.activity.setCheckOut(AppHelper.getInstance().parseDate(
					this.activity.checkInDate.getText().toString()), 1);
			this.activity.setDateText(this.activity.checkOutDate, this.activity.checkOutNights,this.activity.checkOutYear,
					this.activity.checkOutMonth, this.activity.checkOutDay);
		}		
	}
}
