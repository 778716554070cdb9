/*
 * Sends the nihulTaktzivJoin operation, together with the caller's step value, as a tokenized
 * request through the inherited data provider, and the result arrives asynchronously on the given
 * callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.NihulTaktivJoinInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class NihulTaktivJoinInvocationImpl extends ServiceInvocationImpl implements NihulTaktivJoinInvocation {




    @Override
    public void nihulTaktivJoin(DataRequestCallback callback,String step) {

        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setId("nihulTaktzivJoin");
        r.getParams().put("operation", OperationEnum.nihulTaktzivJoin.getCode());
        // step is passed through unchanged with no check here, so the order of steps is left to
        // the caller.
        r.getParams().put("step", step);
        getDataProvider().requestDataAsync(r, callback);
    }


}
