// Stand-in for the feedback SDK's ways of telling of a new reply.
package com.dramenia;

public enum NotificationType {
	AlertDialog
}
