/*
 * Declares the authentication and session requests: password recovery, pre-login and login, token
 * refresh, logout, password and app id changes, OTP checks and client logging. Each method is void
 * and reports through the DataRequestCallback. Device, version and flag values all travel as
 * Strings.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface LoginInvocation {

	void forgotPasswordStep1(DataRequestCallback callback);

	/**
	 * forgotPasswordStep2 takes fourteen Strings in a fixed positional order, with the birth date
	 * split into day, month and year. Same-typed arguments can be swapped without a compile error.
	 */
	void forgotPasswordStep2(DataRequestCallback callback, String code,
			String idenetityNumber, String dayOfBirth, String monthOfBirth,
			String yearOfBirth, String initialUserId, String otp, String openDate,
			String isForeigner, String mail, String mobile, String name,
			String otpThree, String captcha);

	void switchApp(DataRequestCallback callback);

	void preLoginData(DataRequestCallback callback, String captcha,
					  String fingerprintChallenge, String username, String password, String version,
					  String deviceId);

	void performLogin(DataRequestCallback callback, String type, String token,
			String rootData, String deviceModel, String deviceName,
			String phoneNumber, String isEmulator, String selectedLanguage, String wrongPassFlag,
			String appVersion);

	void callMe(DataRequestCallback callback, String phoneNumber);

	void refreshToken(DataRequestCallback callback);

	void clientLogger(DataRequestCallback callback, String appVer, String sysVer,
			String deviceName, String acErrorName, String arErrorName);

	void errorMessages(DataRequestCallback callback, String language);

	void logout(DataRequestCallback callback, String message);

	void getServerProps(DataRequestCallback callback);

	void changePassword(DataRequestCallback callback, String type,
			String currentPassword, String newPassword);

	void changeAppId(DataRequestCallback callback, String appId);

	void checkOtp(DataRequestCallback callback, String isForeigner, String otpNumber);

	void forgotPasswordCapcha(DataRequestCallback callback);

}
