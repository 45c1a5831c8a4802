/*
 * Receives ListLoader results for the comment screen. onLoaded saves the raw data s under
 * cacheKey, stores s1 as the response, resets to page 1 and rebuilds the list from parseResponse.
 * onFailure only stops the loading animation.
 */
package com.garvario.profile;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class FriendPathCommLoadListener implements LoadCallback {
    final FriendPathCommActivity activity;


    FriendPathCommLoadListener(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onFailure() {
        activity.stopLoadingAnimation();
    }

    @Override
    public void onLoaded(String s, String s1) {
        activity.reloading = true;
        activity.page = 1;
        activity.setAppPref(activity.cacheKey, s);
        activity.response = s1;
        // The footer is removed first so that it is re-added only when the fresh data has more
        // than one page.
        activity.listView.removeFooterView(activity.footerView);
        AppHelper.getInstance().setIntPref("page", 1 + activity.page);
        activity.parseResponse();
        if (activity.pageCount > 1)
            activity.listView.addFooterView(activity.footerView);
        activity.listView.setAdapter(activity.commentAdapter);
        activity.commentAdapter.setItems(activity.comments, activity.relatedFlag);
        activity.stopLoadingAnimation();
    }
}
