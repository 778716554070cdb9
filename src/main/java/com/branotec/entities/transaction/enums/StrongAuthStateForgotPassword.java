/*
 * Lists the strong-authentication modes for the forgot-password flow as integer-coded constants. A
 * static map from code to constant is built at class load for reverse lookup.
 */
package com.branotec.entities.transaction.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StrongAuthStateForgotPassword {
	OTP_ONLY(0),
	OTP_PREFERRED(1),
	KBA_ONLY(2);

	private Integer code;
	private static final Map<Integer, StrongAuthStateForgotPassword> lookup = new HashMap<Integer, StrongAuthStateForgotPassword>();
	static {
		// Keys the map by each constant's code; the codes 0 to 2 are distinct, so no entry
		// overwrites another.
		for (StrongAuthStateForgotPassword aCCInfoMessageTypeObj : EnumSet.allOf(StrongAuthStateForgotPassword.class)) {
			try {
				lookup.put(aCCInfoMessageTypeObj.getCode(), aCCInfoMessageTypeObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private StrongAuthStateForgotPassword(int code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public static StrongAuthStateForgotPassword get(Integer code) {
		// Any code not in the map, including null, yields OTP_ONLY (code 0) instead of null. For
		// example, get(7) returns OTP_ONLY.
		if (!lookup.containsKey(code)) {
			return lookup.get(0);
		}
		return lookup.get(code);
	}
}
