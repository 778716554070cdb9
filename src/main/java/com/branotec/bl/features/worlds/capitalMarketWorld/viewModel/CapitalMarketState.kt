/*
 * Closed set of states the capital market view models publish: Success carries portfolio data,
 * Error an optional code defaulting to 0, and the three objects signal events with no payload.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld.viewModel

import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData

sealed class CapitalMarketState {

    data class Success(val data: CapitalMarketPortfolioData) : CapitalMarketState()

    object SuccessLoadWhatsNewData : CapitalMarketState()

    data class Error(val errorCode: Int = 0) : CapitalMarketState()

    object RefreshWorld : CapitalMarketState()
    object GoToZeroPosition : CapitalMarketState()
}
