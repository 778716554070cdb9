/*
 * Serves as the base activity for screens that use injected navigation, invocation,
 * error-handling, cache and navigator services. While resumed, it listens for in-app notification
 * broadcasts. If the session ended after login, it restarts at the post-logout screen. It also
 * flushes or queues analytics reports. Accessibility focus events restart the shared Timeout.
 * Navigation and post-login back presses are delegated to NavigationHandlerImpl, and small boolean
 * flags are kept in the default SharedPreferences.
 */
package com.valvinia.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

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

import roboguice.activity.RoboActionBarActivity;

public abstract class BranotecActionBarActivity extends RoboActionBarActivity implements Navigation {

    public static final String ACTION_NEW_BRANOTEC_NOTIFICATION = "com.renletix.hapoalim.gcmNotification.ACTION_NEW_NOTIFICATION";
    public static final String EXTRA_MSG_KEY = "notificationMsg";

    /**
     * Uses the runtime subclass name, so log lines name the concrete screen rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    protected void logE(Exception e) {
        LogUtils.e(TAG, e.getMessage(), e);
    }

    @Inject
    private NavigationHandlerImpl navigationHandler;
    @Inject
    private InvocationApi invocationApi;
    @Inject
    protected ErrorHandlingManager errorManager;
    @Inject
    protected CacheWithMetaData cache;
    @Inject
    protected Navigator navigator;
    private SharedPreferences sharedPreferences;

    private LoadingDialog loadingDialog;

    /**
     * Built during construction, before onCreate; the receiver keeps this activity to build its
     * dialogs. It is registered only between onResume and onPause, so notification dialogs appear
     * only on the screen in the foreground.
     */
    private BroadcastReceiver notificationBroadcastReceiver = NotificationBroadcastReceiver.getBroadcastReceiver(this);
    /**
     * Subclasses can set this to false to skip the ended-session redirect in onResume.
     */
    protected boolean isBeforeLogout = true;
    /**
     * Makes the analytics flush in onResume happen at most once per activity instance.
     */
    private boolean isAlreadyReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                // Only accessibility-focus events restart the Timeout; every event is still passed
                // on to the default handling.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    Timeout.getInstance().restart(BranotecActionBarActivity.this);
                }
                return super.onRequestSendAccessibilityEvent(host, child, event);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregisterReceiver in onPause, so each resume adds one registration and each
        // pause removes it.
        registerReceiver(notificationBroadcastReceiver, new IntentFilter(ACTION_NEW_BRANOTEC_NOTIFICATION));

        LogUtils.d(TAG, "userSessionData.isLoggedIn(): " + getUserSessionData().isLoggedIn() +" userSessionData.isAfterLogin() : " + getUserSessionData().isAfterLogin() + "isBeforeLogout : " + isBeforeLogout);
        // close all screens if user session found invalid
        if (!getUserSessionData().isLoggedIn() && getUserSessionData().isAfterLogin() && isBeforeLogout) {
            Intent intent = new Intent(this, getUserSessionData().getPostLogoutActivityCls());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("errorCode", 6);
            startActivity(intent);
        }

        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        // When pre-login data already says whether the social SDK is on, waiting tasks run and
        // reports are sent, provided both flags are true and nothing was reported yet. When that
        // data is not yet available, this screen's TAG is queued instead, so it can be reported
        // later.
        if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
            if (!isAlreadyReport && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() && UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {

                sdkQueueUtil.runWaitingTasks();
                sdkQueueUtil.sendToGoogleAndFbAnalytics(TAG);
                sdkQueueUtil.sendToAdwords(TAG);
                isAlreadyReport = true;

            }
        } else {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
                sdkQueueUtil.addToAnalyticsAndFbQueue(TAG);
            }
        }
    }

    @Override
    public void nextPage(String fromMethod, String resultCode) {
        navigationHandler.navigate(this, fromMethod, resultCode);
    }

    // When we know specific intent that we want to invoke after calling a server method.
    @Override
    public void nextPage(Intent intent) {
        navigationHandler.navigate(this, intent);
    }

    public void closeApplication(boolean bLogout) {
    }

    @Override
    public void onBackPressed() {
        // After login, the handler is asked for a redirect for "onBackPressed". A non-null answer
        // means it navigates instead of popping; otherwise the normal back closes the screen with
        // a slide-down animation. Before login, the plain default back is used.
        if (getUserSessionData().isAfterLogin() && getUserSessionData().isLoggedIn()) {
            String redirectActivity = navigationHandler.getRedirectActivity(this, "onBackPressed", null);
            if (redirectActivity != null) {
                navigationHandler.navigate(this, "onBackPressed", null);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
            }
        } else {
            //pre login
            super.onBackPressed();
        }
    }

    // Getters
    public ErrorHandlingManager getErrorManager() {
        return errorManager;
    }

    public InvocationApi getInvocationApi() {
        return invocationApi;
    }

    /**
     * Returns the process-wide singleton rather than an injected instance, so every screen sees
     * the same session state.
     */
    public UserSessionData getUserSessionData() {
        return UserSessionData.getInstance();
    }

    public CacheWithMetaData getCache() {
        return cache;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void savePreferences (String key, boolean value) {
        // Fetches and caches the default preferences, so a later loadPreferences reuses them;
        // apply() writes to disk asynchronously.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     * Reads the default preferences, fetching them on first use; a key that was never saved reads
     * as false.
     */
    public boolean loadPreferences(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        boolean bValue;
        bValue = sharedPreferences.getBoolean(key, false);
        return bValue;
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume; unregistering a receiver that was never registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(notificationBroadcastReceiver);
        super.onPause();
    }
}
