/*
 * Sends the two requests of a password-recovery flow, and both are set up to parse their response
 * into ForgotPasswordSummary. Step 1 goes through the inherited createToastDataRequest factory
 * with the RegistrationServlet name. Step 2 assembles a DefaultHttpDataRequest by hand from the
 * inherited serviceURL and a SimpleJsonReader, then adds the user's identifying details to the
 * same fixed flag parameters. Nothing is stored between the two calls.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.ForgotPasswordInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.valvinia.mobile.mappers.SimpleJsonReader;

public class ForgotPasswordInvocationImpl extends ServiceInvocationImpl implements
		ForgotPasswordInvocation {

	public ForgotPasswordInvocationImpl() {
	}

	@Override
	public void getForgotPasswordStep1(DataRequestCallback callback) {
		final DefaultHttpDataRequest requestParams = createToastDataRequest("RegistrationServlet", ForgotPasswordSummary.class, false);
		// Each step sets its own request id, forgotPassword1 here and forgotPassword2 in step 2.
		requestParams.setId("forgotPassword1");			
		requestParams.getParams().put("transactionId", "PasswordManagementJ");
		requestParams.getParams().put("initial", "true");
		requestParams.getParams().put("language", "Np");
		requestParams.getParams().put("newPass", "1");
		requestParams.getParams().put("fromNewPage", "Y");
		getDataProvider().requestDataAsync(requestParams, callback);
	}

	@Override
	public void getForgotPasswordStep2(DataRequestCallback callback, String first_name, String sur_name,
									   String year, String month, String day, String pas_number, String id_number, String pasport_type,
									   String creditCardChoice, String account, String numPartners, String credit_card_number, String branch, String fatherFirstLetter) {
		// The request is built directly rather than through createToastDataRequest, so the URL and
		// the JSON reader for ForgotPasswordSummary are set explicitly on the next lines.
		final DefaultHttpDataRequest requestParams = new DefaultHttpDataRequest();
		requestParams.setHttpServerURL(serviceURL);
		requestParams.setInputStreamToObject(new SimpleJsonReader(ForgotPasswordSummary.class));
		requestParams.setId("forgotPassword2");
		// These four fixed parameters repeat step 1's values; "initial" goes with step 1 only.
		// Changing one side without the other makes the two steps send different flags.
		requestParams.getParams().put("transactionId", "PasswordManagementJ");
		requestParams.getParams().put("language", "Np");
		requestParams.getParams().put("newPass", "1");
		requestParams.getParams().put("fromNewPage", "Y");
		// All fourteen detail strings are copied as given, with no null or format checks. The date
		// of birth arrives as three separate year, month and day strings.
		requestParams.getParams().put("first_name", first_name);
		requestParams.getParams().put("sur_name", sur_name);
		requestParams.getParams().put("year", year);
		requestParams.getParams().put("month", month);
		requestParams.getParams().put("day", day);
		requestParams.getParams().put("pas_number", pas_number);
		requestParams.getParams().put("id_number", id_number);
		requestParams.getParams().put("pasport_type", pasport_type);
		requestParams.getParams().put("creditCardChoice", creditCardChoice);
		requestParams.getParams().put("account", account);
		requestParams.getParams().put("numPartners", numPartners);
		requestParams.getParams().put("credit_card_number", credit_card_number);
		requestParams.getParams().put("branch", branch);
		requestParams.getParams().put("fatherFirstLetter", fatherFirstLetter);
		getDataProvider().requestDataAsync(requestParams, callback);
	}

}
