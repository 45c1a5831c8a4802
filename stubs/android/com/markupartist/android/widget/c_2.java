// Stand-in for the android-actionbar library's intent action: a button that starts the given Intent.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class c_2 implements ActionBar.Action {
	private final Context context;
	private final Intent intent;
	private final int drawable;

	public c_2(Context context, Intent intent, int drawable) {
		this.context = context;
		this.intent = intent;
		this.drawable = drawable;
	}

	@Override
	public int getDrawable() {
		return drawable;
	}

	@Override
	public void performAction(View view) {
		context.startActivity(intent);
	}
}
