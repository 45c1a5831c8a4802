/*
 * After any sign-in attempt, checks both social sites and switches each share button to its on
 * image when that site is logged in. Buttons are never switched back off here, whichever provider
 * triggered the call.
 */
package com.garvario.profile;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;

class SnsLoginStateListener implements AuthListener {

    SnsLoginStateListener(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;
    @Override
    public void onAuthResult(final Bundle extra, final Provider provider) {
        if (SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
            this.activity.sinaButton.setImageResource(R.drawable.share_sina_button_on);
        }
        if (SocialAccountManager.getInstance().isLoggedIn(Provider.TENC)) {
            this.activity.tencentButton.setImageResource(R.drawable.share_tencent_button_on);
        }
    }

}
