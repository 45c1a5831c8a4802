/*
 * Dialog button handler that closes the whole comment screen by finishing the activity, rather
 * than only the dialog.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {

    DialogFinishListener(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }

}
