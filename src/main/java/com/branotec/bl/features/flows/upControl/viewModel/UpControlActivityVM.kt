/*
 * Gives BasePopulatableViewModel a newly constructed UpControlPopulate as its populator value and
 * holds no other state.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class UpControlActivityVM : BasePopulatableViewModel<UpControlPopulate>() {
    override fun getPopulatorValue(): UpControlPopulate = UpControlPopulate()
}
