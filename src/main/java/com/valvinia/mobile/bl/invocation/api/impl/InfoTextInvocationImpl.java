/*
 * Sends the comments operation through the plain createDataRequest factory, unlike the tokenized
 * factory that the other invocations in this package use. Caching is left as the factory sets it,
 * and the response goes to the callback asynchronously.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.InfoTextInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class InfoTextInvocationImpl extends ServiceInvocationImpl implements InfoTextInvocation {
	
	@Override
	public void getInfoText(DataRequestCallback callback) 
	{
		final DefaultHttpDataRequest request = createDataRequest();
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.comments.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}
}
