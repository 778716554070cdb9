/*
 * Declares a single getInfoText request, answered through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface InfoTextInvocation{

	public void getInfoText(DataRequestCallback callback);

}
