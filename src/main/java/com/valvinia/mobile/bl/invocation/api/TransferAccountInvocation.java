/*
 * Declares own-account and third-party transfer requests as numbered steps, plus a beneficiaries
 * request, with outcomes delivered through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

import java.math.BigDecimal;

public interface TransferAccountInvocation {

	void transferAccountStep1(DataRequestCallback callback,
			DIRECTION_TYPE paraCallMethod);

	/**
	 * Step 2 takes an amount String and a separate BigDecimal, along with a
	 * COMMISSION_DISMISS_TYPE and a VIP incentive reason. The third-party step 2 adds bank, branch
	 * and account number instead of a currency type.
	 */
	void transferAccountStep2(DataRequestCallback callback, String amount,
			BigDecimal bigDecimal,
			COMMISSION_DISMISS_TYPE paraCommissionDismiss,
			String vipIncentiveReason, String CurrencyType);

	void transferAccountStep3(DataRequestCallback callback);

	void transfer3rdPartyStep1(DataRequestCallback callback,
			DIRECTION_TYPE paraCallMethod);

	void transfer3rdPartyStep2(DataRequestCallback callback, String amount,
			BigDecimal bigDecimal, String bankCode,
			String branchNum, String accountNumber,
			COMMISSION_DISMISS_TYPE paraCommissionDismiss,
			String vipIncentiveReason);

	void transfer3rdPartyStep4(DataRequestCallback callback);

	void transfer3rdPartyBeneficiaries(DataRequestCallback callback);

}
