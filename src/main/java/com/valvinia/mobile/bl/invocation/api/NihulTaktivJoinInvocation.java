/*
 * Declares one join request that takes a fund id String and delivers its result through the
 * DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface NihulTaktivJoinInvocation {
	
	public void nihulTaktivJoin(DataRequestCallback callback, String fundId);
	
}
