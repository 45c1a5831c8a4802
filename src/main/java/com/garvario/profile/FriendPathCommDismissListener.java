/*
 * Dialog button handler that only dismisses the dialog, whichever button is pressed; the activity
 * reference it keeps is not read here.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class FriendPathCommDismissListener implements DialogInterface.OnClickListener {
    final FriendPathCommActivity activity;

    FriendPathCommDismissListener(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
