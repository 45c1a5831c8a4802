/*
 * Static Base64 helpers over android.util.Base64.
 */
package com.garvario.util;

import android.util.Base64;

/**
 * Base64, as serialized prefs and the map coordinate service use it.
 */
public class ByteCodec {
	public static byte[] encode(byte[] data) {
		// NO_WRAP keeps the output on one line.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		// DEFAULT decoding also accepts line breaks.
		return Base64.decode(data, Base64.DEFAULT);
	}
}
