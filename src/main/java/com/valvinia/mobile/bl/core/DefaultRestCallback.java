/*
 * Turns Retrofit's success and failure callbacks into three outcomes for subclasses:
 * onPostSuccess, onWarning and onPostFailure, with each failure carried as a BranotecException.
 * success first restarts the session Timeout for logged-in users, then picks a route by the
 * runtime class of the response. A fixed set of types is delivered directly, except CaResponse
 * errors, which are mapped to numeric error codes. Envelope responses are decoded with the Type
 * given to setType and judged by their severity. failure maps the RetrofitError kind to a server,
 * alert or generic error, with message texts taken from ErrorHandlingManager, the session
 * singleton and string resources.
 */
package com.valvinia.mobile.bl.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valvinia.mobile.bl.R;
import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.bl.entities.InputDetailsExtended;
import com.valvinia.mobile.bl.entities.ca.FastBalanceViewJoin;
import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.KBA_IDENTIFY_ERROR_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.branotec.entities.transaction.movilut.ClickSavingPlanUpdate;

import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * An abstract implementation of the {@link retrofit.Callback}. <br>
 * This Implementation is prepared for all of the overhead required in the
 * success case: <br>
 * for each response received, the following conditions are tested:
 * <ul>
 * <li>The response data was successfully transcoded into a
 * {@link BnhpJsonRestResponseEntity}</li>
 * <li>If the response was obtained from a Stepup service
 * ({@link BnhpJsonRestResponseEntity#isStepup()} returns true), it is passed
 * directly to onPostSuccess.</li>
 * <li>The service specific data was successfully transcoded. (instance of
 * either {@link BnhpRestBaseResponseEntity} or
 * {@link BnhpJoinBaseResponseEntity} )</li>
 * <li>The system specific part of the response contains errors.</li>
 * <li>The system specific part of the response contains warnings.</li>
 * </ul>
 */
public abstract class DefaultRestCallback<T> implements Callback<T> {

	/**
	 * Used for preferences, string resources and starting the logout activity; only logout checks
	 * it for null.
	 */
	protected Context context;

	/**
	 * Maps numeric codes to user-facing messages; failure checks it for null before asking for
	 * message 24, the fallback text.
	 */
	private ErrorHandlingManager errorHandlingManager;

	public static final int INPUT_WARNING = 207;
	public static final String INPUT_PERMISSIONS_ERROR = "510";

	private static final String SEVERITY_WARNING = "W";
	private static final String SEVERITY_ERROR = "E";
	private static final String SEVERITY_INFORMATION = "I";

	/**
	 * Taken from the runtime class, so log lines carry the subclass name.
	 */
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Gson target for the envelope's service response string; null means no decoding, and the
	 * service response rather than the envelope is then handed to the subclass.
	 */
	private Type type = null;

	public DefaultRestCallback(Context context,
							   ErrorHandlingManager errorHandlingManager) {
		this.context = context;
		this.errorHandlingManager = errorHandlingManager;
	}

	/**
	 * Receives the response object itself for the directly delivered types and when a Type is set,
	 * otherwise the envelope's service response cast to T.
	 */
	public abstract void onPostSuccess(T result, Response c);

	/**
	 * Gets every error from both success and failure; the default only logs it.
	 */
	public void onPostFailure(BranotecException branotecError) {
		logV("onFailure: " + branotecError.getMessage());
	}

	/**
	 * The default implementation treats warnings as success. This method should
	 * be overridden by subclasses to provide specific behavior in case of
	 * warning result
	 */
	public void onWarning(T res, Response response, BranotecException branotecWarning) {
		logV("onWarning: " + branotecWarning.getMessage());
		onPostSuccess(res, response);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(T response, Response c) {
		LogUtils.d(
				TAG,
				"RestCallback success - " + response + ". For Url - "
						+ ((c != null) ? c.getUrl() : " Response is null"));
		LogUtils.d(
				TAG,
				"RestCallback success response body- "
						+ ((c != null) ? c.getBody() : " Response is null"));
		BranotecException branotecError = null;
		BranotecException branotecWarning = null;
		// Restarts the session Timeout on each successful callback while the user is logged in
		// after login.
		if (getUserSession() != null && getUserSession().isAfterLogin()
				&& getUserSession().isLoggedIn()) {
			Timeout.getInstance().start();
		}

		// These types bypass the envelope and reach onPostSuccess directly, unless a CaResponse
		// error is mapped to a failure below.
		if ((response != null)
				&& ((Bitmap.class.isAssignableFrom(response.getClass()))
						|| ForgotPasswordSummary.class
								.isAssignableFrom(response.getClass())
						|| InputDetailsExtended.class.isAssignableFrom(response
								.getClass())
						|| CaResponse.class.isAssignableFrom(response
								.getClass())
						|| FastBalanceViewJoin.class
								.isAssignableFrom(response.getClass())
						|| ClickSavingPlanUpdate.class
								.isAssignableFrom(response.getClass()) || com.valvinia.mobile.bl.entities.ClickSavingPlanUpdate.class
								.isAssignableFrom(response.getClass()))) {
			// CA error 9999 logs the user out. No error is recorded, so the response is still
			// delivered to onPostSuccess.
			if (CaResponse.class.isAssignableFrom(response.getClass())
					&& ((CaResponse) response).getError() != null
					&& ((CaResponse) response).getError().getErrCode()
							.equals("9999")) {
				logV("errCode: "
						+ ((CaResponse) response).getError().getErrCode());
				logV("errMsg: "
						+ ((CaResponse) response).getError().getErrDesc());
				logout(((CaResponse) response).getError().getErrCode(),
						((CaResponse) response).getError().getErrDesc());
				onPostSuccess(response, c);
				return;
			} else if (response != null
					&& CaResponse.class.isAssignableFrom(response.getClass())
					&& ((CaResponse) response).getError() != null
					&& !(((CaResponse) response).getState().equals(CaResponse.STATE.LOCKED)
							&& !((CaResponse) response).getFlow().equals(CaResponse.FLOW.STEPUP))
					&& !((CaResponse) response).getState().equals(CaResponse.STATE.EXPIRED)
					&& !((CaResponse) response).getState().equals(CaResponse.STATE.DISABLED)) {
				// Reached for a CaResponse with an error whose state is not EXPIRED or DISABLED,
				// and not LOCKED outside the STEPUP flow; those excluded states fall to the plain
				// success branch.
				logV("CA State response is - "
						+ ((CaResponse) response).getState());
				logV("CA Flow response is - " + ((CaResponse) response).getFlow());
				String errCode;
				String errMsg = "";
				String caCode = ((CaResponse) response).getError().getErrCode();
				// Maps the CA code to an app error number: in the FMP flow 1.4.3 gives 285, 1.6
				// gives 355 and 3.7 gives 361, while 1.7.1 is mapped in any flow.
				if (((CaResponse) response).getFlow() == CaResponse.FLOW.FMP
						&& "1.4.3".equals(caCode))
					errCode = "285";
				else if (((CaResponse) response).getFlow() == CaResponse.FLOW.FMP
                    && "1.6".equals(caCode))
               errCode = "355";
			   else if (((CaResponse) response).getFlow() == CaResponse.FLOW.FMP
						&& "3.7".equals(caCode))
               errCode = "361";
				else if ("1.7.1".equals(caCode)) {

					// For 1.7.1 in state STEPUPOTP the strong authentication state, taken as 2
					// when empty, picks 252 for 2 and 352 for any other value, e.g. "3" gives 352;
					// other states give 283.
					if (((CaResponse) response).getState() == CaResponse.STATE.STEPUPOTP){

					int strongAuthState;
						if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState()))
							strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
						else strongAuthState = 2;

						if(strongAuthState != 2){
							errCode = "352";
						}else{
							errCode = "252";
						}
						}else{
					errCode = "283";}
				} else {
					// The SHOW_ONE_IDENTIFIER preference defaults to false when never stored.
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					boolean showOneIdetifier = prefs.getBoolean(
							"SHOW_ONE_IDENTIFIER", false);

					// Code 1.6 outside FMP gives 329 when both the preference and the session ask
					// for a single identifier, else 341 when the result's callme is "true", else
					// the KBA_IDENTIFY_ERROR_TYPE lookup by code, state and flow; other codes go
					// straight to that lookup.
					if ("1.6".equals(caCode)) {
						if (showOneIdetifier
								&& getUserSession().isDisplaySingleIdentifier())
							errCode = "329";
						else if (((CaResponse) response).getResult() != null
								&& "true".equals(((CaResponse) response)
										.getResult().getCallme())) {

							errCode = "341";
						} else {
							errCode = KBA_IDENTIFY_ERROR_TYPE.getError_number(
									caCode,
									((CaResponse) response).getState(),
									((CaResponse) response).getFlow());
						}
					} else
						errCode = KBA_IDENTIFY_ERROR_TYPE.getError_number(
								caCode, ((CaResponse) response).getState(),
								((CaResponse) response).getFlow());

				}

				// When errCode is null or not all digits, the error carries number 0 and an empty
				// message.
				int errorNumber = 0;
				if (errCode != null && TextUtils.isDigitsOnly(errCode)) {
					errorNumber = Integer.valueOf(errCode);
					errMsg = errorHandlingManager.getErrorMessage(errorNumber);
				}

				logV("errCode: " + errCode);
				logV("errMsg: " + errMsg);

				// Code 1.1.1 in the FMP flow past the START state is delivered as success; the
				// mapped message is only logged.
				if ("1.1.1".equals(caCode)
						&& ((CaResponse) response).getFlow() == CaResponse.FLOW.FMP
						&& ((CaResponse) response).getState() != CaResponse.STATE.START) {
					onPostSuccess(response, c);
					return;
				}

				// Left for the final dispatch, which sends it to onPostFailure.
				branotecError = new BranotecException(
						ExceptionGroups.SERVER_EXCEPTION, errMsg, errorNumber);
			} else {
				onPostSuccess(response, c);
				return;
			}
		} else if (response != null
				&& !BnhpJsonRestResponseEntity.class.isAssignableFrom(response
						.getClass())) {
			// We ended up with something we do not recognise
			logV("Result is not instance of BnhpJsonRestResponseEntity !!! for request = "
					+ ((c != null) ? c.getUrl() : "response is null"));
			// Any other non-envelope type becomes a client exception without a code.
			branotecError = new BranotecException(ExceptionGroups.CLIENT_EXCEPTION,
					"result not instance of BnhpJsonRestResponseEntity");

		} else if (response != null
				&& BnhpJsonRestResponseEntity.class.isAssignableFrom(response
						.getClass())) {
			// Let's see if we can find something more specific
			logV("Result is assignable from BnhpJsonRestResponseEntity");
			BnhpJsonRestResponseEntity res = (BnhpJsonRestResponseEntity) response;

			// Stepup envelopes skip decoding and all error checks.
			if (res.isStepup()) {

				onPostSuccess(response, c);
				return;
			}

            if(type != null) {
			    // The service response arrives as a JSON string and is replaced in place by the
			    // object decoded into type; without a type it stays as received.
			    res.setServiceResponse(new Gson().fromJson((String) res.getServiceResponse(), type));
            } else {
                LogUtils.e(TAG, "ReturnType not be sign !!!!! ");
            }
			// Check for errors
			if (res.getServiceResponse() != null) {

				// We successfully got the system section of the data
				if (BnhpRestBaseResponseEntity.class
						.isAssignableFrom(res.getServiceResponse().getClass())) {

					BnhpRestBaseResponseEntity baseEntity = (BnhpRestBaseResponseEntity) res
							.getServiceResponse();
					try {

						// A service code of -1 is skipped; any other becomes the session's current
						// wizard id, and any exception while setting it is ignored.
						if (baseEntity.getServiceCode() != -1) {
							getUserSession().setCurrentWizardId(
									String.valueOf(baseEntity.getServiceCode()));
						}

					} catch (Exception e) {
					}

					int errCode = 0;
					String errMsg = "";// Will be used in case of error
					String errorMessage = "";

					// The server's own message text is used unless it is the empty string, in
					// which case message 24 from the manager is used.
					if (!"".equals(baseEntity.getMessageException())) {
						errorMessage = baseEntity.getMessageException();
					} else {
						errorMessage = errorHandlingManager.getErrorMessage(24);
					}

					// Severity is examined only when the Retrofit Response is present; with a null
					// Response neither error nor warning is recorded and the call succeeds.
					if (c != null) {
						// A message code that is empty or not all digits leaves the error number
						// at 0.
						if (!TextUtils.isEmpty(baseEntity.getMessageCode())
								&& (android.text.TextUtils.isDigitsOnly(baseEntity
										.getMessageCode())))
							errCode = Integer.parseInt(baseEntity
									.getMessageCode());
						if (SEVERITY_ERROR.equals(baseEntity.getSeverity())) {
							errMsg = errorMessage;
							branotecError = new BranotecException(
									ExceptionGroups.CLIENT_ERROR, errMsg,
									errCode);
						} else if ((SEVERITY_WARNING.equals(baseEntity
								.getSeverity()))
								|| (SEVERITY_INFORMATION.equals(baseEntity
										.getSeverity()))) { // Warning
                            errMsg = errorMessage;
							branotecWarning = new BranotecException(
									ExceptionGroups.CLIENT_WARNING, errMsg,
									errCode);
						}
					}
				}

				// BRANOTEC JOIN Errors
				if (BnhpJoinBaseResponseEntity.class
						.isAssignableFrom(res.getServiceResponse().getClass())) {

					BnhpJoinBaseResponseEntity joinEntity = (BnhpJoinBaseResponseEntity) res
							.getServiceResponse();

					// For join responses only an error object with severity E fails the call;
					// other severities pass as success.
					if (joinEntity.getError() != null) {

						int errCode = 0;

						if (!TextUtils.isEmpty(joinEntity.getError()
								.getMessageCode())
								&& TextUtils.isDigitsOnly(joinEntity.getError()
										.getMessageCode()))
							errCode = Integer.parseInt(joinEntity.getError()
									.getMessageCode());

						if (SEVERITY_ERROR.equals(joinEntity.getError()
								.getSeverity())) {

							branotecError = new BranotecException(
									ExceptionGroups.CLIENT_ERROR,
									joinEntity.getError().getMessageException(),
									errCode);
						}
					}
				}
			}
		}
		// Final processing: If no error/warning detected --> onSuccess; else
		// (warning/error) --> cause error handling
		if (response != null) {

			// An error takes precedence over a warning. Only envelopes reach the warning and
			// success branches, since every other type has returned or set an error, so the casts
			// below apply to envelopes; with a type the whole envelope is passed, otherwise its
			// service response.
			if (branotecError != null) {
				onPostFailure(branotecError);
			} else if (branotecWarning != null) {
                if(type != null) {
                    onWarning(response, c, branotecWarning);
                } else {
				    onWarning((T) ((BnhpJsonRestResponseEntity) response)
						    .getServiceResponse(), c, branotecWarning);
                }
			} else {
                if(type != null) {
                    onPostSuccess(response, c);
                } else {
                    onPostSuccess((T) ((BnhpJsonRestResponseEntity) response)
                            .getServiceResponse(), c);
                }
			}
		} else {
			// result is null
			CrittercismManager
					.leaveBreadcrumb("DefaultRestCallback - RESULT IS NULL");
			CrittercismManager.logException(new Throwable(
					"DefaultRestCallback - RESULT IS NULL"));
			// The resource text is the fallback; the session's temporary error message replaces it
			// when general data exists, and any exception while reading the session keeps the
			// fallback.
			String errMsg = context.getResources().getString(
					R.string.null_error_message);
			try {
				if (getUserSession().getAndroidData().getGeneralData() != null) {
					errMsg = getUserSession().getAndroidData().getGeneralData()
							.getTempErrorMessage();
				}
			} catch (Exception e) {
				CrittercismManager.logException(e);
			}
			// A null result always fails with SERVER_NULL_ERROR and number 0, after being sent to
			// crash reporting as a breadcrumb and an exception.
			onPostFailure(new BranotecException(
					ExceptionGroups.SERVER_NULL_ERROR, errMsg, 0));
		}
	}

	@Override
	public void failure(RetrofitError error) {
		LogUtils.e(TAG, "RestCallback failure " + error.getMessage());
		BranotecException branotecError = null;
		String errorMsg = "";

		// Message 24 is the fallback text for HTTP and other errors; it stays empty when the
		// manager is missing or has no text for 24.
		if (errorHandlingManager != null
				&& !(TextUtils.isEmpty(errorHandlingManager.getErrorMessage(24)))) {
			errorMsg = errorHandlingManager.getErrorMessage(24);
		}

		// HTTP errors try to read the body as an envelope holding a regular message and use its
		// text and numeric code; an empty text, or any exception from parsing, casting or a
		// non-numeric code, gives the fallback text followed by the kind's ordinal in parentheses.
		if (RetrofitError.Kind.HTTP.equals(error.getKind())) {
			try {

				BnhpJsonRestResponseEntity jre = (BnhpJsonRestResponseEntity) error
						.getBodyAs(BnhpRestRegularMessageEntity.class);
				BnhpRestRegularMessageEntity responseMessage = (BnhpRestRegularMessageEntity) jre
						.getServiceResponse();

				if (TextUtils.isEmpty(responseMessage.getMessageException()))
					branotecError = new BranotecException(
							ExceptionGroups.SERVER_ERROR, errorMsg + String.format("(%d)", RetrofitError.Kind.HTTP.ordinal()));

				else
					branotecError = new BranotecException(
							ExceptionGroups.SERVER_ERROR,
							responseMessage.getMessageException(),
							Integer.parseInt(responseMessage.getMessageCode()));

			} catch (Exception e) {

				branotecError = new BranotecException(
						ExceptionGroups.SERVER_ERROR, errorMsg + String.format("(%d)", RetrofitError.Kind.HTTP.ordinal()));
			}

		} else if (RetrofitError.Kind.NETWORK.equals(error.getKind())) {
			// Network errors use the pre-login no-proxy message, or the default internet resource
			// string before pre-login data exists, and carry no error number.
			String errorMessage;
			if (getUserSession().getPreLoginData() == null) {
				errorMessage = context.getResources().getString(
						R.string.default_internet_message);
			} else {
				errorMessage = getUserSession().getPreLoginData()
						.getNoProxyConnErr();
			}

			branotecError = new BranotecException(
					ExceptionGroups.ALERT_EXCEPTION, errorMessage);

		} else {

			// Any other kind gets the fallback text with its kind ordinal, e.g. an ordinal of 3
			// appends "(3)".
			branotecError = new BranotecException(ExceptionGroups.SERVER_ERROR,
					errorMsg + String.format("(%d)", error.getKind().ordinal()));

		}

		if (branotecError != null) {
			onPostFailure(branotecError);
		}
	}

	/**
	 * Starts the post-logout activity with the CA code and message as extras; it does nothing
	 * without a context or a target activity class.
	 */
	private void logout(String errorCode, String errorMsg) {
		if (context != null
				&& getUserSession().getPostLogoutActivityCls() != null) {

			Intent i = new Intent(context, getUserSession()
					.getPostLogoutActivityCls());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK allows starting the activity from a context that is not an Activity, while
			// CLEAR_TOP removes activities above it if it is already in the stack.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("errorCode", errorCode);
			i.putExtra("ExceptionError", false);
			i.putExtra("ExceptionReportMail", errorMsg);
			context.startActivity(i);
		}
	}


	/**
	 * Must be set before a response arrives for envelope responses to be decoded; it also decides
	 * whether subclasses get the envelope or its service response.
	 */
	public void setType(Type typeToResponse){
        this.type = typeToResponse;
    }

	/**
	 * Every session access in this class goes through here, so subclasses can supply a different
	 * session.
	 */
	protected UserSessionData getUserSession() {
		return UserSessionData.getInstance();
	}

	/**
	 * Logging routines--> wrappers that give a convenient interface to the logs mechanism
	 */
	protected void logV(String message) {
		LogUtils.d(TAG, message);
	}

}
