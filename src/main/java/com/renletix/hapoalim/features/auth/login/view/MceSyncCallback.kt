/*
 * Receives the outcome of a push SDK message sync and only writes a debug log line under the
 * MessageSync tag. Both the report and the result are ignored, and either may be null.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.util.Log

import co.ralbevio.mobile.push.sdk.api.OperationCallback
import co.ralbevio.mobile.push.sdk.api.OperationResult
import co.ralbevio.mobile.push.sdk.api.message.MessageSync

class MceSyncCallback: OperationCallback<MessageSync.SyncReport> {


    override fun onSuccess(report: MessageSync.SyncReport?, result: OperationResult?) {
        Log.d("MessageSync", "onSuccess")
    }

    override fun onFailure(report: MessageSync.SyncReport?, result: OperationResult?) {
        Log.d("MessageSync", "onFailure")
    }


}
