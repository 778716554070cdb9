/*
 * Builds, posts and cancels one app notification that always uses the same ID, so each new post
 * replaces the one already shown. showDefaultNotification hands its arguments to
 * buildDefaultNotification, which passes title before message to buildNotification. That method
 * first registers the low-importance channel on Android O and later. It then sets icon, title,
 * text, minimum priority, auto-cancel and default sound, vibration and lights, and attaches the
 * style and tap intent only when they are non-null. The extra-key constants are exposed for other
 * code to read.
 */
package com.branotec.bl.helpers.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.branotec.bl.R

object NotificationShower {
    private val DEFAULT_CHANNEL_NAME = "ערוץ התראות כללי"
    private val DEFAULT_CHANNEL_ID = "my-notification-channel"
    private val DEFAULT_NOTIFICATION_ID = 832
    private val EXTRA_MSG_KEY = "notificationMsg"
    private val EXTRA_PAGE_ID_KEY = "notificationPageId"
    private val PROPERTY_REG_ID = "registration_id"
    var EXTRA_NOTIFICATION_ID_KEY = "notificationId"
        private set
    val ACTIVITY_TYPE = "activityType"
    val EXTRA_HAFATZA_ID = "hafatzaId"
    val EXTRA_STEPS = "steps"
    val EXTRA_CURRENT_STEP = "currentStep"
    val STATUS_BAR_NOTIFICATION = "status_bar_notification"
    val TOKEN_ID = "TOKEN_ID"
    private val ALERT_NOTIFICATION = "alert_notification"
    val USER_AGREED_TO_GET_NOTIFICATION = "USER_AGREED_TO_GET_NOTIFICATION"
    val IS_FROM_ACOUSTIC = "isFromAc"
    val CUSTOM_DATA1 = "programId"
    val CUSTOM_DATA2 = "templateId"
    val DEEP_LINK_PERSONALIZED = "Deep link personalized"


    /**
     * Posting under DEFAULT_NOTIFICATION_ID replaces any notification this object posted before,
     * instead of adding a second one.
     */
    fun showDefaultNotification(
        context: Context?,
        msg: String,
        intent: Intent?,
        style: NotificationCompat.Style?,
        title: String
    ) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(
            DEFAULT_NOTIFICATION_ID,
            buildDefaultNotification(
                context!!,
                msg,
                intent,
                style,
                title
            )
        )
    }

    /**
     * Called before every build so the channel exists before a notification that names it is
     * posted; registering an existing channel ID again does not create a duplicate. Below Android
     * O nothing happens.
     */
    private fun createChannel(manager: NotificationManager?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                DEFAULT_CHANNEL_ID,
                DEFAULT_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
            // On a secure lock screen the notification shows with its contents hidden.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            manager?.createNotificationChannel(channel)
        }
    }

    fun buildDefaultNotification(
        context: Context,
        msg: String,
        intent: Intent?,
        style: NotificationCompat.Style?,
        title: String
    ): Notification {
        return buildNotification(
            context,
            title,
            msg,
            intent,
            style
        )
    }

    private fun buildNotification(
        context: Context,
        s: String,
        s1: String,
        intent: Intent?,
        style: NotificationCompat.Style?
    ): Notification {
        val systemService =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(systemService)
        // Channels only apply from Android O, so earlier versions get no real channel ID and rely
        // on the builder's priority instead.
        val builder =
            NotificationCompat.Builder(
                context,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) DEFAULT_CHANNEL_ID else ""
            )
                .setSmallIcon(R.drawable.logo_account)
                .setContentTitle(s)
                .setContentText(s1)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
                .setLights(Color.RED, 300, 4000)
        if (style != null) {
            builder.setStyle(style)
        }
        if (intent != null) {
            // The request code is the fixed notification ID and FLAG_UPDATE_CURRENT is set, so
            // each post's intent extras overwrite those of the previous pending intent.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    DEFAULT_NOTIFICATION_ID,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        return builder.build()
    }

    /**
     * Removes whichever notification was last posted here, since every post shares
     * DEFAULT_NOTIFICATION_ID.
     */
    fun cancelLogoutNotification(context: Context) {
        val systemService =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        systemService.cancel(DEFAULT_NOTIFICATION_ID)
    }
}
