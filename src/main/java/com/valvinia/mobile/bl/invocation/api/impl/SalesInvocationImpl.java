/*
 * Fetches mobile messages with the mobileMessages operation and reports a status for one of them
 * with mobileMessagesUpdateStatus. Both are tokenized requests sent asynchronously through the
 * inherited data provider.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.SalesInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class SalesInvocationImpl extends ServiceInvocationImpl implements SalesInvocation {


    @Override
    public void sales(DataRequestCallback callback) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.mobileMessages.getCode());

        getDataProvider().requestDataAsync(r, callback);

    }

    @Override
    public void salesUpdateStatus(DataRequestCallback callback, String aMessage, String aMsgId, Integer buttonId) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", OperationEnum.mobileMessagesUpdateStatus.getCode());
        // aMessage is sent as status and aMsgId as msgId. buttonId must be non-null, because
        // toString() on a null Integer throws NullPointerException before any request is sent.
        r.getParams().put("status", aMessage);
        r.getParams().put("msgId", aMsgId);
        r.getParams().put("buttonId", buttonId.toString());

        getDataProvider().requestDataAsync(r, callback);
    }
}
