/*
 * Declares deposit and withdrawal requests as numbered three-step flows, with separate Exist and
 * Movilut variants. Every method is void and hands its outcome to the DataRequestCallback. The
 * step numbers are only names, and the interface does not enforce their order.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface DailyRateInvocation {

	void depositStep1(DataRequestCallback callback, DIRECTION_TYPE direction);

	void depositStep2(DataRequestCallback callback, String bankCode,
			String branchCode);
	/**
	 * The Exist variant of step 1 takes an account index in addition to the direction that
	 * depositStep1 takes alone.
	 */
	void depositStep1Exist(DataRequestCallback callback, String accountIndex, DIRECTION_TYPE direction);

	void depositStep2Exist(DataRequestCallback callback, String accountsIndex,
			String amount,
			String accountNumber);

	void depositStep3Exist(DataRequestCallback callback);

	void depositStep3(DataRequestCallback callback);

	void withdrawalStep1(DataRequestCallback callback, DIRECTION_TYPE direction);

	void withdrawalStep2(DataRequestCallback callback, String accountIndex,
			String frequencyCode, WITHDRAWAL_TYPE nextMonth,
			String amount);

	void withdrawalStep3(DataRequestCallback callback);

	void peryDepositExistSelect(DataRequestCallback callback);

	void peryWithdrawalMovilutSelect(DataRequestCallback callback);

	// Movilut
	void withdrawalStep1Movilut(DataRequestCallback callback,
			String accountIndex, DIRECTION_TYPE direction);

	/**
	 * Unlike withdrawalStep2, the Movilut step 2 takes a duration and a checkbox String instead of
	 * a frequency code. Both use WITHDRAWAL_TYPE for nextMonth.
	 */
	void withdrawalStep2Movilut(DataRequestCallback callback,
			String accountIndex, String duration,
			String amount, WITHDRAWAL_TYPE nextMonth, String checkbox);

	void withdrawalStep3Movilut(DataRequestCallback callback);

}
