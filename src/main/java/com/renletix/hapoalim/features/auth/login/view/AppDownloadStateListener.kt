/*
 * Watches Play in-app update install progress for the login screen. When the install ends, fails
 * or is cancelled, the listener removes itself. When the download finishes, it also removes itself
 * and asks the activity to show the install dialog.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class AppDownloadStateListener(private val appUpdateManager: AppUpdateManager,
                               private val activity: LoginIntroActivity,) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // These are terminal states with nothing to show, so removing the listener stops any
            // further callbacks to this instance.
            InstallStatus.INSTALLED, InstallStatus.FAILED, InstallStatus.CANCELED -> {
                // unregistering the listener
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.DOWNLOADED -> {
                // unregistering the listener
                appUpdateManager.unregisterListener(this)
                // The dialog is skipped when the activity is finishing or its
                // mBroadcastReceiverNoInternetConnection field is null.
                if (!activity.isFinishing && activity.mBroadcastReceiverNoInternetConnection != null) {
                    activity.showInstallDialog(appUpdateManager)
                }
            }
        }
    }
}
