/*
 * Supplies the rescan-check flow with a new, empty RescanCheckPopulate as its shared populator
 * value.
 */
package com.branotec.bl.features.flows.rescanCheck.viewModel

import com.branotec.utils.base.BasePopulatableViewModel

class RescanCheckFlowVM : BasePopulatableViewModel<RescanCheckPopulate>() {
    override fun getPopulatorValue(): RescanCheckPopulate {
        return RescanCheckPopulate()
    }
}
