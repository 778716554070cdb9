package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of CapitalMarketWidgetInvocationImpl, injected through InvocationApi.
 */
public interface CapitalMarketWidgetInvocation {

	void shukHoonWidgetJoin(DataRequestCallback callback, String chosenCheshbon, String mzhMachshirCellulari);

	void shukHoonWidgetData(DataRequestCallback callback, String mzhMachshirCellulari, String guid, String organization, String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion);

	void shukHoonWidgetPrefs(DataRequestCallback callback);

	void shukHoonWidgetUpdatePrefs(DataRequestCallback callback ,String chosenCheshbon);
}
