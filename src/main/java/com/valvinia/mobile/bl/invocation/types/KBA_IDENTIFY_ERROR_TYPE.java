package com.valvinia.mobile.bl.invocation.types;

import com.valvinia.mobile.entities.CaResponse;

/**
 * Maps an error of the CA (identification) server to the number of the error message that the
 * error handling manager shows. The business login steps record which call is running in
 * BUSINESS_SERVICE_CALL; DefaultCallback clears it after every failure.
 */
public class KBA_IDENTIFY_ERROR_TYPE {

	/** The business login call started last, or null. */
	public static BusinessLoginServices BUSINESS_SERVICE_CALL;

	public enum BusinessLoginServices {
		LOGINVERIFY, OTPINIT, OTPVERIFY, PASSAPPVERIDY
	}

	/**
	 * The message number for a CA error code in the given state and flow, as a string (the
	 * callers parse it), or null when the code has no message of its own.
	 */
	public static String getError_number(String errCode, CaResponse.STATE state, CaResponse.FLOW flow) {
		if (errCode == null) {
			return null;
		}
		if (flow == CaResponse.FLOW.FMP) {
			if ("1.4.3".equals(errCode)) return "285";
			if ("1.6".equals(errCode)) return "355";
			if ("3.7".equals(errCode)) return "361";
		}
		if ("1.7.1".equals(errCode) && state == CaResponse.STATE.STEPUPOTP) {
			return "252";
		}
		return null;
	}
}
