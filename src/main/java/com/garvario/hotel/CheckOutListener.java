/*
 * Copies a date picked in the check-out picker into the hotel search activity's fields and redraws
 * the check-out date and weekday text from them.
 */
package com.garvario.hotel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CheckOutListener implements DatePickerDialog.OnDateSetListener {

	final HotelSrhActivity activity;

	CheckOutListener(final HotelSrhActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDateSet(final DatePicker datePicker, final int year,
			final int month, final int day) {
		this.activity.checkOutYear = year;
		this.activity.checkOutMonth = month;
		this.activity.checkOutDay = day;
		// DatePicker months are zero-based, like Calendar.MONTH; setDateText adds one when it
		// formats.
		this.activity.setDateText(this.activity.checkOutDate, this.activity.checkOutNights,this.activity.checkOutYear,
				this.activity.checkOutMonth, this.activity.checkOutDay);
	}
}
