package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of FastBalanceInvocationImpl, injected through InvocationApi.
 */
public interface FastBalanceInvocation {

	void fastBalanceView(DataRequestCallback callback, String guid, String mzhMachshirCellulari, String organization, String appId, String screenResolution, String deviceDensity, String model, String versionNumber, String OSVersion);

	void fastBalanceUserUpdateScreen(DataRequestCallback callback, String mzhMachshirCellulari);

	void fastBalanceUpdate(DataRequestCallback callback, String fastBalanceViewOperation, String mzhMachshirCellulari, String accountsToUpdate, String howToSeeBalance, String howToSeeExpenses, String whatToSee, String singleIdentifierOperation, String seeInstantCredit, String seeFutureDebit);

	void getStrongAuthUtility(DataRequestCallback callback);

	void fastBalanceViewJoin(DataRequestCallback callback, String mzhMachshirCellulari);
}
