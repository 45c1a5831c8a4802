/*
 * Handles the result of a social OAuth sign-in for a LoginActivity. It resets the activity, loads
 * the provider's profile into the activity's shareManager, and derives a password from a stored
 * access token. It then sends the profile as query parameters of a login request through
 * HistorySync, whose reply goes to the activity's callback. An empty profile id shows a failure
 * dialog instead.
 */
package com.garvario.profile;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

class LoginPlatformListener implements AuthListener {

    LoginPlatformListener(LoginActivity activity) {
        this.activity = activity;
    }
    final LoginActivity activity;

    /**
     * Converts any value with String.valueOf, so null is sent as the text "null"; if UTF-8 is
     * refused, the unencoded text is returned.
     */
    private static String enc(Object value) {
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
    @Override
    public void onAuthResult(final Bundle extra, final Provider provider) {
        this.activity.init();
        this.activity.shareManager = SocialAccountManager.getInstance().fetchUserInfo(provider);
        if (!"".equals(this.activity.shareManager.getId())) {
            // Providers other than SINA and TENC leave nickName as it was.
            switch (provider) {
                case SINA:
                    this.activity.nickName = this.activity.getPref("S_ACCESS_TOKEN", "");
                    break;
                case TENC:
                    this.activity.nickName = this.activity.getPref("T_ACCESS_TOKEN", "");
                    break;
            }
            // The password sent is the md5Upper digest of nickName, which holds the access token
            // read above.
            this.activity.password = AppHelper.getInstance().md5Upper(this.activity.nickName);
            HistorySync
                    .getInstance()
                    .request(
							"https://www.app.example/genlogin.html?deviceid=" + enc(this.activity.deviceId) + "&lpic="
									+ enc(this.activity.shareManager.getAvatarUrl()) + "&name="
									+ enc(this.activity.shareManager.getName()) + "&pic="
									+ enc(this.activity.shareManager.getImageUrl()) + "&mobid="
									+ enc(this.activity.shareManager.getId()) + "&password="
									+ enc(this.activity.password) + "&city="
									+ enc(this.activity.shareManager.getCity()) + "&province="
									+ enc(this.activity.shareManager.getProvince()) + "&sex="
									+ enc(this.activity.shareManager.getGender()),	this.activity.callback);
        } else {
            this.activity.showCityChangeDialog("登录失败");
        }
    }

}
