/*
 * Turns raw data-layer responses into a typed success, warning or failure for a subclass. When the
 * session is online, onSuccess expects an ArrayList holding the payload at index 0 and HTTP
 * headers at index 1. It stores cookies, a GUID and a server number from the Set-Cookie headers
 * into the shared UserSessionData singleton. It then sorts the payload: JsonProxyResponse fields
 * become errors, warnings or step-up deliveries, CaResponse errors become numeric codes resolved
 * through ErrorHandlingManager, and the listed plain types go straight to onPostSuccess.
 * onException maps transport failures to alert exceptions, and proxy codes 1008/1003 or CaResponse
 * 9999 open the post-logout activity.
 */
package com.valvinia.mobile.bl.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.valvinia.mobile.bl.R;
import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.bl.entities.InputDetailsExtended;
import com.valvinia.mobile.bl.entities.ca.FastBalanceViewJoin;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.LoginInvocation;
import com.valvinia.mobile.bl.invocation.types.KBA_IDENTIFY_ERROR_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.httpdataprovider.MockUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.movilut.ClickSavingPlanUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;

/**
 * Base callback whose subclasses receive the unwrapped payload as T through onPostSuccess, or an
 * exception through onFailure or onWarning.
 */
public abstract class DefaultCallback<T> implements DataRequestCallback {

	/**
	 * Taken from the runtime class, so log lines carry the concrete subclass name rather than this
	 * base class.
	 */
	protected final String TAG = this.getClass().getSimpleName();

	private static final String ALERT_ERROR = "Error";

	protected Context context;
	private ErrorHandlingManager errorHandlingManager;
	/**
	 * When set, onException calls this instead of onFailure, and the exception itself is not
	 * passed on.
	 */
	private OnFailCallback onFailCallback;

	/**
	 * Field injection; callClientLog checks for null, so client logging is skipped when nothing
	 * was injected.
	 */
	@Inject
	private LoginInvocation loginInvocation;

	public DefaultCallback(Context context, ErrorHandlingManager errorHandlingManager) {
		this.context = context;
		this.errorHandlingManager = errorHandlingManager;
	}

	/**
	 * Called at most once per onSuccess on the paths below; a step-up, a listed plain type or an
	 * accepted CaResponse is delivered whole, otherwise usually the proxy's service response.
	 */
	public abstract void onPostSuccess(T result);

	/**
	 * Default only logs; subclasses override it to react to errors.
	 */
	public void onFailure(BranotecException e) {
		logV("onFailure: " + e.getMessage());
	}

	/**
	 * Default still delivers the result after logging, so a warning never blocks the success path
	 * unless overridden.
	 */
	public void onWarning(T result, BranotecException e) {
		logV("onWarning: " + e.getMessage());
		onPostSuccess(result);
	}

	/**
	 * Unwraps the response, classifies it and then calls exactly one of onFailure, onWarning or
	 * onPostSuccess, except after a 9999 CaResponse logout, where none is called.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "unused", "deprecation" })
	public void onSuccess(Object result) {

		BranotecException error = null;
		// Set only when a step-up result was already delivered, so the final block must not
		// deliver it again.
		boolean warning = false;
		BranotecException warningException = null;
		// In offline mode the result is used as delivered
		if (!getUserSession().isRunInOfflineMode()) {
			
			// Online responses are assumed to be an ArrayList; a different type throws
			// ClassCastException here.
			ArrayList arrayList = (ArrayList) result;
			if (arrayList.size() > 1) {
				Object objectResult = arrayList.get(1);

				Header[] headers = (Header[]) objectResult;

				// cookieStr collects every Set-Cookie value, each followed by ";", while
				// lbCookieStr keeps only the last value containing "lbiphone".
				String cookieStr = "";
				String lbCookieStr = "";

				if (headers != null && headers.length != 0) {
					for (Header header : headers) {
						// Each header is guarded on its own, so a malformed cookie is logged and
						// the loop continues with the next header.
						try {
							if (header.getName().toLowerCase().equals("set-cookie")) {
								

								cookieStr += header.getValue() + ";";
								
								if (header.getValue().contains("activeUser")) {
								    try {
								    	// Takes the text between the first "=" and the first ";",
								    	// e.g. "activeUser=abc; Path=/" gives the GUID "abc".
								    	String[] activeuser = header.getValue().split(";");
										UserSessionData.getInstance().setGuid(activeuser[0].split("=")[1]);
										} catch (Exception e) {
										LogUtils.e(this.TAG, e.getMessage(), e);
										} 
									
								}
								
								if (header.getValue().contains("lbiphone")) {
								    lbCookieStr = header.getValue();
								    int indexLbiphone = header.getValue().indexOf("lbiphone");
								    int indexEquelSign = header.getValue().indexOf("=", indexLbiphone);
								    // Reads exactly two characters after the "=" that follows
								    // "lbiphone", e.g. "lbiphone=07x" gives "07" and then 7; a
								    // shorter value throws and is caught by the per-header catch.
								    String cookieServerNumStr = header.getValue().substring(indexEquelSign + 1, indexEquelSign + 3);
								    if (TextUtils.isDigitsOnly(cookieServerNumStr)) {
								    	int cookieServerNum = Integer.valueOf(cookieServerNumStr);
								        // The parsed number is recorded both as a crash-report
								        // breadcrumb and in the session for later logs.
								        CrittercismManager.leaveBreadcrumb(String.format("Server Number: %d", cookieServerNum));
								        getUserSession().setServerNumberForLog(cookieServerNum);
								    }
								}														
							}
						} catch (Exception ex) {LogUtils.e(this.TAG, ex.getMessage(), ex);}

					}
					
					// Without a fresh lbiphone header, the stored server cookie text plus the
					// stored number and ";" is used instead; -1 means no number is stored.
					if (lbCookieStr.equals("") && getUserSession().getServerNumber() != -1 
								&& getUserSession().getServerCookie() != null && !getUserSession().getServerCookie().equals("")) {
						lbCookieStr = getUserSession().getServerCookie() + getUserSession().getServerNumber() + ";";
					}
					
					Log.d("REISSUE", " cookie Str length is = " + cookieStr.length());

					// Session cookies change only when at least one Set-Cookie arrived and none of
					// them contains JSESSIONID.
					if (getUserSession() != null && !TextUtils.isEmpty(cookieStr) && !cookieStr.contains("JSESSIONID")) {
						// With SMSESSION present, the whole string goes to the CA cookies and
						// regular cookies get only the load-balancer part; otherwise the whole
						// string replaces the regular cookies.
						if (cookieStr.contains("SMSESSION"))
						{
							if (!TextUtils.isEmpty(lbCookieStr))
							{
								getUserSession().setCookies(lbCookieStr);
							}

							getUserSession().setCaCookies(cookieStr);
						}
						else
						{
							getUserSession().setCookies(cookieStr);
						}
						
						LogUtils.d("cookie", "cookies updated"); 
					}
				}
			}

			// An empty list makes the result null, which the check below turns into a
			// CLIENT_EXCEPTION because null is not a JsonProxyResponse.
			if (arrayList.size() > 0) {
				result = arrayList.get(0);
			} else {
				result = null;
			}
		}

		// Every response received while logged in after login restarts the session timeout.
		if (context != null && getUserSession() != null 
				&& getUserSession().isAfterLogin()
				&& getUserSession().isLoggedIn()) {
			Timeout.getInstance().start();

		}

		// Only types outside this list are analysed as proxy responses; listed types skip to the
		// CaResponse checks or the plain delivery at the end.
		if (!(result instanceof Bitmap)
				&& !(result instanceof ForgotPasswordSummary)
				&& !(result instanceof InputDetailsExtended)
				&& !(result instanceof CaResponse)
				&& !(result instanceof CaResponse)
				&& !(result instanceof FastBalanceViewJoin)
				&& !(result instanceof ClickSavingPlanUpdate)
				&& !(result instanceof com.valvinia.mobile.bl.entities.ClickSavingPlanUpdate)) {
			if (!(result instanceof JsonProxyResponse)) {
				error = new BranotecException(ExceptionGroups.CLIENT_EXCEPTION, "result not instance of JsonProxyResponse");
			} else {
				logV("result: " + result);
				JsonProxyResponse proxyResult = (JsonProxyResponse) result;
				try
				{
					// The transaction code becomes the session's current wizard id; any exception
					// from reading it is ignored.
					String currentWizardId = proxyResult.getTransactionCode();
					if (currentWizardId != null)
					{
						getUserSession().setCurrentWizardId(currentWizardId);
					}
				}
				catch (Exception e)
				{
					
				}

				// Error-class responses: a movilut message whose KodSivugHodaa is "E" or empty, a
				// missing service response, or DummyObjectData.
				if ((proxyResult.getErrorMovilut() != null
						&& (proxyResult.getErrorMovilut().getKodSivugHodaa().equals("E") || proxyResult.getErrorMovilut().getKodSivugHodaa().equals("")))
						|| proxyResult.getServiceResponse() == null
						|| proxyResult.getServiceResponse() instanceof DummyObjectData) {
					// With no step-up, flow, state, error or result at all, this is a plain server
					// error whose text comes from getMessage's priority order.
					if (!proxyResult.isStepup() && TextUtils.isEmpty(proxyResult.getFlow())
							&& TextUtils.isEmpty(proxyResult.getState()) && proxyResult.getError() == null
							&& proxyResult.getResult() == null) {
						error = new BranotecException(ExceptionGroups.SERVER_ERROR, getMessage(proxyResult));
						if (getUserSession().isSaveToStubs()) {
							convertResponseToJsonAndSaveToStub(result);
						}
						// Codes 1008 and 1003 also open the post-logout activity, here with
						// ExceptionError true, unlike logout() which passes false.
						if (!TextUtils.isEmpty(proxyResult.getProxyErrorCode())
								&& (proxyResult.getProxyErrorCode().equals("1008") || proxyResult.getProxyErrorCode().equals("1003"))
								&& context != null && getUserSession().getPostLogoutActivityCls() != null) {
							Intent intent = new Intent(context,
									getUserSession().getPostLogoutActivityCls());
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("errorCode", proxyResult.getProxyErrorCode());
							intent.putExtra("ExceptionError", true);
							intent.putExtra("ExceptionReportMail", proxyResult.getProxyErrorDescription());
							context.startActivity(intent);
						}
					} else if (proxyResult.getError() != null) {
						// A proxy error code made only of digits becomes the numeric code, e.g.
						// "412" gives 412; anything else leaves 0.
						int errorCode = 0;
						if (proxyResult.getProxyErrorCode() != null && TextUtils.isDigitsOnly(proxyResult.getProxyErrorCode())) {
							errorCode = Integer.valueOf(proxyResult.getProxyErrorCode());
						}
						error = new BranotecException(ExceptionGroups.SERVER_EXCEPTION, proxyResult.getError().getErrDesc(), errorCode);
					} else if (proxyResult.isStepup()) {
						onPostSuccess((T) proxyResult);
						warning = true;
					}
				} else if (!TextUtils.isEmpty(proxyResult.getBankErrorMessage())) {
					error = new BranotecException(ExceptionGroups.SERVER_ERROR, proxyResult.getBankErrorMessage());
				} else if (!TextUtils.isEmpty(proxyResult.getProxyErrorCode())) {
					error = new BranotecException(ExceptionGroups.SERVER_EXCEPTION, proxyResult.getProxyErrorCode());
					LogUtils.d("DefaultCallback", "proxyResult.getProxyErrorCode()-" + proxyResult.getProxyErrorCode());
					// Unlike the empty-response case above, here logout() is used and the failure
					// is still reported through onFailure.
					if (proxyResult.getProxyErrorCode().equals("1008") || proxyResult.getProxyErrorCode().equals("1003")) {
						logout(proxyResult.getProxyErrorCode(), proxyResult.getProxyErrorDescription());
					}
				} else if (!TextUtils.isEmpty(proxyResult.getBankWarningMessage())) {
					// Warnings are only recorded here; the final block hands them to onWarning
					// with the service response.
					warningException = new BranotecException(ExceptionGroups.SERVER_WARNING, proxyResult.getBankWarningMessage());
				} else if (proxyResult.getErrorMovilut() != null
						&& (proxyResult.getErrorMovilut().getKodSivugHodaa().equals("W")
								|| proxyResult.getErrorMovilut().getKodSivugHodaa().equals("I")
								|| proxyResult.getErrorMovilut().getKodSivugHodaa().equals("V"))) {
					warningException = new BranotecException(ExceptionGroups.SERVER_WARNING, proxyResult.getErrorMovilut().getMessage());
				} else if (!TextUtils.isEmpty(proxyResult.getErrorMessageInfo())
						&& proxyResult.getServiceResponse() instanceof DummyObjectData) {
					error = new BranotecException(ExceptionGroups.SERVER_WARNING, proxyResult.getErrorMessageInfo());
				}
			}
		} else if (result instanceof CaResponse
				&& ((CaResponse) result).getError() != null
				&& ((CaResponse) result).getError().getErrCode().equals("9999")) {
			logV("errCode: " + ((CaResponse) result).getError().getErrCode());
			logV("errMsg: " + ((CaResponse) result).getError().getErrDesc());
			logout(((CaResponse) result).getError().getErrCode(),((CaResponse) result).getError().getErrDesc());
		} 
		else if(result instanceof CaResponse
				&& ((CaResponse) result).getError() != null 
				&& ( !((CaResponse) result).getState().equals(CaResponse.STATE.LOCKED) 
						||((CaResponse) result).getFlow().equals(CaResponse.FLOW.STEPUP))
				&& !((CaResponse) result).getState().equals(CaResponse.STATE.EXPIRED)
				&& !((CaResponse) result).getState().equals(CaResponse.STATE.DISABLED)){
			String errMsg = "";
			String errCode = "";

			String caCode = ((CaResponse) result).getError().getErrCode();


			// In the FMP flow three codes have fixed numbers: "1.4.3" gives 285, "1.6" gives 355,
			// "3.7" gives 361.
			if (((CaResponse) result).getFlow() == CaResponse.FLOW.FMP && "1.4.3".equals(caCode)){

				errCode = "285";

			}else if (((CaResponse) result).getFlow() == CaResponse.FLOW.FMP && "1.6".equals(caCode)){
				errCode = "355";

			}else if (((CaResponse) result).getFlow() == CaResponse.FLOW.FMP && "3.7".equals(caCode)){
				errCode = "361";
			}else if("1.7.1".equals(caCode)){

				if(((CaResponse) result).getState() == CaResponse.STATE.STEPUPOTP){
					// Defaults to 2 when pre-login data has no strong-auth state; a parsed value
					// of 2 gives 252, any other value, e.g. 1, gives 352.
					int strongAuthState = 2;
					if(!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState()))
						strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
					if(strongAuthState != 2)
						errCode = "352";
					else
						errCode = "252";
				}
				else{
					errCode = KBA_IDENTIFY_ERROR_TYPE.getError_number(caCode, ((CaResponse) result).getState(),((CaResponse) result).getFlow());
				}
			}
			else{

				// Outside the cases above, a non-business app with code "1.6" uses 329 when the
				// stored preference and the session flag both allow a single identifier, else 341
				// when callme is "true", else the table lookup.
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				boolean showOneIdetifier = sharedPreferences.getBoolean("SHOW_ONE_IDENTIFIER", false);
				if(getUserSession().isBusinessApp() == false && "1.6".equals(caCode)){
					if(showOneIdetifier && getUserSession().isDisplaySingleIdentifier()){

						errCode = "329";
					}else{
						if(((CaResponse) result).getResult() != null &&
								"true".equals(((CaResponse) result).getResult().getCallme())){
							errCode = "341";
						}else{
							errCode = KBA_IDENTIFY_ERROR_TYPE.getError_number(caCode, ((CaResponse) result).getState(),((CaResponse) result).getFlow());
						}
					}
				}else{
					errCode = KBA_IDENTIFY_ERROR_TYPE.getError_number(caCode, ((CaResponse) result).getState(),((CaResponse) result).getFlow());
				}

			}


			// A null or non-numeric code leaves the number at 0 and the message empty, so the
			// failure carries no message text.
			int intErrorCode = 0;
			if (errCode != null && TextUtils.isDigitsOnly(errCode)) {
				intErrorCode = Integer.valueOf(errCode);
				errMsg = this.errorHandlingManager.getErrorMessage(intErrorCode);
			}

			logV("errCode: " + errCode);
			logV("errMsg: " + errMsg);

			// Code "1.1.1" in the FMP flow outside the START state is delivered as success instead
			// of failure.
			if ("1.1.1".equals(caCode) && ((CaResponse) result).getFlow() == CaResponse.FLOW.FMP
					&& ((CaResponse) result).getState() != CaResponse.STATE.START){
				onPostSuccess((T) result);
			}else{

				error = new BranotecException(ExceptionGroups.SERVER_EXCEPTION, errMsg, intErrorCode);
			}

		} else {
			onPostSuccess((T) result);
		}

		// error wins over warningException; only with neither, and no step-up already delivered,
		// is the result delivered and, if enabled, saved as a stub.
		if (error != null) {
			onFailure(error);
		} else if (!warning) {
			if (warningException != null) {
				// warningException is set only in the JsonProxyResponse branch, so this cast
				// holds; the service response is passed, not the wrapper.
				onWarning((T) ((JsonProxyResponse) result).getServiceResponse(), warningException);
			} else {
				// The stub is written before delivery, so it exists even when onPostSuccess
				// throws.
				if (getUserSession().isSaveToStubs()) {
					convertResponseToJsonAndSaveToStub(result);
				}

				// Listed types were already delivered at the final else above, so this check keeps
				// them from being delivered twice.
				if (!(result instanceof Bitmap)
						&& !(result instanceof ForgotPasswordSummary)
						&& !(result instanceof InputDetailsExtended)
						&& !(result instanceof CaResponse)
						&& !(result instanceof CaResponse)
						&& !(result instanceof FastBalanceViewJoin)
						&& !(result instanceof ClickSavingPlanUpdate)
						&& !(result instanceof com.valvinia.mobile.bl.entities.ClickSavingPlanUpdate)) {
					JsonProxyResponse proxyResult;
					try {
						proxyResult = (JsonProxyResponse) result;
						try
						{
							String currentWizardId = proxyResult.getTransactionCode();
							if (currentWizardId != null)
							{
								getUserSession().setCurrentWizardId(currentWizardId);
							}
						}
						catch (Exception e)
						{
							
						}
						
						// For these service types, matched by substring of the class description,
						// the whole wrapper is delivered instead of only its service response.
						if (proxyResult.getServiceResponse() != null 
								&& (proxyResult.getServiceResponse().getClass().toString().contains("TransferToBanksMovilutStart")
									|| proxyResult.getServiceResponse().getClass().toString().contains("MeshihaLeloKartisStart") 
									|| proxyResult.getServiceResponse().getClass().toString().contains("MeshihaLeloKartisMyAccntStart") 
									|| proxyResult.getServiceResponse().getClass().toString().contains("ContactTransferStart")
									|| proxyResult.getServiceResponse().getClass().toString().contains("TransferToBanksMovilutStart")
									|| proxyResult.getServiceResponse().getClass().toString().contains("BankatWithdrawalStart"))) {
							onPostSuccess((T) result);
						} else {
							onPostSuccess((T) proxyResult.getServiceResponse());	
						}
					}catch (Exception e){
						try {
							onPostSuccess((T) ((com.branotec.entities.core.JsonProxyResponse) result).getServiceResponse());
						}catch (Exception ex) {
							try {
								com.branotec.entities.core.JsonProxyResponse serviceResponse = (com.branotec.entities.core.JsonProxyResponse) result;
								try
								{
									String currentWizardId = serviceResponse.getTransactionCode();
									if (currentWizardId != null)
									{
										getUserSession().setCurrentWizardId(currentWizardId);
									}
								}
								catch (Exception ee)
								{
									
								}
								onPostSuccess((T) serviceResponse);
							}catch (Exception sr){

								JsonProxyResponse serviceResponse = (JsonProxyResponse) result;
								onPostSuccess((T) serviceResponse);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing without a context and a post-logout activity class; NEW_TASK is needed because
	 * the context need not be an activity.
	 */
	private void logout(String errorCode, String errDesc) {
		if(context != null && getUserSession().getPostLogoutActivityCls() != null){

			Intent intent = new Intent(context,
					getUserSession().getPostLogoutActivityCls());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("errorCode", errorCode);
			intent.putExtra("ExceptionError", false);
			intent.putExtra("ExceptionReportMail", errDesc);
			context.startActivity(intent);
		}
	}

	/**
	 * Saves only a JsonProxyResponse with a non-null service response; the stub file takes that
	 * response's simple class name. If serialization fails, jsonResult stays null and
	 * Writer.append writes the text "null".
	 */
	private void convertResponseToJsonAndSaveToStub(Object result) {
		ObjectMapper mapper = new ObjectMapper();
		String jsonResult = null;
		if (!(result instanceof JsonProxyResponse) || ((JsonProxyResponse) result).getServiceResponse() == null) {
			return;
		}
		String className = ((JsonProxyResponse)result).getServiceResponse().getClass().getSimpleName();
		try {
			jsonResult = mapper.writeValueAsString(result);
		} catch (Exception e) {
			LogUtils.e("jsonError", e.getMessage(), e);
		}

		// The stub is written only while external storage reports MEDIA_MOUNTED.
		Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			writeStub(jsonResult, className);
		}
	}

	/**
	 * Writes to the relative path sdcard/Stubs/<user>/<class>.json, e.g. user "u1" and class "Foo"
	 * give sdcard/Stubs/u1/Foo.json; an existing file is overwritten.
	 */
	private void writeStub(String jsonResult, String className) {
		try {
			String selectedUserName = MockUtils.getInstance().getSelectedUserName();
			String filePath = "sdcard/Stubs/" + selectedUserName + "/" + className + ".json";
			File basicStubDir = new File("sdcard/Stubs");
			File stubDir = new File("sdcard/Stubs/" + selectedUserName);
			// mkdir creates one level, so the base folder must be created before the per-user
			// folder.
			if(!basicStubDir.exists()){
				
				try{
			    	basicStubDir.mkdir();
			    } 
			    catch(Exception e){
			        e.printStackTrace();
			    } 
			}
			
			if(!stubDir.exists()){
				try{
					stubDir.mkdir();
				} 
				catch(Exception e){
					e.printStackTrace();
				} 
			}
			
			File stubFilePath = new File(filePath);
			stubFilePath.createNewFile();

			FileOutputStream fOut = new FileOutputStream(stubFilePath);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

			try {
				myOutWriter.append(jsonResult);
			} finally {
				// The writer is closed first so its buffered text is flushed before the underlying
				// stream closes.
				myOutWriter.close();
				fOut.close();
			}
		} catch (IOException e) {
			LogUtils.e("FILE ERROR", e.getMessage(), e);
		}
	}

	/**
	 * Only logs the error result; nothing is passed on to the subclass.
	 */
	public void onError(Object result) {
		logV(ALERT_ERROR + result);
	}

	/**
	 * A NullPointerException is treated as a connection failure, with no active network giving the
	 * offline message and otherwise the timeout message.
	 */
	public void onException(Throwable t) {

		logV("t: " + t.getMessage());
		if (t instanceof NullPointerException) {
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if (activeNetwork == null) {
				String errMsg;
				// Without pre-login data the bundled default internet message is used instead of
				// the server-provided text.
				if (getUserSession().getPreLoginData() == null) {
					errMsg = context.getResources().getString(R.string.default_internet_message);
				}
				else {
					errMsg = getUserSession().getPreLoginData().getNoProxyConnErr();
				}
				t = new BranotecException(ExceptionGroups.ALERT_EXCEPTION, errMsg);
			}
			else {
				t = new BranotecException(ExceptionGroups.ALERT_EXCEPTION, UserSessionData.getInstance().getConnectionTimeoutMessage());
			}
		} else if (t instanceof SSLPeerUnverifiedException) {
			String sslExc = "SSLPeerUnverifiedException";
        	// The full stack trace is sent to the client log; if that fails, the cause text is
        	// used when present.
        	try{
        		sslExc = Log.getStackTraceString(t);
        	}catch (Exception e) {
        		if (t.getCause()!=null){
        			sslExc = t.getCause().toString();	
        		}			
			}
        	callClientLog(context,"SSLPeerUnverifiedException"+"-"+t.getClass().toString(), t.getMessage(),"DefaultCallback", "1", sslExc);
			t = new BranotecException(ExceptionGroups.ALERT_EXCEPTION, UserSessionData.getInstance().getConnectionTimeoutMessage());
		} else if (t instanceof SSLException) {
			String sslExc = "SSLException";
        	try{
        		sslExc = Log.getStackTraceString(t);
        	}catch (Exception e) {
        		if (t.getCause()!=null){
        			sslExc = t.getCause().toString();	
        		}			
			}
        	callClientLog(context,"SSLException"+"-"+t.getClass().toString(), t.getMessage(), "DefaultCallback", "1", sslExc);
			t = new BranotecException(ExceptionGroups.ALERT_EXCEPTION, context.getResources().getString(R.string.default_ssl_connection_message));
		}

		// Any other throwable is wrapped as a SERVER_EXCEPTION carrying its message.
		if (onFailCallback == null) {
			if (t instanceof BranotecException) {
				BranotecException e = (BranotecException) t;
				onFailure(e);
			} else {
				BranotecException newBranotecException = new BranotecException(
						ExceptionGroups.SERVER_EXCEPTION, t.getMessage());
				onFailure(newBranotecException);
			}
		} else {
			onFailCallback.onFailure();
		}

		// The shared business call marker is cleared after every exception, whichever path handled
		// it.
		KBA_IDENTIFY_ERROR_TYPE.BUSINESS_SERVICE_CALL = null;
	}

	/**
	 * Returns false for every input.
	 */
	public boolean isError(Object result) {
		if (result != null && !(result instanceof JsonProxyResponse)) {
		}

		return false;
	}

	protected void logV(String message) {
		LogUtils.d(TAG, message);
	}

	/**
	 * Priority: bank error, bank warning, error info, proxy description, then an "E" or empty
	 * movilut message; null when none apply.
	 */
	private String getMessage(JsonProxyResponse proxyResult) {
		String message = null;
		if (!TextUtils.isEmpty(proxyResult.getBankErrorMessage())) {
			message = proxyResult.getBankErrorMessage();
		} else if (!TextUtils.isEmpty(proxyResult.getBankWarningMessage())) {
			message = proxyResult.getBankWarningMessage();
		} else if (!TextUtils.isEmpty(proxyResult.getErrorMessageInfo())) {
			message = proxyResult.getErrorMessageInfo();
		} else if (!TextUtils.isEmpty(proxyResult.getProxyErrorDescription())) {
			message = proxyResult.getProxyErrorDescription();
		} else if (proxyResult.getErrorMovilut() != null
				&& (proxyResult.getErrorMovilut().getKodSivugHodaa().equals("E") || proxyResult.getErrorMovilut().getKodSivugHodaa()
						.equals(""))) {
			LogUtils.d(TAG, "proxyResult.getErrorMovilut().getMessage(): " + proxyResult.getErrorMovilut().getMessage());
			message = proxyResult.getErrorMovilut().getMessage();
		}
		return message;
	}

	public void setOnFailCallback(OnFailCallback onFailCallback) {
		this.onFailCallback = onFailCallback;
	}

	/**
	 * Subclasses reach the shared session singleton through this method.
	 */
	protected UserSessionData getUserSession() {
		return UserSessionData.getInstance();
	}

	/**
	 * Lets a caller replace onFailure handling for exceptions raised in onException.
	 */
	public static interface OnFailCallback {
		public void onFailure();
	}
    /**
     * Reports to the server through a callback whose outcomes are only logged, so reporting never
     * reaches the user; stepNum "1" is sent as "STEP1", and code is passed before module.
     */
    public void callClientLog(Context context,final String errorCode, String errorDescription, final String module, final String stepNum, final String code ){
    	DefaultCallback<ServiceResponse> callback = new DefaultCallback<ServiceResponse>(
				context, this.errorHandlingManager) {

			@Override
			public void onPostSuccess(ServiceResponse result) {
				LogUtils.d(TAG, "clientLogger onPostSuccess");
			}


			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "clientLogger onFailure ");
			}
			@Override
			public void onWarning(ServiceResponse result, BranotecException e) {
				LogUtils.d(TAG, "clientLogger onWarning");
				onPostSuccess(result);
			}		
		};
		if (loginInvocation != null){
			loginInvocation.clientLogger(callback, errorCode, errorDescription, code, module, "STEP"+stepNum);
		}
    } 
}
