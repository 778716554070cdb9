package com.ca.mobile.riskminder;

import org.json.JSONObject;

/**
 * Shared JSON null. Putting it stores an explicit null instead of removing the key.
 */
interface RMConstants$JSONKEYS {
	Object NULL = JSONObject.NULL;
}
