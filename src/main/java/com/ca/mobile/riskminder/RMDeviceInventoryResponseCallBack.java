/*
 * Single-method callback that receives a JSON string together with an RMError.
 */
package com.ca.mobile.riskminder;

public interface RMDeviceInventoryResponseCallBack {

	void onResponse(String jsonString, RMError error);

}
