/*
 * A LocationCallback whose onResult does nothing with either argument.
 */
package com.garvario.profile;

class FriendPathEmptyListener implements com.garvario.util.LocationCallback {
    final FriendPathActivity activity;

    FriendPathEmptyListener(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onResult(String s, String s1) {
    }
}
