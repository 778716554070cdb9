/*
 * Lazily created singleton that drives the app's start-up calls to the server: the pre-login
 * request, error-message loading and the connection-timeout message. Init must run first, because
 * each request reads the stored context, error handler and invocation API, and a later Init
 * replaces these for every caller. On success, the pre-login path stops at either the SSL check or
 * the forced-update dialog. Otherwise it stores the pre-login data in UserSessionData, triggers
 * initErrorMessages and then the finish callback. Failures go through ErrorHandlingManager dialogs
 * or fall back to string resources.
 */
package com.valvinia.mobile.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.core.XMLCallback;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.exception.BranotecSSLException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.xml.XMLParser;
import com.branotec.entities.transaction.ErrorMessagesSummary;
import com.branotec.entities.transaction.PreLoginData;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InitializeMethods {

	private ServerConfig serverConfig = ServerConfig.getInstance();
	private Context context;
	private ErrorHandlingManager errorHandlingManager;
	private InvocationApi invocationApi;
	private Navigator navigator;
    private static final String LTR_CHAR_BEGIN = "\u200F";
	/**
	 * Called once the pre-login data has been stored and the error-message request has started.
	 */
	public interface PreLoginFinishCallBack{
		void onFinish();
	}

	public interface OnInitCAFinished{
		void onFinished();
	}
	private static final String IS_CA_DEFAULT = "isCADefault";
	private static InitializeMethods instance;

	private InitializeMethods() {}

	/**
	 * Double-checked creation: the unlocked null test avoids locking once the instance exists, and
	 * the second test inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static InitializeMethods getInstance() {
		if (instance == null) {
			synchronized (InitializeMethods.class) {
				if (instance == null) {
					instance = new InitializeMethods();
				}
			}
		}
		return instance;
	}

	public void Init(Context context, ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi, Navigator navigator){
		this.context = context;
		this.errorHandlingManager = errorHandlingManager;
		this.invocationApi = invocationApi;
		this.navigator = navigator;
	}

	/**
	 * Requests the error messages for appID; on success they are handed to the error handler, and
	 * any other outcome is left to DefaultCallback.
	 */
	public void initErrorMessages(String appID){
		final DefaultCallback<ErrorMessagesSummary> loadErrorMessages = new DefaultCallback<ErrorMessagesSummary>(context,errorHandlingManager) {

			@Override
			public void onPostSuccess(ErrorMessagesSummary result) {
				logV("loadErrorMessages - onPostSuccess!");
				InitializeMethods.this.errorHandlingManager.initErrorMessages(result);
			}
		};

		invocationApi.getLogin().errorMessages(loadErrorMessages, appID);

	}

	public void initPreLoginData(final PreLoginFinishCallBack preLoginFinishCallBack, final String appId)
	{
		final DefaultCallback<PreLoginData> loadPreLoginData = new DefaultCallback<PreLoginData>(context,errorHandlingManager) {

			@Override
			public void onPostSuccess(PreLoginData result) {

				// With offline mode off, a proxy port of 0 and cookies not containing lbiphone,
				// the session is treated as an SSL failure, and start-up stops here without
				// storing data or calling the finish callback.
				if(!UserSessionData.getInstance().isRunInOfflineMode() &&
						(serverConfig.getProxyPort() == 0 && !UserSessionData.getInstance().getCookies().contains("lbiphone"))){
					BranotecSSLException branotecSSLException = new BranotecSSLException(context, context.getString(R.string.default_ssl_connection_message));
					InitializeMethods.this.errorHandlingManager.handleException(branotecSSLException, context);
					return;
				}
				else if (!TextUtils.isEmpty(result.getAppStoreLink())){
					openAlertDialogForBlockVersion(context, result.getVersionUpdateRequired(), result.getAppStoreLink());
					return;
				}
				logV("PreLogin Rest Prefix url = " + result.getProxyRestUrlPrefix());
				if(result.getProxyRestUrlPrefix() != null)
				{
					getUserSession().setRestPrefix(result.getProxyRestUrlPrefix());
				}
				getUserSession().setDisplaySingleIdentifier(result.getIsDisplaySingleIdentifier());
				// Error messages are requested asynchronously, so the finish callback below may
				// run before they arrive.
				initErrorMessages(appId);
				UserSessionData.getInstance().setPreLoginData(result);
				UserSessionData.getInstance().setServerRequestMode(result.getServerRequestMode());
				if (preLoginFinishCallBack != null){
					preLoginFinishCallBack.onFinish();
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				// After the error dialog is dismissed, the user is sent to PostLogoutActivity and
				// the current activity is finished; context must be an Activity here or the cast
				// fails.
				InitializeMethods.this.errorHandlingManager.openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						final Intent intent = new Intent(context, PostLogoutActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				});
			}

			// A warning still carries usable data, so it takes the full success path, including
			// the SSL and update checks.
			@Override
			public void onWarning(PreLoginData result, BranotecException e){
				onPostSuccess(result);
			};
		};

		// Sends the app version, app id, platform name, OS release, device model and brand with
		// the request.
		final String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
		final String versionName = UserSessionData.getInstance().getApplicationVersionName(context);
		invocationApi.getLogin().preLoginData(loadPreLoginData, versionName, appId,"Android" ,OSVersion, Build.MODEL, Build.BRAND);

	}


	/**
	 * Context must be a BranotecActivity. The update button opens the store link and finishes it,
	 * and touching outside does not dismiss.
	 */
	public AlertDialog openAlertDialogForBlockVersion(final Context context, String message, final String url){
		final AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);

		builderDialog.setMessage(message)
				.setPositiveButton(context.getString(R.string.alert_update),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								navigator.openExternalWeb((BranotecActivity) context, url);
								((BranotecActivity) context).finish();
							}
						});
		// The message view exists only after show builds the dialog, so centering and prefixing
		// must come after this call; a null view leaves the text unchanged.
		final AlertDialog alert = builderDialog.show();
		alert.setCanceledOnTouchOutside(false);
		final TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		if (messageText != null) {
			messageText.setGravity(Gravity.CENTER);
            messageText.setText(LTR_CHAR_BEGIN + messageText.getText());
		}
		alert.show();
		return alert;
	}

	/**
	 * Fetches the connection-timeout message as XML; on success it stores the CDATA of the first
	 * Message element, and on failure it stores the default string resource.
	 */
	public void getDDOSMessage(){
		final XMLCallback<String> ddosMessageCallback = new XMLCallback<String>(context,errorHandlingManager) {

			@Override
			public void onPostSuccess(String xml) {
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("Message");
				// Expects at least one Message element whose first child is a CDATA section, and
				// the casts depend on that shape, which warnings share because they are parsed the
				// same way.
				Element e = (Element) nl.item(0);
				String message = ((CDATASection) e.getChildNodes().item(0)).getData();
				UserSessionData.getInstance().setConnectionTimeoutMessage(message);

			}
					@Override
					public void onFailure(BranotecException e) {
						UserSessionData.getInstance().setConnectionTimeoutMessage(context.getResources().getString(R.string.default_connection_timeout_message));
					}

					@Override
					public void onWarning(String result, BranotecException e) {
						onPostSuccess(result);
					}
				};

		invocationApi.getDdosInvocation().getDdosMessage(ddosMessageCallback);
	}



}
