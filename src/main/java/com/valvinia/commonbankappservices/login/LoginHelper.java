/*
 * Static helpers for the login flow: handleVerifyState maps the state and flow of a verification
 * response to one action, either opening a dialog or screen here or calling back into the hosting
 * Activity through PerformLoginCallBack. The blocked-user dialog, the about-to-expire password
 * alert, and the change-password and privacy screens are launched from here. Launched screens
 * report back through startActivityForResult request codes.
 */
package com.valvinia.commonbankappservices.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.CaResponse.FLOW;
import com.valvinia.mobile.entities.CaResponse.STATE;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginHelper {


	/**
	 * This function show the dialog "user block"
	 * @param mContext (Acticity which open the dialog)
	 */
	public static void openBlockUserDialog(Context mContext){

		Dialog dialog;
		// No login info is passed; the dialog takes its texts and phone number from the session.
		dialog = new BlockUserLayout(mContext, null);
		dialog.show();
	}


	/**
	 * This function show the  alert dialog "About to expired password"
	 * @param mContext (Acticity which open the dialog)
	 */
	@SuppressLint("SimpleDateFormat")
	public static void openAlertDialogFor165(final Activity mContext, ErrorHandlingManager errorManager,String expireDate,final String userId, final PerformLoginCallBack performLoginCallBack){

		AlertDialog.Builder builderDialog = new AlertDialog.Builder(mContext);
		// Converts the expiry from ddMMyyyy to dd/MM/yyyy; if parsing fails the error is logged
		// and the original string is used unchanged.
		SimpleDateFormat expireDateFormatFrom = new SimpleDateFormat("ddMMyyyy");
		SimpleDateFormat expireDateFormatTo = new SimpleDateFormat("dd/MM/yyyy");
		Date date;
		try {
			date = expireDateFormatFrom.parse(expireDate);
			expireDate = expireDateFormatTo.format(date);
		} catch (ParseException e) {
			Log.e("LoginHelper", e.getMessage());
		}


		// Error message 262 contains the literal text dd/mm/yyyy, which is replaced with the
		// formatted expiry.
		String msg = errorManager.getErrorMessage(262).replace("dd/mm/yyyy", expireDate);

		// The dialog is not cancelable, so the user must choose: confirming opens the
		// change-password screen and then calls dismiss on the callback, which must therefore be
		// non-null, while cancelling continues the normal login.
		builderDialog.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(mContext.getString(R.string.alert_confirm),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {

				Intent iChangePass = new Intent(mContext,ChangePasswordActivity.class);
				iChangePass.putExtra("userName", userId);
				iChangePass.putExtra("flow", FLOW.ABOUTTOEXPIRE.toString());
				mContext.startActivityForResult(iChangePass, LoginBaseActivity.CHANGE_PASSWARD);
				performLoginCallBack.dismiss();

			}
		})
		.setNegativeButton(mContext.getString(R.string.alert_cancel),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				if (performLoginCallBack != null)
				{
					performLoginCallBack.performLogin(false);
				}

			}
		});

		AlertDialog alert = builderDialog.show();
		alert.setCanceledOnTouchOutside(false);
		// The message view is looked up after show(), once the dialog's views exist, and centred
		// only if found.
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		if (null != messageText)
			messageText.setGravity(Gravity.CENTER);
		alert.show();
	}


	/**
	 * this interface is call back to the Activity that the login fragment is open in
	 */
	public interface PerformLoginCallBack {

		void setReissue(boolean bReissue);

		/**
		 * call to perform login
		 * @param afterMCP
		 */
		void performLogin(boolean afterMCP);

		/**
		 * call to perform verify
		 * @param userName
		 * @param password
		 * @param organization
		 * @param oneTimePassword
		 */
		void performVerify(String userName, String password, String organization,	String oneTimePassword);

		/**
		 * call after the change password screen was opened for mcp
		 */
		void performMCP();

		/**
		 * Called when this helper has taken over the screen, such as after the blocked dialog, the
		 * KBA-lock alert or the about-to-expire confirmation.
		 */
		void dismiss();

		void performBusinessLogin();

		void showError(CaResponse errorMessage);
	}


	/**
	 * Handle login responses that came thru Verify CA
	 * @param mContext
	 * @param result
	 * @param errorManager
	 * @param userId
	 * @param password
	 * @param organization
	 * @param identifier
	 * @param performLoginCallBack
	 */
	public static void handleVerifyState(final Activity mContext, CaResponse result, ErrorHandlingManager errorManager,
                                         final String userId, final String password, String organization, String identifier, final PerformLoginCallBack performLoginCallBack)
	{
		STATE state = result.getState();
		FLOW flow = result.getFlow();
		String passType = "";
		// passType stays empty when the response carries no result object.
		if(result.getResult()!=null)
			passType = result.getResult().getPasswordType();
		switch (state)
		{

			case REISSUE:
				// Removes every '!', so "ab!c!" becomes "abc", then verifies again with the
				// identifier rather than userId, passing "REISSUE" as the one-time password.
				String typedPassword = password.replace("!", "");
				if (performLoginCallBack != null)
				{
					performLoginCallBack.performVerify(identifier, typedPassword, organization,	"REISSUE");
				}
				break;
			case EXPIRED:
			case LOCKED:
			case DISABLED:
				// Business apps report the error through the callback, others get the blocked-user
				// dialog; both paths call the callback directly, so it must be non-null for these
				// states.
				if (UserSessionData.getInstance().isBusinessApp()) {
					performLoginCallBack.showError(result);
				} else {
					LoginHelper.openBlockUserDialog(mContext);
					performLoginCallBack.dismiss();
				}
				break;
			case KBALOCK:
				errorManager.openAlertDialog(mContext,	259);
				performLoginCallBack.dismiss();
				break;
			case START:
				// Only START looks at the flow, which must then be non-null because a switch on
				// null throws NullPointerException; REISSUE logs in with afterMCP true, while
				// VOICE and unlisted flows log in normally.
				switch (flow)
				{
					case REISSUE:
						if (performLoginCallBack != null)
						{
							performLoginCallBack.performLogin(true);
						}
						break;
					case ABOUTTOEXPIRE:
						// Needs a non-null result object to supply the expiry date.
						LoginHelper.openAlertDialogFor165(mContext,	errorManager,result.getResult().getExpiredDate(), userId, performLoginCallBack);
						break;
					case MCP:
						Intent iChangePass = new Intent(mContext,ChangePasswordActivity.class);
						iChangePass.putExtra("userName", userId);
						iChangePass.putExtra("password", password);
						iChangePass.putExtra("flow", FLOW.MCP.toString());
						iChangePass.putExtra("passwordType", passType);
						// The user name and password are both handed to the change-password
						// screen, which is started before performMCP so the callback runs once the
						// screen is launched.
						mContext.startActivityForResult(iChangePass, LoginBaseActivity.CHANGE_PASSWARD);
						if (performLoginCallBack != null)
						{
							performLoginCallBack.performMCP();
						}
						break;
					case KBAOPTIONAL:
						// Login continues only after alert 258 is dismissed.
						errorManager.openAlertDialog(mContext, 258,new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								if (performLoginCallBack != null) {
									performLoginCallBack.performLogin(false);
								}
							}
						});
						break;
					case VOICE:
						if (performLoginCallBack != null)
						{
							performLoginCallBack.performLogin(false);
						}
						break;
					default:
						if (performLoginCallBack != null)
						{
							performLoginCallBack.performLogin(false);
						}
						break;
				}

				break;
			case LOGONOTP:
			case LOGONMOBILEOTP:
				// The OTP logon states hand over to the business login path.
				performLoginCallBack.performBusinessLogin();

				break;
			case LANDPAGE:
				if (performLoginCallBack != null) {
					performLoginCallBack.performLogin(false);
				}
				break;
			default:
				break;
		}
	}


	public static void openQuickViewPrivacy(Activity mContext)
	{
		// Clears the session's change-password success flag before opening the privacy screen with
		// both CHANGE_PRIVACY and REISSUE set.
		UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
		Intent i = new Intent(mContext, QuickViewPrivacyActivity.class);
		i.putExtra("CHANGE_PRIVACY", true);
		i.putExtra("REISSUE",true);
		mContext.startActivityForResult(i, LoginBaseActivity.PRIVACY_REGISTRATION);
		mContext.overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
	}
}
