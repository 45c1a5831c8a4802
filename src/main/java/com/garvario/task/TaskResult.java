/*
 * Outcome codes a load task hands to TaskListener.onTaskEnd.
 */
package com.garvario.task;

public enum TaskResult {
		OK, FAILED, CANCELLED, NOT_FOLLOWED_ERROR, IO_ERROR, AUTH_ERROR;
}
