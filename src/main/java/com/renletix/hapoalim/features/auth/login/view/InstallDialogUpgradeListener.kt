/*
 * Handles the user's choice in the upgrade dialog. Submitting tells the Play update manager to
 * complete installing the downloaded update. Any other status returns to the login flow instead.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.google.android.play.core.appupdate.AppUpdateManager
import com.branotec.bl.features.otp.UpgradeDialog
import com.branotec.networkmanager.SessionManager

class InstallDialogUpgradeListener(private val appUpdateManager: AppUpdateManager,
                                   private val activity: LoginIntroActivity) : Function1<UpgradeDialog.UpgradeActionStatus,Unit> {
    override fun invoke(status: UpgradeDialog.UpgradeActionStatus) {
        when (status) {
            UpgradeDialog.UpgradeActionStatus.OnSubmit -> {
                appUpdateManager.completeUpdate()
            }
            else -> {
                // Fingerprint login setup runs only when the session's overrideCa flag is false;
                // otherwise dismissing the dialog does nothing further.
                if (!SessionManager.getInstance().overrideCa) {
                    activity.manageFingerPrintLoginFunctionality()
                }
            }
        }
    }

}
