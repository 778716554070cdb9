/*
 * Supplies the personal registration flow's populate object through getPopulatorValue.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.PersonalRegistrationPopulate
import com.branotec.utils.base.BasePopulatableViewModel
import io.reactivex.disposables.CompositeDisposable

class PersonalRegistrationFlowVMNew() : BasePopulatableViewModel<PersonalRegistrationPopulate>() {
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val mLiveData = MutableLiveData<PrViewState>()

    /**
     * Builds a new empty PersonalRegistrationPopulate on every call, so no state carries over from
     * an earlier call.
     */
    override fun getPopulatorValue(): PersonalRegistrationPopulate {
        return PersonalRegistrationPopulate()
    }
}
