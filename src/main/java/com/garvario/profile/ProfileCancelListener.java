/*
 * Dialog button handler on the profile screen that only cancels the dialog and leaves the activity
 * as it is.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    ProfileCancelListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
