/*
 * Receives SMS Retriever broadcasts and pulls a code of mSmsChars characters from the text after
 * the first colon, then hands that code and the full message to the shared onSmsReceived callback.
 * startListening has to run first: it starts the Play services retriever and sets the code length.
 * The callback and the length live in the companion, so every onReceive reads the same static
 * state. Screens set onSmsReceived and later pass that same listener to release.
 */
package com.branotec.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsReceiver : BroadcastReceiver() {

    companion object {
        // received the Sms string
        var onSmsReceived: ((String, String) -> Unit)? = null

        // Releases the listener only while it is still the one set, so a newer screen's stays.
        fun release(listener: (String, String) -> Unit) {
            if (onSmsReceived === listener) onSmsReceived = { _, _ -> }
        }

        // how many characters are we looking for in the sms (4,5..)
        var mSmsChars: Int = 5

        // start listening to sms messages
        fun startListening(context: Context, chars: Int = 5) {
            val client = SmsRetriever.getClient(context)
            val task = client.startSmsRetriever()
            // The length is stored at once, before the task reports success or failure.
            mSmsChars = chars
            task.addOnSuccessListener {
                LogUtils.d("SmsReceiver", "start listening")
            }
            task.addOnFailureListener {
                LogUtils.d("SmsReceiver", "failed to start listening")
            }
        }
    }

    private val DEFAULT_SMS_CHARS = 5

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                // A missing extras bundle or status throws here, and the catch below handles it.
                val status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status

                when (status?.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // get sms object
                        LogUtils.d(SmsReceiver::class.java.simpleName, "received otp successfully")
                        val smsPayload = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                        var splitFrg: List<String>? = null
                        if (!TextUtils.isEmpty(smsPayload) && smsPayload != null) {
                            // For example, "Code: 12345 ok" splits to ["Code", " 12345 ok"]. Any
                            // later colons give extra parts, which are ignored.
                            splitFrg = smsPayload.split(":")
                        }
                        if (splitFrg != null && splitFrg.size > 1) {
                            // " 12345 ok" trims to "12345 ok", and the first 5 characters give
                            // "12345". A fragment shorter than mSmsChars throws and ends in the
                            // catch.
                            val smsString: String = splitFrg[1].trim().substring(0, mSmsChars)
                            val handler = Handler()
                            // The no-argument Handler posts to the looper of the thread running
                            // onReceive, so the callback runs after onReceive returns.
                            handler.post { onSmsReceived?.invoke(smsString, smsPayload) }
                        }
                    }
                }
            }
        } catch (excp: Exception) {
            // Every failure is only logged, and the callback is not invoked.
            LogUtils.d(SmsReceiver::class.java.simpleName, "Failed SMS retrieve!")
        }
    }

}
