package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The debit authorization creation flow's activity view model: it holds the populate the steps share.
 */
class ChargeMyAccountCreateVM : BasePopulatableViewModel<ChargeMyAccountPopulate>() {

    override fun getPopulatorValue(): ChargeMyAccountPopulate {
        return ChargeMyAccountPopulate()
    }
}
