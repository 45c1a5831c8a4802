// Stand-in for the feedback SDK's local store: each feedback's text kept by id in the
// "dramenia_feedback" preferences. No feedback server is behind it, so no reply ever arrives and a
// feedback stays Normal.
package com.dramenia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramenia.model.Feedback;

public class FeedbackStore {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dramenia_feedback", Context.MODE_PRIVATE);
	}

	/** The stored feedback, or null when there is none under the id. */
	public static Feedback loadFeedback(Context context, String id) {
		String content = prefs(context).getString(id, null);
		if (content == null) {
			return null;
		}
		Feedback feedback = new Feedback();
		feedback.id = id;
		feedback.content = content;
		return feedback;
	}

	static void saveFeedback(Context context, Feedback feedback) {
		prefs(context).edit().putString(feedback.id, feedback.content).commit();
	}
}
