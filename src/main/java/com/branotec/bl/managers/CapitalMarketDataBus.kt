package com.branotec.bl.managers

import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData

/**
 * What CapitalMarketLiveData.BUS_CAPITAL_MARKET carries: the portfolio loaded by the capital
 * market world or by the home screen's cards.
 */
sealed class CapitalMarketDataBus {
    data class PushCapitalMarketDataWorld(val data: CapitalMarketPortfolioData? = null) : CapitalMarketDataBus()
}
