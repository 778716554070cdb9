package com.valvinia.mobile.bl.util;

import android.util.Base64;

/**
 * Base64 text of bytes, for city and street names sent to the address look-ups.
 */
public class IdeoBase64 {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
