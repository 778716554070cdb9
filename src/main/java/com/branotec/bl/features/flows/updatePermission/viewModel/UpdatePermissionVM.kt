/*
 * Root view model of the permission update flow, whose only behaviour is supplying the initial
 * UpdatePermissionPopulate.
 */
package com.branotec.bl.features.flows.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePermission.UpdatePermissionState
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class UpdatePermissionVM : BasePopulatableViewModel<UpdatePermissionPopulate>() {

    private val mLiveData: MutableLiveData<UpdatePermissionState> = MutableLiveData()

    /**
     * Builds a new default populate on every call rather than returning a shared instance.
     */
    override fun getPopulatorValue(): UpdatePermissionPopulate {
        return UpdatePermissionPopulate()
    }

}
