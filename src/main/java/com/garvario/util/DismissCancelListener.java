/*
 * ReviewLoader builds it with the list and the views to fill. onResult then parses the reply text
 * through DataService.loadEvents into that list and binds row 0 using ReviewLoader's formatting
 * helpers.
 */
package com.garvario.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.service.DataService;

import java.util.List;
import java.util.Map;

/**
 * Receives an event's reviews for ReviewLoader.loadReviews. The rows are added to the list, and
 * the newest one fills the views; with no review the container is hidden.
 */
class DismissCancelListener implements LocationCallback {
	final ReviewLoader owner;
	private final List reviewList;
	private final LinearLayout container;
	private final ImageView headIcon;
	private final TextView timeText;
	private final TextView authorText;
	private final RatingBar ratingBar;
	private final TextView contentText;

	DismissCancelListener(ReviewLoader owner, List reviewList, LinearLayout container,
			ImageView headIcon, TextView timeText, TextView authorText, RatingBar ratingBar,
			TextView contentText) {
		this.owner = owner;
		this.reviewList = reviewList;
		this.container = container;
		this.headIcon = headIcon;
		this.timeText = timeText;
		this.authorText = authorText;
		this.ratingBar = ratingBar;
		this.contentText = contentText;
	}

	public void onResult(String url, String text) {
		// Cleared first so the list holds only this reply's rows.
		reviewList.clear();
		DataService.getInstance().loadEvents(text, reviewList);
		if (reviewList.isEmpty()) {
			// The other views keep whatever they showed before; only the container is hidden.
			container.setVisibility(View.GONE);
			return;
		}
		// Row 0 is the only one bound; further rows stay in the list.
		Map review = (Map) reviewList.get(0);
		container.setVisibility(View.VISIBLE);
		authorText.setText(owner.toTrimmedString(review.get("nickname")));
		// The trimmed eventtimelong goes through owner.formatTimeAgo before display.
		timeText.setText(owner.formatTimeAgo(owner.toTrimmedString(review.get("eventtimelong"))));
		contentText.setText(owner.toTrimmedString(review.get("eventdesc")));
		ratingBar.setRating(owner.toFloat(review.get("eventrate")).floatValue());
		// The head icon loads from the trimmed pic value, with BitmapCache.defaultBitmap passed as
		// the default.
		ImageLoader.getInstance().displayImage(owner.toTrimmedString(review.get("pic")), headIcon,
				BitmapCache.defaultBitmap, 60, 60, 0);
	}
}
