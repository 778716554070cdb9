/*
 * Handles each push message intent handed over by GcmBroadcastReceiver, on the IntentService
 * worker thread. onHandleIntent sorts the intent by GCM message type: send errors and server
 * deletions become a status bar notification describing the extras, while a normal message has its
 * text and three numeric ids read into fields. The text is then broadcast to the app for in-app
 * display when the app is in front and in-app notifications are enabled; otherwise it is posted as
 * a notification whose tap opens ActivityLauncher. The id fields are state shared with
 * sendAlertDialog and createIntentForLauncher, so they are set before either runs, and
 * completeWakefulIntent closes the handling.
 */
package com.renletix.hapoalim.gcmNotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renletix.hapoalim.ActivityLauncher;
import com.renletix.hapoalim.R;

import java.util.Random;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls GcmBroadcastReceiver.completeWakefulIntent()
 * to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    private boolean showToastAlerts = false;
    public static final int NOTIFICATION_ID = 1;
    /**
     * These are keys of the incoming push extras. The three id values arrive as strings and are
     * parsed to int.
     */
    private static final String MESSAGE_EXTRA_KEY = "message";
    private static final String ACTION_EXTRA_KEY  = "actionID";
    private static final String HAFATZA_ID = "hafatzaLogicId";
    private static final String PROJECT_ID = "projectId";
    private static final String SUB_PROJECT_ID = "SubProjectId";
    /**
     * Written by onHandleIntent and read when building the broadcast or launcher intent.
     * IntentService handles intents one at a time, so each message's ids are used before the next
     * message overwrites them.
     */
    private int hafatzaId;
    private int projectId;
    private int subProjectId;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private final String TAG = "GcmIntentService";
    private Random randomGen = new Random();

    /**
     * The name passed to IntentService names its worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (showToastAlerts)
            Toast.makeText(this, "GcmIntentService-onHandleIntent ", Toast.LENGTH_LONG).show();
        Log.v(TAG, "onHandleIntent Started..");
        LogUtils.v(TAG, "onHandleIntent Started..");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        LogUtils.v(TAG, "msgType: "+messageType);
        Log.v(TAG, "msgType: "+messageType);

        if (showToastAlerts)
            Toast.makeText(this, "GcmIntentService-msgType "+messageType, Toast.LENGTH_LONG).show();

        // An intent whose extras are empty posts nothing but still reaches completeWakefulIntent.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

             if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // Error and deletion notices pass page id "0", the same default a normal message
                // gets when it has no actionID.
                sendNotification("Send error: " + extras.toString(), "0");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification("Deleted message on server: "
                        + extras.toString(), "0");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Post notification of received message.
                LogUtils.v(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                Log.v(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                String message="";
                // The message is read before the ids. If an id is missing or not numeric, the
                // message is still delivered, with the ids reset to 0 instead of an earlier message's.
                try {
                     message = extras.getString(MESSAGE_EXTRA_KEY);
                    hafatzaId = Integer.valueOf((extras.getString(HAFATZA_ID)));
                    projectId = Integer.valueOf((extras.getString(PROJECT_ID)));
                    subProjectId = Integer.valueOf((extras.getString(SUB_PROJECT_ID)));
                } catch (Exception e ) {
                    CrittercismManager.logException(e);
                    hafatzaId = 0;
                    projectId = 0;
                    subProjectId = 0;
                }
                // A missing or empty message shows nothing, although the ids parsed above stay in
                // the fields.
                if (!TextUtils.isEmpty(message)) {
                	String pageId = extras.getString(ACTION_EXTRA_KEY,"0");
                    if (showToastAlerts)
                        Toast.makeText(this, "GcmIntentService-actionID " + pageId, Toast.LENGTH_LONG).show();

                    LogUtils.v(TAG,"Received: " + extras.toString());
                    Log.v(TAG,"Received: " + extras.toString());

                    // If the app is not in front, a notification is posted. If it is in front and
                    // the in-app flag is on, the message is broadcast. If it is in front and the
                    // flag is off, a notification is still posted.
                    if (!isApplicationRunning()) {
                        sendNotification(message, pageId);
                    } else if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().isInAppNotificationsEnabled()){
                        sendAlertDialog(message, pageId);
                    } else {
                        sendNotification(message, pageId);
                    }
                }
            }
        }
          // Releases the partial wake lock taken by startWakefulService in GcmBroadcastReceiver.
          // Every branch above falls through to this call.
          GcmBroadcastReceiver.completeWakefulIntent(intent);
    }



    private boolean isApplicationRunning() {
        return BnhpApplication.isAppOnFront();
    }

    // Broadcast the message to the running app so it can be shown in-app.
    private void sendAlertDialog(String message, String pageId) {
    	// setPackage limits delivery to receivers inside this app. The keys steps and currentStep
    	// carry projectId and subProjectId, as in the launcher intent, and the notification id key
    	// marks this as an alert notification.
    	Intent broadcastIntent = new Intent("com.renletix.hapoalim.gcmNotification.ACTION_NEW_NOTIFICATION");
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("notificationMsg", message);
        broadcastIntent.putExtra("hafatzaId", hafatzaId);
        broadcastIntent.putExtra("steps", projectId);
        broadcastIntent.putExtra("currentStep", subProjectId);
        broadcastIntent.putExtra("notificationPageId", pageId);
        broadcastIntent.putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY, BranotecActivity.NotificationType.ALERT_NOTIFICATION.toString());
        sendBroadcast(broadcastIntent);
    }

    // Put the message into a notification and post it.
    @SuppressWarnings("deprecation")
	private void sendNotification(String message, String pageId) {
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (showToastAlerts)
            Toast.makeText(this, "GcmIntentService-sendNotification " + "-msg:" + message, Toast.LENGTH_LONG).show();

        Intent notificationIntent = createIntentForLauncher(this,pageId);
        // A random value from 0 to 999 serves as both the PendingIntent request code and the
        // notification id. Separate messages therefore usually get separate notifications whose
        // intents FLAG_UPDATE_CURRENT does not overwrite. Two messages drawing the same number,
        // say 42, share one slot, and the later one replaces the earlier notification and its
        // extras.
        int randomRequestCodeNumber = randomGen.nextInt(1000);

        PendingIntent contentIntent = PendingIntent.getActivity(this,
                randomRequestCodeNumber, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // BigTextStyle shows the whole message when expanded, and auto cancel removes the
        // notification when tapped. The LED is set to red, 300 ms on and 4000 ms off.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle("Example Co")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setLights(Color.RED, 300, 4000)
                        .setContentIntent(contentIntent);

        notificationManager.notify(randomRequestCodeNumber, mBuilder.build());

    }

    /**
     * Builds the tap target. The page id becomes an activity type through
     * BranotecActivity.getActivityType, and the ids come from the fields set in onHandleIntent.
     * With CLEAR_TOP and SINGLE_TOP, an existing ActivityLauncher in the task gets the intent as a
     * new intent, with the activities above it closed, instead of a second instance being stacked.
     */
    private Intent createIntentForLauncher(Context context, String notificationPageId) {
        Intent notificationIntent = new Intent(context, ActivityLauncher.class);
        int activityType = BranotecActivity.getActivityType(notificationPageId);
        notificationIntent.putExtra("activityType", activityType);
        notificationIntent.putExtra("hafatzaId", hafatzaId);
        notificationIntent.putExtra("steps", projectId);
        notificationIntent.putExtra("currentStep", subProjectId);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY, BranotecActivity.NotificationType.STATUS_BAR_NOTIFICATION.toString());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }
}
