/*
 * Marks the end of the phone collection flow by emitting FinishWizard whenever load runs.
 */
package com.branotec.bl.features.flows.phoneCollection.viewmodel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionState
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.utils.base.BaseViewModelFlow

class PhoneCollectionStep2VM : BaseViewModelFlow<PhoneCollectionPopulate>() {
    val mLiveData = MutableLiveData<PhoneCollectionState>()

    override fun load(data: MutableLiveData<PhoneCollectionPopulate>) {
        // setValue must be called on the main thread. PhoneCollectionStep2 reacts to this state by
        // playing its success animation and setting the activity result.
        mLiveData.setValue(PhoneCollectionState.FinishWizard)
    }
}
