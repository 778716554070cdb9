/*
 * Retrofit declaration of the DoarNet endpoints under the self-party path, where each method pairs
 * an HTTP verb and path with the body or query values it sends.
 */
package com.valvinia.mobile.bl.invocation.doarnetaccountdetails;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetRequestBody;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface DoarNetAccountDetailsRest {

	/**
	 * Names of the query parameters of getLegalsPdf, which sends both cid and data.
	 */
	String DATA = "data";
	String CID = "cid";
	
	@GET("/general/parties/self/doarNetAccountSubscriptionDetails")
	void getDoarnetAuthorization(DefaultRestCallback<DoarNetDataObject> callback);
	
	/**
	 * The DoarNetRequestBody argument is serialized by the adapter's converter as the PUT payload.
	 */
	@PUT("/general/parties/self/doarNetUpdate")
	void updateDoarnet(@Body DoarNetRequestBody doarNetRequestBody, DefaultRestCallback<DoarNetDataObject> callback);

	@GET("/general/pdf/stream")
	void getLegalsPdf(@Query(CID) String cid, @Query(DATA) String data, DefaultRestCallback<PdfDto> callback);

}
