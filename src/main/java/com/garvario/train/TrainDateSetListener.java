/*
 * Stores a date picked in a dialog on TrainActivity and calls its init to reload for that date;
 * the month arrives 0-based, as DatePicker reports it.
 */
package com.garvario.train;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class TrainDateSetListener implements DatePickerDialog.OnDateSetListener {
	final TrainActivity activity;

	TrainDateSetListener(TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.activity.selectedYear = year;
		this.activity.selectedMonth = month;
		this.activity.selectedDay = day;
		this.activity.init();
	}
}
