/*
 * Hooks an AsyncLoadTask calls to show, update and hide progress.
 */
package com.garvario.task;

public interface UiCallback {
	public void showStart(CharSequence title);
	public void updateProgress(Object value);
	public void hideProgress(CharSequence msg);
}
