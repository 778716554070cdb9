/*
 * Turns proximity-region events into a branch-visit notification. On entering a region it resolves
 * a user identifier, then parses the region's JSON message into branch fields and message
 * templates. It then asks the server whether this device and user are signed up, and posts a
 * notification worded for the answer. Finally it requests an appointment check. These steps share
 * instance fields (guid, currRegion, branch strings, templates, needToProceed), so parseRegion
 * must run before checkSignUp, and initNotification relies on both. Preferences carry the signed
 * flag and branch number to DigitalBranchActivityLauncher and checkAppointment, while the other
 * region and location callbacks only log or do nothing.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.bsbn.api.BnCallBack;
import com.android.bsbn.model.data.Region;
import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.renletix.hapoalim.R;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;

import org.json.JSONObject;

import roboguice.RoboGuice;
import roboguice.service.RoboService;

/**
 * The instance is built directly with a Context, so its injected members are filled by hand in the
 * constructor from the application's base injector.
 */
public class BnCallBackImpl extends RoboService implements BnCallBack {

	/**
	 * Bundle extra key that DigitalBranchActivityLauncher sets to true when it hands a pre-login
	 * user over to ActivityLauncher.
	 */
	public static final String IS_DIGITAL_KEY = "DIGITAL_KEY";
	/**
	 * Preference key written by initNotification and read by DigitalBranchActivityLauncher to pick
	 * the signed or unsigned welcome dialog.
	 */
	public static final String DIGITAL_SIGNED_KEY = "DIGITAL_SIGNED_KEY";
	/**
	 * Preference keys saved by parseRegion; the branch number is read back by checkAppointment.
	 */
	public static final String BRANCH_NAME = "branchName";
	public static final String BRANCH_NUM = "branchNum";

	/**
	 * Offset added to the region identifier to form the notification id, e.g. region 5 gives id
	 * 321, so each region keeps one notification that a re-entry replaces.
	 */
	private static final int NOTIFICATION_ID = 316;

	@Inject
	protected CacheWithMetaData cache;
	@Inject
	DigitalBranchInvocation digitalBranchInvocation;
	@Inject
	private ErrorHandlingManager errorHandlingManager;

	private Context context;
	/**
	 * Fields below are filled per region entry and persist between entries; a parse that fails
	 * midway can leave branchName updated while the templates keep older values, but needToProceed
	 * then blocks the notification.
	 */
	private String organization = "";
	private String guid = "";
	private String branchName = "";

	private String branchNum = "";

	private String messageSigned = "";
	private String messageNotSigned = "";

	private Region currRegion;
	/**
	 * Reset by every parseRegion call; false means the region message lacked branchName or could
	 * not be read.
	 */
	private boolean needToProceed = true;

	public BnCallBackImpl(Context context) {
		super();
		this.context = context;

		// The cast needs the application context to be an Application.
		Injector inj = RoboGuice.getOrCreateBaseApplicationInjector((Application) context.getApplicationContext());
		inj.injectMembers(this);
	}

	@Override
	public void serverNotAvailable() {
		LogUtils.d("comblack", "server Not Available");
	}

	@Override
	public void locationServicesDisabledByUser() {
		LogUtils.d("comblack", "location Services Disabled By User");
	}

	@Override
	public void locationServicesNotAuthorized() {
		LogUtils.d("comblack", "location Services Not Authorized");
	}

	@Override
	public void didEnterRegion(final Region region) {
		LogUtils.d("comblack", "Enter Region " + region);

		CrittercismManager.beginTransaction("Enter Digital Region");
		CrittercismManager.leaveBreadcrumb("Enter Region " + region);

		try {
			// The guid comes from QuickViewHelper first, with the saved "guid_key" preference as
			// fallback; if an exception is thrown, guid keeps its value from the previous entry
			// (initially empty).
			guid = QuickViewHelper.getGuid(new AID(context));
			if (ValidationUtils.checkNull(guid))
				guid = PreferencesUtils.loadPreferencesString(context, "guid_key", "");
		} catch (Exception e) {
			LogUtils.d("comblack", "GUID ERROR: " + e.getMessage());
			CrittercismManager.failTransaction("Enter Digital Region");
		}
		LogUtils.d("comblack", "GUID: " + guid);
		CrittercismManager.leaveBreadcrumb("GUID: " + guid);

		// When checkNull flags the guid, the entry ends here with no parsing, server call or
		// notification.
		if (!ValidationUtils.checkNull(guid)) {
			currRegion = region;
			parseRegion();

			if (needToProceed) {
				checkSignUp();
			}
		}
	}

	@Override
	public void didExitRegion(final Region region) {
		LogUtils.d("comblack", "Exit Region: " + region);
	}

	@Override
	public void didConnectionLost(Region region) {
	}

	@Override
	public void regionInRange(Region region) {
		LogUtils.d("comblack", "Region in range " + region);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void checkSignUp() {

		// Each outcome posts a notification: signed only when both summary flags equal "1",
		// unsigned on failure, and a warning is handled as success.
		final DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(context, errorHandlingManager) {

			@Override
			public void onPostSuccess(DigitalIdentificationSummary result) {
				LogUtils.d(TAG, "checkSignUp");
				if (result.getMetegKiyumMachshir().equals("1") && result.getMetegKiyumArutz().equals("1")) {
					initNotification(true);
				} else {
					initNotification(false);
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				initNotification(false);
			}

			@Override
			public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
				onPostSuccess(result);
			}
		};

		// fall back to a default organization when none is stored
		organization = PreferencesUtils.loadPreferencesString(context, "organization");
		if (TextUtils.isEmpty(organization)) {
			organization = "106402333";
		}

		// Sends the installation id, organization and guid; the answer arrives through the
		// callback above.
		digitalBranchInvocation.digitalCheckSignUp(callback, Installation.id(context), organization, guid);
	}

	/**
	 * Posts the notification for the parsed region, closes the monitoring transaction and then
	 * starts the appointment check, so it runs once per completed sign-up query.
	 */
	private void initNotification(final boolean isSigned) {
		LogUtils.d("comblack", "initNotification");

		CrittercismManager.leaveBreadcrumb("initNotification: isSigned - " + isSigned);

		PendingIntent contentIntent = createNotificationIntent();

		// Saved before posting so the launcher, opened from the notification, reads the status
		// that matched the message.
		PreferencesUtils.savePreferences(context, DIGITAL_SIGNED_KEY, isSigned);

		String alertMsg = getNotifcationMessage(isSigned);

		// setting notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_icon).setContentTitle(context.getString(R.string.bank_hapoalim_desc))
				.setContentText(alertMsg).setStyle(new NotificationCompat.BigTextStyle().bigText(alertMsg)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setLights(0xFFFF0000, 300, 4000).setContentIntent(contentIntent);

		// The id is currRegion.getIdentifier() plus NOTIFICATION_ID, which needs currRegion set by
		// didEnterRegion.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// mId allows you to update the notification later on.
		mNotificationManager.notify(currRegion.getIdentifier() + NOTIFICATION_ID, mBuilder.build());

		// Ends the transaction opened in didEnterRegion.
		CrittercismManager.endTransaction("Enter Digital Region");

		checkAppointment();
	}

	private PendingIntent createNotificationIntent() {
		Intent i = new Intent(context, DigitalBranchActivityLauncher.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// that opens the launcher with no extras.
		return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Fills the template chosen by isSigned: "{a}" becomes the saved user name only in the signed
	 * case, and "{b}" becomes the branch name in both. For example, "Hi {a}, welcome to {b}" with
	 * user "U" and branch "Central" gives "Hi U, welcome to Central".
	 */
	private String getNotifcationMessage(boolean isSigned) {
		String message;

		if (isSigned) {
			message = messageSigned;
			String userName = PreferencesUtils.loadPreferencesString(context, "PRIVATE_USER_NAME");
			message = message.replace("{a}", userName);
		} else {
			message = messageNotSigned;
		}
		return message.replace("{b}", branchName);

	}

	/**
	 * All four keys are required once branchName is present, because JSONObject.getString throws
	 * when a key is missing, which lands in the catch and clears needToProceed.
	 */
	private void parseRegion() {
		LogUtils.d("comblack", "Parsing REGION");
		try {
			LogUtils.d("comblack", "REGION: " + currRegion.getMessage());
			CrittercismManager.leaveBreadcrumb("REGION: " + currRegion.getMessage());

			JSONObject jsonObject = new JSONObject(currRegion.getMessage());

			if (jsonObject.has("branchName")) {
				needToProceed = true;
				branchName = jsonObject.getString("branchName");
				branchNum = jsonObject.getString("branchNum");
				messageSigned = jsonObject.getString("msgSigned");
				messageNotSigned = jsonObject.getString("msgNotSigned");
			} else {
				needToProceed = false;
				CrittercismManager.leaveBreadcrumb("REGION: We don't have branchName");
				CrittercismManager.failTransaction("Enter Digital Region");
			}
		} catch (Exception e) {
			needToProceed = false;
			LogUtils.d("comblack", "Error when pasring region: " + e.getMessage());
			CrittercismManager.failTransaction("Enter Digital Region");
		}

		// Branch values are persisted only after a full successful parse.
		if (needToProceed) {
			PreferencesUtils.savePreferences(context, BRANCH_NAME, branchName);
			PreferencesUtils.savePreferences(context, BRANCH_NUM, branchNum);
		}
	}

	private void checkAppointment() {
		// Drops cached entries of the meeting-branch operation type before the request is made.
		this.cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.digitalIdentificationMeetingBranch.getCode());

		// Reads the branch number stored by parseRegion rather than the field.
		String snifNumber = PreferencesUtils.loadPreferencesString(context, BRANCH_NUM, "");

		// The result is only logged, and failures are ignored.
		final DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(context, errorHandlingManager) {

			@Override
			public void onPostSuccess(DigitalIdentificationSummary result) {
				LogUtils.d(TAG, "Digital Appointment Success");
			}

			@Override
			public void onFailure(BranotecException e) {
			}

			@Override
			public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
				onPostSuccess(result);
			}
		};

		// Uses the same default organization and guid lookup as checkSignUp and didEnterRegion,
		// held in locals that shadow the fields.
		String organization = PreferencesUtils.loadPreferencesString(context, "organization");
		if (TextUtils.isEmpty(organization)) {
			organization = "106402333";
		}
		String guid = QuickViewHelper.getGuid(new AID(context));
		if (ValidationUtils.checkNull(guid))
			guid = PreferencesUtils.loadPreferencesString(context, "guid_key", "");

		digitalBranchInvocation.digitalCheckAppointment(callback, guid, organization, snifNumber);
	}
}
