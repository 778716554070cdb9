/*
 * Builds the widget requests: joining with a chosenCheshbon, fetching widget data, and reading or
 * updating the widget preferences. Join, prefs and update-prefs use tokenized, non-cachable
 * requests. The data request uses the plain createDataRequest factory and instead identifies the
 * device by guid, mzhMachshirCellulari and device details. Each request is handed to the data
 * provider with the caller's callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketWidgetInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class CapitalMarketWidgetInvocationImpl extends
        ServiceInvocationImpl implements CapitalMarketWidgetInvocation {

    @Override
    public void shukHoonWidgetJoin(DataRequestCallback callback, String chosenCheshbon, String mzhMachshirCellulari) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.shukHoonWidgetJoin.getCode());
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        request.getParams().put("chosenCheshbon", chosenCheshbon);
        // sugMachshirCellulari is always sent as the fixed string "1"; the caller cannot change
        // it.
        request.getParams().put("sugMachshirCellulari", "1");
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void shukHoonWidgetData(DataRequestCallback callback, String mzhMachshirCellulari, String guid, String organization, String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion) {
        // Unlike the other three methods, this request is neither tokenized nor marked
        // non-cachable, so the device is described only by the parameters below.
        DefaultHttpDataRequest request = createDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.shukHoonWidgetData.getCode());
        request.getParams().put("mzhMachshirCellulari", mzhMachshirCellulari);
        request.getParams().put("guid", guid);
        // organization is sent under the key bankNo, and both OSType and deviceType are fixed to
        // "Android".
        request.getParams().put("bankNo", organization);
        request.getParams().put("appId", appId);
        request.getParams().put("OSType", "Android");
        request.getParams().put("deviceType", "Android");
        request.getParams().put("versionNumber", versionNumber);
        request.getParams().put("deviceDensity", deviceDensity);
        request.getParams().put("model", model);
        request.getParams().put("OSVersion", OSVersion);
        request.getParams().put("screenResolution", screenResolution);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void shukHoonWidgetPrefs(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.shukHoonWidgetPrefs.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void shukHoonWidgetUpdatePrefs(DataRequestCallback callback ,String chosenCheshbon) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.shukHoonWidgetUpdatePrefs.getCode());
        // Sends only the new chosenCheshbon; mzhMachshirCellulari is not sent again after
        // shukHoonWidgetJoin.
        request.getParams().put("chosenCheshbon", chosenCheshbon);
        getDataProvider().requestDataAsync(request, callback);
    }

}
