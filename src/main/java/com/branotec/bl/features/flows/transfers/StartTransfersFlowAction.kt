/*
 * Fills a caller-supplied intent with extras for the given transfers flow.
 */
package com.branotec.bl.features.flows.transfers

import android.content.Intent

class StartTransfersFlowAction(private val transfersFlow: TransfersFlow, private val activity: TransfersLobbyActivity2) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // ZERO_STATE carries only the state extra; other flows add the history list and any
        // selected transfer.
        if (transfersFlow != TransfersFlow.ZERO_STATE) {
            // Beneficiary history wins; the full transfer list is sent only when it is empty.
            if (activity.mTransferDataFromBeneficiaryHistory.isEmpty()) {
                intent.putParcelableArrayListExtra("history_list", activity.mTransferData)
            } else {
                intent.putParcelableArrayListExtra("history_list", activity.mTransferDataFromBeneficiaryHistory)
            }
            if (activity.mSelectedTransfer != null) {
                intent.putExtra("beneficiary_selected", activity.mSelectedTransfer)
            }
        }
        intent.putExtra("transfers_state", transfersFlow.flow)
    }
}
