/*
 * Offers three list queries that take no inputs and a withdrawal flow made of a list query plus
 * three steps. No request here sets an id. The steps keep no state between calls, so step 2
 * resends the deposit number and direction that step 1 sent, and step 3 sends only its operation
 * code.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.DepositesInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

/**
 * Deposites service invocation impl<br>
 * Builds the tokenized requests for the deposit services and hands them to the
 * data provider, on top of the {@link ServiceInvocationImpl} base class.
 */
public class DepositesInvocationImpl extends ServiceInvocationImpl implements DepositesInvocation {

	@Override
	public void getPikdonotDeposits2ndGen(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		// Sends only the operation code. The three list getters differ in nothing but that code.
		request.getParams().put("operation", OperationEnum.pikdonotdeposits2ndgen.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getPikdonotDepositsMovilut(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pikdonotdepositsmovilut.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getDeposites(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.depositswithdrawallist.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getDepositesWithdrawalList(DataRequestCallback callback, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pikadonwithdrawalmovilutselect.getCode());
		// The result of direction.getValue() is sent under kodKivun, so a null direction throws
		// NullPointerException here.
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getDepositesWithdrawalStep1(DataRequestCallback callback, String pikadonNumber,
			DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pikadonwithdrawalmovilutstep1.getCode());
		// Calling toString() on a String returns the same string, so pikadonNumber is sent as
		// given. A null pikadonNumber throws NullPointerException before the request is sent.
		request.getParams().put("mezahePikadon", pikadonNumber.toString());
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getDepositesWithdrawalStep2(DataRequestCallback callback, String selectedReason, String pikadonNumber,
			String selectedAmount, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pikadonwithdrawalmovilutstep2.getCode());
		// The selectedReason goes under sugIska and the selectedAmount under schumLemeshicha, the
		// same keys that the withdrawal steps in DailyRateInvocationImpl use. A null pikadonNumber
		// or selectedAmount throws when toString() is called.
		request.getParams().put("sugIska", selectedReason);
		request.getParams().put("mezahePikadon", pikadonNumber.toString());
		request.getParams().put("schumLemeshicha", selectedAmount.toString());
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void getDepositesWithdrawalStep3(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.getParams().put("operation", OperationEnum.pikadonwithdrawalmovilutstep3.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

}
