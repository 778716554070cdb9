/*
 * Declares the credit card requests: an instant credit flow in four numbered steps, a separate
 * Movilut flow, charge and transaction queries per card index, and card cancellation in numbered
 * steps. Each method is void and receives a DataRequestCallback, which is its only way to return a
 * result. Card indexes, account numbers and amounts are all passed as Strings, so no numeric type
 * is enforced here.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CreditCardInvocation {

	public void instantCreditStep1(DataRequestCallback callback);

	public void instantCreditStep2(DataRequestCallback callback);

	public void instantCreditStep3(DataRequestCallback callback,
			String accountNumber, String creditCardIndex, String creditAmount);

	public void instantCreditStep4(DataRequestCallback callback);

	public void instantCreditMovilutNituv(DataRequestCallback callback);

	public void instantCreditMovilutStep1(DataRequestCallback callback,
			String accountNumber);

	/**
	 * The Movilut methods are declared with step 3 before step 2, and declaration order has no
	 * effect on calls. Step 2 carries the OTP code, event id and OTP UUID along with the unique
	 * number.
	 */
	public void instantCreditMovilutStep3(DataRequestCallback callback,
			String maxMovilutAvailableHakama, String interval,
			String insuranceFlag, String uniqueNumber);

	public void instantCreditMovilutStep2(DataRequestCallback callback,
			String otpCode, String eventId, String amountToBurrow,
			String uniqueNumber, String otpUuId);

	public void instantCreditMovilutCalc(DataRequestCallback callback,
			String currentMovilut, String occurences, String requestedAmount,
			String interval);

	public void CreditCardsCharges(DataRequestCallback callback);

	public void CreditCardsPastTrx(DataRequestCallback callback,
			String creditCardIndex);

	public void CreditCardsFutureTrx(DataRequestCallback callback,
			String creditCardIndex);

	public void fullCreditCargesTrx(DataRequestCallback callback,
			String creditCardIndex);

	/**
	 * pastCreditCharges and futureCreditCharges also take a todayDate String, while the matching
	 * Trx methods take only the card index.
	 */
	public void pastCreditCharges(DataRequestCallback callback,
			String creditCardIndex, String todayDate);

	public void pastCreditTrx(DataRequestCallback callback,
			String creditCardIndex);

	public void futureCreditCharges(DataRequestCallback callback,
			String creditCardIndex, String todayDate);

	public void fullCreditCharges(DataRequestCallback callback);

	public void futureCreditTrx(DataRequestCallback callback,
			String creditCardIndex);

	public void cancelCreditCardStep3(DataRequestCallback callback);

	/**
	 * cancelCreditCardStep1 is overloaded with and without an indexes String.
	 * cancelCreditCardStep2 takes either a single message index or three cancellation fields. The
	 * caller picks a variant by its argument list.
	 */
	public void cancelCreditCardStep1(DataRequestCallback callback,String indexes);

	public void cancelCreditCardStep1(DataRequestCallback callback);

	public void cancelCreditCardStep2(DataRequestCallback callback,String messageIndex);

	public void cancelCreditCardStep2(DataRequestCallback callback,
									  String cardReplacmentSubjectCode, String description,
									  String canelCardCode);

}
