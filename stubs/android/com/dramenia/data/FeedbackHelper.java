// Stand-in for the feedback SDK's sender: keeps what the user wrote in the send screen's input (the
// screen's text field) as a new feedback in FeedbackStore; there is no feedback server to send it to.
package com.dramenia.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dramenia.model.Feedback;

public class FeedbackHelper {
	public static Feedback sendFeedback(Activity sendScreen) {
		Feedback feedback = new Feedback();
		feedback.id = String.valueOf(System.currentTimeMillis());
		EditText input = findInput(sendScreen.getWindow().getDecorView());
		feedback.content = input == null ? "" : input.getText().toString();
		FeedbackStore.saveFeedback(sendScreen, feedback);
		return feedback;
	}

	private static EditText findInput(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText input = findInput(group.getChildAt(i));
				if (input != null) {
					return input;
				}
			}
		}
		return null;
	}
}
