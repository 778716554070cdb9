/*
 * Wraps the Crittercism SDK in static helpers so any code can start it, report handled exceptions,
 * drop breadcrumbs and bracket user flows by name. init only starts the SDK when a stored
 * preference allows it; the other helpers call the SDK regardless. Every helper except
 * logException and setCrittercismUser wraps its SDK call in a catch that routes to logException.
 * setCrittercismUser sends a hash of the name rather than the name itself, then pushes trimmed
 * session metadata.
 */
package com.valvinia.mobile.bl.util;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.utils.LogUtils;
import com.crittercism.app.Crittercism;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * This is a simple util class built to allow writing to Crittercism from
 * anywhere within the app
 * 
 *
 */
public class CrittercismManager {

	// Params
	public static final String CRITTERCISM_ENABLED_KEY = "CRITTERCISM_ENABLED_KEY";


	/**
	 * The helpers below receive the string value, not the field name, so editing a value changes
	 * what gets reported.
	 */
	public static final String NOTIFICATIONS_SETTINGS_REGISTER = "Notifications Settings Register";
	public static final String NOTIFICATIONS_SETTINGS_UNREGISTER = "Notifications Settings UnRegister";
	public static final String NOTIFICATIONS_VIEWPAGER_REGISTER = "Notifications ViewPager Register";
	public static final String NOTIFICATIONS_VIEWPAGER_UNREGISTER = "Notifications ViewPager Unregister";
	public static final String QUICK_VIEW_REGISTRATION = "Quick View Registration";
	
	public static final String SCAN_CHECKS_STEP_1 = "Scan Checks Step 1";
	public static final String SCAN_CHECKS_STEP_2 = "Scan Checks Step 2";
	public static final String SCAN_CHECKS_STEP_3 = "Scan Checks Step 3";

	public static final String REGULAR_LOGIN_TRANSACTION = "Regular Login";
	public static final String BEGIN = "begin";
	public static final String FAILED = "failed";
	public static final String SUCCESS = "success";
	public static final String BANKER_IMAGE_SERVICE = "GetBankerImage";
	public static final String CARUSELL_3D_ACTIVITY = "Carusell 3D Activity";
	public static final String WEBMAIL_ACTIVITY = "WebMail Activity";
	public static final String CHECK_DEPOSITE_ACTIVITY = "Check Deposit Activity";
	public static final String CREATE_ACCOUNT_ACTIVITY = "Create Account Activity";
	public static final String UPDATE_USER_PERMISSION = "update permission Activity";
	public static final String OTP_AUTOMATIC_SMS_INPUT = "OTP Automatic Sms Input";
	public static final String OTP_AUTOMATIC_SMS_ISISRAELINUMBER = "OTP Automatic Sms Not Israel Number";
	public static final String OTP_AUTOMATIC_SMS_PERMISSION = "OTP Automatic Sms Permission";
	public static final String FINGERPRINT_REGISTRATION_NO_PRINT = "Fingerprint Registartion No Print";
	public static final String ERROR_CODE_451_STATIC = "Static file does not include getEnablePermissionDialogBody()";

	public static final String RIGHTDRAWER_PRESSED_BANNER = "Right Drawer User pressed on banner";
	/**
	 * Unlike its neighbours, this value ends in a space, so text appended to it stays separated
	 * from the last word.
	 */
	public static final String RIGHTDRAWER_PRESSED = "Right Drawer User pressed on ";
	public static final String RIGHTDRAWER_PRESSED_LOGOUT = "Right Drawer User pressed on logout";
	public static final String ENTER_TO_BRANOTEC_GOLD_FROM_LOGIN_SCREEN = "User enter to Branotec Gold from login screen";
	public static final String ONCLICK_LOGIN_SCREEN_IWANT_DEPOSIT_TO_DEPOSIT = "User click on deposit to deposit (I want area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_ATM = "User click on money from ATM (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_TRANSFER_TO_OTHERS = "User click on transfer to others (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_IWANT_CHECK_DEPOSITE = "User click on check deposite (I want area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_IWANT_INSTANCE_LOAN = "User click on Instance Loan (I want area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_INSTANCE_LOAN = "User click on Instance Loan (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_PERI_ACTIONS = "User click on Peri Actions (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_SAVE_AND_GO = "User click on Save and Go (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_CAPITAL_MARKET_APP = "User click on Capital Market App (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_COMMONACTIONS_OPEN_NEW_ACCOUNT_VIDEO = "User click on create new account video (Common action area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_ABOARD_UP = "User click on Aboard up in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_ABOARD_UP_INSTANCE_LOAN = "User click on Instance Loan (Aboard up area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_ABOARD_UP_EXCHANGE_CURRENCY_REQUEST = "User click on exchange currency request (Aboard up area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_IWANT_ORDER_CHECKS = "User click on order checks (I want area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_BRANOTEC_GOLD = "User click on Branotec Gold in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_CASHBACK = "User click on CashBack in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_BRANCH_GO_TO_BRANCH = "User click on BRANCH go to the nearest branch (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_ATM_GO_TO_ATM = "User click on ATM Go to the nearest atm (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_BRANCH_APPOINTMENT = "User click on BRANCH appointment (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_ATM_CASH_WITHOUT_CARD = "User click on ATM cash without card (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_CASHBACK_GO_TO_CASHBACK = "User click on CASHBACK go to nearest cashback (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_NEAREST_CASHBACK_MORE_FAVORITE = "User click on CASHBACK more favorite (Nearest area) in login screen";
	public static final String ONCLICK_LOGIN_SCREEN_SAVEANDGO = "User click on Save And Go in login screen";
	public static final String ENTER_DIGITAL_REGION = "Enter Digital Region";

	// Talvira
	public static final String TALVIRA_NEW_MESSAGE_ARRIVED = "Talvira - At least one NEW talvira message arrived";
	public static final String TALVIRA_MESSAGE_ARRIVED = "Talvira - At least one talvira message arrived";
	public static final String TALVIRA_OPEN_TALVIRA_MESSAGE = "Talvira - user open talvira message";
	public static final String TALVIRA_OPEN_MENU_WHEN_TALVIRA_MESSAGE_SHOW = "Talvira - User open Human and digital menu when new talvira message arrived";
	public static final String TALVIRA_OPEN_MENU = "Talvira - User open Human and digital menu";


	//POALIMPASS

	public static final String POALIMPASS_REGISTRATION_USER_FLOW = "BranotecPass Registration Flow";
	public static final String POALIMPASS_REMOVE_USER = "BranotecPass Remove user";
	public static final String POALIMPASS_CODE_GENERATOR = "BranotecPass Enter to Code Generator";
	public static final String POALIMPASS_SCAN_QR = "BranotecPass Scan QR";
	public static final String POALIMPASS_CAMERA_PERMISSION = "BranotecPass Camera Permission";
	public static final String POALIMPASS_CA_SERVICE = "BranotecPass CA Service";
	
	public static final String PRIVACY = "Privacy";
	public static final String SHARING_DATA = "Sharing Data Flow";
	
	/**
	 * Reads the boolean stored under CRITTERCISM_ENABLED_KEY in the default shared preferences; a
	 * missing entry counts as false, so the SDK stays uninitialized until something stores true.
	 */
	public static void init(Context context, String appKey) {
		try {
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CRITTERCISM_ENABLED_KEY, false)) {
				Crittercism.initialize(context, appKey);
			}
		} catch (Exception e) {
			// Any failure, including one from reading preferences, goes to logException rather
			// than back to the caller.
			logException(e);
		}
	}

	/**
	 * Update user location
	 *
	 * @param loc
	 *            the current location
	 */
	public static void updateLocation(Location loc) {
		// A null location is ignored; nothing is logged or sent.
		if (loc != null) {
			try {
				// Writes the coordinates to the debug log before the SDK call, so they appear even
				// if the update throws.
				LogUtils.d("CrittercismManager", String.format("lon:%s, lat:%s",
						String.valueOf(loc.getLongitude()), String.valueOf(loc.getLatitude())));
				Crittercism.updateLocation(loc);
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/**
	 * Log given exception
	 *
	 * @param throwable
	 */
	public static void logException(final Throwable throwable) {
		// Passes the throwable straight to the SDK; it is the single reporting target for every
		// catch in this class.
		Crittercism.logHandledException(throwable);
	}

	/**
	 * Set Crittercism user
	 */
	public static void setCrittercismUser(String userName) {
		// The name is wrapped in a fixed prefix and suffix before hashing, so the username sent is
		// a digest of this combined text; getBytes uses the platform default charset.
		final String userString = "my-name-is:-" + userName + "#$%";
		final StringBuffer sb = new StringBuffer();

		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("SHA1");
			byte[] result = mDigest.digest(userString.getBytes());
			for (int i = 0; i < result.length; i++) {
				// Turns each byte into two lowercase, zero-padded hex digits: masking gives 0 to
				// 255, adding 0x100 forces three hex digits, and substring drops the leading 1.
				// Byte 0x0A gives 266, then "10a", then "0a"; byte -1 gives 255 + 256 = 511, then
				// "1ff", then "ff". The 20-byte SHA-1 result yields 40 characters.
				sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (final Exception e) {
			// If hashing fails, the username becomes this error text instead of a hash, and the
			// calls below still run.
			sb.append("Exception: " + e.getMessage());
		}
		
		LogUtils.d("CrittercismManager",sb.toString());
		
		// This call sits outside the try, so an SDK failure here is not caught and setUserMetaData
		// is skipped.
		Crittercism.setUsername(sb.toString());

		// Metadata is rebuilt from the current session each time the user is set.
		setUserMetaData();
	}

	/**
	 * Setting Crittercism User MetaData
	 */
	public static void setUserMetaData() {
		try {
			JSONObject userMetaData = new JSONObject();
			// Only the first three characters of the first name are sent: "Abcdef" becomes "Abc",
			// and shorter names pass unchanged. If the session returns null here, length() throws,
			// the catch reports it and no metadata is set.
			String name = UserSessionData.getInstance().getUserNameFirst();
			if (name.length() > 3) {
				name = name.substring(0, 3);
			}
			userMetaData.put("firstName", name);
			// Sends only a 1 or 0 flag for whether the guid is longer than three characters, never
			// the guid itself; a three-character guid yields 0.
			if (UserSessionData.getInstance().getGuid().length() > 3) {
				userMetaData.put("guid", 1);
			} else {
				userMetaData.put("guid", 0);
			}
			userMetaData.put("lastEntryDate", UserSessionData.getInstance().getLastEntryDate());
			userMetaData.put("lastEntryHour", UserSessionData.getInstance().getLastEntryHour());
			userMetaData.put("nihulTaktzivJoined",UserSessionData.getInstance().getNihulTaktzivJoined());
			userMetaData.put("isBusinessUser", UserSessionData.getInstance().getIsBussinessUser());
			userMetaData.put("passwordIndicator", UserSessionData.getInstance().getPasswordIndicator());

			// Reached only if every put above succeeded; any earlier exception skips this call.
			Crittercism.setMetadata(userMetaData);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Leave breadcrumb function
	 *
	 * @param crittercismEventName
	 */
	public static void leaveBreadcrumb(final String crittercismEventName) {
		try {
			// Takes any name; unlike the flow helpers below, a breadcrumb has no begin or end to
			// match.
			Crittercism.leaveBreadcrumb(crittercismEventName);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Begin Crittercism event
	 *
	 * @param crittercismEventName
	 */
	public static void beginTransaction(final String crittercismEventName) {
		try {
			// Starts a named user flow that endTransaction or failTransaction closes under the
			// same name string, so callers must reuse the exact text; the constants above keep it
			// consistent.
			Crittercism.beginUserflow(crittercismEventName);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Succeed Crittercism event
	 *
	 * @param crittercismEventName
	 */
	public static void endTransaction(final String crittercismEventName) {
		try {
			// Marks the flow started under this exact name as succeeded.
			Crittercism.endUserflow(crittercismEventName);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Fail Crittercism event
	 *
	 * @param crittercismEventName
	 */
	public static void failTransaction(final String crittercismEventName) {
		try {
			// Marks the flow started under this exact name as failed.
			Crittercism.failUserflow(crittercismEventName);
		} catch (Exception e) {
			logException(e);
		}
	}
}
