/*
 * Declares two calls that fetch a legal PDF as an OrederChequePdf, one by cid and one by savings
 * product data, each answered through a Retrofit callback.
 */
package com.valvinia.mobile.bl.util.pdfRestApi;

import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;

import retrofit.Callback;

public interface IPdfRestInvocation {

	void getLegalsPdf(final String cid, Callback<OrederChequePdf> callback);
	void getLegalsPdfForSavings(final String marketingCode, final String launchingStartDate, final String systemCodeId, Callback<OrederChequePdf> callback);

}
