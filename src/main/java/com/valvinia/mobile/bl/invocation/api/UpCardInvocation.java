/*
 * Declares card list, charge and discharge requests keyed by a card index String, with a matching
 * details call for both charge and discharge. Results arrive through the DataRequestCallback.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface UpCardInvocation {

	void getCardLists(DataRequestCallback callback);

	void chargeDetails(DataRequestCallback callback, String cardIndex,
			String chargableAmount);

	void charge(DataRequestCallback callback, String cardIndex,
			String dischargePackage);

	void dischargeDetails(DataRequestCallback callback, String cardIndex,
			String dischargePackage);

	void discharge(DataRequestCallback callback, String cardIndex,
			String dischargePackage);
}
