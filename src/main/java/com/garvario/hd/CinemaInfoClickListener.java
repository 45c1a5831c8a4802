/*
 * Opens the cinema detail screen for one row of a CinemaListAdapter list. On click, each text
 * field of the row's map goes through the adapter's toText into a Bundle, and the two position
 * fields are turned into ints by AppHelper.toMicroDegrees. The Bundle then starts
 * MovieCinemaInfoActivity from the adapter's context.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;

import java.util.HashMap;

class CinemaInfoClickListener implements View.OnClickListener {

	final CinemaListAdapter owner;
	/**
	 * The row map given at construction, read again on every click.
	 */
	private final HashMap info;

	CinemaInfoClickListener(CinemaListAdapter p1, HashMap p2) {
		owner = p1;
		info = p2;
	}

	@Override
	public void onClick(View paramView) {
		Bundle bundle = new Bundle();

		bundle.putString("name",CinemaInfoClickListener.this.owner.toText(info.get("name")));
		bundle.putString("miles",CinemaInfoClickListener.this.owner.toText(info.get("miles")));
		bundle.putString("address",CinemaInfoClickListener.this.owner.toText(info.get("address")));
		bundle.putString("operprice",CinemaInfoClickListener.this.owner.toText(info.get("operprice")));
		bundle.putString("telno",CinemaInfoClickListener.this.owner.toText(info.get("telno")));
		bundle.putString("traffic",CinemaInfoClickListener.this.owner.toText(info.get("traffic")));
		bundle.putString("promote",CinemaInfoClickListener.this.owner.toText(info.get("promote")));
		bundle.putString("opertime",CinemaInfoClickListener.this.owner.toText(info.get("opertime")));
		bundle.putString("largeimg",CinemaInfoClickListener.this.owner.toText(info.get("largeimg")));
		// bxpos and bypos are stored as ints, so the receiving screen has to read them with
		// getInt, not getString.
		bundle.putInt("bxpos",AppHelper.getInstance().toMicroDegrees(CinemaInfoClickListener.this.owner.toText(info.get("bxpos"))));
		bundle.putInt("bypos",AppHelper.getInstance().toMicroDegrees(CinemaInfoClickListener.this.owner.toText(info.get("bypos"))));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(CinemaInfoClickListener.this.owner.context,MovieCinemaInfoActivity.class);
		// setFlags replaces any flags already set, so NEW_TASK is added afterwards; NEW_TASK lets
		// the start work when the adapter's context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CinemaInfoClickListener.this.owner.context.startActivity(intent);
	}
}
