/*
 * Supplies a new, empty ChargeMyAccountUpdatePopulate as the populator value that the
 * BasePopulatableViewModel base class works with.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel

import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ChargeMyAccountUpdateVM : BasePopulatableViewModel<ChargeMyAccountUpdatePopulate>() {

    /**
     * Each call builds a fresh instance with the populate's default values.
     */
    override fun getPopulatorValue(): ChargeMyAccountUpdatePopulate {
        return ChargeMyAccountUpdatePopulate()
    }
}
