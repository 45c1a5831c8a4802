package com.garvario.profile;

import android.os.Bundle;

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
    @Override
    public void onAuthResult(final Bundle extra, final Provider provider) {
        this.activity.init();
        this.activity.shareManager = SocialAccountManager.getInstance().fetchUserInfo(provider);
        if (!"".equals(this.activity.shareManager.getId())) {
            switch (provider) {
                case SINA:
                    this.activity.nickName = this.activity.getPref("S_ACCESS_TOKEN", "");
                    break;
                case TENC:
                    this.activity.nickName = this.activity.getPref("T_ACCESS_TOKEN", "");
                    break;
            }
            this.activity.password = AppHelper.getInstance().md5Upper(this.activity.nickName);
            HistorySync
                    .getInstance()
                    .request(
							"http://www.app.example/genlogin.html?deviceid=" + this.activity.deviceId + "&lpic="
									+ this.activity.shareManager.getAvatarUrl() + "&name="
									+ this.activity.shareManager.getName() + "&pic="
									+ this.activity.shareManager.getImageUrl() + "&mobid="
									+ this.activity.shareManager.getId() + "&password="
									+ this.activity.password + "&city="
									+ this.activity.shareManager.getCity() + "&province="
									+ this.activity.shareManager.getProvince() + "&sex="
									+ this.activity.shareManager.getGender(),	this.activity.callback);
        } else {
            this.activity.showCityChangeDialog("登录失败");
        }
    }

}
