/*
 * Sends a call-me request: a tokenized request carrying the callme operation code and the phone
 * number, passed to the data provider with the caller's callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CallMeInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class CallMeInvocationImpl extends ServiceInvocationImpl implements
        CallMeInvocation {

    @Override
    public void callMe(DataRequestCallback callback, String phoneNumber,
                       String transaction) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setId("callMe");
        // The service is selected by this operation code rather than by a path, as in the other
        // tokenized invocations.
        request.getParams().put("operation",
                ConstantsEntitiesUtils.OperationEnum.callme.getCode());
        request.getParams().put("phoneNumber", phoneNumber);
        getDataProvider().requestDataAsync(request, callback);
    }
}
