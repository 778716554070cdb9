/*
 * Lists the states of the foreign-transfer lobby screen: loading, loaded accounts (which may be
 * null), an empty lobby, and a failure with an optional exception.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ForeignTransferLobbyState{
    data class SuccessInit(val data: ForeignTransferWrapperDataList?) : ForeignTransferLobbyState()
    object EmptyLobbyState : ForeignTransferLobbyState()

    object Loading : ForeignTransferLobbyState()
    data class Error(val error: BranotecException?) : ForeignTransferLobbyState()
}
