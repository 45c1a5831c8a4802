/*
 * Starts the review flow for an event. openComment packs the event and its share fields into
 * intent extras, then opens the comment screen, or the login screen when AppHelper's enabled flag
 * is off. loadReviews builds an event URL and hands it to HistorySync, together with a
 * DismissCancelListener that holds the target views. getReviewLoader creates the instance on its
 * first call and initialises that instance's preferences.
 */
package com.garvario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.oauth.SocialAccountManager;
import com.garvario.oauth.Visibility;
import com.garvario.profile.LoginActivity;
import com.garvario.profile.SNSCommentActivity;

import java.util.List;

public class ReviewLoader extends AppHelper {
	private static ReviewLoader instance = null;

	public void openComment(Context context, String eventId, String title,
			String mapId, String lat, String lng, String businessId,
			String ownerId) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putString("", "snscomm");
		bundle.putString("eventid", eventId);
		bundle.putString("eventtitle", title);
		bundle.putString("eventpara", mapId);
		bundle.putString("sharelat", lat);
		bundle.putString("sharelng", lng);
		bundle.putString("shareblat", businessId);
		bundle.putString("shareblng", ownerId);

		intent.putExtras(bundle);
		// Only the comment screen is started for a result, with request code 0, and this needs
		// context to be an Activity.
		if (AppHelper.getInstance().isEnabledFlag()) {
			intent.setClass(context, SNSCommentActivity.class);

			((Activity) context).startActivityForResult(intent, 0);

		} else {
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * The eventauth parameter lists both visibility names, each in single quotes and joined by a
	 * comma, as in eventauth='<pub>','<fri>'.
	 */
	private String buildEventUrl(String eventId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.site.example/fpath.html?mobid=").append(getStringPref("",""))
			.append("&eventid=").append(eventId)
			.append("&eventauth=")
			.append("'")
			.append(SocialAccountManager.getInstance().visibilityName(
					Visibility.PUB))
			.append("'")
			.append(",").append("'")
			.append(SocialAccountManager.getInstance().visibilityName(
					Visibility.FRI))
			.append("'");
		return sb.toString();

	}

	public void loadReviews(String eventId, List reviewList, LinearLayout container, RatingBar rb, ImageView headIcon, TextView tv_reviewauth, TextView tv_reviewtime, TextView tv_content) {
		String url = buildEventUrl(eventId);
		DismissCancelListener dismissCancelListener = new DismissCancelListener(this,reviewList,container,headIcon,tv_reviewtime,tv_reviewauth,rb,tv_content);
		HistorySync.getInstance().request(url, dismissCancelListener);
	}

	public static ReviewLoader getReviewLoader() {
		if (instance == null) {
			instance = new ReviewLoader();
			instance.initPrefs();

		}
		return instance;
	}
}
