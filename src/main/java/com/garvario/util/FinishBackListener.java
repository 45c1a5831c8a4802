/*
 * Passes the activity to BackClickListener and adds no behaviour of its own.
 */
package com.garvario.util;

/**
 * Action bar back button that finishes the activity; the same as BackClickListener.
 */
public class FinishBackListener extends BackClickListener {

	public FinishBackListener(BaseActivity baseActivity) {
		super(baseActivity);
	}
}
