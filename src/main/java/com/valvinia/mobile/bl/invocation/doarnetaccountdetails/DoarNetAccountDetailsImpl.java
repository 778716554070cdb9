/*
 * Forwards each DoarNet call unchanged to a Retrofit proxy. Requests therefore run asynchronously,
 * and their results or errors arrive through the supplied DefaultRestCallback rather than as a
 * return value.
 */
package com.valvinia.mobile.bl.invocation.doarnetaccountdetails;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetRequestBody;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.http.Body;

public class DoarNetAccountDetailsImpl extends BnhpRestServiceInvocationImpl implements DoarNetAccountDetailsInvocation {

	/**
	 * Built during construction, after the base-class constructor has run, from the adapter that
	 * adds both token and account context.
	 */
	DoarNetAccountDetailsRest mInstance = getTokenizedAndAccountAdapter().create(DoarNetAccountDetailsRest.class);

	@Override
	public void getDoarnetAuthorization(DefaultRestCallback<DoarNetDataObject> callback) {
		mInstance.getDoarnetAuthorization(callback);

	}
	
	@Override
	public void updateDoarnet(@Body DoarNetRequestBody doarNetRequestBody, DefaultRestCallback<DoarNetDataObject> callback) {
		mInstance.updateDoarnet(doarNetRequestBody, callback);

	}

	@Override
	public void getLegalsPdf(String cid, DefaultRestCallback<PdfDto> callback) {
		// Always sends data=true alongside the caller's cid.
		mInstance.getLegalsPdf(cid, "true", callback);
	}
}
