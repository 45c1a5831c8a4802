/*
 * Process-wide notifier. create picks the implementation by type (1 is the toast and
 * progress-dialog one), attaches the given context and returns the shared instance; the base
 * methods do nothing.
 */
package com.garvario.task;

import android.content.Context;

public abstract class Notifier {
	private static Notifier instance = null;

	protected Context context;

	public static Notifier create(int type, Context context) {
		switch (type) {
		case 1:
			instance = ToastProgressNotifier.getInstance();
			break;
		}
		instance.attach(context);
		return instance;
	}

	protected void attach(Context context) {
		this.context = context;
	}
	
	public void showToast(String msg) {

	}
	
	public void showProgress(String title, String msg) {

	}
	
	public void hideProgress(String msg) {

	}
}
