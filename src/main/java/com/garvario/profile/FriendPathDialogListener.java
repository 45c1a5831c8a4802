package com.garvario.profile;

import android.content.DialogInterface;

class FriendPathDialogListener implements DialogInterface.OnClickListener {
    final FriendPathActivity activity;

    FriendPathDialogListener(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only item 0 picks a new cover photo; every other index just closes the dialog.
        switch (i) {
            case 0:
                activity.pickImage();
                break;
        }
        dialoginterface.dismiss();
    }
}
