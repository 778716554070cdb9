/*
 * Declares one request, getDdosMessage, whose result arrives only through the DataRequestCallback
 * passed in.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface DDOSInvocation {

	public void getDdosMessage(DataRequestCallback callback);

}
