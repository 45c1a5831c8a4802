/*
 * Forwards an authorisation result to the profile screen, passing on only the Provider; the Bundle
 * is not read.
 */
package com.garvario.profile;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

class ProfileResultCallback implements AuthListener {
    final ProfileActivity activity;

    ProfileResultCallback(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onAuthResult(Bundle bundle, Provider provider) {
        activity.onAuthResult(provider);
    }
}
