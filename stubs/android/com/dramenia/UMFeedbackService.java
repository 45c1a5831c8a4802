// Stand-in for the feedback SDK's service. No feedback server is behind it, so no reply arrives;
// it only keeps how a reply would be told.
package com.dramenia;

import android.content.Context;

public class UMFeedbackService {
	private static NotificationType replyNotification;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		replyNotification = type;
	}
}
