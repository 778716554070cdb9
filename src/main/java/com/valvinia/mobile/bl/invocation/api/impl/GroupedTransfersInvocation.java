/*
 * Declares the four grouped-transfer steps implemented by GroupedTransfersInvocationImpl. Each
 * takes an app id and a callback, and step 3 also carries the final totals, a MutavimMikbatzItems
 * object and the goBack and error-indicator flags. The callback comes first in step 2 and last in
 * the other steps.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.business.MutavimMikbatzItems;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface GroupedTransfersInvocation {

	void groupedTransfersStep1(final String appID, final String accountIndex, final DataRequestCallback dataRequestCallback);

	void groupedTransfersStep2(final DataRequestCallback dataRequestCallback, final String appID,
			final String asmahta, final boolean goBack);

	void groupedTransfersStep3(final String appID, final String accountIndex, final String finalNumMutav, final String finalNumMutavRTGS,
			final String finalSum, final String finalIndex, final String lastGroupedTransfersOption,
			final MutavimMikbatzItems mutavimMikbatzItems, final boolean goBack,
			final boolean putErrorIndInScreen, final DataRequestCallback dataRequestCallback);

	void groupedTransfersStep4(final String appID, final DataRequestCallback dataRequestCallback);
	
}
