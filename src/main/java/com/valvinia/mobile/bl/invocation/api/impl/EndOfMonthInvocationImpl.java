/*
 * Requests a safe-to-spend summary and its detail. Each is a tokenized request with its own id and
 * operation code, sent asynchronously to the data provider, and the reply is delivered only to the
 * caller's callback. Neither method takes any input besides the callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.EndOfMonthInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class EndOfMonthInvocationImpl  extends ServiceInvocationImpl implements EndOfMonthInvocation {

	@Override
	public void safeToSpendSummary(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		
		request.setId("safeToSpendSummary");
		request.getParams().put("operation",OperationEnum.safeToSpendSummary.getCode());
		getDataProvider().requestDataAsync(request, callback);
		
	}

	@Override
	public void safeToSpendDetail(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		
		request.setId("safeToSpendDetails");
		request.getParams().put("operation",OperationEnum.safeToSpendDetails.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

}
