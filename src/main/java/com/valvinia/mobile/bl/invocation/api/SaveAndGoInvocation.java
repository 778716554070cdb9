/*
 * Declares the save and go requests: init and add calls in base, CA and Join variants, a
 * three-step flow, and saving summaries overall or per account. Each method is void and answers
 * through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface SaveAndGoInvocation {

	public void initSaveAndGo(DataRequestCallback callback, String phoneNum);

	public void addToSaveAndGo(DataRequestCallback callback, String uniqueNum,
			String eventId);

	public void saveAndGoStep1(DataRequestCallback callback, String instNum,
			String eventId, String uniqueNum);

	public void saveAndGoStep2(DataRequestCallback callback);

	public void saveAndGoStep3(DataRequestCallback callback, String IPOAchNum);

	public void getSavingSummary(DataRequestCallback callback);

	public void getSavingSummaryForAccount(DataRequestCallback callback,
			String accountIndex, String includeAutopilot, String hideAccounts);

	/**
	 * initSaveAndGoCA takes nine positional Strings and passes flags such as jointFund and
	 * isJoinSaveAndGo as text.
	 */
	public void initSaveAndGoCA(DataRequestCallback callback, String hideAccountsNumbers,
			String instNum, String jointFund,
			String preSelectAccountNumber, String isJoinSaveAndGo,
			String uniqueNumber, String eventId, String otp, String accountIndex);

	/**
	 * addToSaveAndGoCA takes ten Strings ending with instNum, which initSaveAndGoCA takes as its
	 * second String.
	 */
	public void addToSaveAndGoCA(DataRequestCallback callback, String selectedTab,
			String investmentUtilEndDate, String investmentUtilEndDateDayOfMonth,
			String investmentUtilNumber, String investmentUtilTotalAmount,
			String macakBotel, String macakKesef, String macakBVaad,
			String macakActionIppo, String instNum);

	public void initSaveAndGoJoin(DataRequestCallback callback, String phoneNum);

	public void addToSaveAndGoJoin(DataRequestCallback callback,
			String uniqueNumber, String eventId);

}
