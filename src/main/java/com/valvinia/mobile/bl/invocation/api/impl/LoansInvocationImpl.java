/*
 * Sends the loanssummary2ndgen operation through the tokenized factory with the request id
 * loansSummary, and no other parameters. Caching is left as the factory sets it, and the
 * asynchronous response is handed to the callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.LoansInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class LoansInvocationImpl extends ServiceInvocationImpl implements LoansInvocation {

	@Override
	public void loansSummary(DataRequestCallback callback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setId("loansSummary");
		request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.loanssummary2ndgen.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}
}
