/*
 * Flow-level view model for the phone collection wizard.
 */
package com.branotec.bl.features.flows.phoneCollection.viewmodel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionState
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class PhoneCollectionFlowVM : BasePopulatableViewModel<PhoneCollectionPopulate>() {
    private val mLiveData = MutableLiveData<PhoneCollectionState>()

    /**
     * Builds a new, empty PhoneCollectionPopulate on every call, so callers never share an
     * instance.
     */
    override fun getPopulatorValue(): PhoneCollectionPopulate {
        return PhoneCollectionPopulate()
    }
}
