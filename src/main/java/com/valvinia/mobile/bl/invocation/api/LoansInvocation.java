/*
 * Declares a single loansSummary request, answered only through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface LoansInvocation {

	public void loansSummary(DataRequestCallback callback);
	
}
