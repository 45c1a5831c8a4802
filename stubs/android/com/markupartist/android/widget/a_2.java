// Stand-in for the android-actionbar library's action type, under the short name the app uses:
// a() gives the icon's drawable id, a(View) runs the action.
package com.markupartist.android.widget;

import android.view.View;

public interface a_2 {
	int a();

	void a(View view);
}
