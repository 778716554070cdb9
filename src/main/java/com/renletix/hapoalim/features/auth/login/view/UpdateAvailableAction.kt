/*
 * Builds the handler for the upgrade dialog's result. Submitting starts an immediate Play in-app
 * update and registers a download-state listener. Any other result continues the login path and
 * records the decline together with the version code that was offered.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.branotec.bl.features.otp.UpgradeDialog
import com.branotec.networkmanager.SessionManager

internal fun updateAvailableAction(
    appUpdateManager: AppUpdateManager,
    appUpdateInfo: AppUpdateInfo,
    activity: LoginIntroActivity
) = fun(it: UpgradeDialog.UpgradeActionStatus) {
    when (it) {
        UpgradeDialog.UpgradeActionStatus.OnSubmit -> {
            // Request code 600 lets the activity recognise the update flow's result.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                600
            )

            activity.registerAppDownloadStateListener(appUpdateManager)
        }
        else -> {
            // Fingerprint login setup is skipped while the session's overrideCa flag is set.
            if (!SessionManager.getInstance().overrideCa) {
                activity.manageFingerPrintLoginFunctionality()
            }
            // Each decline adds one to the counter, so two dismissals leave it two higher.
            ++activity.installDeclineCounter
            activity.installDeclineAvailableVersionCode = appUpdateInfo.availableVersionCode()
        }
    }
}
