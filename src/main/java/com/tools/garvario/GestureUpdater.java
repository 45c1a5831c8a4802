/*
 * Per-frame step for animations; implementations return true while they need further calls.
 */
package com.tools.garvario;

public interface GestureUpdater {
	
	public boolean update(GestureImageView view, long time);
}
