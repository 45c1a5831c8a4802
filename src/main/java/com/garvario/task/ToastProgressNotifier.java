/*
 * Lazily created singleton Notifier that shows long toasts and an indeterminate, cancelable
 * ProgressDialog on the attached context. Showing a toast first dismisses any open dialog. Each
 * showProgress replaces the dialog reference, so hideProgress dismisses only the latest one.
 */
package com.garvario.task;

import android.app.ProgressDialog;
import android.widget.Toast;

class ToastProgressNotifier extends Notifier {
	private static ToastProgressNotifier instance = null;
	private ProgressDialog progressDialog = null;

	public static ToastProgressNotifier getInstance() {
		if (instance == null) {
			instance = new ToastProgressNotifier();
		}
		return instance;
	}

	@Override
	public void showToast(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showProgress(String title, String msg) {
		progressDialog = ProgressDialog.show(context, "", msg, true);
		progressDialog.setCancelable(true);
	}

	@Override
	public void hideProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
