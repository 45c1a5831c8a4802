/*
 * Confirms logout. It writes two preference entries, calls clearAllAuth on SocialAccountManager,
 * opens LoginActivity with empty extras and finishes the profile screen.
 */
package com.garvario.profile;

import android.content.DialogInterface;
import android.os.Bundle;

import com.garvario.oauth.SocialAccountManager;

class LogoutListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    LogoutListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.setPref("", "");
        activity.setPref("N", "N");
        SocialAccountManager.getInstance().clearAllAuth();
        activity.startActivityWithExtras(LoginActivity.class, new Bundle());
        activity.finish();
        // The toast is shown after finish is called and reads loginName, which is still set on the
        // finishing activity.
        activity.showToast("\u8d26\u6237" + activity.loginName + "\u6ce8\u9500\u6210\u529f");
    }
}
