// Stand-in for the online-config SDK's status listener (status 0 = config updated).
package com.lib.status;

public interface StatusListener {
	void onStatus(int status);
}
