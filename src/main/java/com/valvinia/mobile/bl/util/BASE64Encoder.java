package com.valvinia.mobile.bl.util;

import android.util.Base64;

/**
 * Base64 text of bytes, as the invocations send free-text fields (comments, search strings).
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
