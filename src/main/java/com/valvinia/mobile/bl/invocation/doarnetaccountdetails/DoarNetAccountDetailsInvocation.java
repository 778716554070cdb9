/*
 * Contract for the DoarNet calls: read the subscription details, send an update, and fetch a legal
 * PDF by cid, each answering through a callback instead of returning a value.
 */
package com.valvinia.mobile.bl.invocation.doarnetaccountdetails;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetRequestBody;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;

import retrofit.http.Body;

public interface DoarNetAccountDetailsInvocation {

	void getDoarnetAuthorization(DefaultRestCallback<DoarNetDataObject> callback);

	void updateDoarnet(@Body DoarNetRequestBody doarNetRequestBody, DefaultRestCallback<DoarNetDataObject> callback);

	void getLegalsPdf(String cid, DefaultRestCallback<PdfDto> callback);

}
