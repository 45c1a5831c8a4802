// Stand-in for the WeChat SDK's plugin sign-in, which the SDK leftovers a_2 and b_2 in this package
// call: access$100 hands the result to the b_2 callback. No WeChat sign-in is behind it.
package com.tencent.mm.sdk.plugin;

public class MMPluginOAuth {
	/** The receiver the deferred a_2 call is tied to. */
	public static class Receiver {
	}

	private final b_2 callback;
	private String result;

	public MMPluginOAuth(b_2 callback) {
		this.callback = callback;
	}

	static void access$100(MMPluginOAuth oauth, String value) {
		oauth.result = value;
		if (oauth.callback != null) {
			oauth.callback.a(oauth);
		}
	}
}
