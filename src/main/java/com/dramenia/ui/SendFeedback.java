// Stand-in for the feedback SDK's "write feedback" screen (opened by com.dramenia.b_2.a): a text
// field and a send button, which hands the screen to FeedbackHelper through SendClickListener.
package com.dramenia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.garvario.R;

public class SendFeedback extends Activity
{
    /**
     * Looked up once in onCreate; it is null until then.
     */
    EditText feedbackInput;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.send_feedback);
        feedbackInput = (EditText)findViewById(R.id.feedbackInput);
        // The listener gets the whole activity rather than the current text, so nothing is read
        // from the input at this point.
        findViewById(R.id.btn_submit).setOnClickListener(new SendClickListener(this));
    }
}
