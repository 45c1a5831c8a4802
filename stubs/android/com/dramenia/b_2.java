// Stand-in for the feedback SDK's entry (obfuscated name b_2): a(Context) opens the SDK's screen
// where the user writes feedback, com.dramenia.ui.SendFeedback.
package com.dramenia;

import android.content.Context;
import android.content.Intent;

public class b_2 {
	public static void a(Context context) {
		context.startActivity(new Intent().setClassName(context, "com.dramenia.ui.SendFeedback"));
	}
}
