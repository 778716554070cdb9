/*
 * Lists the states the forex world view model can emit. These cover success or error for the
 * balances list and for capital-market details, an empty capital-details case, and two data-free
 * UI signals.
 */
package com.branotec.bl.features.worlds.forexWorld.viewmodel

import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ForexWorldState {
    /**
     * The data is nullable, so a success state may carry no response.
     */
    data class SuccessBalancesList(val data: ForexResponse?) : ForexWorldState()
    data class ErrorForexWorldState(val error: BranotecException? = null) : ForexWorldState()
    data class SuccessCapitalMarketDetails(val data: CapitalMarketResponse?) : ForexWorldState()
    data class ErrorCapitalMarketDetails(val error: BranotecException? = null) : ForexWorldState()
    object CapitalDetailsEmptyState : ForexWorldState()

    /**
     * As objects, these states carry no data, and every emission is the same instance.
     */
    object StartTransactionsShimmer : ForexWorldState()
    object GoToZeroPosition : ForexWorldState()
}
