/*
 * Sends the four requests of the RTGS grouped-transfer flow, each built by the inherited tokenized
 * factory with its operation code and the app id. Steps 2 and 3 append a fixed suffix to the
 * option value they send and add goBack=2 when asked. Step 3 also sends the totals as parameters
 * and a MutavimMikbatzItems object as a JSON body. No state is kept between calls, so the order of
 * the steps is left to the caller.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.business.MutavimMikbatzItems;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

public class GroupedTransfersInvocationImpl extends ServiceInvocationImpl implements
		GroupedTransfersInvocation {

	/**
	 * Appended verbatim to the option string in steps 2 and 3. For example, an asmahta of 987 is
	 * sent as 987-12345678.
	 */
	private static final String FAKE_ID = "-12345678";

	@Override
	public void groupedTransfersStep1(final String appID, final String accountIndex, final DataRequestCallback dataRequestCallback) {
		// Unlike steps 3 and 4, steps 1 and 2 do not call setCachable(false), so they keep
		// whatever caching setting the factory gives.
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.getParams().put("operation",
				ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep1.getCode());
		request.getParams().put("appId", appID);
		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void groupedTransfersStep2(final DataRequestCallback dataRequestCallback, final String appID,
			final String asmahta, final boolean goBack) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.getParams().put("operation",
				ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep2.getCode());
		request.getParams().put("appId", appID);
		// A null asmahta is concatenated as the text null, which gives null-12345678 instead of
		// throwing.
		request.getParams().put("lastGroupedTransfersOption", asmahta+FAKE_ID);
		// When goBack is false, the key is left out rather than sent with some other value.
		if (goBack)
			request.getParams().put("goBack", "2");
		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}
	
	@Override
	public void groupedTransfersStep3(final String appID, final String accountIndex, final String finalNumMutav,
			final String finalNumMutavRTGS,
			final String finalSum, final String finalIndex,
			final String lastGroupedTransfersOption, final MutavimMikbatzItems mutavimMikbatzItems,
			final boolean goBack, final boolean putErrorIndInScreen, final DataRequestCallback dataRequestCallback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		// The JSON content-type header goes with the body set below. The scalar fields stay in the
		// parameter map, and setUrlParams(true) is set alongside them.
		request.getHeaders().put("Content-Type", "application/json");
		request.getParams().put("operation",
				ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep3.getCode());
		request.getParams().put("appId", appID);
		request.getParams().put("finalNumMutav", finalNumMutav);
		request.getParams().put("finalNumMutavRTGS", finalNumMutavRTGS);
		request.getParams().put("finalSum", finalSum);
		request.getParams().put("finalIndex", finalIndex);
		// The same suffix rule as step 2, applied to lastGroupedTransfersOption.
		request.getParams().put("lastGroupedTransfersOption", lastGroupedTransfersOption+FAKE_ID);
		if (putErrorIndInScreen)
			request.getParams().put("putErrorIndInScreen", "no");
		if (goBack)
			request.getParams().put("goBack", "2");
		request.setUrlParams(true);
		// The items object is handed over as the body as it is; serializing it is left to the data
		// provider.
		request.setBody(mutavimMikbatzItems);
		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}

	@Override
	public void groupedTransfersStep4(final String appID,
			final DataRequestCallback dataRequestCallback) {
		final DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setCachable(false);
		request.getParams().put("operation",
				ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep4.getCode());
		request.getParams().put("appId", appID);
		getDataProvider().requestDataAsync(request, dataRequestCallback);
	}
}
