/*
 * Sends the requests of a digital-identification flow: sign-up, a potential check, a message
 * check, a counter update, a branch check, an appointment check and a banker update. Four methods
 * start from a tokenized request. The methods digitalCheckSignUp, digitalCheckAppointment and
 * digitalUpdateBanker start from createDataRequest instead and carry a guid and bank number given
 * by the caller. Every method except digitalCheckAppointment marks its request as not cachable.
 * All replies reach the caller only through the callback passed to the data provider.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class DigitalBranchInvocationImpl extends ServiceInvocationImpl implements DigitalBranchInvocation {

	@Override
	public void digitalBranchSignUp(DataRequestCallback callback, String phoneNumber) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setCachable(false);
		request.getParams().put("operation", OperationEnum.digitalIdentificationRegister.getCode());
		request.getParams().put("mzhMachshirCellulari", phoneNumber);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void digitalCheckPotentioal(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setCachable(false);
		request.getParams().put("operation", OperationEnum.digitalIdentificationCheckPotential.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void digitalCheckSignUp(DataRequestCallback callback, String phoneNumber, String bankId, String currentGuid) {
		// Starts from createDataRequest rather than the tokenized variant. The request carries the
		// phone number, bankId and currentGuid set below.
		DefaultHttpDataRequest request = createDataRequest();

		request.setCachable(false);
		request.getParams().put("operation", OperationEnum.digitalIdentificationCheckBranch.getCode());
		request.getParams().put("mzhMachshirCellulari", phoneNumber);
		request.getParams().put("bankNo", bankId);
		request.getParams().put("guid", currentGuid);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void digitalCheckMessage(DataRequestCallback callback, String phoneNumber) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setCachable(false);
		request.getParams().put("operation", OperationEnum.digitalIdentificationCheck.getCode());
		request.getParams().put("mzhMachshirCellulari", phoneNumber);

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void digitalUpdateCounter(DataRequestCallback callback) {
		DefaultHttpDataRequest request = createTokenizedDataRequest();

		request.setCachable(false);
		request.getParams().put("operation", OperationEnum.digitalIdentificationUpdateCounter.getCode());

		getDataProvider().requestDataAsync(request, callback);

	}

	@Override
	public void digitalCheckAppointment(DataRequestCallback callback, String currentGuid, String bankId, String snifId) {
		DefaultHttpDataRequest request = createDataRequest();

		// Unlike every other method here, this one leaves the request's cachable setting at
		// whatever createDataRequest gives it. The snifId goes under requestedSnifNumber, the same
		// key that digitalUpdateBanker uses for its snifID.
		request.getParams().put("operation", OperationEnum.digitalIdentificationMeetingBranch.getCode());
		request.getParams().put("requestedSnifNumber", snifId);
		request.getParams().put("bankNo", bankId);
		request.getParams().put("guid", currentGuid);

		getDataProvider().requestDataAsync(request, callback);
	}

	@Override
	public void digitalUpdateBanker(DataRequestCallback callback, String currentGuid, String snifID, String bankId,
			boolean isImidiatlyActivation) {
		DefaultHttpDataRequest request = createDataRequest();

		request.setCachable(false);

		request.getParams().put("operation", OperationEnum.digitalIdentificationUpdateBankerBranch.getCode());
		request.getParams().put("guid", currentGuid);
		request.getParams().put("requestedSnifNumber", snifID);
		request.getParams().put("bankNo", bankId);

		// this flag is sent only when false
		if (!isImidiatlyActivation) {
			request.getParams().put("isIdentified", "false");
		}

		getDataProvider().requestDataAsync(request, callback);
	}

}
