/*
 * Drives a three-step transfer through ChecOnClickServlet and also fetches a captcha image. Each
 * step builds a fresh non-cachable request with InputDetailsExtended as the response type and
 * sends it asynchronously. The step parameter, 1, 2 or 3, sent alongside isCellular true, selects
 * the stage. Only step 2 carries data: the captcha answer, the codes, the sum and the recipient's
 * name, id and bank details. Nothing here links the calls, so the captcha answer sent in step 2 is
 * whatever the caller supplies.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.InputDetailsExtended;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.TransferFromContactsInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;

public class TransferFromContactsInvocationImpl extends ServiceInvocationImpl implements TransferFromContactsInvocation {
    @Override
    public void contactsTransferStep1(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createToastDataRequest("ChecOnClickServlet", InputDetailsExtended.class, true);
        request.setCachable(false);
        // The id changes per step, from contactsTransfer1 to contactsTransfer3, while the servlet
        // and response class stay the same.
        request.setId("contactsTransfer1");

        request.getParams().put("isCellular", "true");
        request.getParams().put("step", "1");

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void contactsTransferStep2(DataRequestCallback callback, String captcha, String smsCode, String shovarCode, String sum, String firstName, String lastName, String idNumber, String bank, String snif, String account, String country, String idType) {
        DefaultHttpDataRequest request = createToastDataRequest("ChecOnClickServlet", InputDetailsExtended.class, true);
        request.setCachable(false);
        request.setId("contactsTransfer2");

        request.getParams().put("isCellular", "true");
        request.getParams().put("step", "2");

        // All twelve values are strings passed through unchecked, including sum, so any formatting
        // is left to the caller.
        request.getParams().put("captcha", captcha);
        request.getParams().put("smsCode", smsCode);
        request.getParams().put("shovarCode", shovarCode);
        request.getParams().put("sum", sum);
        request.getParams().put("firstName", firstName);
        request.getParams().put("lastName", lastName);
        request.getParams().put("idNumber", idNumber);
        request.getParams().put("bank", bank);
        request.getParams().put("snif", snif);
        request.getParams().put("account", account);
        request.getParams().put("country", country);
        request.getParams().put("idType", idType);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void contactsTransferStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createToastDataRequest("ChecOnClickServlet", InputDetailsExtended.class, true);
        request.setCachable(false);
        // Step 3, like step 1, sends only isCellular and the step number.
        request.setId("contactsTransfer3");

        request.getParams().put("isCellular", "true");
        request.getParams().put("step", "3");

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void contactsTransferCapcha(DataRequestCallback callback) {
        // The captcha comes from a tokenized image request for jcaptcha, which sets only an id and
        // adds no parameters.
        DefaultHttpDataRequest request = createTokenizedImageRequest("jcaptcha");
        request.setId("contactsTransferCapcha");

        getDataProvider().requestDataAsync(request, callback);
    }
}
