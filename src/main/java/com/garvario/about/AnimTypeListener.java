/*
 * Dialog click handler that saves the picked animation type as an integer preference and shows its
 * name.
 */
package com.garvario.about;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class AnimTypeListener implements DialogInterface.OnClickListener {

    final ConfActivity activity;
    
    AnimTypeListener(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes animValues and animNames in parallel, so both arrays must share order and
        // length.
        activity.setIntPref("animType", AppHelper.getInstance().toInteger(activity.animValues[which]));
        activity.animText.setText(activity.animNames[which].toString());
        dialog.cancel();
    }
}
