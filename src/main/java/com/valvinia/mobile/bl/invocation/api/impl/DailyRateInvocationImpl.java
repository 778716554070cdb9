/*
 * Runs multi-step withdrawal and deposit flows, with one method per step, for new deposits, for
 * withdrawals from a listed deposit and for deposits into an existing one. Each method takes a
 * tokenized request from the ServiceInvocationImpl base class, sets an id and an operation code,
 * adds the step's inputs as string parameters and hands the request to the data provider
 * asynchronously. The reply arrives only through the callback. The class keeps no state between
 * calls, so nothing here enforces the order of step 1, step 2 and step 3. The caller must pass
 * values such as the account identifier again at each step that needs them.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.DailyRateInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class DailyRateInvocationImpl extends ServiceInvocationImpl implements DailyRateInvocation {

	@Override
	public void withdrawalStep1(DataRequestCallback callback, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perywithdrawalmovilutstep1");
		request.getParams().put("operation", OperationEnum.perywithdrawalmovilutstep1.getCode());
		// The direction is dereferenced for its value, so a null direction throws
		// NullPointerException before any request is sent.
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void withdrawalStep2(DataRequestCallback callback, String date, String schumLemeshicha,
			WITHDRAWAL_TYPE withdrowalType, String sugIska) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perywithdrawalmovilutstep2");
		request.getParams().put("operation", OperationEnum.perywithdrawalmovilutstep2.getCode());
		// The date and amount strings are passed through with no format or range check here, so
		// callers must supply the form the operation expects.
		request.getParams().put("dateForWithdrawal", date);
		// The withdrawal type enum is sent as its getValue() result under metegHazantSchum, while
		// the sugIska string is sent exactly as given.
		request.getParams().put("metegHazantSchum", withdrowalType.getValue());
		request.getParams().put("schumLemeshicha", schumLemeshicha);
		request.getParams().put("sugIska", sugIska);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void withdrawalStep3(DataRequestCallback callback) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		// Step 3 sends no input from the caller, only the id and the operation code.
		request.setId("perywithdrawalmovilutstep3");
		request.getParams().put("operation", OperationEnum.perywithdrawalmovilutstep3.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void depositStep1(DataRequestCallback callback, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositmovilutstep1");
		request.getParams().put("operation", OperationEnum.perydepositmovilutstep1.getCode());
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void depositStep2(DataRequestCallback callback, String date, String schumHafaketza) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositmovilutstep2");
		request.getParams().put("operation", OperationEnum.perydepositmovilutstep2.getCode());
		request.getParams().put("dateForDeposit", date);
		request.getParams().put("schumHafkada", schumHafaketza);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void depositStep3(DataRequestCallback callback) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositmovilutstep3");
		request.getParams().put("operation", OperationEnum.perydepositmovilutstep3.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void peryWithdrawalMovilutSelect(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("peryWithdrawalMovilutSelect");
		// Sends only the perywithdrawalfromlistselect operation code. The from-list step methods
		// below use the matching perywithdrawalfromliststep codes.
		request.getParams().put("operation", OperationEnum.perywithdrawalfromlistselect.getCode());

		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void withdrawalStep1Movilut(DataRequestCallback callback, String accountNumber, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perywithdrawalfromliststep1");
		request.getParams().put("operation", OperationEnum.perywithdrawalfromliststep1.getCode());
		request.getParams().put("kodKivun", direction.getValue());
		// The approved parameter is always the literal string "true" in both from-list steps, and
		// no parameter lets a caller send any other value.
		request.getParams().put("approved", "true");
		// The accountNumber is sent under mezahePikadon, the same key that the existing-deposit
		// steps and the DepositesInvocationImpl withdrawal steps use for the selected account.
		request.getParams().put("mezahePikadon", accountNumber);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void withdrawalStep2Movilut(DataRequestCallback callback, String accountNumber, String date,
			String schumLemeshicha, WITHDRAWAL_TYPE withdrowalType, String sugIska) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perywithdrawalmovilutstep2");
		request.getParams().put("operation", OperationEnum.perywithdrawalfromliststep2.getCode());
		request.getParams().put("dateForWithdrawal", date);
		request.getParams().put("metegHazantSchum", withdrowalType.getValue());
		// Step 2 of the from-list flow repeats mezahePikadon and approved from step 1, because no
		// state carries them over between calls.
		request.getParams().put("mezahePikadon", accountNumber);
		request.getParams().put("approved", "true");
		request.getParams().put("schumLemeshicha", schumLemeshicha);
		request.getParams().put("sugIska", sugIska);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void withdrawalStep3Movilut(DataRequestCallback callback) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();
		request.setId("perywithdrawalmovilutstep3");
		request.getParams().put("operation", OperationEnum.perywithdrawalfromliststep3.getCode());
		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void depositStep1Exist(DataRequestCallback callback, String selectedAccountNum, DIRECTION_TYPE direction) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositexiststep1");
		// In the existing-deposit flow, steps 1 and 2 both send the selected account under
		// mezahePikadon. Step 2 also sends the date and amount under the same keys that
		// depositStep2 uses.
		request.getParams().put("operation", OperationEnum.perydepositexiststep1.getCode());
		request.getParams().put("mezahePikadon", selectedAccountNum);
		request.getParams().put("kodKivun", direction.getValue());

		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void depositStep2Exist(DataRequestCallback callback, String accountNum, String date, String schumHafaketza) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositmovilutstep2");
		request.getParams().put("operation", OperationEnum.perydepositexiststep2.getCode());
		request.getParams().put("dateForDeposit", date);
		request.getParams().put("mezahePikadon", accountNum);
		request.getParams().put("schumHafkada", schumHafaketza);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void depositStep3Exist(DataRequestCallback callback) {
		// Create a request carrying the mobile token
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositmovilutstep3");
		request.getParams().put("operation", OperationEnum.perydepositexiststep3.getCode());
		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void peryDepositExistSelect(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setId("perydepositexistselect");
		// Sends only the operation code, the select step of the existing-deposit flow whose step
		// codes perydepositexiststep1 to perydepositexiststep3 appear above.
		request.getParams().put("operation", OperationEnum.perydepositexistselect.getCode());

		getDataProvider().requestDataAsync(request, callback);
	}

}
