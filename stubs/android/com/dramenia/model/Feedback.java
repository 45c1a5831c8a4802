// Stand-in for the feedback SDK's feedback: its id, status and what the user wrote.
package com.dramenia.model;

public class Feedback {
	public String id;
	public FeedbackStatus status = FeedbackStatus.Normal;
	public String content;
}
