/*
 * Abstract base activity that holds injected services (invocation API, cache, error manager,
 * navigation handler, navigator) and shares lifecycle work with its subclasses. onCreate builds
 * the loading dialog and ties accessibility focus to the Timeout singleton. onResume registers the
 * notification receiver that onPause unregisters, validates the build config and any requested
 * flavor, sends an ended session to the post-logout screen, and reports or queues analytics.
 * Navigation and, while logged in, back presses go through NavigationHandlerImpl. Static helpers
 * turn notification page ids into activity-type codes and build the launcher intent that carries
 * them.
 */
package com.valvinia.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.nav.Navigation;
import com.valvinia.mobile.ui.nav.NavigationHandlerImpl;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import roboguice.activity.RoboFragmentActivity;

public abstract class BranotecActivity extends RoboFragmentActivity implements
		Navigation {

	public static final String ACTIVITY_TYPE = "activityType";
	public static final String IS_TIME_TO_CHANGE = "isTimeToChange";
	public static final String TIME_TO_CHANGE_ACTIVITY_TYPE = "timeToChangeActivityType";
	/**
	 * Computed from the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName();

	protected void log(String string) {
		LogUtils.d(TAG, string);
	}

	protected void logE(Exception e) {
		LogUtils.e(TAG, e.getMessage(), e);
	}

	/**
	 * Activity-type codes, not sequential, carried in the ACTIVITY_TYPE extra; getActivityType
	 * maps notification page ids onto a subset of them.
	 */
	public static final int LOGIN_ACTIVITY = 1;
	public static final int CASH_WITHDRAWAL_ACTIVITY = 2;
	public static final int CASHBACK_NEWSLETTER_ACTIVITY = 5;
	public static final int CHECK_DEPOSITE_ACTIVITY = 13;
	public static final int TRANSFER_TO_3RD_PARTY_ACTIVITY = 8;
	public static final int ORDER_CHECKS_ACTIVITY = 9;
	public static final int WITHDRAWAL_FROM_PERI_ACTIVITY = 10;
	public static final int DEPOSIT_TO_PERI_ACTIVITY = 11;
	public static final int BUY_STOCK_ACTIVITY = 12;
	public static final int CASHBACK_NEAREST_ACTIVITY = 7;
	public static final int CM_WIDGET_SETTINGS_ACTIVITY = 14;
	public static final int CM_WIDGET_REGISTER_ACTIVITY = 15;
	public static final int SAVE_AND_GO_ACTIVITY = 16;
	public static final int UP_CONTROL_ACTIVITY = 17;
	public static final int DEPOSIT_TO_DEPOSIT = 18;
	public static final int SALARIES_PAYMENTS = 19;
	public static final int INSTRUCTION_MOVIES = 20;
	public static final int GROUPED_TRANSFERS = 21;
	public static final int WEBMAIL_ACTIVITY = 3226;
	public static final int INSTANCE_LOAN_ACTIVITY = 6;
	public static final int LEGAL_AND_TERMS_ACTIVITY = 709;
	public static final int STOLEN_CREDIT_CARD_ACTIVITY = 3;
	public static final int LOCATION_ACTIVITY = 4;
	public static final int REGISTRATION_DOARNET_ACTIVITY = 3227;
	public static final int UPDATE_PERMISSION_ACTIVITY = 3212;
	public static final int UPCARD_ACTIVITY = 3213;
	public static final int EXCHANGE_CURRENCY_REQUEST = 4013;
	public static final int FOREIGN_EXCHANGE_ACTIVITY = 3207;

	/**
	 * Created when the instance is constructed and bound to this activity; it is registered only
	 * between onResume and onPause.
	 */
	private BroadcastReceiver notificationBroadcastReceiver = NotificationBroadcastReceiver
			.getBroadcastReceiver(this);

	@Inject
	private InvocationApi invocationApi;
	@Inject
	protected CacheWithMetaData cache;
	@Inject
	protected ErrorHandlingManager errorManager;
	@Inject
	private NavigationHandlerImpl navigationHandler;
	@Inject
	protected Navigator navigator;
	private SharedPreferences sharedPreferences;
	/**
	 * Action string used for the IntentFilter the notification receiver listens on in onResume.
	 */
	public static final String ACTION_NEW_BRANOTEC_NOTIFICATION = "com.renletix.hapoalim.gcmNotification.ACTION_NEW_NOTIFICATION";

	/**
	 * When a subclass sets this to false, onResume skips the post-logout redirect even if the
	 * session has ended.
	 */
	protected boolean isBeforeLogout = true;
	private LoadingDialog mRedLoadingDialog;

	/**
	 * Per-instance guard so the analytics reports in onResume are sent at most once for each
	 * activity object, however often it resumes.
	 */
	private boolean isAlreadyReport = false;

	public enum NotificationType {
		ALERT_NOTIFICATION, STATUS_BAR_NOTIFICATION, CREDIT_IN_YARDS_STATUS_BAR_NOTIFICATION, NULL
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so getRedLoadingDialog returns null before onCreate runs.
		mRedLoadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
		this.getWindow().getDecorView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
				// Each accessibility-focus event restarts the Timeout, so moving focus with a
				// screen reader resets the timer just as touch input would.
				if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
					Timeout.getInstance().restart(BranotecActivity.this);
				}
				return super.onRequestSendAccessibilityEvent(host, child, event);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must stay balanced with the unregisterReceiver call in onPause; registering twice or
		// unregistering an unregistered receiver breaks that pairing.
		registerReceiver(notificationBroadcastReceiver, new IntentFilter(ACTION_NEW_BRANOTEC_NOTIFICATION));

		if (getApplicationContext() instanceof BnhpApplication) {
			BnhpApplication app = (BnhpApplication) getApplicationContext();
			BnhpApplication.BuildConfig config = BnhpApplication.getBuildConfig();
			// A missing build config is treated as a setup error and fails fast with an
			// explanation, rather than failing later on a null config.
			if (config == null) {
				throw new IllegalStateException("Build config not initialized, your application class should call BnhpApplication.setBuildConfig() in its onCreate(), passing the build config object containing the config values of the app module");
			}
			LogUtils.d(TAG, "Running application as: " + config.VERSION_NAME + " (" + config.FLAVOR + ")");
			if (getIntent() != null) {
				String requestedFlavor = getIntent().getStringExtra("request_flavor");
				if (requestedFlavor != null) {
					// Only an explicit request_flavor extra is checked; for example, an extra of
					// "a" against a config flavor of "b" throws, while no extra at all passes.
					if (!requestedFlavor.equals(config.FLAVOR)) {
						throw new UnsupportedOperationException("Intent dispatcher requested app flavor: '" + requestedFlavor + "' but available app flavor is: '" + config.FLAVOR + "', please install the appropriate application flavor (" + config.APPLICATION_ID + ") on local machine");
					}
				}
			}
		}

		LogUtils.d(TAG, "userSessionData.isLoggedIn(): " + getUserSessionData().isLoggedIn() + " userSessionData.isAfterLogin() : " + getUserSessionData().isAfterLogin() + "isBeforeLogout : " + isBeforeLogout);
		// The session ended (not logged in) after a login took place, and this screen still allows
		// the redirect; NEW_TASK with CLEAR_TOP reuses an existing post-logout activity and clears
		// the screens above it.
		if (!getUserSessionData().isLoggedIn() && getUserSessionData().isAfterLogin() && isBeforeLogout) {
			Intent intent = new Intent(this, getUserSessionData().getPostLogoutActivityCls());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("errorCode", 6);
			startActivity(intent);
		}

		//Facebook and Google report:
		final SdkQueueUtil SdkQueueUtil = com.valvinia.mobile.bl.util.SdkQueueUtil.getInstance();

		// A non-null social SDK flag in pre-login data means the flag has been resolved, so queued
		// work can be flushed; otherwise this screen's tag is only queued for a later flush.
		if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()!= null ){

			// Flushes the waiting tasks first, then sends this screen's tag to both analytics
			// targets, and finally sets the flag so later resumes of this instance skip the
			// reports.
			if(!isAlreadyReport &&  UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() && UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
				SdkQueueUtil.runWaitingTasks();
				SdkQueueUtil.sendToGoogleAndFbAnalytics(TAG);
				SdkQueueUtil.sendToAdwords(TAG);
				isAlreadyReport = true;//to make sure data report only once
			}

		}else {
			if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
				SdkQueueUtil.addToAnalyticsAndFbQueue(TAG);
			}
		}
	}

	@Override
	public void nextPage(String fromMethod, String fromResult) {
		navigationHandler.navigate(this, fromMethod, fromResult);
	}

	@Override
	public void nextPage(Intent intent) {
		navigationHandler.navigate(this, intent);
	}

	@Override
	public void onBackPressed() {
		// The navigation handler is consulted only when the user is both after login and still
		// logged in; any other state falls through to the default back behaviour.
		if (getUserSessionData().isAfterLogin()
				&& getUserSessionData().isLoggedIn()) {
			String redirectActivity = navigationHandler.getRedirectActivity(
					this, "onBackPressed", null);
			// A non-null redirect for the "onBackPressed" key means the handler owns this back
			// press; without one, the activity finishes with a slide-down exit animation.
			if (redirectActivity != null) {
				navigationHandler.navigate(this,
						"onBackPressed", null);
			} else {
				super.onBackPressed();
				overridePendingTransition(R.anim.nothing,
						R.anim.slide_up_to_down);
			}
		} else {
			super.onBackPressed();
		}
	}

	public ErrorHandlingManager getErrorManager() {
		return errorManager;
	}

	public InvocationApi getInvocationApi() {
		return invocationApi;
	}

	public UserSessionData getUserSessionData() {
		return UserSessionData.getInstance();
	}

	public CacheWithMetaData getCache() {
		return cache;
	}

	public Navigator getNavigator() {
		return navigator;
	}

	public void closeApplication(boolean showPostLogoutScreen) {

	}

	/**
	 * Fetches the default preferences on every call and writes with apply(), which stores the
	 * value asynchronously.
	 */
	public void savePreferences(String key, boolean value) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	/**
	 * Loads the default preferences lazily on the first read; a key that was never saved reads as
	 * false.
	 */
	public boolean loadPreferences(String key) {
		if (sharedPreferences == null) {
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		return sharedPreferences.getBoolean(key, false);

	}

	public LoadingDialog getRedLoadingDialog() {
		return mRedLoadingDialog;
	}

	public void closeRedLoadingDialog() {
		// Dismisses only a dialog that is showing, so calling this before onCreate or twice in a
		// row does nothing.
		if (null != mRedLoadingDialog && mRedLoadingDialog.isShowing()) {
			mRedLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		// Unregisters before calling super so no notification is delivered to a paused activity.
		unregisterReceiver(notificationBroadcastReceiver);
		super.onPause();
	}

	public static final String PROPERTY_REG_ID = "registration_id";
	public static String EXTRA_NOTIFICATION_ID_KEY = "notificationId";
	public static final String EXTRA_MSG_KEY = "notificationMsg";
	public static final String EXTRA_PAGE_ID_KEY = "notificationPageId";
	public static final String ACTIVITY_LAUNCHER_ACTION_GO = "com.renletix.hapoalim.LAUNCHER_ACTION_GO";
	public static final String EXTRA_CURRENT_STEP = "currentStep";
	public static final String EXTRA_STEPS = "steps";
	public static final String EXTRA_HAFATZA_ID = "hafatzaId";

	/**
	 * pageId must not be null, because a switch on a null String throws NullPointerException.
	 * Unknown ids keep the default 1, which equals LOGIN_ACTIVITY; for example, both "8" and "42"
	 * yield 8 (TRANSFER_TO_3RD_PARTY_ACTIVITY), while "99" yields 1.
	 */
	public static int getActivityType(String pageId) {
		int activityType = 1;

		switch (pageId) {

			case "71":
				activityType = BranotecActivity.DEPOSIT_TO_PERI_ACTIVITY;
				break;
			case "72":
				activityType = BranotecActivity.WITHDRAWAL_FROM_PERI_ACTIVITY;
				break;
			case "44":
				activityType = BranotecActivity.ORDER_CHECKS_ACTIVITY;
				break;
			case "2":
				activityType = BranotecActivity.CASH_WITHDRAWAL_ACTIVITY;
				break;
			case "8":
			case "42":
				activityType = BranotecActivity.TRANSFER_TO_3RD_PARTY_ACTIVITY;
				break;
			case "91":
				activityType = BranotecActivity.BUY_STOCK_ACTIVITY;

				break;
			case "55":
				activityType = BranotecActivity.CHECK_DEPOSITE_ACTIVITY;
				break;
			case "81":
				// instance loan
				activityType = BranotecActivity.INSTANCE_LOAN_ACTIVITY;
				break;
			case "3212":
				activityType = BranotecActivity.UPDATE_PERMISSION_ACTIVITY;
				break;
			case "3213":
				// upcard
				activityType = BranotecActivity.UPCARD_ACTIVITY;
				break;
			case "3226":
				//webMail
				activityType = BranotecActivity.WEBMAIL_ACTIVITY;
				break;
			case "4013":
				activityType = BranotecActivity.EXCHANGE_CURRENCY_REQUEST;
				break;
			case "3207":
				activityType = BranotecActivity.FOREIGN_EXCHANGE_ACTIVITY;
				break;
			case "3227":
				activityType = BranotecActivity.REGISTRATION_DOARNET_ACTIVITY;
				break;

			default:
				break;
		}

		return activityType;
	}

	public  static Intent createIntentForLauncher(Context context, String pageId ,int hafatzaId) {
		// Always targets the splash class from the session, which receives the activity type and
		// hafatza id as extras.
		final Intent fromNotificationIntent = new Intent(context, UserSessionData.getInstance().getSplashCls());
		int activityType = getActivityType(pageId);
		fromNotificationIntent.putExtra(EXTRA_HAFATZA_ID, hafatzaId);
		fromNotificationIntent.putExtra(BranotecActivity.ACTIVITY_TYPE, activityType);
		fromNotificationIntent.setAction(Intent.ACTION_VIEW);
		fromNotificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK allows the intent to start from a non-Activity context; CLEAR_TOP with
		// SINGLE_TOP delivers it to an existing splash instance instead of stacking a new one.
		fromNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return fromNotificationIntent;
	}
}
