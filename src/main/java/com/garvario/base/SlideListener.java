/*
 * One callback per change of the sidebar's state.
 */
package com.garvario.base;

/**
 * Told by SlideHolder when its sidebar has opened (true) or closed (false).
 */
public interface SlideListener {
	void onStateChanged(boolean opened);
}
