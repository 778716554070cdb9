/*
 * Builds the deposit requests. Every method takes a request from createTokenizedDataRequest, sets
 * its operation code and copies its string arguments into the params map under fixed keys. It then
 * passes the request and the callback to requestDataAsync, and none of these methods sets a
 * request id. The operation constants named Step1, Step2 and Step3 belong to addToDepositeStart,
 * addToDepositeConfrim and addToDepositeMovilutEnd. The class keeps no state between them and does
 * not enforce that order.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.AddToDepositeInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class AddToDepositeInvocationImpl extends ServiceInvocationImpl implements AddToDepositeInvocation {
    /** {@inheritDoc} */
    @Override
    public void legalPdf(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutLegalPdf.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void productPdf(DataRequestCallback callback, String misparMutzar, String taarich8Hitztarfut){
        // Both arguments are sent as given. misparMutzar is the same key that addToDepositeStart
        // fills from its productNumber argument.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutMutzarPdf.getCode());
        request.getParams().put("misparMutzar",misparMutzar);
        request.getParams().put("taarich8Hitztarfut",taarich8Hitztarfut);
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void addToDepositeSelect(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutSelect.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void addToDepositeStart(DataRequestCallback callback, DIRECTION_TYPE directionType, String productNumber){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutStep1.getCode());
        // directionType.getValue() is called while the map is filled, so a null direction throws
        // NullPointerException before any request is sent.
        request.getParams().put("kodKivun",directionType.getValue());
        request.getParams().put("misparMutzar",productNumber);
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
    public void addToDepositeMovilutEnd(DataRequestCallback callback, String metegIshurTnaim){
        // Only the metegIshurTnaim value goes with the Step3 operation, and no values from the
        // earlier steps are put into this request.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutStep3.getCode());
        request.getParams().put("metegIshurTnaim",metegIshurTnaim);
        getDataProvider().requestDataAsync(request, callback);
    }

    /** {@inheritDoc} */
    @Override
        public void addToDepositeConfrim(DataRequestCallback callback, String dateForDeposit ,String schumHafkada ,String schumHoraatKeva
        ,String kodMatbea ,String tkufatTachana ,String taarichTachanaKrova ,String metegTkufa ,String kodChidushPikadon
        ,String misparChidushim ,String kodOfenZikuiRibit ,String kodTashlumRibit){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // The eleven string arguments are copied one to one into params, each under a key equal to
        // its parameter name. Nothing is parsed or checked here, so formats such as that of
        // dateForDeposit must already be what the service expects.
        request.getParams().put("operation",OperationEnum.pikadonDepositMovilutStep2.getCode());
        request.getParams().put("dateForDeposit",dateForDeposit);
        request.getParams().put("schumHafkada",schumHafkada);
        request.getParams().put("schumHoraatKeva",schumHoraatKeva);
        request.getParams().put("kodMatbea",kodMatbea);
        request.getParams().put("tkufatTachana",tkufatTachana);
        request.getParams().put("taarichTachanaKrova",taarichTachanaKrova);
        request.getParams().put("metegTkufa",metegTkufa);
        request.getParams().put("kodChidushPikadon",kodChidushPikadon);
        request.getParams().put("misparChidushim",misparChidushim);
        request.getParams().put("kodOfenZikuiRibit",kodOfenZikuiRibit);
        request.getParams().put("kodTashlumRibit",kodTashlumRibit);
        getDataProvider().requestDataAsync(request, callback);
    }
}
