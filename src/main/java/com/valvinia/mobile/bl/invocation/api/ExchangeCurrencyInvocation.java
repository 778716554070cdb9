/*
 * Declares a currency exchange flow: step 1 quotes, a step 2 split into Matach and NIS variants, a
 * long step 3 submission, then step 4 and a step 3 refresh. Results come back only through the
 * DataRequestCallback. Every amount and rate is passed as a String.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

import java.util.List;
import java.util.Map;

public interface ExchangeCurrencyInvocation {

	/**
	 * exchangeCurrencyStep1 has three overloads, chosen by argument list: a DIRECTION_TYPE alone,
	 * two Strings, or three Strings.
	 */
	void exchangeCurrencyStep1(DataRequestCallback callback, DIRECTION_TYPE direction);

	void exchangeCurrencyStep1(DataRequestCallback callback,
			String incurrencyDescriptionAccountFrom,
			String amountAccountTo);

	void exchangeCurrencyStep1(DataRequestCallback callback,
			String amountAccountSelected,
			String accountIndex,
			String amountAccountToBuy);

	void exchangeCurrencyStep1Amount(DataRequestCallback callback,
			String currencyIdFrom,
			String currencyIdTo,
			String amount);

	/**
	 * This overload adds a Map from Integer to Integer and a List of Integer after the same three
	 * String arguments.
	 */
	void exchangeCurrencyStep1Amount(DataRequestCallback callback,
			String currencyIdFrom,
			String currencyIdTo,
			String amount, Map<Integer, Integer> DepartmentIndexList, List<Integer> RateTypeList);

	void exchangeCurrencyStep2Matach(DataRequestCallback callback,
			String currencyToBuy,
			String currencyBuy,
			String amountBuy,
			String currencyToSell,
			String Rate);

	void exchangeCurrencyStep2NIS(DataRequestCallback callback,
			String currencyToBuy,
			String currencyBuyTypeNumber,
			String amountBuyNumber,
			String rate);

	/**
	 * All seventeen values after the callback are positional Strings, so swapping two of them
	 * compiles without error. Callers must keep this exact order.
	 */
	void exchangeCurrencyStep3(DataRequestCallback callback,
			String vat,
			String provision,
			String amountCommission,
			String commissionDismissRate,
			String amountSell,
			String currencyFromId,
			String currencyToId,
			String rate,
			String commissionStartValue,
			String accountNumber,
			String recRate,
			String viewRate,
			String totalResultRaw,
			String expirationTime,
			String uniqueNumber,
			String otpValue,
			String eventId);

	void exchangeCurrencyStep4(DataRequestCallback callback);

	void exchangeCurrencyStep3Refresh(DataRequestCallback callback);

}
