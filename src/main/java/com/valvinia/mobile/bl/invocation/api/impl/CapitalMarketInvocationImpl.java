/*
 * Requests capital-market data through tokenized requests, one for the main market screen and one
 * for portfolio securities. Each request is identified by its operation code and sent
 * asynchronously to the caller's callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class CapitalMarketInvocationImpl extends
		ServiceInvocationImpl implements CapitalMarketInvocation {

	@Override
	public void capitalMarketsMain(DataRequestCallback callback,
			Boolean showRealTime, Integer periodInDays, Integer width,
			Integer height) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("capitalMarketsMain");
         request.getParams().put("operation",ConstantsEntitiesUtils.OperationEnum.capitalmarketsmain.getCode());
         // The boxed arguments are sent as their toString text, so true becomes "true" and a
         // periodInDays of 30 becomes "30". A null Boolean or Integer throws NullPointerException
         // here, before any request is sent.
         request.getParams().put("showRealTime",showRealTime.toString());
         request.getParams().put("periodInDays",periodInDays.toString());
         request.getParams().put("width",width.toString());
         request.getParams().put("height",height.toString());
         getDataProvider().requestDataAsync(request,callback);
     }
	@Override
	public void portfolioSecurities(DataRequestCallback callback,
			Boolean showRealTime, String orderBy) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("portfolioSecurities");
         request.getParams().put("operation",ConstantsEntitiesUtils.OperationEnum.portfoliosecurities.getCode());
         request.getParams().put("showRealTime",showRealTime.toString());
         // orderBy is put as given, with no conversion or null check.
         request.getParams().put("orderBy",orderBy);
         getDataProvider().requestDataAsync(request,callback);
     }

}
