/*
 * Flow-level view model whose populator starts as a new DeleteDebitPermissionPopulate, the type
 * the step view models load from.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel

import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ChargeMyAccountCancelVM: BasePopulatableViewModel<DeleteDebitPermissionPopulate>() {
    override fun getPopulatorValue(): DeleteDebitPermissionPopulate {
        return DeleteDebitPermissionPopulate()
    }
}
