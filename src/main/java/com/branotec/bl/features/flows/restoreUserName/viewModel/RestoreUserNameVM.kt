/*
 * Supplies a newly constructed RestoreUserNamePopulate each time the base view model asks for its
 * populator value.
 */
package com.branotec.bl.features.flows.restoreUserName.viewModel

import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.utils.base.BasePopulatableViewModel

class RestoreUserNameVM : BasePopulatableViewModel<RestoreUserNamePopulate>() {

    override fun getPopulatorValue(): RestoreUserNamePopulate {
        return RestoreUserNamePopulate()
    }
}
