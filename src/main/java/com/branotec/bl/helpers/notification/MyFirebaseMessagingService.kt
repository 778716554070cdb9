/*
 * Turns incoming FCM data messages into status-bar notifications and broadcasts refreshed tokens
 * inside the app. Each message first resets the per-message ids and Acoustic fields, then tries to
 * parse the "alert" extra as an Acoustic notification object. If that path shows nothing, it falls
 * back to the plain message keys and the numeric id extras. Both paths build a deep-link intent
 * from the fields set for the current message, so those fields must be filled before
 * sendNotification is called.
 */
package com.branotec.bl.helpers.notification

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.branotec.bl.BankApp
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.getDeepLinksActivity
import com.branotec.bl.model.Acoustic.AcousticNotificationObject
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.utils.LogUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

	/**
	 * Per-message values that createIntentForLauncher reads; onMessageReceived zeroes them at the
	 * start of each message.
	 */
	private var hafatzaId: Int = 0
	private var projectId: Int = 0
	private var subProjectId: Int = 0

	private val REFRESH_TOKEN: String = "REFRESH_TOKEN"
	private val TAG = "MyFirebaseMsgService"
	private val ACTION_EXTRA_KEY = "actionID"
	private val MESSAGE_EXTRA_KEY = "message"
	private val MESSAGE_FIREBASE_EXTRA_KEY = "fcm.notification.body"
	private val HAFATZA_ID = "hafatzaLogicId"
	private val PROJECT_ID = "projectId"
	private val SUB_PROJECT_ID = "SubProjectId"
	private var mProgramId: String = ""
	private var mTemplateId: String = ""
	private val isApplicationRunning = BankApp.isAppOnFront

	/**
	 * Called when message is received.
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		val data = remoteMessage.toIntent().extras
		// The flag becomes true only after a non-null Acoustic object is parsed, and it travels in
		// the intent as IS_FROM_ACOUSTIC.
		DeepLinkData.shouldReportToAcoustic = false
		mProgramId = ""
		mTemplateId = ""
		hafatzaId = 0
		projectId = 0
		subProjectId = 0
		//This is checking the notification status for the app
		//NotificationManagerCompat is used for backward compatibility reasons
		val notificationManagerCompat = NotificationManagerCompat.from(this)
		val areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled()
		// Defaults to true, so Acoustic notifications show unless the preference has been turned
		// off.
		val acousticNotification by DelegatePrefs.preference(this, "IS_ACOUSTIC_NOTIFICATION_ENABLED", true)
		if (null != data && !data.isEmpty) {
			var sentNotificationToUser = false
			var body = ""
			var sectionName = "Example Finance"
			try {
				// A missing "alert" becomes the text "null", which Gson parses to null, so msg is
				// null and the fallback path runs.
				val json = "${data["alert"]}"
				val msg = if (json.isEmpty()) null else Gson().fromJson(json, AcousticNotificationObject::class.java)
				if (msg != null) {
					val notificationAction = msg.notificationAction
					if (notificationAction != null) {
						// "-1" stays unless the action is named "Deep link personalized" and
						// carries an activityType.
						var actionId = "-1"
						if (("Deep link personalized" == notificationAction.name) && notificationAction.value?.activityType != null) {
							actionId = notificationAction.value?.activityType.toString()
						}
						body = msg.message ?: ""
						// A null or empty subject keeps the default section name.
						sectionName = if (msg.subject.isNullOrEmpty()) "Example Finance" else msg.subject
						if (msg.notificationAction.name == NotificationShower.DEEP_LINK_PERSONALIZED) {
							// These fields are only set for personalized deep links; otherwise
							// they stay empty for this message.
							mProgramId = notificationAction.value?.programId ?: ""
							mTemplateId = notificationAction.value?.templateId ?: ""
						}
						// If any of the three checks fails, sentNotificationToUser stays false and
						// the plain-message path below still runs.
						if (acousticNotification && areNotificationsEnabled && body.isNotEmpty()) {
							sendNotification(body, actionId, sectionName)
							sentNotificationToUser = true
						}
					}
					// Set even when nothing was shown, as long as the object parsed.
					DeepLinkData.shouldReportToAcoustic = true
				}
			} catch (e: Exception) {
				// A parse failure marks the message as not from Acoustic for the fallback intent.
				DeepLinkData.shouldReportToAcoustic = false
			}


			if (!sentNotificationToUser) {
				val messageStr: String
				try {
					// The "message" key takes priority; an empty or missing value falls back to
					// the Firebase body key.
					messageStr = data.getString(MESSAGE_EXTRA_KEY) ?: ""

					body = if (messageStr == "") {
						data.getString(MESSAGE_FIREBASE_EXTRA_KEY) ?: ""
					} else {
						messageStr
					}
					// A non-numeric id throws, and the catch calls stopSelf. Ids parsed before the
					// failure keep their values, and handling continues below.
					data.getString(HAFATZA_ID)?.let { hafatzaId = it.toInt() }
					data.getString(PROJECT_ID)?.let { projectId = it.toInt() }
					data.getString(SUB_PROJECT_ID)?.let { subProjectId = it.toInt() }
				} catch (e: Exception) {
					stopSelf()
				}

				if (!TextUtils.isEmpty(body)) {
					val result = body.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
					if (result.size > 1) {
						result[1]
					}

					// Defaults to "0" when the message has no action id.
					val actionIdKey = data.getString(ACTION_EXTRA_KEY, "0")
					LogUtils.v(
						TAG,
						"Received: $data"
					)

					Log.v(
						TAG,
						"Received: $data"
					)
					// This path checks only the system notification setting, not the Acoustic
					// preference.
					if (areNotificationsEnabled)
						sendNotification(body, actionIdKey)

				}
			}
		}
	}

	/**
	 * Acoustic calls pass the message subject, while the fallback path uses this default section
	 * name.
	 */
	private fun sendNotification(notificationText: String, action: String, sectionName: String = "Example Finance") {
		val intent = createIntentForLauncher(this, action)
		NotificationShower.showDefaultNotification(
			this,
			notificationText,
			intent,
			NotificationCompat.BigTextStyle().bigText(notificationText), sectionName
		)
	}

	private fun createIntentForLauncher(context: Context, action: String): Intent {
		val notificationIntent = Intent(context, getDeepLinksActivity())
		notificationIntent.putExtra(NotificationShower.ACTIVITY_TYPE, action)
		// The ids come from fields set by the current message, and are 0 if not
		// set.
		notificationIntent.putExtra(NotificationShower.EXTRA_HAFATZA_ID, hafatzaId)
		notificationIntent.putExtra(NotificationShower.EXTRA_STEPS, projectId)
		notificationIntent.putExtra(NotificationShower.EXTRA_CURRENT_STEP, subProjectId)
		// Tells the opened activity whether the current message parsed as an Acoustic object.
		notificationIntent.putExtra(NotificationShower.IS_FROM_ACOUSTIC, DeepLinkData.shouldReportToAcoustic)
		/*Adding custom parameters for Acoustic*/
		if (mProgramId.isNotEmpty()) {
			notificationIntent.putExtra(NotificationShower.CUSTOM_DATA1, mProgramId)
		}
		if (mTemplateId.isNotEmpty()) {
			notificationIntent.putExtra(NotificationShower.CUSTOM_DATA2, mTemplateId)

		}
		notificationIntent.action = Intent.ACTION_VIEW
		notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
		notificationIntent.putExtra(
			NotificationShower.EXTRA_NOTIFICATION_ID_KEY,
			NotificationShower.STATUS_BAR_NOTIFICATION
		)
		return notificationIntent
	}

	override fun onNewToken(token: String) {
		super.onNewToken(token)
		// Defaults to false, so a new token is broadcast only after the user has agreed to
		// notifications.
		var userAgree by DelegatePrefs.preference(this, NotificationShower.USER_AGREED_TO_GET_NOTIFICATION, false)
		if (userAgree) {
			// If you want to send messages to this application instance or
			// manage this apps subscriptions on the server side, send the
			// Instance ID token to your app server.
			sendRegistrationToServer(token)
		}
	}


	/**
	 * Broadcasts the refreshed token locally under [REFRESH_TOKEN].
	 *
	 * @param token The new token.
	 */

	fun sendRegistrationToServer(token: String?) {
		// Goes through LocalBroadcastManager, so only receivers registered in this app's process
		// receive the token.
		val intent = Intent(REFRESH_TOKEN)
		intent.putExtra(NotificationShower.TOKEN_ID, token)
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
	}
}
