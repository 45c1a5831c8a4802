/*
 * Handles a pick in the visibility choice dialog: the chosen option's text is shown in the
 * activity's authView, saved under the AUTHTEXT preference, and then the dialog is cancelled.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class AuthTypeSelectListener implements DialogInterface.OnClickListener {

    AuthTypeSelectListener(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int item) {
        // The item index reads visibilityOptions directly, so the dialog's list must be built from
        // that same array in the same order.
        this.activity.authView.setText(this.activity.visibilityOptions[item].toString());
        this.activity.setPref("AUTHTEXT", this.activity.visibilityOptions[item].toString());
        dialog.cancel();
    }

}
