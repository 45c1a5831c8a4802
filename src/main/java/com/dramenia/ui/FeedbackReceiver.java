/*
 * Keeps an open feedback conversation in step with broadcasts: when a broadcast names the feedback
 * on screen, it is reloaded from the store and the list adapter is refreshed. Then the reply field
 * and send button are enabled only while the feedback's status is Normal.
 */
package com.dramenia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramenia.model.FeedbackStatus;
import com.dramenia.data.FeedbackStore;

class FeedbackReceiver extends BroadcastReceiver
{
    final FeedbackConversation conversation;

    FeedbackReceiver(FeedbackConversation feedbackconversation)
    {
        super();
        conversation = feedbackconversation;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getStringExtra("feedback_id");
        // equalsIgnoreCase returns false for a null extra, so a broadcast with no id skips the
        // reload but still updates the controls.
        if (conversation.feedback.id.equalsIgnoreCase(s))
        {
            conversation.feedback = FeedbackStore.loadFeedback(conversation, s);
            conversation.adapter.setFeedback(conversation.feedback);
            conversation.adapter.notifyDataSetChanged();
        }
        if (conversation.feedback.status != FeedbackStatus.Normal)
        {
            conversation.replyInput.setEnabled(false);
            conversation.sendButton.setEnabled(false);
            return;
        } else
        {
            conversation.replyInput.setEnabled(true);
            conversation.sendButton.setEnabled(true);
            return;
        }
    }
}
