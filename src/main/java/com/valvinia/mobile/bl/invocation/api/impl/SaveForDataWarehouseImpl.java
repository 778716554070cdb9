/*
 * Sends a single asynchronous saveForDWH request carrying the integer code passed in, with the
 * result reported only through the callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.SaveForDataWarehouse;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class SaveForDataWarehouseImpl extends ServiceInvocationImpl implements SaveForDataWarehouse {

    public SaveForDataWarehouseImpl() {

    }


    @Override
    public void saveForHopon(DataRequestCallback callback, int codeForDWH) {
        DefaultHttpDataRequest request = createDataRequest();

        // The fixed id is the same for every such request, whatever code is sent.
        request.setId("save-for-DWH");

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.saveForDWH.getCode());

        // The int is sent as its decimal string, so 42 becomes "42" and -1 becomes "-1".
        request.getParams().put("codeForDWH", String.valueOf(codeForDWH));

        getDataProvider().requestDataAsync(request, callback);
    }
}
