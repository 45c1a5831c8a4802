// Stand-in for the feedback SDK's feedback status; Normal = open for replies.
package com.dramenia.model;

public enum FeedbackStatus {
	Normal
}
