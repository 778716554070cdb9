/*
 * A Boolean callback that may start the rescan-check flow for a returned check and then, on every
 * call, dismisses the fragment's info dialog. Launching needs three conditions together: the
 * response switch, the static Android key, and a true argument.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse

internal class RescanCheckCallback(
	private val data: Pair<ReturnedDebitChecksResponse, BanksResponse>,
	private val fragment: CheckingAccountWorldFragment,
) : (Boolean) -> Unit {

	override fun invoke(enabled: Boolean) {
		// The response's directChannelRedepositEnablingSwitch must equal exactly 1, and the
		// "isRedepositChequeEnable" key must also be true.
		if (data.first.directChannelRedepositEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
			if (enabled) {
				// If resultLauncherRescanCheck is null, the ?. skips the launch without any error.
				fragment.resultLauncherRescanCheck?.launch(RescanCheckFlowActivity.getIntent(fragment.requireContext(), data.first))
			}
		}
		// Runs whether or not the flow was launched; nothing happens if the dialog field is null.
		fragment.mInfoChecksOperationsDialog?.dismiss()
	}
}
