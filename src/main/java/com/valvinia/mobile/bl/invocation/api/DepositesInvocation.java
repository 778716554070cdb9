/*
 * Declares deposit listing requests and a three-step withdrawal flow, with results delivered
 * through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface DepositesInvocation {

	public void getDeposites(DataRequestCallback callback);

	public void getPikdonotDeposits2ndGen(DataRequestCallback callback);

	public void getPikdonotDepositsMovilut(DataRequestCallback callback);

	void getDepositesWithdrawalList(DataRequestCallback callback,
			DIRECTION_TYPE direction);

	void getDepositesWithdrawalStep1(DataRequestCallback callback,
			String accountIndex, DIRECTION_TYPE direction);

	/**
	 * Step 2 is the only withdrawal step that takes an OTP, a unique number and a customer index.
	 * It also repeats the DIRECTION_TYPE given to step 1.
	 */
	void getDepositesWithdrawalStep2(DataRequestCallback callback, String otp,
			String uniqueNumber, String customerIndex, DIRECTION_TYPE direction);

	void getDepositesWithdrawalStep3(DataRequestCallback callback);
}
