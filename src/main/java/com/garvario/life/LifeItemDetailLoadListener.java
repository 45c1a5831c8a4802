/*
 * Resumes sharing after login. Once an OAuth provider reports a result, it calls share again with
 * the activity's stored shareParams and ignores the returned values and provider.
 */
package com.garvario.life;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

class LifeItemDetailLoadListener implements AuthListener {
    final LifeItemDetailActivity activity;

    LifeItemDetailLoadListener(LifeItemDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAuthResult(Bundle values, Provider provider) {
        activity.share(activity.shareParams);
    }
}
