/*
 * Sends the request built by the base class's createDDOSDataRequest to the data provider
 * unchanged, with no parameters or id added, and reports the outcome only through the given
 * callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.DDOSInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;

public class DDOSInvocationImpl extends ServiceInvocationImpl implements DDOSInvocation {

	@Override
	public void getDdosMessage(DataRequestCallback callback) {
		// No Params
		DefaultHttpDataRequest requestParams = createDDOSDataRequest();

		getDataProvider().requestDataAsync(requestParams, callback);
	}

}
