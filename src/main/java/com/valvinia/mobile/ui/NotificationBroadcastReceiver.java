/*
 * Builds broadcast receivers that turn an in-app notification broadcast into a non-cancelable
 * alert dialog on a given activity. One factory overload takes a BranotecActivity and the other a
 * BranotecActionBarActivity. They behave the same and differ only in how the message key is
 * written. Each button posts a DwhPojo describing the choice through the activity's general-data
 * REST invocation. The positive button also records the last activity and launches the
 * notification's target page. lastActivity is static state shared by every receiver built here and
 * is read through getLastActivity.
 */
package com.valvinia.mobile.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;
import com.valvinia.mobile.bl.invocation.generalData.DwhNotificationCodes;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

import retrofit.client.Response;

public class NotificationBroadcastReceiver {

    /**
     * Set only when a user accepts a notification, from BnhpApplication.getLastActivity() at the
     * moment of the click; it stays null until then.
     */
    private static Activity lastActivity;

    public static Activity getLastActivity() {
        return lastActivity;
    }

    /**
     * Factory for BranotecActivity screens; each call returns a new receiver that captures the
     * given activity for dialogs, preferences and REST calls.
     */
    public static BroadcastReceiver getBroadcastReceiver(final BranotecActivity activity) {

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every extra is read through getExtras(), so a broadcast with no extras throws
                // here; the literal "notificationMsg" equals EXTRA_MSG_KEY used by the other
                // overload.
                String msg = intent.getExtras().getString("notificationMsg");
                final String pageId = intent.getExtras().getString("notificationPageId");
                // getInt returns 0 for a missing key, so an absent hafatzaId, steps or currentStep
                // is reported as 0.
                final int hafatzaid = intent.getExtras().getInt("hafatzaId");
                final int steps = intent.getExtras().getInt("steps");
                final int currentStep = intent.getExtras().getInt("currentStep");
                // setCancelable(false) means the dialog can only be closed by a button, so every
                // shown dialog ends in exactly one of the two reports below.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        // android data may not be loaded yet, fall back to the default title
                        .setTitle(UserSessionData.getInstance().getAndroidData() != null ? UserSessionData.getInstance().getAndroidData().getNotifications().getNotificationDialogTitle() : activity.getString(R.string.gcm_new_alert_dialog_title)).setMessage(msg).setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.gcm_new_alert_dialog_positive_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // sent to dwh
                                DwhPojo dwhPojo = new DwhPojo();
                                // The report identifies the device by the stored "registration_id"
                                // preference.
                                dwhPojo.setCustomerText(PreferencesUtils.loadPreferencesString(activity, "registration_id"));
                                // Integer.valueOf throws NumberFormatException if pageId is null
                                // or not numeric. The exception happens before the report is
                                // posted and before the page is launched, so neither of them takes
                                // place.
                                dwhPojo.setActivityInitiatorCode(Integer.valueOf(pageId));
                                // The activity code, agree versus ignore, is the only field that
                                // differs between the positive and negative reports.
                                dwhPojo.setActivityCode(DwhNotificationCodes.AGREE_WHEN_APP_IS_RUNNING.getCodeNum());
                                dwhPojo.setSteps(steps);
                                dwhPojo.setMessageTypeCode(hafatzaid);
                                dwhPojo.setCurrentStep(currentStep);
                                // Success needs no action. On failure, the exception message is
                                // logged and then DefaultRestCallback's own failure handling runs
                                // with the activity's error manager.
                                activity.getInvocationApi().getGeneralDataRestInvocation().postToDHW(activity, dwhPojo, new DefaultRestCallback<Void>(activity, activity.getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(Void data, Response response) {
                                    }

                                    @Override
                                    public void onPostFailure(BranotecException ex) {
                                        Log.e(NotificationBroadcastReceiver.class.getName(), ex.getMessage());
                                        super.onPostFailure(ex);
                                    }
                                });

                                // update last activity
                                lastActivity = BnhpApplication.getLastActivity();
                                // The launch intent is built from pageId and hafatzaid and tagged
                                // ALERT_NOTIFICATION; it is started whatever the report's outcome,
                                // since the callback above only logs.
                                activity.startActivity(BranotecActivity.createIntentForLauncher(activity, pageId, hafatzaid).putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY, BranotecActivity.NotificationType.ALERT_NOTIFICATION.toString()));
                            }
                        }).
                                setNegativeButton(activity.getString(R.string.gcm_new_alert_dialog_negative_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // sent to dwh
                                        DwhPojo dwhPojo = new DwhPojo();
                                        dwhPojo.setCustomerText(PreferencesUtils.loadPreferencesString(activity, "registration_id"));
                                        dwhPojo.setActivityInitiatorCode(Integer.valueOf(pageId));
                                        // The negative button only sends the ignore report; no
                                        // page is launched and lastActivity is left unchanged.
                                        dwhPojo.setActivityCode(DwhNotificationCodes.IGNORE_WHEN_APP_IS_RUNNING.getCodeNum());
                                        dwhPojo.setSteps(steps);
                                        dwhPojo.setMessageTypeCode(hafatzaid);
                                        dwhPojo.setCurrentStep(currentStep);
                                        activity.getInvocationApi().getGeneralDataRestInvocation().postToDHW(activity, dwhPojo, new DefaultRestCallback<Void>(activity, activity.getErrorManager()) {
                                            @Override
                                            public void onPostSuccess(Void data, Response response) {
                                            }

                                            @Override
                                            public void onPostFailure(BranotecException ex) {
                                                Log.e(NotificationBroadcastReceiver.class.getName(), ex.getMessage());
                                                super.onPostFailure(ex);
                                            }
                                        });
                                    }
                                }).create();

                // The dialog is attached to the captured activity, which is the resumed screen
                // because the receiver is registered only while that screen is resumed.
                dialog.show();
            }
        };
    }

    /**
     * Factory used by BranotecActionBarActivity when its receiver field is created; the flow
     * matches the BranotecActivity overload step for step.
     */
    public static BroadcastReceiver getBroadcastReceiver(final BranotecActionBarActivity activity) {

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_MSG_KEY holds the same "notificationMsg" key that the other overload
                // writes as a literal.
                String msg = intent.getExtras().getString(BranotecActionBarActivity.EXTRA_MSG_KEY);
                final String pageId = intent.getExtras().getString("notificationPageId");
                // As above, missing int extras read as 0, and a missing extras bundle throws.
                final int hafatzaid = intent.getExtras().getInt("hafatzaId");
                final int steps = intent.getExtras().getInt("steps");
                final int currentStep = intent.getExtras().getInt("currentStep");
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        // android data may not be loaded yet, fall back to the default title
                        .setTitle(UserSessionData.getInstance().getAndroidData() != null ? UserSessionData.getInstance().getAndroidData().getNotifications().getNotificationDialogTitle() : activity.getString(R.string.gcm_new_alert_dialog_title)).setMessage(msg).setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.gcm_new_alert_dialog_positive_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // sent to dwh
                                DwhPojo dwhPojo = new DwhPojo();
                                dwhPojo.setCustomerText(PreferencesUtils.loadPreferencesString(activity, "registration_id"));
                                // A null or non-numeric pageId throws here, so neither the report
                                // nor the launch happens.
                                dwhPojo.setActivityInitiatorCode(Integer.valueOf(pageId));
                                dwhPojo.setActivityCode(DwhNotificationCodes.AGREE_WHEN_APP_IS_RUNNING.getCodeNum());
                                dwhPojo.setSteps(steps);
                                dwhPojo.setMessageTypeCode(hafatzaid);
                                dwhPojo.setCurrentStep(currentStep);
                                // The report goes through the activity's injected InvocationApi;
                                // failures are logged and passed to the default error handling.
                                activity.getInvocationApi().getGeneralDataRestInvocation().postToDHW(activity, dwhPojo, new DefaultRestCallback<Void>(activity, activity.getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(Void data, Response response) {
                                    }

                                    @Override
                                    public void onPostFailure(BranotecException ex) {
                                        Log.e(NotificationBroadcastReceiver.class.getName(), ex.getMessage());
                                        super.onPostFailure(ex);
                                    }
                                });

                                // update last activity
                                lastActivity = BnhpApplication.getLastActivity();
                                // Opens the notification's target page and marks the intent as
                                // coming from an alert notification.
                                activity.startActivity(BranotecActivity.createIntentForLauncher(activity, pageId, hafatzaid).putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY, BranotecActivity.NotificationType.ALERT_NOTIFICATION.toString()));
                            }
                        }).
                                setNegativeButton(activity.getString(R.string.gcm_new_alert_dialog_negative_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // sent to dwh
                                        DwhPojo dwhPojo = new DwhPojo();
                                        dwhPojo.setCustomerText(PreferencesUtils.loadPreferencesString(activity, "registration_id"));
                                        dwhPojo.setActivityInitiatorCode(Integer.valueOf(pageId));
                                        // The ignore report uses the same fields as the agree
                                        // report; only the activity code differs.
                                        dwhPojo.setActivityCode(DwhNotificationCodes.IGNORE_WHEN_APP_IS_RUNNING.getCodeNum());
                                        dwhPojo.setSteps(steps);
                                        dwhPojo.setMessageTypeCode(hafatzaid);
                                        dwhPojo.setCurrentStep(currentStep);
                                        activity.getInvocationApi().getGeneralDataRestInvocation().postToDHW(activity, dwhPojo, new DefaultRestCallback<Void>(activity, activity.getErrorManager()) {
                                            @Override
                                            public void onPostSuccess(Void data, Response response) {
                                            }

                                            @Override
                                            public void onPostFailure(BranotecException ex) {
                                                Log.e(NotificationBroadcastReceiver.class.getName(), ex.getMessage());
                                                super.onPostFailure(ex);
                                            }
                                        });
                                    }
                                }).create();

                // Shown straight from onReceive; the builder needs no extra thread handling
                // because a receiver registered without a Handler runs on the main thread.
                dialog.show();
            }
        };
    }

}
