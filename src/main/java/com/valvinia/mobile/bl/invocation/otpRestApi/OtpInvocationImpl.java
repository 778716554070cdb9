/*
 * Adapts OtpInvocation onto a Retrofit OtpRest proxy. It moves the callback to the last argument
 * and packs ip, prefix and phone number into request bodies.
 */
package com.valvinia.mobile.bl.invocation.otpRestApi;

import com.valvinia.mobile.bl.entities.otp.OtpSendInput;
import com.valvinia.mobile.bl.entities.otp.OtpVerifyInput;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class OtpInvocationImpl extends BnhpRestServiceInvocationImpl implements OtpInvocation {
	/**
	 * The proxy is built once per instance from the base class's simple adapter. Field
	 * initializers run after the superclass constructor, so that adapter is already set up here.
	 */
	private OtpRest mInstance = getSimpleAdapter().create(OtpRest.class);

	@Override
	public void sendSMS(Callback<Object> callback, String ip, String prefix, String phoneNumber) {
		// The "sms" literal becomes the type query on the shared create endpoint; sendVoice
		// differs only by sending "voice".
		mInstance.sendSMS("sms", new OtpSendInput(ip, prefix, phoneNumber), callback);
	}

	@Override
	public void sendVoice(Callback<Object> callback, String ip, String prefix, String phoneNumber) {
		mInstance.sendVoice("voice", new OtpSendInput(ip, prefix, phoneNumber), callback);
	}

	@Override
	public void verify(Callback<BnhpRestBaseResponseEntity> callback, String ip, String prefix, String phoneNumber,
					   String password) {
		// The password rides in the same body object as ip, prefix and phone number.
		mInstance.verify(new OtpVerifyInput(ip, prefix, phoneNumber, password), callback);
	}

}
