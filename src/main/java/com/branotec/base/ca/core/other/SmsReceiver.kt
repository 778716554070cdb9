/*
 * Receives SMS Retriever broadcasts and hands an extracted one-time code to a shared callback.
 * startListening must run first: it starts the retriever and sets how many characters to take.
 * onReceive splits the message at colons, trims the second piece, takes its first mSmsChars
 * characters and posts them with the full text to onSmsReceived.
 */
package com.branotec.base.ca.core.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.branotec.base.ca.core.utils.CaLoger

class SmsReceiver : BroadcastReceiver() {
    companion object {
        var onSmsReceived: ((String, String) -> Unit)? = null

        /**
         * Read by onReceive when each message arrives, so the latest startListening call sets the
         * code length for every receiver instance.
         */
        var mSmsChars = 5

        fun startListening(context: Context, smsChars: Int = 5) {
            val client = SmsRetriever.getClient(context)
            val task: Task<Void> = client.startSmsRetriever()
            mSmsChars = smsChars

            task.addOnSuccessListener {
                CaLoger.d("SmsReceiver", "start listening")
            }

            task.addOnFailureListener {
                CaLoger.d("SmsReceiver", "failed to start listening")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val bundle = intent.extras
                val status = bundle!![SmsRetriever.EXTRA_STATUS] as Status?
                when (status!!.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        CaLoger.d("SmsReceiver", "received otp successfully")
                        var sentences: List<String>? = null
                        val message = bundle.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                        if (!TextUtils.isEmpty(message)) {
                            sentences = message!!.split(":")
                        }
                        if (sentences != null && sentences.size > 1) {
                            // E.g. "Code: 12345 valid" splits into "Code" and " 12345 valid",
                            // trimming gives "12345 valid" and substring(0, 5) gives "12345"; a
                            // piece shorter than mSmsChars throws and lands in the catch below.
                            val sms = sentences[1].trim().substring(0, mSmsChars)

                            // Handler() binds to the current thread's looper, so the callback runs
                            // later on the thread running onReceive; with no callback set the code
                            // is dropped.
                            Handler().post {
                                onSmsReceived?.invoke(sms, message.orEmpty())
                            }
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        } catch (e: Exception) {
            CaLoger.d(SmsReceiver::class.java.simpleName, "Failed SMS retrieve!")
        }
    }

}
