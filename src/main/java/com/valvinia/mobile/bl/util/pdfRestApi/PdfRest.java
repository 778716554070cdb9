/*
 * Retrofit endpoint definitions for the two PDF requests. Each method is a GET whose arguments
 * become query parameters named by the string constants. The parsed response goes to the callback
 * instead of being returned. PdfRestInvocationlmpl builds the proxy and fills in the fixed
 * parameters.
 */
package com.valvinia.mobile.bl.util.pdfRestApi;

import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PdfRest {
	String CID = "cid";
	String DATA = "data";
	String SYSTEMCODE = "systemCode";
	String PRODUCTDATE = "productLaunchingStartDate";
	String TYPE = "contentType";
	String ACCOUNT = "accountId";

	@GET("/general/pdf/stream")
	void getLegalsPdf(@Query(CID) final String cid, @Query(DATA) final String data,
			Callback<OrederChequePdf> callback);

	@GET("/deposits-and-savings/products/116")
    void getLegalsPdfForSavings(@Query(SYSTEMCODE) final String marketingCode,
                       @Query(PRODUCTDATE) final String launchingStartDate,
                       @Query(TYPE) final String systemCodeId,
                       @Query(ACCOUNT) final String accountId,
                       Callback<OrederChequePdf> callback);

}
