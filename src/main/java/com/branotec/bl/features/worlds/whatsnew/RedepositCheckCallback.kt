/*
 * Handles the redeposit answer. When the Boolean argument is true and both redeposit conditions
 * hold, it launches the rescan cheque flow through the fragment's result launcher. In every case
 * it then closes the check operations listener and cleans the dialog.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem

internal class RedepositCheckCallback(
        private val returnedChequeData: ReturnedChequesItem,
        private val fragment: WhatsNewFragment2,
        private val checkOperationsFragment: CheckOperationsFragment) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // Start the rescan flow only when redeposit is allowed for this cheque and enabled remotely
        if (returnedChequeData.directChannelRedepositEnablingSwitch == 1 &&
                StaticDataManager.getAndroidKey("isRedepositChequeEnable") && p1) {
            // The launcher is nullable, so when it is null nothing is launched, but the close and
            // clean steps below still run.
            fragment.resultLauncherRescanCheck?.launch(RescanCheckFlowActivity.getIntent(checkOperationsFragment.requireContext(), returnedChequeData))
        }

        // Reached whether or not the flow started, so a false argument just dismisses the dialog.
        checkOperationsFragment.closeFragmentListener()
        fragment.cleanDialog()
    }
}
