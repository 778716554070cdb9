/*
 * An uncaught-exception handler that turns a crash into a text report, then starts
 * PostLogoutActivity with that report and session details, clears the login flags, closes the
 * app's activities and ends the process. The report uses "**" as a line separator. The separator
 * becomes blank lines in the mail version, and a compact version drops all spaces and is cut to
 * fit under 500 characters.
 */
package com.valvinia.mobile.ui.errorhandling;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.utils.LogUtils;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "TopExceptionHandler";
    private Context context;

    public TopExceptionHandler(Context context) {
        LogUtils.d(TAG, "TopExceptionHandler");
        // get the default handler
        Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.d(TAG, "uncaughtException");
        StackTraceElement[] arr = e.getStackTrace();

        // Only the first level of cause is added to the report; deeper causes are left out.
        String report = e.toString() + "**";


        report += "Stack trace**";
        for (int i = 0; i < arr.length; i++) {
            report += "    " + arr[i].toString() + "**";
        }

        report += "Cause**";
        Throwable cause = e.getCause();
        if (cause != null) {
            report += cause.toString() + "**";
            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                report += "    " + arr[i].toString() + "**";
            }
        }

        report += "AppName: " + UserSessionData.getInstance().getAppId() + "**";
        report += "AppVersion: " + UserSessionData.getInstance().getApplicationVersionName(this.context) + "**";

        report += "Device**";
        report += "Brand: " + android.os.Build.BRAND + "**";
        report += "Device: " + android.os.Build.DEVICE + "**";
        report += "Model: " + android.os.Build.MODEL + "**";
        report += "Id: " + android.os.Build.ID + "**";
        report += "Product: " + android.os.Build.PRODUCT + "**";
        report += "**";
        report += "Firmware**";
        report += "SDK: " + android.os.Build.VERSION.SDK_INT + "**";
        report += "Release: " + android.os.Build.VERSION.RELEASE + "**";
        report += "Incremental: " + android.os.Build.VERSION.INCREMENTAL + "**";

        LogUtils.e("Report ::", report);

        LogUtils.e(TAG, report);

        LogUtils.d(TAG, "SendMail");

        // Lifts StrictMode limits on the crashing thread for the work that follows.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        LogUtils.d(TAG, "END SendMail");


        LogUtils.d(TAG, "Call Intent");
        Intent intent = new Intent(context, PostLogoutActivity.class);
        intent.putExtra("ExceptionError", true);
        // Each "**" becomes a blank line, for the report sent by mail.
        String reportForMail = report.replace("**", "\n\n");
        intent.putExtra("ExceptionReportMail", reportForMail);
        report = report.replace(" ", "");
        // Spaces are stripped first and the result is cut to 499 characters. For example, a
        // 620-character compact report keeps characters 0 to 498.
        if (report.length() >= 500) {
            report = report.substring(0, 499);
        }
        intent.putExtra("ExceptionReport", report);
        intent.putExtra("appName", UserSessionData.getInstance().getAppName());
        intent.putExtra("appVersion", UserSessionData.getInstance().getApplicationVersionName(this.context));
        intent.putExtra("Token", UserSessionData.getInstance().getToken());
        intent.putExtra("AccountNumber", UserSessionData.getInstance().getSelectedAccountNumber());
        try {
            intent.putExtra("BuildConfig", BnhpApplication.getBuildConfig().toJSON());
        } catch (Exception ex) {

        }
        try {
            intent.putExtra("BuildConfig", BnhpApplication.getBuildConfig().toJSON());
        } catch (Exception ex) {

        }

        // The session is marked logged out before the next screen starts, so the app does not
        // resume as logged in.
        UserSessionData.getInstance().setLoggedIn(false);
        UserSessionData.getInstance().setAfterLogin(true);
        context.startActivity(intent);
        LogUtils.d(TAG, "end Call Intent");
        // Both activity base classes are checked, because each has its own navigator used to
        // finish activities and close the app.
        if (context != null && context instanceof BranotecActivity) {
            ((BranotecActivity) context).getNavigator().finishAllActivity();
            ((BranotecActivity) context).getNavigator().closeApplication((BranotecActivity) context, true, true);

        }

        if (context != null && context instanceof BranotecActionBarActivity) {
            ((BranotecActionBarActivity) context).getNavigator().finishAllActivity();
            ((BranotecActionBarActivity) context).getNavigator().closeApplication((BranotecActionBarActivity) context, true, true);

        }
        // The process is ended here, so nothing after the report and the intent is run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(2);

    }



}
