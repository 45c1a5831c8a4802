/*
 * Carries request arguments in a private map; the activities pass an empty array.
 */
package com.garvario.task;

import java.util.HashMap;

public class RequestParams {
	private HashMap map = null;

	public RequestParams() {
		map = new HashMap();
	}
}
