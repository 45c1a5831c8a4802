/*
 * Positions below activity.dayOffset are skipped, and any other position becomes a day count. With
 * dayOffset 3, tapping position 10 returns num 7, and the activity closes with RESULT_OK.
 */
package com.garvario.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped day is returned to the caller as "num", its days from today. Days before today are
 * ignored.
 */
class DetailInfoLoadTask implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	DetailInfoLoadTask(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.dayOffset)
			return;
		Intent data = new Intent();
		data.putExtra("num", position - activity.dayOffset);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
