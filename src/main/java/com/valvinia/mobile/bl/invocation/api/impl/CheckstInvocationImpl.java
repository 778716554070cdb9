/*
 * Builds the HTTP requests for check queries (deposit details, check images, check lists) and for
 * a three-step checkbook order. Each method creates a tokenized data or image request, sets its
 * parameters, and passes it with the caller's callback to requestDataAsync. Most requests also get
 * a fixed id through setId. Each call uses a new request, so no state is shared between calls.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.ChecksInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class CheckstInvocationImpl extends ServiceInvocationImpl implements ChecksInvocation {

    @Override
    public void checkInfoDeposit(DataRequestCallback callback, String operationId, String checkDate, String amount) {
        DefaultHttpDataRequest testRequest = createTokenizedDataRequest();
        // The id is a fixed string per method; only checks builds its id from an argument.
        testRequest.setId("checkInfoDeposit");

        testRequest.getParams().put("operation", OperationEnum.checkinfodeposit.getCode());
        testRequest.getParams().put("operationId", operationId);
        testRequest.getParams().put("checkDate", checkDate);
        testRequest.getParams().put("amount", amount);

        getDataProvider().requestDataAsync(testRequest, callback);
    }

    @Override
    public void checkInfoMultipleDeposits(DataRequestCallback callback, String operationId, String checkDate, String valueDate, String checkAmount, String transactionId) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("checkInfoMultipleDeposits");

        request.getParams().put("operation", OperationEnum.checkinfomultipledeposits.getCode());
        request.getParams().put("operationId", operationId);
        // Calling toString on a String returns the same text, but it throws on null, so checkDate
        // and checkAmount must be non-null here while valueDate and transactionId are put as
        // given.
        request.getParams().put("checkDate", checkDate.toString());
        request.getParams().put("valueDate", valueDate);
        request.getParams().put("amount", checkAmount.toString());
        request.getParams().put("transactionId", transactionId);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checkInfoMultipleDepositsExtended(DataRequestCallback callback, String checkAsmachta, String checkDate, String checkAmount, String chosenChekcsIndexes) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("checkInfoMultipleDepositsExtended");

        request.getParams().put("operation", OperationEnum.checkinfomultipledepositsextended.getCode());
        // The reference arrives as checkAsmachta and is sent under the key "asmahta".
        request.getParams().put("asmahta", checkAsmachta);
        request.getParams().put("checkDate", checkDate);
        request.getParams().put("amount", checkAmount);
        // Among the data requests in this class, only this one is marked non-cachable;
        // checkImageUrl does the same for its image request.
        request.setCachable(false);

        // The chosen indexes go as one string under "checkIndex", in whatever format the caller
        // built.
        request.getParams().put("checkIndex", chosenChekcsIndexes);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checkImage(DataRequestCallback callback, String checkRefNum, String imgRef, String side) {
        // Image request variant; both checkImage methods pass true, while checkImageUrl passes
        // false.
        DefaultHttpDataRequest request = createTokenizedImageRequest(true);
        request.setId("checkImage");

        request.getParams().put("operation", OperationEnum.checkimage.getCode());
        request.getParams().put("checkRefNum", checkRefNum);
        // The image reference is sent under "mezaheImage", the same key the deposit upload uses.
        request.getParams().put("mezaheImage", imgRef);
        request.getParams().put("side", side);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checkImageWithAmount(DataRequestCallback callback, String amount, String imgRef, String checkAsmahta, String side) {
        DefaultHttpDataRequest request = createTokenizedImageRequest(true);
        request.setId("checkImageWithAmount");

        request.getParams().put("operation", OperationEnum.checkImageWithAmount.getCode());
        request.getParams().put("mezaheImage", imgRef);
        request.getParams().put("asmachtaCheck", checkAsmahta);

        // Thousands separators are stripped before sending, e.g. "1,250.00" becomes "1250.00". The
        // amount must be non-null.
        String fixedAmount = amount.replace(",", "");
        request.getParams().put("imageAmount", fixedAmount);
        request.getParams().put("side", side);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checkImageUrl(DataRequestCallback callback, String checkUrl) {
        DefaultHttpDataRequest request = createTokenizedImageRequest(false);
        request.setId("checkImageUrl");

        // The token is appended with "&token=", so checkUrl should already contain a query string,
        // e.g. "...?id=7" becomes "...?id=7&token=" followed by the session token. The token is
        // appended as-is.
        String fullUrl = checkUrl + "&token=" + getUserSessionData().getToken();

        // No params are put on this request; the composed URL set below carries the whole query.
        request.setUrlParams(false);
        request.setCachable(false);
        request.setHttpServerURL(fullUrl);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checks(DataRequestCallback callback, String fromDate, String toDate, Integer checkCode, Integer recordIndex) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // The category code is part of the id, e.g. checkCode 3 gives "checks3", so requests for
        // different categories get different ids.
        request.setId("checks" + checkCode);

        request.getParams().put("operation", OperationEnum.checks.getCode());
        // The dates are left out only when null; an empty string is still sent.
        if (fromDate != null) {
            request.getParams().put("fromDate", fromDate);
        }
        if (toDate != null) {
            request.getParams().put("toDate", toDate);
        }
        // Both Integer arguments must be non-null, or toString throws before the request is sent.
        request.getParams().put("kodKategoria", checkCode.toString());
        request.getParams().put("recordIndex", recordIndex.toString());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void checks(DataRequestCallback callback, Integer checkCode, Integer recordIndex) {
        // Passes null for both dates, so neither fromDate nor toDate is sent.
        checks(callback, null, null, checkCode, recordIndex);
    }

    @Override
    public void orderChecks2ndgenStep1(DataRequestCallback callback, String prevStep, DIRECTION_TYPE type) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.OrderChecksMovilutStep1.getCode());
        request.getParams().put("prevStep", prevStep);
        // The type must be non-null, or getValue throws.
        request.getParams().put("kodKivun", type.getValue());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void orderChecks2ndgenStep2(DataRequestCallback callback, String checkBooksQuantity, String branch, String checkTradability, String checkbookType) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.OrderChecksMovilutStep2.getCode());
        // Several arguments are renamed on the wire: branch becomes "branchCollection" and
        // checkTradability becomes "tradabilityRestriction".
        request.getParams().put("checkBooksQuantity", checkBooksQuantity);
        request.getParams().put("branchCollection", branch);
        request.getParams().put("tradabilityRestriction", checkTradability);
        request.getParams().put("checkbookType", checkbookType);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void orderChecks2ndgenStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.OrderChecksMovilutStep3.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }
}
