/*
 * Dialog button handler for the comment screen that dismisses the dialog; unlike cancel,
 * dismissing does not run the dialog's cancel listener.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
