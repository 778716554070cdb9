/*
 * Declares two parameterless requests, safeToSpendSummary and safeToSpendDetail, each answered
 * through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface EndOfMonthInvocation{

	void safeToSpendSummary(DataRequestCallback callback);

	void safeToSpendDetail(DataRequestCallback callback);

}
