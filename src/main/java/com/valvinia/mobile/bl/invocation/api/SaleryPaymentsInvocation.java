/*
 * Declares a five-step salary payment flow, with results delivered through the
 * DataRequestCallback. Steps 3 and 4 also pass a BeneficiersItems object.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.entities.business.BeneficiersItems;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface SaleryPaymentsInvocation {

	void salariesStep1(DataRequestCallback callback, String amount,
			String accountIndex);

	void salariesStep2(DataRequestCallback callback, String fileSource,
			String filePassword, String accountNumber, boolean isUnique);

	/**
	 * Steps 3 and 4 take the same values in different orders. Step 3 starts with uniqueNumber and
	 * adds isUnique, while step 4 starts with fileSource. isBlueWhite is a primitive boolean in
	 * both.
	 */
	void salariesStep3(DataRequestCallback callback, String uniqueNumber,
			String eventId, String otp, String fileSource,
			BeneficiersItems beneficiary, String accountIndex, boolean isUnique, boolean isBlueWhite);

	void salariesStep4(DataRequestCallback callback, String fileSource,
			String uniqueNumber, String eventId, String otp,
			BeneficiersItems beneficiary, String accountIndex, boolean isBlueWhite);

	void salariesStep5(DataRequestCallback callback, String fileSource,
			String fileCount, String sectionCode, boolean isBlueWhite);

}
