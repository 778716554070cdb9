/*
 * Retrofit 1 declaration of the OTP endpoints: void methods ending in a Callback run
 * asynchronously and hand the parsed response to it.
 */
package com.valvinia.mobile.bl.invocation.otpRestApi;

import com.valvinia.mobile.bl.entities.otp.OtpSendInput;
import com.valvinia.mobile.bl.entities.otp.OtpVerifyInput;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface OtpRest {

	@POST("/general/refdata/otp/create")
	void sendSMS(@Query("type") String type, @Body OtpSendInput input, Callback<Object> callback);


	/**
	 * Same path and body as sendSMS; only the type query value passed by the caller tells the two
	 * apart.
	 */
	@POST("/general/refdata/otp/create")
	void sendVoice(@Query("type") String type, @Body OtpSendInput input, Callback<Object> callback);

	/**
	 * Verification is a PUT, not a POST, with its own path.
	 */
	@PUT("/general/refdata/otp/verify")
	void verify(@Body OtpVerifyInput input, Callback<BnhpRestBaseResponseEntity> callback);

}
