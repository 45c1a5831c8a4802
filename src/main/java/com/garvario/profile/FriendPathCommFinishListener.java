/*
 * Dialog button handler that closes the whole comment screen by finishing its activity, for any
 * button index passed.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class FriendPathCommFinishListener implements DialogInterface.OnClickListener {
    final FriendPathCommActivity activity;

    FriendPathCommFinishListener(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
