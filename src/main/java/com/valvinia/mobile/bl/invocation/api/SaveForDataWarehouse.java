/*
 * Declares one request, saveForHopon, which sends an int checksNumber and answers through the
 * DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface SaveForDataWarehouse {
	public void saveForHopon(DataRequestCallback callback, int checksNumber);
}
