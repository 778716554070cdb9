/*
 * Declares the check requests a caller can issue: ordering checks in three numbered steps, listing
 * checks, fetching check images and getting deposit information. Every method returns void and
 * takes a DataRequestCallback first, so any result reaches the caller only through that callback.
 * The step numbers are only names, and the interface enforces no call order.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface ChecksInvocation {

	/**
	 * Step 1 of the check order takes an account index String and a DIRECTION_TYPE. Steps 2 and 3
	 * take no direction.
	 */
	public void orderChecks2ndgenStep1(DataRequestCallback callback,
			String accountIndex, DIRECTION_TYPE direction);

	public void orderChecks2ndgenStep2(DataRequestCallback callback,
			String accountIndex, String cost, String chequePurchaseSumId,
			String orderChequesQuantity);

	public void orderChecks2ndgenStep3(DataRequestCallback callback);

	/**
	 * There are two overloads of checks. This one takes Integer history and summary values. The
	 * other takes a check number, a month, and Integer sort and details flags. As boxed Integers,
	 * these values may be null.
	 */
	public void checks(DataRequestCallback callback, Integer historyMonths,
			Integer savedSummary);

	public void checks(DataRequestCallback callback,
			String checkNumber, String month, Integer checkSort, Integer checkDetailsFlag);

	public void checkImage(DataRequestCallback callback, String accountNumber,
			String checkNumber, String transactionDate);

	public void checkImageUrl(DataRequestCallback callback,
							  String path);

	/**
	 * Unlike checkImage, this lookup takes bank, branch, cheque number and cheque date instead of
	 * an account number and transaction date.
	 */
	public void checkImageWithAmount(DataRequestCallback callback, String bankNumer, String branchNumber,
									 String chequeNumber, String chequeDate);
	public void checkInfoDeposit(DataRequestCallback callback,
			String bankIdentifier, String bankBranchIdentifier,
			String checkNumber);

	public void checkInfoMultipleDeposits(DataRequestCallback callback,
			String checkDay, String checkMonth, String checkYear,
			String bankIdentifier, String bankBranchIdentifier);
	public void checkInfoMultipleDepositsExtended(DataRequestCallback callback,
												  String bankNumber, String branchNumber,
												  String chequeType, String accountNumber);
}
