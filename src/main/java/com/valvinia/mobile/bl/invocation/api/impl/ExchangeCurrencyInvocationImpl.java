/*
 * Builds and sends the server requests for a multi-step currency-exchange order. Every method gets
 * a request from the inherited createTokenizedDataRequest and fills its parameter map with an
 * OperationEnum code plus the caller's values. It then hands the request and the caller's callback
 * to the inherited data provider's requestDataAsync. Nothing is returned and no state is kept
 * between calls. Steps differ only by operation code (matachOrderStep1 to matachOrderStep4), and
 * overloads of one step differ only in which parameter names they add.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.ExchangeCurrencyInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

import java.util.List;
import java.util.Map;

public class ExchangeCurrencyInvocationImpl extends ServiceInvocationImpl implements ExchangeCurrencyInvocation{

        @Override
        public void exchangeCurrencyStep1(DataRequestCallback callback, DIRECTION_TYPE kodKivun) {
            // Create request
            DefaultHttpDataRequest request = createTokenizedDataRequest();
            // All five step-1 variants send this same operation code and are told apart only by
            // the parameters that follow it, so renaming or dropping a key changes which variant
            // the request looks like.
            request.getParams().put("operation", OperationEnum.matachOrderStep1.getCode());
            // kodKivun is sent in its getValue() form, not its enum name. A null kodKivun throws
            // NullPointerException here, before any request is sent.
            request.getParams().put("kodKivun", kodKivun.getValue());

            // Call server asynchronously
            getDataProvider().requestDataAsync(request, callback);
        }


    @Override
    public void exchangeCurrencyStep1(DataRequestCallback callback, String operationType, String coinSelected) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.matachOrderStep1.getCode());
        // operationType and coinSelected are put as given, with no check for null or empty values.
        request.getParams().put("operationType", operationType);
        request.getParams().put("coinSelected", coinSelected);

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep1(DataRequestCallback callback, String operationType, String coinSelected, String accountType) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.matachOrderStep1.getCode());
        request.getParams().put("operationType", operationType);
        request.getParams().put("coinSelected", coinSelected);
        // accountType is the only field this overload adds over the two-string variant.
        request.getParams().put("accountType", accountType);

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep1Amount(DataRequestCallback callback, String operationType, String coinSelected, String amountToOrder) {

        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.matachOrderStep1.getCode());
        request.getParams().put("operationType", operationType);
        request.getParams().put("coinSelected", coinSelected);
        // amountToOrder stays a string, so any number formatting is the caller's responsibility.
        request.getParams().put("amountToOrder", amountToOrder);

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep1Amount(DataRequestCallback callback, String operationType, String coinSelected, String amountToOrder, Map<Integer, Integer> cillsCounter, List<Integer> bills) {

        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.matachOrderStep1.getCode());
        request.getParams().put("operationType", operationType);
        request.getParams().put("coinSelected", coinSelected);
        request.getParams().put("amountToOrder", amountToOrder);
        // The loop walks bills, not the map, so each listed bill yields one noteValue_ parameter
        // and map entries for unlisted bills are never sent. A null bills list or null
        // cillsCounter throws NullPointerException.
        for (Integer bill : bills){
            // A bill missing from cillsCounter is written back into the caller's map with count 0,
            // so the map is changed as a side effect and later reads see that zero entry.
            if(cillsCounter.get(bill) == null){
                cillsCounter.put(bill,0);
            }
            // The key is the prefix plus the bill value, and the count is sent as a decimal
            // string. For example, bills [20, 50] with cillsCounter {20=3} give noteValue_20=3 and
            // noteValue_50=0, and cillsCounter becomes {20=3, 50=0}. A bill listed twice writes
            // the same key twice.
            request.getParams().put("noteValue_" + bill, String.valueOf(cillsCounter.get(bill)));
        }

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep2Matach(DataRequestCallback callback, String amountToOrder, String coinSelected, String accountType, String amalaType, String matachSugCheshbon) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Both step-2 methods share matachOrderStep2. This one is told apart by amalaType and
        // matachSugCheshbon, the other by kodShaarType.
        request.getParams().put("operation", OperationEnum.matachOrderStep2.getCode());
        request.getParams().put("amountToOrder", amountToOrder);
        request.getParams().put("coinSelected", coinSelected);
        request.getParams().put("accountType", accountType);
        request.getParams().put("amalaType", amalaType);
        request.getParams().put("matachSugCheshbon", matachSugCheshbon);

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep2NIS(DataRequestCallback callback, String amountToOrder, String coinSelected, String accountType, String kodShaarType) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.matachOrderStep2.getCode());
        request.getParams().put("amountToOrder", amountToOrder);
        request.getParams().put("coinSelected", coinSelected);
        request.getParams().put("accountType", accountType);
        request.getParams().put("kodShaarType", kodShaarType);

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep3(DataRequestCallback callback, String cellular, String celularMazmin, String kidomet, String kidometMazmin,
                                      String ktovetSnif, String kodDalpak, String misparSnifMoser, String mikud,
                                      String misparDarkon, String misparSiduri, String mutavList, String mutavAcherShem,
                                      String mutavAcherZehut, String shuratMelel30, String shemMishpacha, String shemPrati, String tkufaCalendar) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Each put copies one argument. Note that the parameter celularMazmin is sent under the
        // key cellularMazmin.
        request.getParams().put("operation", OperationEnum.matachOrderStep3.getCode());
        request.getParams().put("cellular", cellular);
        request.getParams().put("cellularMazmin", celularMazmin);
        request.getParams().put("kidomet", kidomet);
        request.getParams().put("kidometMazmin", kidometMazmin);
        request.getParams().put("kodDalpak", kodDalpak);
        request.getParams().put("misparSnifMoser", misparSnifMoser);
        request.getParams().put("mikud", mikud);
        request.getParams().put("misparDarkon", misparDarkon);
        request.getParams().put("misparSiduri", misparSiduri);
        request.getParams().put("mutavList", mutavList);
        request.getParams().put("mutavAcherShem", mutavAcherShem);
        request.getParams().put("mutavAcherZehut", mutavAcherZehut);
        request.getParams().put("shemMishpacha", shemMishpacha);
        request.getParams().put("shemPrati", shemPrati);
        request.getParams().put("tkufaCalendar", tkufaCalendar);
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep3Refresh(DataRequestCallback callback) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // This reuses the step-3 operation code. The fixed operationType of refresh, and the
        // absence of the personal fields, are what set it apart from exchangeCurrencyStep3.
        request.getParams().put("operation", OperationEnum.matachOrderStep3.getCode());
        request.getParams().put("operationType", "refresh");

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void exchangeCurrencyStep4(DataRequestCallback callback) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Step 4 carries no parameters of its own beyond the operation code.
        request.getParams().put("operation", OperationEnum.matachOrderStep4.getCode());

        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);
    }

}
