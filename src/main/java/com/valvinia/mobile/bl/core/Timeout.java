/*
 * Runs the idle-session timer. init stores the context and service objects, marks the user session
 * as logged in and builds a PendingIntent that broadcasts to TimeoutReceiver. start sets an
 * absolute deadline (40 seconds for the digital flavor, five minutes otherwise) and arms a wake-up
 * alarm for it. restart asks the server for a fresh token only when the deadline is close: a
 * successful refresh calls start again, and a failed one calls openTimeout, which ends the session
 * and cancels the alarm. init must run before start or refreshToken, since both use fields that
 * only init sets.
 */
package com.valvinia.mobile.bl.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.RefreshTokenDetails;

public class Timeout {

    /**
     * Refresh window for non-digital builds: restart refreshes only when less than this much time
     * is left.
     */
    private static final long FOUR_MINUTES = 4 * 60 * 1000;
    private static final long DEFAULT_TIMEOUT = 5 * 60 * 1000l;
    private static final long DIGITAL_BRANCH_TIMEOUT = 40 * 1000l;
    /**
     * Holds the absolute expiry time in epoch milliseconds, as set by start; -1 means start has
     * not run yet.
     */
    private long lastUsed = -1;
    /**
     * Passed as the errorCode extra to the post-logout activity.
     */
    private static final int ERROR_CODE = 6;

    private Timeout() {
    }

    private Intent alarmIntent;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private InvocationApi invocationApi;
    private ErrorHandlingManager errorManager;
    private CacheWithMetaData cache;

    public static Timeout getInstance() {
        if (instance == null) {
            synchronized (Timeout.class) {   //check again as multiple threads
                // can reach above step
                if (instance == null)
                    instance = new Timeout();
            }
        }
        return instance;
    }


    Context context;
    private static Timeout instance;

    /**
     * As a side effect, marks the session as logged in and after-login, whatever it held before.
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent and request code 0
     * before a new one is created.
     */
    public void init(final Context context, InvocationApi invocationApi, ErrorHandlingManager errorManager,
                     CacheWithMetaData cache, Class<? extends Activity> postLogoutActivityCls) {
        this.context = context;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.errorManager = errorManager;
        getUserSession().setLoggedIn(true);
        getUserSession().setAfterLogin(true);
        getUserSession().setPostLogoutActivityCls(postLogoutActivityCls);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(context, TimeoutReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Computes the deadline from the current time and the flavor, cancels the previous alarm, then
     * arms an RTC_WAKEUP alarm at the deadline. Example: a non-digital start at time t gives
     * lastUsed = t + 300000.
     */
    public void start() {

        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            lastUsed = System.currentTimeMillis() + DIGITAL_BRANCH_TIMEOUT;
        } else {
            lastUsed = System.currentTimeMillis() + DEFAULT_TIMEOUT;
        }
        LogUtils.d("Timeout", "start : " + "lastUsed:" + lastUsed);
        stopTimer();
        try {
            LogUtils.d("Timeout", "last used: " + lastUsed);
            LogUtils.d("Timeout", "System.currentTimeMillis(): " + System.currentTimeMillis());
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    lastUsed, pendingIntent);
            LogUtils.d("Timeout", "alarmManager.set");
        } catch (StackOverflowError stack) {
            LogUtils.e("start()", stack.getMessage(), stack);
        }
    }


    /**
     * Ends the session locally. Clearing the flags, notifications and cookies only happens when
     * the post-logout class name contains MainActivity. With any non-null post-logout class,
     * loggedIn is cleared, but the logout screen is started only while the app is in front. The
     * alarm is cancelled in every case, even with no post-logout class.
     */
    public void openTimeout(Context context) {
        if(BnhpApplication.getBuildConfig() != null ) {
            // Digital flavor only: puts a fixed plain-text label on the clipboard.
            if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Branch Online", "Branch Online");
                clipboard.setPrimaryClip(clip);
                LogUtils.d("openTimeout()", "lastUsed-" + lastUsed);
            }
        }

        if(getUserSession() != null && getUserSession().getPostLogoutActivityCls() != null){

            if (getUserSession().getPostLogoutActivityCls().getName().contains("MainActivity")) {
                getUserSession().setQuestionAnswered(false);
                getUserSession().setAfterLogin(false);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();

                getUserSession().setCookies(null);
                getUserSession().setCaCookies(null);
            }
            getUserSession().setLoggedIn(false);
            if (BnhpApplication.isAppOnFront()) {
                Intent logoutIntent = new Intent(context, getUserSession().getPostLogoutActivityCls());
                // These flags bring an existing instance forward, clear the activities above it
                // and allow the start from a context that is not an activity.
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                logoutIntent.putExtra("errorCode", ERROR_CODE);
                context.startActivity(logoutIntent);
            }
        }
        stopTimer();
    }

    /**
     * Non-digital example: a start at 0 sets lastUsed to 300000. A restart at 30000 leaves 270000,
     * which is not under 240000, so nothing happens. A restart at 90000 leaves 210000 and triggers
     * a refresh. After 300000 the time left is not positive, so no refresh is made. In the digital
     * flavor the window equals the whole 40-second timeout, so a restart at least one millisecond
     * after start and before expiry always refreshes.
     */
    public void restart(Context context) {

        if (lastUsed != -1) { //check that timeout was already set for this account
            long timeoutLeft = lastUsed - System.currentTimeMillis();
            long timeoutDuration;
            if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
                timeoutDuration = DIGITAL_BRANCH_TIMEOUT;
            } else {
                timeoutDuration = FOUR_MINUTES;
            }

            if (timeoutLeft > 0 && timeoutLeft < timeoutDuration) {  //refresh only when the session is close to expiring
                refreshToken();

            }
        }
    }


    /**
     * Drops cached refresh-token entries, then sends the request through the login API. The
     * callback ties the result to the timer: success rearms the full timeout, and failure logs the
     * user out using the stored context field.
     */
    public void refreshToken() {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.refreshToken.getCode());

        DefaultCallback<RefreshTokenDetails> refreshTokenDetailsDefaultCallback = new DefaultCallback<RefreshTokenDetails>(context, errorManager) {
            @Override
            public void onPostSuccess(RefreshTokenDetails result) {
                Timeout.this.start();
            }


            @Override
            public void onFailure(BranotecException error) {
                Timeout.this.openTimeout(context);
            }


        };
        invocationApi.getLogin().refreshToken(refreshTokenDetailsDefaultCallback);
    }

    /**
     * Replaces the context that a later refreshToken passes to its callback and uses on its
     * failure path.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until init has created the PendingIntent.
     */
    public void stopTimer() {
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            Log.v("Timeout", "stopTimer - after");
        }
    }

    /**
     * Fetches the shared session object on every call instead of keeping it in a field.
     */
    private UserSessionData getUserSession() {
        return UserSessionData.getInstance();
    }
}
