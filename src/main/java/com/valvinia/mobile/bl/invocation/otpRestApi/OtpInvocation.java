/*
 * Declares the three asynchronous one-time-password calls; each takes its callback first and
 * reports the outcome through it, not by a return value.
 */
package com.valvinia.mobile.bl.invocation.otpRestApi;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

import retrofit.Callback;

public interface OtpInvocation {

	void sendSMS(Callback<Object> callback, String ip, String prefix, String phoneNumber);
	void sendVoice(Callback<Object> callback, String ip, String prefix, String phoneNumber);
	void verify(Callback<BnhpRestBaseResponseEntity> callback, String ip, String prefix, String phoneNumber, String password);

}
