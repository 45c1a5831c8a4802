// Stand-in for the online-config SDK's handler of an updated config: there is no config server,
// so there is nothing to apply.
package com.lib.status;

import android.content.Context;

public class StatusActions {
	public static void handleOk(Context context) {
	}
}
