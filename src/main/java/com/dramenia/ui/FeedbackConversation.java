// Stand-in for the feedback SDK's conversation screen: shows the stored feedback named by the
// extra "feedback_id", with the reply field and send button that FeedbackReceiver enables or
// disables by the feedback's status. While it is open, FeedbackReceiver hears the broadcast
// ACTION_UPDATED (extra "feedback_id") that tells of a changed feedback.
package com.dramenia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dramenia.data.FeedbackStore;
import com.dramenia.model.Feedback;
import com.garvario.R;

public class FeedbackConversation extends Activity
{
    Feedback feedback;
    ConversationAdapter adapter;
    EditText replyInput;
    Button sendButton;
    public static final String ACTION_UPDATED = "com.dramenia.feedback.UPDATED";
    private FeedbackReceiver receiver;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.feedback_conversation);
        // The extra may be absent; setFeedback below accepts a null feedback and then leaves the
        // list with no rows.
        feedback = FeedbackStore.loadFeedback(this, getIntent().getStringExtra("feedback_id"));
        adapter = new ConversationAdapter(this);
        adapter.setFeedback(feedback);
        ((ListView)findViewById(R.id.result_list)).setAdapter(adapter);
        replyInput = (EditText)findViewById(R.id.feedbackInput);
        sendButton = (Button)findViewById(R.id.btn_submit);
        // Registered in onCreate and unregistered in onDestroy, so the receiver hears
        // ACTION_UPDATED only while this activity exists, and only after the reply field and send
        // button have been looked up.
        receiver = new FeedbackReceiver(this);
        registerReceiver(receiver, new IntentFilter(ACTION_UPDATED));
    }

    protected void onDestroy()
    {
        // Unregistering pairs with the registration in onCreate; a receiver left registered when
        // the activity is destroyed is reported by Android as a leaked receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** One row per message of the feedback; the stand-in store keeps only the user's text. */
    static class ConversationAdapter extends ArrayAdapter<String>
    {
        ConversationAdapter(Context context)
        {
            // Each row uses the platform's one-line text item, which shows the string as it is.
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Clears before adding, so calling this again replaces the row instead of appending a
         * second copy.
         */
        void setFeedback(Feedback feedback)
        {
            clear();
            if (feedback != null)
            {
                add(feedback.content);
            }
        }
    }
}
