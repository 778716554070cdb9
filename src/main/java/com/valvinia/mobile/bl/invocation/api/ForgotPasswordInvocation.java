package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

/**
 * The calls of ForgotPasswordInvocationImpl, injected through InvocationApi.
 */
public interface ForgotPasswordInvocation {

	void getForgotPasswordStep1(DataRequestCallback callback);

	void getForgotPasswordStep2(DataRequestCallback callback, String first_name, String sur_name, String year, String month, String day, String pas_number, String id_number, String pasport_type, String creditCardChoice, String account, String numPartners, String credit_card_number, String branch, String fatherFirstLetter);
}
