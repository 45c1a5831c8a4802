package com.garvario.profile;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.a_2;

public class AddFriendAction implements a_2 {

	final ShowMyFriendActivity activity;

	public AddFriendAction(ShowMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public int a() {
		return R.drawable.ic_title_new;
	}

	@Override
	public void a(View view) {
		this.activity.startActivityNoAnim(AddMyFriendActivity.class,
				new Bundle());
	}

}
