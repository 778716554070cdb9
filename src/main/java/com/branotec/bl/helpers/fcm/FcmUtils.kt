/*
 * Fetches the Firebase instance-ID token in the background and saves it, with the app's version
 * code, to preferences. It then wraps the token in a Token that carries the caller's scope and
 * extras, passes the Sender to the adapter, and keeps the Sender. The token work runs inside
 * Firebase's completion listener, after the Rx chain that registered it has already finished. The
 * constructor registers the object with the given lifecycle, and ON_DESTROY clears the pending
 * subscriptions.
 */
package com.branotec.bl.helpers.fcm

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.firebase.iid.FirebaseInstanceId
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.fcm.Token
import com.branotec.utils.LogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FcmUtils(lifecycle: Lifecycle) : LifecycleObserver {

	/**
	 * Set only after the adapter callback returns normally, so it stays null until a token has
	 * been delivered.
	 */
	private var mSender: Sender? = null
	private val TAG = "FcmUtils"

	private val OPERATION_ADD = "add"
	private val OPERATION_REMOVE = "remove"
	private val PROPERTY_REG_ID = "registration_id"

	private val PROPERTY_APP_VERSION = "appVersion"


	/**
	 * Registering here is what lets clear() run at ON_DESTROY without any call from outside.
	 */
	init {
		lifecycle.addObserver(this)
	}

	 val DEFAULT_SENDER_ID = "YOUR_FCM_SENDER_ID"

	private val mCompsites = CompositeDisposable()


	fun getTokenInBackground(
		mContext: Context, scope: String, extras: Bundle?, adapter: CloudMessagingListenerAdapter
	) {

		// The map step only registers a completion listener and returns Unit at once, so its
		// exceptions and the Single's result say nothing about whether a token arrived.
		val disposable = io.reactivex.Single.just(Sender())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread()).map { senderObject ->
				try {
					FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
						if (!task.isSuccessful) {
							LogUtils.w(TAG, "getInstanceId failed,${task.exception}")
							return@addOnCompleteListener
						}
						val token: String? = task.result?.token

						LogUtils.d(TAG, "FCM Token: $token")
						// A null or empty token logs an error and never reaches the adapter or
						// preferences.
						if (!TextUtils.isEmpty(token)) {

							storeRegistrationId(mContext, token)

							val tokenObject = Token()
							if (null != token) {
								tokenObject.token = token
							}
							tokenObject.scope = scope
							if (extras != null) {
								// Bundle.getString returns null for values that are not strings,
								// so such keys are stored with null values.
								for (key in extras.keySet()) {
									tokenObject.extras[key] = extras.getString(key)
								}
							}
							tokenObject.createdAt = System.currentTimeMillis()
							senderObject.appToken = tokenObject


							// The adapter runs before setSender, so an adapter that throws (as the
							// base class does) leaves mSender unchanged.
							adapter.onCreateToken(senderObject)
							setSender(senderObject)
						} else {
							LogUtils.e(TAG, "Failed to retrieve token, Check your sender ID")
						}
					}


				} catch (errorMessage: Exception) {
					// Catches only failures raised while registering the listener, not errors from
					// inside the later callback.
					LogUtils.e(
						TAG,
						"failed to get token from Fcm server with senderId: $DEFAULT_SENDER_ID. error= ${errorMessage.message}"
					)
				}
			}.subscribe { t1, t2 -> }
		// Kept so that clear() at ON_DESTROY can drop the subscription.
		mCompsites.add(disposable)
	}

	fun setSender(sender: Sender) {
		this.mSender = sender
	}


	/**
	 * @return Application's version code from the [PackageManager].
	 */
	private fun getAppVersion(context: Context): Int {
		try {
			val packageInfo = context.packageManager
				.getPackageInfo(context.packageName, 0)
			return packageInfo.versionCode
		} catch (e: PackageManager.NameNotFoundException) {
			// A missing package becomes an unchecked exception, which propagates out of
			// storeRegistrationId.
			throw RuntimeException("Could not get package name: $e")
		}
	}

	fun storeRegistrationId(context: Context, regId: String?) {
		val appVersion = getAppVersion(context)
		Log.i(TAG, "Saving regId on app version $appVersion")
		if (null != regId) {
			// A null regId leaves the stored id as it was, but the version code below is still
			// overwritten.
			var mRegId by DelegatePrefs.preference(context, PROPERTY_REG_ID, "")
			mRegId = regId
		}
		var mAppVersion by DelegatePrefs.preference(context, PROPERTY_APP_VERSION, 99)
		mAppVersion = appVersion
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun clear() {
		// clear() disposes the current subscriptions but leaves the composite usable for later
		// calls.
		mCompsites.clear()
	}

}
