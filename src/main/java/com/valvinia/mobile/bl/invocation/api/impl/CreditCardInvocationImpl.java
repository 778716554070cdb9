/*
 * Builds the HTTP requests for credit-card features: charge and transaction queries, an
 * instant-credit flow, a card-cancellation flow and a second instant-credit flow with a loan
 * calculation. Every method starts from createTokenizedDataRequest, puts an "operation" code from
 * OperationEnum plus its own fields, and passes the request with the caller's callback to
 * requestDataAsync. The query methods also set a fixed request id; the step methods do not. Each
 * call builds a new request, so nothing is shared between calls. Overloads of the cancel steps
 * send the same operation with more or fewer fields.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CreditCardInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class CreditCardInvocationImpl extends ServiceInvocationImpl implements CreditCardInvocation {
    @Override
    public void CreditCardsCharges(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // The request id is set only by the query methods in this class; none of the step methods
        // set one.
        request.setId("creditCardsCharges");
        request.getParams().put("operation", OperationEnum.creditCardsCharges.getCode());
        // "isMovilut" is sent as the string "true" only by the three capitalised CreditCards
        // methods; the lower-case charge and transaction methods omit it.
        request.getParams().put("isMovilut", "true");

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void CreditCardsFutureTrx(DataRequestCallback callback, String cardNumber) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("creditCardsFutureTrx");

        request.getParams().put("operation", OperationEnum.creditCardsFutureTrx.getCode());
        request.getParams().put("cardNumber", cardNumber);
        request.getParams().put("isMovilut", "true");

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void CreditCardsPastTrx(DataRequestCallback callback, String cardNumber) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("creditCardsPastTrx");

        request.getParams().put("operation", OperationEnum.creditCardsPastTrx.getCode());
        request.getParams().put("cardNumber", cardNumber);
        request.getParams().put("isMovilut", "true");

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void fullCreditCharges(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("fullCreditCharges");

        request.getParams().put("operation", OperationEnum.fullcreditcharges.getCode());

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void fullCreditCargesTrx(DataRequestCallback callback, String cardNumber) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // The id is spelled "fullCreditChargesTrx" even though the method name is spelled
        // differently; code matching on the id must use this string.
        request.setId("fullCreditChargesTrx");
        request.getParams().put("operation", OperationEnum.fullcreditchargestrx.getCode());
        request.getParams().put("cardNumber", cardNumber);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void futureCreditCharges(DataRequestCallback callback, String cardNumber, String appId) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("futureCreditCharges");

        request.getParams().put("operation", OperationEnum.futurecreditcharges.getCode());
        request.getParams().put("cardNumber", cardNumber);
        // Only the two charges methods, future and past, send appId; the matching Trx methods send
        // only the card number.
        request.getParams().put("appId", appId);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void futureCreditTrx(DataRequestCallback callback, String cardNumber) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("futureCreditTrx");

        request.getParams().put("operation", OperationEnum.futurecredittrx.getCode());
        request.getParams().put("cardNumber", cardNumber);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void pastCreditCharges(DataRequestCallback callback, String cardNumber, String appId) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("pastCreditCharges");

        request.getParams().put("operation", OperationEnum.pastcreditcharges.getCode());
        request.getParams().put("cardNumber", cardNumber);
        request.getParams().put("appId", appId);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void pastCreditTrx(DataRequestCallback callback, String cardNumber) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("pastCreditTrx");

        request.getParams().put("operation", OperationEnum.pastcredittrx.getCode());
        request.getParams().put("cardNumber", cardNumber);

        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void instantCreditStep1(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantcreditstep1.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditStep2(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantcreditstep2.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    /**
     * Step 3 is the only instant-credit step here that sends fields; steps 1, 2 and 4 send just
     * their operation code.
     */
    @Override
    public void instantCreditStep3(DataRequestCallback callback, String FromDate, String amount, String period){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantcreditstep3.getCode());
        // The start date is sent under "txtFromDate".
        request.getParams().put("txtFromDate", FromDate);
        request.getParams().put("amount", amount);
        request.getParams().put("period", period);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditStep4(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantcreditstep4.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void cancelCreditCardStep1(DataRequestCallback callback)
    {
        // This overload sends the same step-1 operation as the next one but without
        // misparTeudatZehut.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.cancelCCMovilutStep1.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void cancelCreditCardStep1(DataRequestCallback callback, String misparTeudatZehut){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.cancelCCMovilutStep1.getCode());
        // The value is put as given, with no check for null or empty.
        request.getParams().put("misparTeudatZehut", misparTeudatZehut);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void cancelCreditCardStep2(DataRequestCallback callback, String selectedcreditCardId){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.cancelCCMovilutStep2.getCode());
        // The selected card id is sent under "creditNumber".
        request.getParams().put("creditNumber", selectedcreditCardId);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void cancelCreditCardStep2(DataRequestCallback callback, String selectedcreditCardId, String branchId, String isBranchEditable){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.cancelCCMovilutStep2.getCode());
        request.getParams().put("creditNumber", selectedcreditCardId);
        // The check is case-sensitive, so only exactly "true" adds the branch; "TRUE" or "yes"
        // leaves it out, which makes the request the same as the two-argument overload. A null
        // isBranchEditable throws.
        if (isBranchEditable.equals("true")) {
            request.getParams().put("misparSnifMaavar", branchId);
        }
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void cancelCreditCardStep3(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.cancelCCMovilutStep3.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditMovilutNituv(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // No fields are sent beyond the operation code.
        request.getParams().put("operation", OperationEnum.instantCreditMovilutNituv.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditMovilutStep1(DataRequestCallback callback, String kodMutzarAshrai){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantCreditMovilutStep1.getCode());
        request.getParams().put("kodMutzarAshrai", kodMutzarAshrai);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditMovilutCalc(DataRequestCallback callback, String kodMutzarAshrai, String amount, String period, String instantCreditPayDate){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantCreditMovilutCalc.getCode());
        request.getParams().put("kodMutzarAshrai", kodMutzarAshrai);
        // The amount, period and first-payment date go under these three keys.
        // instantCreditMovilutStep2 and Step3 repeat the same four keys, so renaming a key means
        // changing all three methods.
        request.getParams().put("schumHalvaaMevukash", amount);
        request.getParams().put("tkufatHalvaaMevukash", period);
        request.getParams().put("taarich8TashlumRishon", instantCreditPayDate);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditMovilutStep2(DataRequestCallback callback, String kodMutzarAshrai, String amount, String period, String instantCreditPayDate, String targetCode){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantCreditMovilutStep2.getCode());
        request.getParams().put("kodMutzarAshrai", kodMutzarAshrai);
        request.getParams().put("schumHalvaaMevukash", amount);
        request.getParams().put("tkufatHalvaaMevukash", period);
        request.getParams().put("taarich8TashlumRishon", instantCreditPayDate);
        // Only step 2 adds the chosen target, sending targetCode as "chosenTargetKey"; apart from
        // that and the operation code, its fields match the calculation request.
        request.getParams().put("chosenTargetKey", targetCode);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void instantCreditMovilutStep3(DataRequestCallback callback, String kodMutzarAshrai, String amount, String period, String instantCreditPayDate){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.instantCreditMovilutStep3.getCode());
        request.getParams().put("kodMutzarAshrai", kodMutzarAshrai);
        request.getParams().put("schumHalvaaMevukash", amount);
        request.getParams().put("tkufatHalvaaMevukash", period);
        // Step 3 sends the same four fields as the calculation request, with its own operation
        // code.
        request.getParams().put("taarich8TashlumRishon", instantCreditPayDate );
        getDataProvider().requestDataAsync(request, callback);
    }

}
