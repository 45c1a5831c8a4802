/*
 * Dialog choice handler: the tapped index picks a distance, and the dialog closes. The activity
 * then resets paging and loads the list again with the new distance.
 */
package com.garvario.hd;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class LexActivityChoiceListener implements DialogInterface.OnClickListener {
    final LexActivity activity;

    LexActivityChoiceListener(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes distanceValues, and the last choice yields an empty distance. Paging is
        // reset before reloading so the list starts from page 1.
        activity.distance = AppHelper.getInstance().toTrimmedString(activity.distanceValues[which]);

        // The dialog is cancelled before the reload starts, so the list reloads with the dialog
        // already gone.
        dialog.cancel();
        activity.resetPaging();
        activity.loadList();
    }
}
