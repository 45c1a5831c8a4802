/*
 * Stores the picked refresh interval as an integer preference and shows its name.
 */
package com.garvario.about;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class RefreshIntervalListener implements DialogInterface.OnClickListener {

    final ConfActivity activity;
    
    RefreshIntervalListener(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The preference key is the literal "1800000"; which indexes intervalValues and
        // intervalNames in parallel.
        activity.setIntPref("1800000", AppHelper.getInstance().toInteger(activity.intervalValues[which]));
        activity.intervalText.setText(activity.intervalNames[which].toString());
        dialog.cancel();
    }
}
