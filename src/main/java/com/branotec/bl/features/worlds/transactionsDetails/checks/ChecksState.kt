package com.branotec.bl.features.worlds.transactionsDetails.checks

import com.branotec.bl.model.Check

/**
 * What ChecksViewVM posts to ChecksViewerActivity: the cheques to show, or an error text.
 */
sealed class ChecksState {
    data class ListOfChecks(val data: List<Check>) : ChecksState()
    data class Error(val ex: String) : ChecksState()
}
