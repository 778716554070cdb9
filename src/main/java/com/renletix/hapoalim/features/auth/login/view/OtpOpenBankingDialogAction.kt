/*
 * Builds the handler for OTP dialog results in open-banking login. On success it routes to the
 * screen that matches the given state, then hides the loader, calls handleAuthError and dismisses
 * the OTP dialog. On cancel it only calls handleAuthError and dismisses the dialog.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.networkmanager.model.CaResponse

internal fun otpOpenBankingDialogAction(
    state: CaResponse.STATE?,
    activity: LoginIntroActivity
) = fun(it: OtpContainerDialog.OtpActionStatus) {
    when (it) {
        is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
            // A null state, or any other state, skips navigation but still runs the cleanup below.
            when (state) {
                CaResponse.STATE.SELECTCONSENTACCOUNTS ->
                    activity.showOpenBankingAccountSelectionSSO()

                CaResponse.STATE.CONSENTAUTHORISATION ->
                    activity.showOpenBankingRegularSSO()

                CaResponse.STATE.REGULARTRANSFER ->
                    activity.openBankingTransferFlow()

                else -> {}
            }
            // Checking isShowing first means dismiss is called only on a loader that is on screen.
            if (activity.loader.isShowing) {
                activity.loader.dismiss()
            }
            activity.handleAuthError()

            activity.mOtpOpenBankingDialog?.dismiss()
        }
        is OtpContainerDialog.OtpActionStatus.OnCancel -> {
            activity.handleAuthError()
            activity.mOtpOpenBankingDialog?.dismiss()
        }

        else -> {}
    }
}
