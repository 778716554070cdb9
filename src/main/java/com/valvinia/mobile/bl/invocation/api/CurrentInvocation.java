/*
 * Declares the current-account requests: all transactions, transactions for one account index and
 * past month, and a graph. Each is answered through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CurrentInvocation {

	public void getAllCurrentTransactions(DataRequestCallback callback);

	public void getCurrentTransactions(DataRequestCallback callback,
			String accountIndex, String pastMonth);
	
	public void getCurrentGraph(DataRequestCallback callback);

}
