/*
 * Appends the response's transfers to the activity's backing list and its adapter, then clears the
 * loading flag; a null transfer list changes only the flag.
 */
package com.branotec.bl.features.flows.transfers

import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse

class AddMoreTransfersAction(private val response: TransfersTo3rdResponse, private val activity: TransfersLobbyActivity2) : () -> Unit {
    override fun invoke() {
        response.transfers?.forEach {
            activity.mTransferData.add(it)
        }
        response.transfers?.let {
            activity.mTransfersAdapter.addItems(it)
        }
        activity.mIsLoadingData = false
    }
}
