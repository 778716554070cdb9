/*
 * Handles the upgrade dialog's result. Only a submit completes the downloaded Play update, and any
 * other status does nothing.
 */
package com.branotec.bl.features.bottomTabFragments

import com.google.android.play.core.appupdate.AppUpdateManager
import com.branotec.bl.features.otp.UpgradeDialog

class ShowInstallDialogActionListener(private val appUpdateManger: AppUpdateManager) :
    (UpgradeDialog.UpgradeActionStatus) -> Unit {
    override fun invoke(it: UpgradeDialog.UpgradeActionStatus) {
        if (it == UpgradeDialog.UpgradeActionStatus.OnSubmit) {
            appUpdateManger.completeUpdate()
        }
    }
}
