/*
 * Sends the asynchronous requests for listing cards and for charging or discharging a chosen card.
 * Each method builds a tokenized request through ServiceInvocationImpl, sets an OperationEnum code
 * under "operation", and passes the request with the caller's callback to the data provider,
 * returning before any reply. The four money methods all send the same two values, the sum under
 * "schum" and the card index under "cardIndex", and differ only in the operation code. A details
 * call and its matching charge or discharge call can therefore be given identical arguments.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.UpCardInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class UpCardInvocationImpl extends ServiceInvocationImpl implements UpCardInvocation
{
    
    @Override
    public void getCardLists(DataRequestCallback callback)
    {
        // Takes nothing beyond the callback, so the request holds only the operation code.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upCardCardsInfo.getCode());
        
        getDataProvider().requestDataAsync(request, callback);
    }
    
    @Override
    public void chargeDetails(DataRequestCallback callback, String sum, String index)
    {
        // Sum and index go through as the caller's strings, with no parsing or range check here.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upCardChargeDetails.getCode());
        request.getParams().put("schum", sum);
        request.getParams().put("cardIndex", index);

        getDataProvider().requestDataAsync(request, callback);
    }
    
    @Override
    public void charge(DataRequestCallback callback, String sum, String index)
    {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Same parameters as chargeDetails; only the operation code changes.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upCardCharge.getCode());
        request.getParams().put("schum", sum);
        request.getParams().put("cardIndex", index);
        

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void dischargeDetails(DataRequestCallback callback, String sum, String index)
    {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        // Discharge mirrors the charge pair: the details call and discharge send identical keys
        // and differ only in the OperationEnum entry.
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upCardDischargeDetails.getCode());
        request.getParams().put("schum", sum);
        request.getParams().put("cardIndex", index);
        
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void discharge(DataRequestCallback callback, String sum, String index)
    {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.upCardDischarge.getCode());
        request.getParams().put("schum", sum);
        request.getParams().put("cardIndex", index);
        
        getDataProvider().requestDataAsync(request, callback);
    }
}
