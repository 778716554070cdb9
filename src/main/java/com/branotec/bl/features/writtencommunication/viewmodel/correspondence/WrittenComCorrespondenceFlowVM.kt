/*
 * Flow-level view model whose populate value is a fresh, empty WrittenComCorrespondencePopulate
 * built on each getPopulatorValue call.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

import com.branotec.utils.base.BasePopulatableViewModel

class WrittenComCorrespondenceFlowVM : BasePopulatableViewModel<WrittenComCorrespondencePopulate>() {

    override fun getPopulatorValue(): WrittenComCorrespondencePopulate {
        return WrittenComCorrespondencePopulate()
    }

}
