/*
 * Follows the install progress of a Play in-app update for an ActivityContainer and unregisters
 * itself once the update is downloaded, installed, failed or canceled. When the update is
 * downloaded, it also asks the container to show the install dialog. That happens only while the
 * activity is not finishing and its no-internet receiver field is non-null.
 */
package com.branotec.bl.features.bottomTabFragments

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class AppUpdateInstallStateListener(
    private val appUpdateManger: AppUpdateManager,
    private val container: ActivityContainer
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // Other statuses, such as downloading or pending, match no branch, so the listener stays
        // registered for later updates.
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                appUpdateManger.unregisterListener(this@AppUpdateInstallStateListener)
                if (!container.isFinishing) {
                    if (container.mBroadcastReceiverNoInternetConnection != null) {
                        container.showInstallDialog(appUpdateManger)
                    }
                }
            }
            InstallStatus.INSTALLED -> {
                appUpdateManger.unregisterListener(this@AppUpdateInstallStateListener)
            }
            InstallStatus.FAILED -> {
                appUpdateManger.unregisterListener(this@AppUpdateInstallStateListener)
            }
            InstallStatus.CANCELED -> {
                appUpdateManger.unregisterListener(this@AppUpdateInstallStateListener)
            }
        }
    }
}
