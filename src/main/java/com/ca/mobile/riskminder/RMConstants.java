package com.ca.mobile.riskminder;

import org.json.JSONObject;

interface RMConstants {

	/**
	 * Shared JSON null. Putting it stores an explicit null instead of removing the key.
	 */
	interface JSONKEYS {
		Object NULL = JSONObject.NULL;
	}
}
