/*
 * Turns a download-complete broadcast into a success or failure toast on the owning activity.
 */
package com.branotec.bl.features.flows.contactBeforeLogin

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DownloadCompleteReceiver(private val activity: ContactBeforeLoginActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.action, ignoreCase = false)) {
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // True only when the finished download's id equals the activity's downloadId; a
            // missing extra reads as -1.
            activity.displayPdfDownloadStateToast(activity.downloadId == referenceId)
        } else {
            activity.displayPdfDownloadStateToast(false)
        }
    }
}
