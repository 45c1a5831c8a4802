/*
 * Handles a pick from a two-item dialog. Choice 0 opens the stored url in WrapActivity under the
 * "passurl" extra, and choice 1 hands the row's map to the adapter's openDetail.
 */
package com.garvario.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tools.garvario.WrapActivity;

import java.util.HashMap;

class FriendDialogClickListener implements DialogInterface.OnClickListener {

	final EventListAdapter owner;
	private final String url;
	private final HashMap data;

	FriendDialogClickListener(EventListAdapter owner, String url, HashMap data) {
		this.owner = owner;
		this.url = url;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Bundle b = new Bundle();
		Intent i = new Intent();
		switch (which) {
		case 0:
			b.putString("passurl", url);
			i.putExtras(b);
			i.setClass(owner.context, WrapActivity.class);
			// The new-task flag lets startActivity run from a context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(i);
			break;

		case 1:
			owner.openDetail(data);
			break;
		}

		// Any other index starts nothing, but the dialog is dismissed in every case.
		dialog.dismiss();
	}
}
