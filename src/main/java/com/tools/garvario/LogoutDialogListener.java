package com.tools.garvario;

import android.content.DialogInterface;
import android.os.Bundle;

import com.garvario.profile.LoginActivity;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {

	final LifeMainActivity activity;

	LogoutDialogListener(LifeMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only choice 0 acts. It picks a new cover image when preference "N" is "Y" (default ""),
	 * otherwise it opens login. The dialog is dismissed for every choice.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			String results = activity.getPref("N", "");
			if("Y".equals(results))
				activity.pickImage();
			else
				activity.startActivityNoAnim(
						LoginActivity.class,
						new Bundle());
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
