/*
 * Fetches current-account transaction lists and a graph through the data provider, which delivers
 * each reply to the caller's callback rather than returning it. Each method starts from a
 * tokenized request supplied by the ServiceInvocationImpl base class, then sets an id and an
 * operation code.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CurrentInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class CurrentInvocationImpl extends ServiceInvocationImpl implements CurrentInvocation {

	@Override
	public void getCurrentTransactions(DataRequestCallback callback, String toDate, String fromDate) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("getCurrentTransactions");
		request.getParams().put("operation", OperationEnum.last60TransactionsMovilut.getCode());
		// A date is sent only when it is non-null and non-empty, so a toDate of null or "" leaves
		// the toDateCalander key out. The signature takes toDate before fromDate, so callers must
		// pass them in that order.
		if(toDate != null && toDate.length() > 0){
			request.getParams().put("toDateCalander", toDate);
		}
		if(fromDate != null && fromDate.length() > 0){
			request.getParams().put("fromDateCalander", fromDate);
		}
		
		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getAllCurrentTransactions(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		// Uses the same id and operation code as getCurrentTransactions, but never adds either
		// date bound.
		request.setId("getCurrentTransactions");
		request.getParams().put("operation", OperationEnum.last60TransactionsMovilut.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void getCurrentGraph(DataRequestCallback callback) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("getCurrentGraph");
		request.getParams().put("operation", OperationEnum.GraphAccountTransactionMovilut.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}
}
