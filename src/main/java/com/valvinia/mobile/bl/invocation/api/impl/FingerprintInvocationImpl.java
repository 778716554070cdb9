/*
 * Sends the two fingerprint requests, registration step 3 and unsubscribe. Each is a tokenized
 * request carrying its operation code and the mzhMachshirCellulari value, with results delivered
 * through the caller's callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.FingerprintInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class FingerprintInvocationImpl extends ServiceInvocationImpl implements FingerprintInvocation {
        @Override
        public void fingerprintRegisterStep3(DataRequestCallback callback, String mzhMachshirCellulari) {
            // Create request
            DefaultHttpDataRequest request = createTokenizedDataRequest();
            // Both methods here turn caching off, which elsewhere only fastBalanceViewJoin does.
            request.setCachable(false);
            request.getParams().put("operation", OperationEnum.touchIdStep3.getCode());
            request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
            // Call server asynchronously
            getDataProvider().requestDataAsync(request, callback);
        }

    @Override
    public void fingerprintUnsubscribe(DataRequestCallback callback, String mzhMachshirCellulari) {
        // Create request
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        // The request has the same shape as in fingerprintRegisterStep3. Only the operation code,
        // touchIdUnSubscribe, differs.
        request.getParams().put("operation", OperationEnum.touchIdUnSubscribe.getCode());
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        // Call server asynchronously
        getDataProvider().requestDataAsync(request, callback);

    }

}
