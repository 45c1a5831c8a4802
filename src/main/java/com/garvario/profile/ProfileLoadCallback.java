/*
 * Updates the profile screen's unread counters. loadCircles parses the reply text s1 into a fresh
 * pendingList. The first entry's newpathcnt, newreqcnt and newreplycnt values are stored as int
 * preferences, and then updateBadges runs.
 */
package com.garvario.profile;

import com.garvario.service.DataService;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

import java.util.ArrayList;
import java.util.Map;

class ProfileLoadCallback implements LocationCallback {
    final ProfileActivity activity;

    ProfileLoadCallback(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onResult(String s, String s1) {
        activity.pendingList = new ArrayList();
        DataService.getInstance().loadCircles(s1, activity.pendingList);
        // With an empty list nothing is saved and the badges keep their earlier values.
        if (activity.pendingList.size() > 0) {
            activity.setIntPref("NEWPATHCNT", AppHelper.getInstance().toInteger(((Map) activity.pendingList.get(0)).get("newpathcnt")).intValue());
            activity.setIntPref("NEWREQCNT", AppHelper.getInstance().toInteger(((Map) activity.pendingList.get(0)).get("newreqcnt")).intValue());
            activity.setIntPref("NEWREPLYCNT", AppHelper.getInstance().toInteger(((Map) activity.pendingList.get(0)).get("newreplycnt")).intValue());
            activity.updateBadges();
        }
    }
}
