package com.valvinia.mobile.bl.util;

import android.util.Base64;

/**
 * Base64 text of bytes, for city and street names sent to the address look-ups, and the bytes of such text
 * (an app switch's session parameters).
 */
public class IdeoBase64 {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/** Throws IllegalArgumentException where the text is not Base64. */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
