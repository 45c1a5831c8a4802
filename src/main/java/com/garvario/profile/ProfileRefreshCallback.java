/*
 * A LocationCallback that ignores both arguments and only calls updateBindingStatus on the profile
 * screen.
 */
package com.garvario.profile;

import com.garvario.util.LocationCallback;

class ProfileRefreshCallback implements LocationCallback {
    final ProfileActivity activity;

    ProfileRefreshCallback(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onResult(String s, String s1) {
        activity.updateBindingStatus();
    }
}
