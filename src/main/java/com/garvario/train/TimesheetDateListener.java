/*
 * Applies a date picked in a dialog to TrainTimesheetActivity and reruns its query.
 */
package com.garvario.train;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class TimesheetDateListener implements DatePickerDialog.OnDateSetListener {
	final TrainTimesheetActivity activity;

	TimesheetDateListener(TrainTimesheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.activity.selectedYear = year;
		this.activity.selectedMonth = month;
		this.activity.selectedDay = day;
		// The shown date is refreshed and the results reset before the new query starts; the month
		// arrives 0-based, as DatePicker reports it.
		this.activity.updateDateString();
		this.activity.resetResults();
		this.activity.startQuery();
	}
}
