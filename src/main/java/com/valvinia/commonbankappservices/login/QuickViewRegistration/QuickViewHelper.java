/*
 * Manages the quick-view and single-identifier login settings, and the single account held by the
 * AID library. saveOneIdentifierPref writes local preferences first. It can then clear cached
 * fastBalanceUpdate results and call the fast balance service, showing a loading dialog until the
 * callback reports success, warning or failure. The static helpers treat an AID store as
 * registered only when it holds exactly one account, and derive the login GUID from that account's
 * ID. deletePrivacy resets the stored preferences to the two-identifier login default.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Activity;
import android.content.Context;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.FastBalanceInvocation;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.Installation;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.FastBalanceUserUpdate;

public class QuickViewHelper {
	
	public static final String EMPTY_STR = "";
	/**
	 * Integer level codes used by callers; nothing in this class reads them.
	 */
	public static final int OTP_ONLY  = 0;
	public static final int OTP_PREFERRED = 1;
	public static final int KBA_AND_OTP = 2;
	public static final int KBA_ONLY = 3;
	
	private ErrorHandlingManager errorManager;
	private FastBalanceInvocation fastBalanceInvocation;
	private CacheWithMetaData cache; 
	
	public QuickViewHelper(CacheWithMetaData cache, ErrorHandlingManager errorManager, FastBalanceInvocation fastBalanceInvocation){
		this.cache =  cache;
		this.errorManager = errorManager;
		this.fastBalanceInvocation = fastBalanceInvocation;
	}
	
	/**
	 * fastBalanceViewOperation must not be null because equals is called on it. The preferences
	 * are written before any network call and are not rolled back if the call fails.
	 */
	public void saveOneIdentifierPref(final Activity activity, String fastBalanceViewOperation, String singleIdentifierOperation, 
			final OnSaveOneIdentifierFinished onSaveOneIdentifierFinished, boolean runFastBalanceUpdate, final LoadingDialog loadingDialog){
		//Register local pref
		PreferencesUtils.savePreferences(activity, "SHOW_ONE_IDENTIFIER", true);
		// Only a "delete" operation clears both quick-view registration flags. Any other operation
		// leaves them as they are.
		if(fastBalanceViewOperation.equals("delete")){
			PreferencesUtils.savePreferences(activity, "REGISTER_TO_FAST_VIEW", false);
			PreferencesUtils.savePreferences(activity, "REGISTER_TO_FAST_VIEW_WITH_IMEI", false);
		}

		if(runFastBalanceUpdate){
			showLoadingDialog(loadingDialog);
			// Clears cached fastBalanceUpdate entries before the call so that no earlier response
			// for this operation type is served from the cache.
			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUpdate.getCode());
			DefaultCallback<FastBalanceUserUpdate> callback = new DefaultCallback<FastBalanceUserUpdate>(activity, errorManager){
				
				@Override
				public void onPostSuccess(FastBalanceUserUpdate result) {
					if(onSaveOneIdentifierFinished!=null){
						onSaveOneIdentifierFinished.onFinish();
					}
					QuickViewHelper.this.closeLoadingDialog(loadingDialog);
				}
				
				@Override
				public void onFailure(BranotecException branotecException) {
					QuickViewHelper.this.errorManager.openAlertDialog(activity, branotecException);
					QuickViewHelper.this.closeLoadingDialog(loadingDialog);
				}
				
				@Override
				public void onWarning(FastBalanceUserUpdate result, BranotecException warningException) {
					// A warning counts as success, so onFinish runs and the loading dialog closes,
					// and then the warning is shown as an alert.
					onPostSuccess(result);
					QuickViewHelper.this.errorManager.openAlertDialog(activity, warningException);
				}
			};

			// Sends the device's installation ID and the single-identifier operation. All other
			// fields are passed as empty strings.
			fastBalanceInvocation.fastBalanceUpdate(callback, fastBalanceViewOperation, Installation.id(activity),
					EMPTY_STR, EMPTY_STR, EMPTY_STR, EMPTY_STR, singleIdentifierOperation, EMPTY_STR, EMPTY_STR);
		}
	}
	
	/**
	 * Deletes the account only when exactly one exists and then returns true. With no accounts, a
	 * null array or several accounts, nothing is deleted and the result is false. AIDException is
	 * passed on to the caller.
	 */
	public boolean checkForExistingQuateren(AID aid) throws AIDException {
		Account[] accounts = aid.getAllAccounts();
		if(accounts!=null && accounts.length == 1){
			aid.deleteAccount(accounts[0].getId());
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true only for exactly one account. An AIDException is logged and gives false.
	 */
	public static boolean isQuaterenExist(AID aid){
		Account[] accounts;
		try {
			accounts = aid.getAllAccounts();
			if(accounts!=null && accounts.length == 1){
				return true;
			}else{
				return false;
			}
			
		} catch (AIDException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same single-account rule as checkForExistingQuateren, but exceptions are logged and
	 * swallowed, and nothing reports whether an account was deleted.
	 */
	public static void deleteQuateren(AID aid){
		Account[] accounts;
		try {
			accounts = aid.getAllAccounts();
			if(accounts!=null && accounts.length == 1){
				aid.deleteAccount(accounts[0].getId());
			}
		} catch (AIDException e) {
			e.printStackTrace();
		}
	}
	
	protected void showLoadingDialog(LoadingDialog loadingDialog) {
		if(loadingDialog != null)
		loadingDialog.show();
	}

	protected void closeLoadingDialog(LoadingDialog loadingDialog) {
		if(loadingDialog != null && loadingDialog.isShowing())
		loadingDialog.dismiss();
	}
	
	public interface OnSaveOneIdentifierFinished{
		public void onFinish();
	}

	/**
	 * A null aidObj, a failed lookup or any count other than one gives "". Otherwise the result is
	 * the first 36 characters of the account ID, so that ID must be at least 36 characters long or
	 * substring throws.
	 */
	public static String getGuid(AID aidObj){
		Account[] accounts = null;
		String guid = "";
		if(aidObj!=null) {
			try {
				accounts = aidObj.getAllAccounts();
			} catch (AIDException e) {
				e.printStackTrace();
			}
		}
		if(accounts!=null && accounts.length == 1){
			guid = accounts[0].getId().substring(0 , 36);
		}else{
			guid = "";
		}
		return guid;
	}

	public static boolean isLoginCurrentGuid(Context context) {

		AID aidObj = new AID(context);
		final String guid = QuickViewHelper.getGuid(aidObj);
		// Compares the GUID stored on the device with the GUID of the current session.
		if (guid != null && guid.equals(UserSessionData.getInstance().getGuid()))
			return true;
		return false;
	}
	/**
	 * Turns off single-identifier display, voice recognition, the fingerprint login and both
	 * quick-view flags, and sets the default fast entrance back to the two-identifier login type.
	 */
	public static void deletePrivacy(final Context context){
		PreferencesUtils.savePreferences(context, "SHOW_ONE_IDENTIFIER", false);
		PreferencesUtils.savePreferences(context, "VOICE_RECOGNITION_REGISTERED" , false);
		PreferencesUtils.savePreferences(context, "FAST_ENTRANCE_DEFAULT" , LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
		FingerprintRegistrationActivity.deleteFingerprintLogin(context);
		PreferencesUtils.savePreferences(context, "REGISTER_TO_FAST_VIEW", false);
		PreferencesUtils.savePreferences(context, "REGISTER_TO_FAST_VIEW_WITH_IMEI", false);
	}
	public interface SwipeCallBack{
		public void onSwipeRight();
		public void onSwipeLeft();
	}
}
