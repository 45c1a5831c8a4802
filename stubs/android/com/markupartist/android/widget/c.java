// Stand-in for the android-actionbar library's intent action under its other short name; see c_2.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;

public class c extends c_2 {
	public c(Context context, Intent intent, int drawable) {
		super(context, intent, drawable);
	}
}
