/*
 * Declares the foreign currency requests: a reserves query, three four-step conversion flows (to
 * NIS, foreign sell and foreign buy), a three-step hamaratShekelMatach flow and a
 * tnuotMatachDetails query. Every method is void and reports through the DataRequestCallback. In
 * each conversion flow, step 1 and step 4 take only the callback. Steps 2 and 3 carry a
 * DIRECTION_TYPE, an account index and a matachType.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface ForeignCurrencyInvocation {

	public void getForeignCurrencyReserves(DataRequestCallback callback);

	public void convertForeignToNis1(DataRequestCallback callback);

	public void convertForeignToNis2(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType);

	public void convertForeignToNis3(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType,
			String convertedAmountType, String saleAmount);

	public void convertForeignToNis4(DataRequestCallback callback);

	public void tnuotMatachDetails(DataRequestCallback callback,
			String accountIndex, String matachType, String matachStatus);

	public void convertForeignToForeignSell1(DataRequestCallback callback);

	public void convertForeignToForeignSell2(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType);

	/**
	 * The sell and buy step 3 methods take a rate String that convertForeignToNis3 lacks. The buy
	 * variant names its amount buyAmount rather than saleAmount.
	 */
	public void convertForeignToForeignSell3(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType,
			String convertedAmountType, String saleAmount, String rate);

	public void convertForeignToForeignSell4(DataRequestCallback callback);

	public void convertForeignToForeignBuy1(DataRequestCallback callback);

	public void convertForeignToForeignBuy2(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType);

	public void convertForeignToForeignBuy3(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType,
			String convertedAmountType, String buyAmount, String rate);

	public void convertForeignToForeignBuy4(DataRequestCallback callback);

	/**
	 * Unlike the first steps of the conversion flows, hamaratShekelMatach1 takes a direction. Its
	 * step 2 already carries the sell amount.
	 */
	public void hamaratShekelMatach1(DataRequestCallback callback,			
									 DIRECTION_TYPE direction);

	public void hamaratShekelMatach2(DataRequestCallback callback,
			DIRECTION_TYPE direction, String accountIndex, String matachType,
			String convertedAmountType, String sellAmount);

	public void hamaratShekelMatach3(DataRequestCallback callback);
	
}
