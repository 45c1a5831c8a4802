package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;

import java.util.HashMap;

/**
 * Opens the cinema detail screen for one list row. It passes that row's fields as string extras,
 * and bxpos and bypos as micro-degree ints.
 */
class CinemaInfoClickListener implements View.OnClickListener {

	final CinemaListAdapter owner;
	private final HashMap info;

	CinemaInfoClickListener(CinemaListAdapter p1, HashMap p2) {
		owner = p1;
		info = p2;
	}

	@Override
	public void onClick(View paramView) {
		Bundle bundle = new Bundle();

		bundle.putString("name",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("name")));
		bundle.putString("miles",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("miles")));
		bundle.putString("address",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("address")));
		bundle.putString("operprice",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("operprice")));
		bundle.putString("telno",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("telno")));
		bundle.putString("traffic",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("traffic")));
		bundle.putString("promote",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("promote")));
		bundle.putString("opertime",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("opertime")));
		bundle.putString("largeimg",CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("largeimg")));
		bundle.putInt("bxpos",AppHelper.getInstance().toMicroDegrees(CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("bxpos"))));
		bundle.putInt("bypos",AppHelper.getInstance().toMicroDegrees(CinemaListAdapter.access$100(CinemaInfoClickListener.this.owner,info.get("bypos"))));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(CinemaInfoClickListener.this.owner.context,MovieCinemaInfoActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the detail screen instead of
		// stacking another one. NEW_TASK lets startActivity run from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CinemaInfoClickListener.this.owner.context.startActivity(intent);
	}
}
