// Stand-in for the Baidu mobile statistics SDK under its short name: a = onResume, b = onPause.
package com.baidu.mobstat;

import android.content.Context;

public class t {
	public static void a(Context context) {
		StatService.onResume(context);
	}

	public static void b(Context context) {
		StatService.onPause(context);
	}
}
