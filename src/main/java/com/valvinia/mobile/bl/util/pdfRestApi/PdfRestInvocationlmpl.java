/*
 * Adapts IPdfRestInvocation onto the PdfRest proxy and adds fixed query values: data="true" for
 * the cid request and contentType="pdf" for the savings request.
 */
package com.valvinia.mobile.bl.util.pdfRestApi;

import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class PdfRestInvocationlmpl extends BnhpRestServiceInvocationImpl
        implements IPdfRestInvocation {
    private PdfRest mInstance;

    public PdfRestInvocationlmpl() {
        // The proxy comes from the superclass's tokenized adapter, so every request from this
        // instance uses that adapter's setup.
        mInstance = getTokenizedRestAdapter().create(PdfRest.class);
    }

    @Override
    public void getLegalsPdf(final String cid, Callback<OrederChequePdf> callback) {
        mInstance.getLegalsPdf(cid, "true", callback);

    }

    @Override
    public void getLegalsPdfForSavings(final String marketingCode, final String launchingStartDate, final String systemCodeId, Callback<OrederChequePdf> callback) {
        // Argument names and query keys differ here: marketingCode is sent as systemCode and
        // systemCodeId is sent as accountId.
        mInstance.getLegalsPdfForSavings(marketingCode, launchingStartDate, "pdf", systemCodeId, callback);

    }

}
