/*
 * Turns the app-level digital check calls into asynchronous Retrofit requests, supplying the fixed
 * query values each endpoint expects so callers pass only their own data. Two proxies are built
 * once in the constructor and kept for the object's lifetime: one from the tokenized-and-account
 * adapter, one from the simple adapter. Creation, future checks, cancellation, safety status and
 * legal terms always use the tokenized proxy. Deposit, cancel verification and image calls instead
 * check the session's login state on every call and pick the proxy then. Results come back only
 * through the supplied callback.
 */
package com.valvinia.mobile.bl.invocation.digitalCheckRestApi;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckCancelVerificationStep2;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositBodyObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositRetrieveDataObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancel;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerification;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerificationInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckConfirmation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreateInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.entities.digitalCheck.LegalTermsStatus;
import com.valvinia.mobile.bl.entities.digitalCheck.SafeTStatus;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class DigitalCheckInvocationImpl extends BnhpRestServiceInvocationImpl implements DigitalCheckInvocation {

    /**
     * Proxy for DigitalCheckRest, used after login and for every call that has no pre-login
     * variant.
     */
    private DigitalCheckRest mInstance;
	/**
	 * Proxy for DigitalCheckRestPreLogin, whose routes use a different base path and add one more
	 * fixed query parameter to each URL.
	 */
	private DigitalCheckRestPreLogin mSimpleInstance;

	public DigitalCheckInvocationImpl() {

		mInstance = getTokenizedAndAccountAdapter().create(DigitalCheckRest.class);
		mSimpleInstance = getSimpleAdapter().create(DigitalCheckRestPreLogin.class);
	}


	@Override
    public void digitalChecksInitiate(String requestSerialId, Callback<BnhpJsonRestResponseEntity> callback) {
        // "create" fills the action query on the GET to the new-cheques path with the serial id in
        // the path.
        mInstance.digitalChecksInitiate(requestSerialId, "create", callback);
    }

    @Override
    public void digitalChecksCreation(DigitalCheckCreateInput checkCreateInput, Callback<DigitalCheckCreation> callback) {
        // "1" is the step query for the creation POST, whose body is the caller's input.
        mInstance.digitalChecksCreation("1", checkCreateInput, callback);
    }

    @Override
    public void digitalChecksConfirmation(String requestSerialId, Callback<DigitalCheckConfirmation> callback) {
        // The confirmation PUT sends "2" as its step query and reuses the serial id in the path.
        mInstance.digitalChecksConfirmation(requestSerialId, "2", callback);
    }

    @Override
    public void digitalChecksFuture(Callback<DigitalCheckFuture> callback) {
        mInstance.digitalChecksFuture("future", callback);
    }

    @Override
    public void digitalChecksCancelStep1(String id, Callback<DigitalCheckCancel> callback) {
        // Both cancel steps send action "delete" to the same path; step 1 is a GET that reads
        // status, step 2 a PUT that performs the cancellation.
        mInstance.digitalChecksCancelStep1(id, "delete", callback);
    }

    @Override
    public void digitalChecksCancelStep2(String id, Callback<DigitalCheckCancel> callback) {
        mInstance.digitalChecksCancelStep2(id, "delete", callback);
    }

    @Override
    public void safeTStatus(String imageId, Callback<SafeTStatus> callback) {
        // Forwards the image id as the applicationGUID query, with no login check.
        mInstance.safeTStatus(imageId, callback);
    }

    @Override
    public void legalTermsStatus(Callback<LegalTermsStatus> callback) {
        mInstance.legalTermsStatus("status", callback);
    }

    @Override
    public void legalTermsUpdate(Callback<Object> callback) {
        mInstance.legalTermsUpdate("confirm", callback);
    }

    @Override
    public void digitalChecksDepositStep1(Callback<CheckDepositInitObject> callback) {
		// Login state is read when the call is made, not in the constructor, so one instance can
		// serve calls both before and after login.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalChecksDepositInit(callback);
		else
			mSimpleInstance.digitalChecksDepositInit(callback);

	}

    @Override
    public void digitalChecksDepositStep2(String beneficiaryPhoneNumberPrefix, String beneficiaryPhoneNumber, String senderPhoneNumberAreaCode, String senderPhoneNumber, String verificationPassword, Callback<CheckDepositRetrieveDataObject> callback) {

		// The sender fields go out as the phoneNumberPrefix and phoneNumber queries in both
		// routes.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalChecksDepositReteiveData(beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, senderPhoneNumberAreaCode, senderPhoneNumber, verificationPassword, callback);
		else
			mSimpleInstance.digitalChecksDepositReteiveData(beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, senderPhoneNumberAreaCode, senderPhoneNumber, verificationPassword, callback);

    }

    @Override
    public void digitalChecksDepositStep3(CheckDepositBodyObject checkDepositBodyObject, Callback<CheckDepositStep1Object> callback) {

		// The serial is read from the body object, so a null body throws before any request is
		// sent.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalChecksDepositStep1(checkDepositBodyObject.subRequestSerialNumber, checkDepositBodyObject, callback);
		else
			mSimpleInstance.digitalChecksDepositStep1(checkDepositBodyObject.subRequestSerialNumber, checkDepositBodyObject, callback);
    }

    @Override
    public void digitalChecksDepositStep4(CheckDepositBodyObject checkDepositBodyObject, Callback<CheckDepositStep2Object> callback) {
		// Unlike step 3, this step puts the body's requestSerialId in the URL path rather than a
		// query, so step 3's result must carry that field.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalChecksDepositStep2(checkDepositBodyObject.requestSerialId, checkDepositBodyObject, callback);
		else
			mSimpleInstance.digitalChecksDepositStep2(checkDepositBodyObject.requestSerialId, checkDepositBodyObject, callback);
    }

    @Override
    public void digitalCheckCancelVerificationStep2(String beneficiaryPhoneNumberPrefix, String beneficiaryPhoneNumber, String verificationPassword, Callback<DigitalCheckCancelVerification> callback) {
		// Same parameters either way; only the base path and extra fixed query differ.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalCheckCancelVerificationStep2(beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, verificationPassword, callback);
		else
			mSimpleInstance.digitalCheckCancelVerificationStep2(beneficiaryPhoneNumberPrefix, beneficiaryPhoneNumber, verificationPassword, callback);
    }

    @Override
    public void digitalCheckCancelVerificationStep3(String subRequestSerialNumber, DigitalCheckCancelVerificationInput checkCancelVerificationInput, Callback<CheckCancelVerificationStep2> callback) {
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalCheckCancelVerificationStep3(subRequestSerialNumber, checkCancelVerificationInput, callback);
		else
			mSimpleInstance.digitalCheckCancelVerificationStep3(subRequestSerialNumber, checkCancelVerificationInput, callback);
    }

	@Override
	public void digitalChecksGetImage(String imageId, Callback<DigitalCheckImage> callback) {
		// After login "digital" is passed as the view query; the pre-login route already has
		// view=digital fixed in its URL, so it takes only the id.
		if (UserSessionData.getInstance().isAfterLogin())
			mInstance.digitalChecksGetImage(imageId,"digital", callback);
		else
			mSimpleInstance.digitalChecksGetImage(imageId, callback);
	}





}
