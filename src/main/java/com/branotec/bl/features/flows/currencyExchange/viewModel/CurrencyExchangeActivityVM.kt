package com.branotec.bl.features.flows.currencyExchange.viewModel

import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class CurrencyExchangeActivityVM : BasePopulatableViewModel<CurrencyPopulate>() {
    /**
     * Supplies a new default CurrencyPopulate as the exchange flow's starting value.
     */
    override fun getPopulatorValue() = CurrencyPopulate()
}
