/*
 * Handles a tap in the shop-error dialog. The tapped position picks an entry from shopErrorItems,
 * which becomes the feedback description before the feedback URL is requested.
 */
package com.garvario.life;

import android.content.DialogInterface;

import com.garvario.util.HistorySync;

class LifeItemDetailDialogListener implements DialogInterface.OnClickListener {
    final LifeItemDetailActivity activity;

    LifeItemDetailDialogListener(LifeItemDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the request so that a result handler such as LifeItemDetailSubmitListener,
        // which only reports while this flag is true, shows its toast.
        activity.pending = true;
        activity.feedbackDesc = activity.buildDesc((String) activity.shopErrorItems.get(which));
        HistorySync.getInstance().request(activity.buildFeedbackUrl(), activity.locationListener);
        dialog.dismiss();
    }
}
