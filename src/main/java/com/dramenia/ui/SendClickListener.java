/*
 * Handles the send button: sends the feedback through the helper, closes the screen, then hides
 * the soft keyboard using the input field's window token.
 */
package com.dramenia.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramenia.data.FeedbackHelper;

class SendClickListener
    implements android.view.View.OnClickListener
{

    final SendFeedback activity;

    SendClickListener(SendFeedback sendfeedback)
    {
        super();
        activity = sendfeedback;
    }

    public void onClick(View view)
    {
        FeedbackHelper.sendFeedback(activity);
        activity.finish();
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.feedbackInput.getWindowToken(), 0);
    }
}
