// Stand-in for the Baidu map SDK's BMapManager: no map service behind it; init only checks that a key is given.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return key != null;
	}
}
