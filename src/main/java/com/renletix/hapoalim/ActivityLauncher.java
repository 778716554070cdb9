/*
 * Runs the launcher screen, which prepares the app session and then sends the user to the right
 * first screen. onCreate checks whether the app version changed and starts loading static data in
 * the background. It then works out activityType and whether to jump straight to a page, using
 * notification extras, the data URI and intent extras, and registers session classes and error
 * handlers. A logged-in user arriving by notification or link goes directly to a menu target;
 * anyone else goes through the switch-app handoff, whose success or failure leads to the pre-login
 * request. The pre-login callback stores server settings in the shared UserSessionData and routes
 * to openViewPager after a successful handoff, or to openLoginScreen, which maps activityType to a
 * destination activity.
 */
package com.renletix.hapoalim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.TextView;

import com.androidmapsextensions.MapView;
import com.valvinia.commonbankappservices.DeeplinkActions;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.login.ExpressLoginActivity;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.commonbankappservices.tips.TipsActivity;
import com.valvinia.commonbankappservices.updatepermission.UpdatePermissionActivity;
import com.valvinia.commonbankfeatures.fastEntrance.settings.FastEntranceSettingsActivity;
import com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition.VoiceRecognitionRegisterActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AccessibilityStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.RightMenuStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.analytics.welcome.WelcomeMessage;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.exception.BranotecSSLException;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;
import com.valvinia.mobile.bl.invocation.generalData.DwhNotificationCodes;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.GetStaticDataAsyncTask;
import com.valvinia.mobile.bl.util.IdeoBase64;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.mappers.SimpleJsonReader;
import com.valvinia.mobile.ui.NotificationBroadcastReceiver;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.asyncimages.AsyncTask;
import com.valvinia.mobile.ui.common.InitializeMethods;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.errorhandling.CloseAppErrorHandler;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.inject.Inject;
import com.renletix.hapoalim.DigitalBranch.DigitalBranchRegisterActivity;
import com.renletix.hapoalim.DigitalBranch.DigitalBranchService;
import com.renletix.hapoalim.capitalmarketwidget.CapitalMarketRegisterActivity;
import com.renletix.hapoalim.capitalmarketwidget.CapitalMarketSettingsActivity;
import com.renletix.hapoalim.capitalmarketwidget.CapitalMarketWidgetMiniProvider;
import com.renletix.hapoalim.capitalmarketwidget.CapitalMarketWidgetProvider;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.renletix.hapoalim.newBankGate.SimpleMainActivity;
import com.branotec.entities.transaction.AppSwitch;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.ErrorMessagesSummary;
import com.branotec.entities.transaction.PreLoginData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.client.Response;

/**
 * Splash activity that is also registered as the session's splash class in initializeApplication.
 * Routing depends on a few flags set in onCreate and initSwitchApp before the asynchronous
 * pre-login callback reads them, so those fields must be set before initPreLoginData is started.
 */
public class ActivityLauncher extends BranotecActivity {

    Animation animationFadeInAnim ;
    Animation animationFadeOutAnim ;
    Animation animationSlideUpAnim ;

    /**
     * Preference key under which the server's single-identifier flag is saved after a successful
     * pre-login, so other screens can read it without a new request.
     */
    public final static String IS_DISPLAY_SINGLE_IDENTIFIER = "IS_DISPLAY_SINGLE_IDENTIFIER";

    /**
     * Event name sent to, or queued for, the Google and Facebook analytics path in
     * InitFbAndGoogleSdks.
     */
    private final String OPEN_ANDROID_APPLICATION = "OpenAndroidApplication";
    /**
     * Event name sent to AdWords in InitFbAndGoogleSdks, only when the SDK-prepared preference is
     * true.
     */
    private final String ANDROID_FIRST_OPEN = "AndroidFirstOpen";
    /**
     * Preference key holding the version code seen on the previous launch; onCreate compares it
     * with the installed version code to detect an update.
     */
    private final String APPLICATION_VERSION_CODE = "AndroidBNHPVersionCode";
    /**
     * Character put in front of the block-version dialog's message text in
     * openAlertDialogForBlockVersion, ahead of the server-supplied message.
     */
    private final String LTR_CHAR_BEGIN = "\u200F";

    /**
     * Passed as the BranchNum extra when activityType is 4 and the branch/ATM menu is opened
     * without login.
     */
    protected String branchNumber;
    /**
     * Starts true and is cleared by onTouchEvent on the first finger-down on the splash screen.
     */
    protected boolean _active = true;

    @Inject
    private Navigator navigator;

    @Inject
    private CacheWithMetaData cache;

    @Inject
    private CloseAppErrorHandler closeAppErrorHandler;

    /**
     * Checked at the end of a successful pre-login; initSwitchApp's success callback resets it to
     * false before starting pre-login.
     */
    private boolean animEnded = false;
    /**
     * Set true only after a successful pre-login has stored its data in the session.
     */
    private boolean preLoginEnded = false;
    private boolean showNextfirstTime = false;

    private boolean configurationLoaded;
    /**
     * Destination selector, defaulting to 1. onCreate can override it from an int extra, from a
     * digits-only activityType query parameter on the data URI, and, while still 1, from a
     * positive digits-only string extra. openLoginScreen switches on it, and
     * openActivityWithoutLogin maps it to a MappingEnum page.
     */
    private int activityType = 1;
    /**
     * Read from the DIGITAL_KEY intent extra and forwarded unchanged to BankGateMainActivity in
     * openLoginScreen's default branch.
     */
    private boolean isDigital = false;
    /**
     * True only while a switch-app handoff is in flight or has succeeded. A successful pre-login
     * uses it to pick openViewPager over openLoginScreen, and a handoff failure resets it.
     */
    private boolean isSwitchApp = false;
    /**
     * Request code for startActivityForResult in openLoginScreen. It stays 0 except for
     * activityType 16, where it becomes the SAVE_AND_GO_REQUEST page id so onActivityResult can
     * recognise that result.
     */
    private int activityRequestCode =0;
    /**
     * When true, onCreate skips both the handoff and the pre-login and opens the target page
     * directly. It is set only when the user is already logged in and the launch came from a
     * notification or a data URI.
     */
    private boolean isGoToDeepLink = false;


    /**
     * The order matters: the reporting SDKs are set up first, static data loading starts early on
     * a background thread, and activityType and isGoToDeepLink are fully resolved before routing.
     * Session classes and error handlers are then registered before either routing path can run.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gate_splash);

        // Both SDKs are initialised before anything else so that breadcrumbs and exceptions logged
        // later in onCreate have somewhere to go.
        CrittercismManager.init(getApplicationContext(), getResources().getString(R.string.crittercism_key));
        SdkQueueUtil.initSdkQueueUtil(getApplicationContext(), getResources().getString(R.string.google_tracking_string));

        // Returns PREFERENCE_NOT_EXIST on the first launch after install, which the check below
        // treats the same as a version change.
        int versionCode = PreferencesUtils.loadPreferences(this, APPLICATION_VERSION_CODE);


        boolean isAfterUpdate = false;

        int currentVersionCode = getAppVersionCode();

        // Example: stored 40 and installed 41 (or nothing stored) saves 41 and sets isAfterUpdate.
        // initStaticData then ignores cached static files and reads the bundled assets.
        if (versionCode == PreferencesUtils.PREFERENCE_NOT_EXIST || versionCode != currentVersionCode) {
            CrittercismManager.leaveBreadcrumb("UpdateApplication Detected !");
            PreferencesUtils.savePreferences(this, APPLICATION_VERSION_CODE, currentVersionCode);
            isAfterUpdate = true;
        }

        // Returns at once; the loading runs on a background thread and fills UserSessionData
        // whenever it completes, independently of the routing below.
        initStaticData(isAfterUpdate);

        getUserSessionData().setMainCls(BankGateMainActivity.class);

        Intent i = getIntent();

        // Defaults to 1 when the extra is absent. Android's getIntExtra also returns the default
        // when the extra was stored as a String, which is why a string form is read further down.
        activityType = i.getIntExtra("activityType", 1);

        isDigital = i.getBooleanExtra("DIGITAL_KEY", false);


        // The notification type arrives as an enum constant name. Enum.valueOf throws
        // IllegalArgumentException for an unknown name, and nothing here catches it.
        String nftype = i.getStringExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY);
        if (nftype != null) {
            BranotecActivity.NotificationType notificationType = BranotecActivity.NotificationType.valueOf(nftype);

            if ((notificationType != null) && (notificationType != BranotecActivity.NotificationType.NULL)) {
                // An alert notification only marks the launch as a direct jump, and only when the
                // user is already logged in. Otherwise the normal login flow runs.
                if (notificationType.equals(BranotecActivity.NotificationType.ALERT_NOTIFICATION)) {
                    if (UserSessionData.getInstance().isLoggedIn()) {
                        isGoToDeepLink = true;
                    }
                } else if (notificationType.equals(BranotecActivity.NotificationType.STATUS_BAR_NOTIFICATION)){
                    // Reports the app-open-from-notification event, built from the notification's
                    // extras. Bundle.getInt yields 0 for any missing key. getExtras() is non-null
                    // here because the notification id extra was just read from it.
                    final DwhPojo dwhPojo = new DwhPojo();
                    dwhPojo.setCustomerText(PreferencesUtils.loadPreferencesString(this, "registration_id"));
                    dwhPojo.setActivityInitiatorCode(i.getExtras().getInt("notificationPageId"));
                    dwhPojo.setSteps(i.getExtras().getInt("steps"));
                    dwhPojo.setCurrentStep(i.getExtras().getInt("currentStep"));
                    dwhPojo.setMessageTypeCode(i.getExtras().getInt("hafatzaId"));
                    dwhPojo.setActivityCode(DwhNotificationCodes.OPEN_APP_FROM_NOTIFICATION.getCodeNum());

                    // Fire-and-forget: routing does not wait for this request. Success does
                    // nothing, and failure falls back to the default callback's error handling.
                    getInvocationApi().getGeneralDataRestInvocation().postToDHW(this, dwhPojo, new DefaultRestCallback < Void > (this, getErrorManager())
                    {
                        public void onPostSuccess(Void result, Response response)
                        {
                        }

                        public void onPostFailure(BranotecException error)
                        {
                            super.onPostFailure(error);
                        }
                    });

                    if (UserSessionData.getInstance().isLoggedIn()) {
                        isGoToDeepLink = true;
                    }
                }
                else if (notificationType.equals(BranotecActivity.NotificationType.CREDIT_IN_YARDS_STATUS_BAR_NOTIFICATION)){
                    // Any failure while building or sending this report is only logged, so the
                    // launch continues.
                    try {
                        final DwhPojo dwhPojo = new DwhPojo();

                        // Uses the device installation id rather than the stored registration id.
                        // Each of the three ids defaults to 0 when its extra is missing.
                        dwhPojo.setActivityCode(10132);
                        dwhPojo.setCustomerText(Installation.id(getBaseContext()));
                        dwhPojo.setMessageTypeCode(i.getExtras().getInt("companyID", 0));
                        dwhPojo.setSteps(i.getExtras().getInt("projectID", 0));
                        dwhPojo.setCurrentStep(i.getExtras().getInt("subProjectID", 0));

                        getInvocationApi().getGeneralDataRestInvocation().postToDHW(this, dwhPojo, new DefaultRestCallback<Void>(this, getErrorManager()) {
                            public void onPostSuccess(Void result, Response response) {
                            }

                            public void onPostFailure(BranotecException error) {
                                super.onPostFailure(error);
                            }
                        });

                        if (UserSessionData.getInstance().isLoggedIn()) {
                            isGoToDeepLink = true;
                        }
                    } catch (Exception e){
                        CrittercismManager.logException(e);
                    }
                }
            }
        }


        // A query parameter on the launching URI overrides the int extra. For example, a query of
        // activityType=8 sets activityType to 8.
        if (i.getData() != null) {
            String strActivityType = i.getData().getQueryParameter("activityType");
            if (strActivityType != null && TextUtils.isDigitsOnly(strActivityType)) {
                activityType = Integer.valueOf(strActivityType);
            }
        }

        // Any data URI counts as a direct jump when the session is both after login and logged in.
        if (i.getData() != null && getUserSessionData().isAfterLogin() && getUserSessionData().isLoggedIn()) {
            isGoToDeepLink = true;
        }

        // Fallback for callers that put activityType as a String. Example: a string extra "6"
        // leaves getIntExtra at 1, then this block sets 6. Zero, negative or non-digit strings
        // leave it at 1.
        if (activityType == 1) {
            if (i.getExtras() != null) {
                String activityTypeStr = i.getExtras().getString("activityType");
                if (!TextUtils.isEmpty(activityTypeStr) && TextUtils.isDigitsOnly(activityTypeStr) && Integer.valueOf(activityTypeStr) > 0) {
                    activityType = Integer.valueOf(activityTypeStr);
                }
            }
        }

        LogUtils.d("activityType", "activityType-"+ activityType);


        // Registers this screen with the navigator so later closeApplication calls can include it.
        navigator.addActivityToStack(this);
        // Must run before routing: it fills UserSessionData with the activity classes and app ids
        // that the menu, login and timeout code look up.
        initializeApplication();
        LogUtils.d(TAG, "Slow - initError Handling Manager");
        // Registers the close-app exception group before any request below can fail into it.
        initErrorHandlingManager();
        LogUtils.d(TAG, "Slow - init CA Handling Manager");

        // The direct-jump path finishes this activity inside openActivityWithoutLogin. The other
        // path continues asynchronously through the handoff and pre-login callbacks.
        if (isGoToDeepLink) {
            openActivityWithoutLogin();
        } else {
            initSwitchApp();
        }

        InitializeMethods.getInstance().Init(this, getErrorManager(), getInvocationApi(), getNavigator());
        // Clears the privacy-cancel flag on every launch.
        PreferencesUtils.savePreferences(this,"USER_CANCEL_PRIVACY", false);

        LogUtils.d(TAG, "Slow - ActivityLauncher onCreate Finish !!!");

        // Started last, on its own thread, so it does not delay the routing above.
        initializeMapView();
    }

    /**
     * Falls back to 1 when the package cannot be found. A stored code of 1 then looks unchanged,
     * while any other stored code looks like an update.
     */
    private int getAppVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }


    /**
     * Fetches server-side error texts for this appId and installs them into the error manager when
     * the request succeeds. Failures take the default callback path. It is called from the
     * pre-login success branch.
     */
    private void initErrorMessages() {

        DefaultCallback<ErrorMessagesSummary> callback = new DefaultCallback<ErrorMessagesSummary>(this, getErrorManager()) {

            public void onPostSuccess(ErrorMessagesSummary result) {
                logV("loadErrorMessages - onPostSuccess!");

                getErrorManager().initErrorMessages(result);
            }

        };

        getInvocationApi().getLogin().errorMessages(callback, getResources().getString(R.string.appId));
    }

    /**
     * Consumes every touch event by returning true; only the first ACTION_DOWN changes state.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            _active = false;
        }
        return true;
    }

    /**
     * Sends the app version name, appId, platform string, OS release, device model and brand to
     * the pre-login service. The callback decides where the user goes next.
     */
    private void initPreLoginData() {
        DefaultCallback<PreLoginData> callback = new DefaultCallback<PreLoginData>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(PreLoginData result) {
                LogUtils.d(TAG, "Slow - initPreLoginData onPostSuccess");

                // Online mode with no proxy port (port 0) and no "lbiphone" marker in the session
                // cookies is handled as an SSL failure. The error manager shows it and no
                // navigation happens.
                if (!UserSessionData.getInstance().isRunInOfflineMode() && ServerConfig.getInstance().getProxyPort() == 0 && !UserSessionData.getInstance().getCookies().contains("lbiphone")) {
                    BranotecSSLException branotecSSLException = new BranotecSSLException(context, getString(R.string.default_ssl_connection_message));
                    getErrorManager().handleException(branotecSSLException, context);

                } else if (!TextUtils.isEmpty(result.getAppStoreLink())) {
                    openAlertDialogForBlockVersion(ActivityLauncher.this, result.getVersionUpdateRequired(), result.getAppStoreLink());

                } else {
                    LogUtils.d(TAG, "Url Rest Prefix is : " + result.getProxyRestUrlPrefix());

                    // The REST prefix is replaced only when the server sends one; otherwise the
                    // existing prefix stays.
                    if (result.getProxyRestUrlPrefix() != null) {
                        getUserSession().setRestPrefix(result.getProxyRestUrlPrefix());
                    }

                    getUserSession().setDisplaySingleIdentifier(result.getIsDisplaySingleIdentifier());
                    getUserSession().setPreLoginData(result);

                    logV("initPreLoginData postSuccess isSwitchApp = "+isSwitchApp);

                    // A successful handoff goes straight to the main pager; everyone else goes
                    // through activityType-based routing.
                    if (!isSwitchApp) {
                        openLoginScreen();

                    } else {
                        openViewPager();
                    }

                    // Error texts are requested after navigation has already started, so they
                    // arrive asynchronously.
                    initErrorMessages();

                    // A null from the server means the new instant-credit version stays enabled
                    // (true).
                    boolean instantCreditNewVersion = true;
                    if (result.getInstantCreditNewVersion() != null) {
                        instantCreditNewVersion = result.getInstantCreditNewVersion();
                    }

                    getUserSession().setInstantCreditNewVersion(instantCreditNewVersion);

                    // Both flags are persisted so they survive process restarts.
                    PreferencesUtils.savePreferences(ActivityLauncher.this, IS_DISPLAY_SINGLE_IDENTIFIER, getUserSession().isDisplaySingleIdentifier());
                    PreferencesUtils.savePreferences(ActivityLauncher.this, "CRITTERCISM_ENABLED_KEY", result.getCrittercismEnable());

                    getUserSession().setServerRequestMode(result.getServerRequestMode());

                    preLoginEnded = true;

                    logV("initPreLoginData-onPostSuccess animEnded: "+ animEnded+". isSwitchApp: "+ isSwitchApp);

                    if (animEnded) {
                        if (!isSwitchApp) {
                            openLoginScreen();

                        } else {
                            openViewPager();
                        }
                    }
                }
            }

            // On failure the error is shown, and when the dialog closes the app goes one of two
            // ways. An after-login session is sent to PostLogoutActivity in a cleared task;
            // otherwise the splash simply finishes.
            @Override
            public void onFailure(BranotecException e) {
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        if (getUserSessionData().isAfterLogin()) {
                            Intent intent = new Intent(context, PostLogoutActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } else {
                            finish();
                        }
                    }
                });
            }

            // A warning still carries usable data, so it is handled exactly like success; no
            // separate warning message is shown here.
            @Override
            public void onWarning(PreLoginData result, BranotecException e) {
                onPostSuccess(result);
            }
        };

        // Build.VERSION.RELEASE is the user-visible OS version, for example "9", not the API
        // level.
        String OSVersion = String.valueOf(Build.VERSION.RELEASE);
        String versionName = UserSessionData.getInstance().getApplicationVersionName(this);

        LogUtils.d(TAG, "Slow - initPreLoginData start");
        getInvocationApi().getLogin().preLoginData(callback, versionName, getResources().getString(R.string.appId), "Android", OSVersion, Build.MODEL, Build.BRAND);
    }

    /**
     * Opens the page mapped from activityType without a login screen, then finishes the splash. It
     * tries the notification receiver's last activity first, then the application's last activity,
     * and this activity only when neither exists. That keeps the new page on an existing screen
     * when the app was already running.
     */
    private void openActivityWithoutLogin() {

        if (NotificationBroadcastReceiver.getLastActivity() != null) {
            MenuDrawerUtils.handleOnClickItem(NotificationBroadcastReceiver.getLastActivity(), MappingEnum.activityTypeToMappingEnum(activityType), "", getErrorManager(), getInvocationApi(), getCache(), getNavigator(), null);

        } else if (BnhpApplication.getLastActivity() != null) {
            MenuDrawerUtils.handleOnClickItem(BnhpApplication.getLastActivity(), MappingEnum.activityTypeToMappingEnum(activityType),"" , getErrorManager(), getInvocationApi(), getCache(), getNavigator(), null);

        } else {
            MenuDrawerUtils.handleOnClickItem(this, MappingEnum.activityTypeToMappingEnum(activityType),"", getErrorManager(), getInvocationApi(), getCache(), getNavigator(), null);
        }

        finish();
    }

    /**
     * Reads a session handed over by another app through intent extras and stores the identity
     * fields in UserSessionData. When a balancerId cookie and a sessionId are both present, it
     * restores the login through the switchApp request; every other case falls through to the
     * normal pre-login.
     */
    private void initSwitchApp() {
        // Reset first so that any path not reaching the switchApp request routes as a normal
        // launch.
        isSwitchApp = false;
        Intent i = getIntent();

        String userOrganization = i.getStringExtra("userOrganization");
        String userIdentifier = i.getStringExtra("userIdentifier");
        String caCookies = i.getStringExtra("caCookies");
        String guid = i.getStringExtra("guid");

        // A missing or empty organization gets a fixed default before it is stored.
        if (TextUtils.isEmpty(userOrganization)) {
            userOrganization = "106402333";
        }
        getUserSessionData().setUserOrganization(userOrganization);
        getUserSessionData().setUserIdentifier(userIdentifier);
        getUserSessionData().setCaCookies(caCookies);
        getUserSessionData().setGuid(guid);

        // Bank number is "0" only when the stored organization is exactly "0"; anything else,
        // including the default above, gives "12".
        getUserSessionData().setBankNumber(
                "0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12");

        String sessionId = i.getStringExtra("sessionId");

        LogUtils.d(TAG, "switchApp sessionId received - " + (sessionId != null));

        String cookieStr = i.getStringExtra("balancerId");

        LogUtils.d(TAG, "switchApp balancerId received - " + (cookieStr != null));

        // Without a balancer cookie there is nothing to resume, so the normal pre-login runs.
        if (cookieStr == null) {
            initSplashScreen();

        } else {
            LogUtils.d(TAG, "switchApp cookie set");

            // The cookie is stored before the session id is parsed, so it stays set even if
            // parsing fails below.
            UserSessionData.getInstance().setCookies(cookieStr);

            if (sessionId != null) {
                try {
                    String strParams;
                    // The session id may be Base64-encoded UTF-8 or plain text. A RuntimeException
                    // from decoding makes the raw string be used as is.
                    try {
                        byte[] params = IdeoBase64.decode(sessionId);

                        strParams = new String(params, "UTF-8");
                    } catch (RuntimeException e1) { // sessionId is not base64
                        strParams = sessionId;
                    }

                    LogUtils.d(TAG, "switchApp Params decoded");

                    // Expects at least six '#'-separated fields, in the order token, selected
                    // account, real-time flag, business flag, private flag, default account.
                    // Example: "t#a#r#b#p#d" sets token "t" and default account "d". With fewer
                    // fields the array index throws, the outer catch runs initSplashScreen, and
                    // the fields set before the throw stay in the session.
                    String[] paramsArray = strParams.split("#");

                    UserSessionData.getInstance().setToken(paramsArray[0]);
                    UserSessionData.getInstance().setSelectedAccountNumber(paramsArray[1]);
                    UserSessionData.getInstance().setShowRealTime(paramsArray[2]);
                    UserSessionData.getInstance().setIsBussinessUser(paramsArray[3]);
                    UserSessionData.getInstance().setIsPrivateUSer(paramsArray[4]);
                    UserSessionData.getInstance().setDefaultAccountNumber(paramsArray[5]);

                    DefaultCallback<AppSwitch> callback = new DefaultCallback<AppSwitch>(this,
                            getErrorManager()) {

                        // On success the pre-login starts first and runs asynchronously, while the
                        // user details from the switch response are copied into the session. The
                        // session timeout is then started, sending the user to PostLogoutActivity
                        // when it expires.
                        public void onPostSuccess(AppSwitch result) {
                            LogUtils.d("AppSwitch", "Success!");

                            animEnded = false;

                            logV("initSwitchApp-onPostSuccess animEnded: "+ animEnded);

                            initPreLoginData();

                            UserSessionData.getInstance().setUserName(
                                    result.getUserName());
                            UserSessionData.getInstance().setLastEntryDate(
                                    result.getLastEntryDate());
                            UserSessionData.getInstance().setLastEntryHour(
                                    result.getLastEntryHour());
                            UserSessionData.getInstance().setAccountsList(
                                    result.getOshAccountEntries());
                            UserSessionData.getInstance().setNihulTaktzivFirstTime(
                                    "false");
                            UserSessionData.getInstance().setNihulTaktzivJoined("yes");

                            Timeout.getInstance().init(
                                    getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
                            Timeout.getInstance().start();

                        }

                        // On failure the handoff is abandoned: routing is set back to a normal
                        // launch, a logout is sent, and the normal pre-login starts.
                        @Override
                        public void onFailure(BranotecException E) {

                            logV("onFailure - finish. setting isSwitchApp to false");

                            isSwitchApp = false;

                            logoutApp();

                            initSplashScreen();

                        }
                    };
                    // Set just before the request, so that a pre-login started by the success
                    // callback routes to openViewPager.
                    isSwitchApp = true;

                    getInvocationApi().getLogin().switchApp(callback);

                } catch (UnsupportedEncodingException e) {
                    LogUtils.d(TAG, e.getMessage());
                    initSplashScreen();

                } catch (Exception e1) {
                    LogUtils.d(TAG, e1.getMessage());
                    initSplashScreen();

                }

            } else {
                initSplashScreen();
            }
        }
        }






    /**
     * The splash step consists only of the pre-login request; routing happens in its callback.
     */
    private void initSplashScreen() {

        initPreLoginData();

    }

    /**
     * Picks the first screen from activityType. On API 16 and above most codes open
     * BankGateMainActivity with openLogin, a MappingEnum pageId and a pageDesc title. Below that
     * they open ExpressLoginActivity with a loginType string and closeApplication true. A few
     * codes go to their own screens without login.
     */
    private void openLoginScreen()
    {
        Intent i = null;

        // API 16 is the dividing line between the two login flows used in the cases below.
        boolean isJellyBeanOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

        switch (activityType)
        {
            case 2:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.CASH_WITHDRAWAL_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.express_login_cash_title));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_cash_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 3212:
                if (isJellyBeanOrHigher) {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.UPDATE_PERMISSION_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.action_change_permissions));

                } else {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_permission_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 3226:
                if (isJellyBeanOrHigher) {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.WEBMAIL_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.action_change_web_mail));
                } else {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_up_web_mail_type));
                    i.putExtra("closeApplication", true);
                }
                break;
            // Code 3 always uses the express login flow, whatever the API level.
            case 3:
                i = new Intent(this, ExpressLoginActivity.class);
                i.putExtra("loginType", getResources().getString(R.string.express_login_stolen_cc_type));
                i.putExtra("closeApplication", true);
                break;

            // Code 4 opens the branch/ATM menu without login and does not ask the target to close
            // the app.
            case 4:
                Class<?> activityToOpen = BranchAtmMenu.class;
                i = new Intent(this, activityToOpen);
                i.putExtra("open", "bankat");
                i.putExtra("BranchNum", branchNumber);
                i.putExtra("closeApplication", false);
                break;

            case 5:
                i = new Intent(this, ExpressLoginActivity.class);
                i.putExtra("loginType", getResources().getString(R.string.express_login_cashback_newsletter_type));
                i.putExtra("closeApplication", true);
                break;

            case 6:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.INSTANCE_LOAN_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_minute_loan_desc));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_loan_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            // Code 7 opens the tabbed pager on tab index 3, with no login step.
            case 7:
                i = new Intent(this, TabsViewPagerFragmentActivity.class);
                i.putExtra("tabToOpen", 3);
                break;
            case 8:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.transfer_section_desc));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_transfer_3rd_party_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 9:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.ORDER_CHECKS_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_order_checks_desc));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_order_check_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 10:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.WITHDRAWAL_FROM_PERI_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_peri_withdrawal));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_withdrawal_from_peri_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 11:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.DEPOSIT_TO_PERI_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_peri_deposit));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_deposit_to_peri_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            // Code 12 opens the page without forcing login on newer devices. On older devices the
            // navigator opens an external app from the pre-login redirect data and i stays null,
            // so the pre-login data must already be stored.
            case 12:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", false);
                    i.putExtra("pageId", MappingEnum.BUY_STOCK_ACTIVITY.getPageId());
                }
                else
                {
                    navigator.openApplication(this, getUserSessionData().getPreLoginData().getAndroidMarketRedirectId(), getUserSessionData().getPreLoginData().getAndroidMarketRedirectApp(), 128, 45, false, false, "search", false, null);
                }
                break;

            case 13:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.CHECK_DEPOSITE_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_scan_checks_desc));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_check_deposit_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            // Code 14 is the only express-login case here that sets no closeApplication extra.
            case 14:
                i = new Intent(this, ExpressLoginActivity.class);
                i.putExtra("loginType", getResources().getString(R.string.express_login_cm_widget_type));
                break;

            case 15:
                i = new Intent(this, CapitalMarketRegisterActivity.class);
                i.putExtra("SHOW_HOW_TO", false);
                break;

            // Code 16 is the only case that sets a request code; it also keeps the splash alive so
            // onActivityResult can receive the result.
            case 16:
                i = new Intent(this, SaveAndGoActivity.class);
                activityRequestCode = MappingEnum.SAVE_AND_GO_REQUEST.getPageId();

                break;

            case 17:
                i = new Intent(this, ExpressLoginActivity.class);
                i.putExtra("loginType", getResources().getString(R.string.express_login_up_control_type));
                i.putExtra("closeApplication", true);
                break;

            case 3207:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.FOREIGN_EXCHANGE_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_foreign_exchange));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_exchange_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 18:
                i = new Intent(this, ExpressLoginActivity.class);
                i.putExtra("loginType", getResources().getString(R.string.express_login_deposit_to_deposit_type));
                i.putExtra("closeApplication", true);
                break;

            case 3213:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.UPCARD_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_up_control_activity));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_up_control_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 3227:
                if (isJellyBeanOrHigher) {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.REGISTRATION_DOARNET_ACTIVITY.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.action_change_web_mail));

                } else {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_registration_doarnet_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            case 4013:
                if (isJellyBeanOrHigher)
                {
                    i = new Intent(this, BankGateMainActivity.class);
                    i.putExtra("openLogin", true);
                    i.putExtra("pageId", MappingEnum.EXCHANGE_CURRENCY_REQUEST.getPageId());
                    i.putExtra("pageDesc", getResources().getString(R.string.actions_exchange_desc));
                }
                else
                {
                    i = new Intent(this, ExpressLoginActivity.class);
                    i.putExtra("loginType", getResources().getString(R.string.express_login_exchange_airport_type));
                    i.putExtra("closeApplication", true);
                }
                break;

            // Covers activityType 1 and any code not listed. setFlags replaces all flags with the
            // no-animation flag only.
            default:
                if (isJellyBeanOrHigher) {
                    i = new Intent(this, BankGateMainActivity.class);
                    // no transition animation
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.putExtra("DIGITAL_KEY", isDigital);
                }
                else
                    i = new Intent(this, SimpleMainActivity.class);
                break;
        }

        // The only case that leaves i null is code 12 on older devices, so in practice this path
        // falls to the else branch and the splash still finishes.
        if ((i == null) && (activityType != 12)) {
            navigator.closeApplication(this, false, false);

        } else {
            LogUtils.d(TAG, "Slow - startActivity For Result BankGateActivity.");
            if (i != null) {
                startActivityForResult(i, activityRequestCode);
            }
            // Suppresses the transition animation for the activity just started.
            overridePendingTransition(0, 0);

            // The splash is finished 600 ms later rather than at once. Code 16 is excluded because
            // its result must come back to this activity.
            if (activityType != 16) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                Handler h = new Handler();
                h.postDelayed(r, 600);
            }
        }
    }

    /**
     * Opens the main pager in a cleared new task, finishes the splash and uses a fade transition.
     */
    private void openViewPager() {
        final Intent i = new Intent(this, ViewPagerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Sends a logout request. Success and failure both end in the same log-only handler, which
     * receives null on failure, so logout never blocks the launch.
     */
    public void logoutApp() {
        final DefaultCallback<DummyObjectData> logOutCallback = new DefaultCallback<DummyObjectData>(
                this, getErrorManager()) {

            public void onPostSuccess (DummyObjectData result) {
                logV("logOutCallback - onPostSuccess- finish");

            }

            public void onFailure(BranotecException E) {
                onPostSuccess(null);

            }
        };
        getInvocationApi().getLogin().logout(logOutCallback, "");
    }

    /**
     * A save-and-go result sends an after-login session to the pager, and otherwise opens
     * BankGateMainActivity without animation. Separately, any cancelled result finishes the
     * splash, including the save-and-go one.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == MappingEnum.SAVE_AND_GO_REQUEST.getPageId()) {

            if (UserSessionData.getInstance().isAfterLogin()) {
                openViewPager();

            } else {
                LogUtils.d(TAG, "Slow - startActivity onActivityResult BankGateActivity.");
                Intent i = new Intent(this, BankGateMainActivity.class);
                // no transition animation
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            }
        }

        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }


    /**
     * The default back handling runs first, then the navigator closes the app, with a fade-out
     * transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        navigator.closeApplication(this, false, false);
        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }


    /**
     * Groups SSL, null-pointer and generic app exceptions under the close-app group, then attaches
     * the injected handler to it. Each step's failure is swallowed separately, so the handler is
     * still registered when aliasing throws.
     */
    private void initErrorHandlingManager() {
        try {
            getErrorManager().aliasExceptionTo(ExceptionGroups.CLOSE_APP_EXCEPTION.name(),
                    BranotecSSLException.class, NullPointerException.class, BranotecException.class);

        } catch (Exception e) {

        }

        try {
            // Add Customized Class For Error Handling
            getErrorManager().addErrorHandler(
                    ExceptionGroups.CLOSE_APP_EXCEPTION.name(), closeAppErrorHandler);

        } catch (Exception e) {

        }
    }

    /**
     * The dialog has only an update button. Pressing it opens the store URL and finishes the given
     * context, which must be a BranotecActivity because it is cast to one. The message view can
     * only be found after show(), so the dialog is shown first, the text is centred and prefixed,
     * and then shown again.
     */
    public AlertDialog openAlertDialogForBlockVersion(final Context context, String message,
                                                      final String url) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);

        builderDialog.setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_update), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int arg1) {
                        getNavigator().openExternalWeb((BranotecActivity) context, url);
                        ((BranotecActivity) context).finish();
                    }
                });

        AlertDialog alert = builderDialog.show();
        alert.setCanceledOnTouchOutside(false);
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
            messageText.setText(LTR_CHAR_BEGIN + messageText.getText());
        }
        alert.show();
        return alert;
    }

    /**
     * Registers the app's activity, service and widget classes and its app id and name in the
     * shared session. Shared modules read these to launch this app's screens, so it must run
     * before any of them navigate. It also records the device installation id.
     */
    private void initializeApplication()
    {
        LogUtils.initialize(false);
        InitializeMethods.getInstance().Init(this, getErrorManager(), getInvocationApi(), getNavigator());
        getUserSessionData().setFastEntranceSettingsCls(
                FastEntranceSettingsActivity.class);
        getUserSessionData().setVoiceRecognitionRegisterCls(
                VoiceRecognitionRegisterActivity.class);
        getUserSessionData().setAppId(getString(R.string.appId));
        getUserSessionData().setAppName(getString(R.string.app_name));
        getUserSessionData().setSplashCls(ActivityLauncher.class);
        getUserSessionData().setDigitalRegisterCls(DigitalBranchRegisterActivity.class);
        getUserSessionData().setPermissionLevelCls(UpdatePermissionActivity.class);
        getUserSessionData().setWorldsLoaderCls(WorldsLoader.class);
        getUserSessionData().setTipsCls(TipsActivity.class);
        getUserSessionData().setCapitalMarketCls(CapitalMarketRegisterActivity.class);
        getUserSessionData().setCapitalMarketSettingsCls(CapitalMarketSettingsActivity.class);
        getUserSessionData().setCapitalMarketWidgetCls(CapitalMarketWidgetProvider.class);
        getUserSessionData().setCapitalMarketWidgetMiniCls(CapitalMarketWidgetMiniProvider.class);
        getUserSessionData().setDeepLinkCls(DeeplinkActions.class);
        getUserSessionData().setDigitalBranchServiceCls(DigitalBranchService.class);
        getUserSessionData().setConnectionTimeoutMessage(getString(R.string.default_connection_timeout_message));
        getUserSessionData().setMzhMachshirCellulari(Installation.id(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app active for Facebook app-event tracking; onPause deactivates it to match.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * On a background task, each of four static data sets is loaded from a cached serialized file
     * when possible, and from the bundled JSON asset otherwise. The results are published into
     * UserSessionData. It then either finishes setup locally in local-static mode, or fetches
     * fresh data from the static server and finishes setup in that task's callback.
     */
    private void initStaticData(final boolean afterUpdate) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AndroidStaticDataObject dataObject = null;
                    MutualStaticDataObject mutualDataObject = null;
                    AccessibilityStaticDataObject accessibilityDataObject = null;
                    RightMenuStaticDataObject rightMenuStaticDataObject = null;
                    final File androidFile = getBaseContext().getFileStreamPath(StaticServerConfig.STATIC_ANDROID_FILE_PREFIX);
                    final File mutualFile = getBaseContext().getFileStreamPath(StaticServerConfig.STATIC_MUTUAL_FILE_PREFIX);
                    final File accessibilityFile = getBaseContext().getFileStreamPath(StaticServerConfig.STATIC_ACCESSIBILITY_FILE_PREFIX);
                    final File rightDrawerFile = getBaseContext().getFileStreamPath(StaticServerConfig.STATIC_RIGHT_DRAWER_FILE_PATH);

                    LogUtils.d(TAG, "Is Android.json exists ? " + androidFile.exists());
                    // Cached files are read as Java-serialized objects, while assets are parsed as
                    // JSON. The cache is skipped right after an update, in local-static mode, or
                    // when the file is absent.
                    if (!afterUpdate && !UserSessionData.getInstance().isUseLocalStatic() && androidFile.exists()) { // if this is not right after update of the application or use local static, and we have an android.json file
                        try {
                            final FileInputStream fis = openFileInput(StaticServerConfig.STATIC_ANDROID_FILE_PREFIX);
                            final ObjectInputStream ois = new ObjectInputStream(fis);
                            dataObject = (AndroidStaticDataObject) ois.readObject();
                            ois.close();

                        } catch (final Exception e) {
                            LogUtils.e(TAG, "Error while reading android file : " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        // An IOException opening this asset is not caught here. It jumps to the
                        // outer handler, which skips the remaining sets and all publishing,
                        // although the final SDK and server step still runs.
                        final SimpleJsonReader reader = new SimpleJsonReader(AndroidStaticDataObject.class);
                        final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_ANDROID_FILE_PREFIX);
                        dataObject = (AndroidStaticDataObject) reader.read(inputStream);
                    }

                    LogUtils.d(TAG, "Is Mutual.json exists ? " + mutualFile.exists());
                    if (!afterUpdate && !UserSessionData.getInstance().isUseLocalStatic() && mutualFile.exists()) { // if this is not right after update of the application or use local static, and we have a mutual.json file
                        try {
                            final FileInputStream fis = openFileInput(StaticServerConfig.STATIC_MUTUAL_FILE_PREFIX);
                            final ObjectInputStream ois = new ObjectInputStream(fis);
                            mutualDataObject = (MutualStaticDataObject) ois.readObject();
                            ois.close();

                        } catch (final Exception e) {
                            LogUtils.e(TAG, "Error while reading mutual file : " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        final SimpleJsonReader reader = new SimpleJsonReader(MutualStaticDataObject.class);
                        final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_MUTUAL_FILE_PREFIX);
                        mutualDataObject = (MutualStaticDataObject) reader.read(inputStream);
                    }

                    LogUtils.d(TAG, "Is Accessibility.json exists ? " + accessibilityFile.exists());
                    if (!afterUpdate && !UserSessionData.getInstance().isUseLocalStatic() && accessibilityFile.exists()) { // if this is not right after update of the application or use local static, and we have an accessibility.json file
                        try {
                            final FileInputStream fis = openFileInput(StaticServerConfig.STATIC_ACCESSIBILITY_FILE_PREFIX);
                            final ObjectInputStream ois = new ObjectInputStream(fis);
                            accessibilityDataObject = (AccessibilityStaticDataObject) ois.readObject();
                            ois.close();

                        } catch (final Exception e) {
                            LogUtils.e(TAG, "Error while reading accessibility file : " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        final SimpleJsonReader reader = new SimpleJsonReader(AccessibilityStaticDataObject.class);
                        final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_ACCESSIBILITY_FILE_PREFIX);
                        accessibilityDataObject = (AccessibilityStaticDataObject) reader.read(inputStream);
                    }

                    LogUtils.d(TAG, "Is androidRightMenu.json exists ? " + rightDrawerFile.exists());
                    if (!afterUpdate && !UserSessionData.getInstance().isUseLocalStatic() && rightDrawerFile.exists()) { // if this is not right after update of the application or use local static, and we have an androidRightMenu.json file
                        try {
                            final FileInputStream fis = openFileInput(StaticServerConfig.STATIC_RIGHT_DRAWER_FILE_PATH);
                            final ObjectInputStream ois = new ObjectInputStream(fis);
                            rightMenuStaticDataObject = (RightMenuStaticDataObject) ois.readObject();
                            ois.close();

                        } catch (final Exception e) {
                            LogUtils.e(TAG, "Error while reading accessibility file : " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        final SimpleJsonReader reader = new SimpleJsonReader(RightMenuStaticDataObject.class);
                        final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_RIGHT_DRAWER_FILE_PATH);
                        rightMenuStaticDataObject = (RightMenuStaticDataObject) reader.read(inputStream);
                    }

                    // Second chance from the bundled asset for a set whose cache read failed; a
                    // failure here only leaves that set unpublished.
                    if (dataObject == null) { // We didn't get an updated static data in the android.json file
                        try {
                            final SimpleJsonReader reader = new SimpleJsonReader(AndroidStaticDataObject.class);
                            final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_ANDROID_FILE_PREFIX);
                            dataObject = (AndroidStaticDataObject) reader.read(inputStream);

                        } catch (final IOException e) {
                            LogUtils.e(TAG, "Error while reading android static data: " + e.toString());
                            e.printStackTrace();
                        }
                    }

                    if (mutualDataObject == null) { // We didn't get an updated static data in the mutual.json file
                        try {
                            final SimpleJsonReader reader = new SimpleJsonReader(MutualStaticDataObject.class);
                            final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_MUTUAL_FILE_PREFIX);
                            mutualDataObject = (MutualStaticDataObject) reader.read(inputStream);

                        } catch (final IOException e) {
                            LogUtils.e(TAG, "Error while reading mutual static data: " + e.toString());
                            e.printStackTrace();
                        }
                    }

                    if (accessibilityDataObject == null) { // We didn't get an updated static data in the accessibility.json file
                        try {
                            final SimpleJsonReader reader = new SimpleJsonReader(AccessibilityStaticDataObject.class);
                            final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_ACCESSIBILITY_FILE_PREFIX);
                            accessibilityDataObject = (AccessibilityStaticDataObject) reader.read(inputStream);

                        } catch (final IOException e) {
                            LogUtils.e(TAG, "Error while reading accessibility static data: " + e.toString());
                            e.printStackTrace();
                        }
                    }

                    if (rightMenuStaticDataObject == null) { // We didn't get an updated static appearance in the androidRightMenu.json file
                        try {
                            final SimpleJsonReader reader = new SimpleJsonReader(RightMenuStaticDataObject.class);
                            final InputStream inputStream = getAssets().open("static/" + StaticServerConfig.STATIC_RIGHT_DRAWER_FILE_PATH);
                            rightMenuStaticDataObject = (RightMenuStaticDataObject) reader.read(inputStream);

                        } catch (final IOException e) {
                            LogUtils.e(TAG, "Error while reading right menu static data: " + e.toString());
                            e.printStackTrace();
                        }
                    }

                    // The SDK setup runs as soon as Android data is published; it can run again
                    // from the branch below.
                    if (dataObject != null) {
                        UserSessionData.getInstance().getStaticDataObject().setAndroidData(dataObject);
                        InitFbAndGoogleSdks(); // we insure that we update the UserSessionData with the latest static data (file or local)
                    }

                    if (mutualDataObject != null) {
                        UserSessionData.getInstance().getStaticDataObject().setMutualData(mutualDataObject);

                        // A non-empty message from the mutual data replaces the session's
                        // connection-timeout message.
                        if(!TextUtils.isEmpty(mutualDataObject.getDdosMessage())){
                            getUserSessionData().setConnectionTimeoutMessage(mutualDataObject.getDdosMessage());
                        }
                    }

                    if (accessibilityDataObject != null) {
                        UserSessionData.getInstance().getStaticDataObject().setAccessibilityData(accessibilityDataObject);
                    }

                    if (rightMenuStaticDataObject != null) {
                        UserSessionData.getInstance().getStaticDataObject().setRightMenuData(rightMenuStaticDataObject);
                    }

                } catch (final IOException e) {
                    LogUtils.e(TAG, "Error while initStaticData: " + e.toString());
                    e.printStackTrace();
                }

                // In local-static mode the just-published local data is final, so the SDK setup
                // and welcome message run immediately.
                if (getUserSessionData().isUseLocalStatic()) {
                    InitFbAndGoogleSdks(); // we insure that we update the UserSessionData with the latest static data (file or local)
                    initWelcomeMessage();

                } else {
                    // Fetches all four sets from the static server. Its onFinish callback finishes
                    // setup and saves the in-app notifications flag taken from the session's
                    // Android data keys.
                    final StaticServerConfig staticServer = new StaticServerConfig(); // create a static data server pointer
                    new GetStaticDataAsyncTask(getApplicationContext(), new GetStaticDataAsyncTask.StaticDataCallback() { // create an async task with a callback to the getStaticData request
                        @Override
                        public void onFinish() {
                            InitFbAndGoogleSdks(); // we insure that we update the UserSessionData with the latest static data (file or local)
                            initWelcomeMessage();
                            PreferencesUtils.savePreferences(ActivityLauncher.this, "notificationsSharedPreferencesKey", UserSessionData.getInstance().getAndroidData().getKeys().isInAppNotificationsDataWareHouseEnabled());
                        }
                    }).execute(staticServer.getAndroidServiceUrl(), staticServer.getMutualServiceUrl(), staticServer.getAccessibilityServiceUrl(), staticServer.getRightDrawerFileUrl()); // calling the async task with all the static data URLs
                }
            }
        });
    }

    /**
     * Reads the GOOGLE_AND_FB_SDK preference, false when missing. When true, the first-open and
     * open events are sent directly and the session flag is enabled. Otherwise the open event is
     * queued for later and the flag is disabled.
     */
    private void InitFbAndGoogleSdks()
    {
        final SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        boolean isFbAndGoogleSdkPreperd = PreferencesUtils.loadPreferencesBoolean(getApplicationContext(), "GOOGLE_AND_FB_SDK", false);

        if (isFbAndGoogleSdkPreperd) {
            getUserSessionData().setIsFacebookAndGoogleSDKEnable(true);
            sdkQueueUtil.sendToAdwords(ANDROID_FIRST_OPEN);
            sdkQueueUtil.sendToGoogleAndFbAnalytics(OPEN_ANDROID_APPLICATION);
        } else {
            sdkQueueUtil.addToAnalyticsAndFbQueue(OPEN_ANDROID_APPLICATION);

            getUserSessionData().setIsFacebookAndGoogleSDKEnable(false);
        }
    }

    /**
     * Picks the greeting and image for the current time from the mutual data's welcome messages,
     * or keeps the default greeting with image 0. Every message whose range contains the current
     * time overwrites the previous choice, so the last match in list order wins.
     */
    private void initWelcomeMessage()
    {
        String welcome = getString(R.string.wellcome_hello);
        int image = 0;

        try {
            // Checking if the static data has pre-defined messages for designated hours
            if (UserSessionData.getInstance().getStaticDataObject().getMutualData().getWelcomeMessages() != null) {
                ArrayList<WelcomeMessage> welcomeMessages = UserSessionData.getInstance().getStaticDataObject().getMutualData().getWelcomeMessages();

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Calendar currentTime = Calendar.getInstance();
                int currHour = currentTime.get(Calendar.HOUR_OF_DAY);
                int currMin = currentTime.get(Calendar.MINUTE);

                // Built to the second as HH:mm:00; for example 9:05 gives "09:05:00", which is
                // compared with each message's from and to times.
                String currTime = String.format("%02d",currHour)+":"+String.format("%02d",currMin)+":00";

                if ((welcomeMessages != null) && (welcomeMessages.size() > 0)) {
                    for (WelcomeMessage message : welcomeMessages) {
                        LogUtils.d("WelcomeScreenDialog", "Welcome: " + message.toString());
                        String startTime = message.getFromTime();
                        String endTime = message.getToTime();

                        boolean isInRange = DateUtils.isTimeBetweenTwoTimes(startTime, endTime, currTime);
                        if (isInRange) {
                            welcome = message.getMessage();
                            image = message.getImage();
                        }
                    }
                }
            }
        }catch (ParseException e) {
            e.printStackTrace();
            LogUtils.e("WelcomeScreenDialog", "Welcome Parse Time Exception - " + e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("WelcomeScreenDialog", "Welcome Time Exception - " + e.getMessage());
        }

        LogUtils.d("WelocmeScreenDialog", "Welcome message is : " + welcome);
        UserSessionData.getInstance().setWelcomeMessage(welcome);
        UserSessionData.getInstance().setWelcomeImage(image);
    }

    /**
     * Creates a map view on a background thread and tears it down right away.
     */
    void initializeMapView() {
        // The throwaway MapView goes through onCreate, onPause and onDestroy in that order on a
        // separate thread. Any exception is dropped so startup is not affected.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    MapView mapView = new MapView(getApplicationContext());

                    mapView.onCreate(null);
                    mapView.onPause();
                    mapView.onDestroy();
                } catch (Exception e) {
                    // ignored
                }
            }
        });

        thread.start();
    }
}
