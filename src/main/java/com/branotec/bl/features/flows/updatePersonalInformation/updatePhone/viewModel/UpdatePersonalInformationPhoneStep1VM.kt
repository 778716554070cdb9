/*
 * Fetches the initial personal-information data when load is called and exposes the result as a
 * state for the screen to observe. The request runs on the IO scheduler. Its result is delivered
 * on the main thread, where assigning LiveData.value is allowed. The subscription is added to the
 * base class's composite disposable. The populate data passed to load is never read.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePersonalInformationPhoneStep1VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {

    /**
     * Receives SuccessInit with the fetched response, and nothing else in this class writes to it.
     */
    val mLiveData = MutableLiveData<UpdatePersonalInformationState>()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<UpdatePersonalInformationRespone>() {
                    override fun onSuccessResponse(t: UpdatePersonalInformationRespone) {
                        super.onSuccessResponse(t)
                        // Only success posts a state here; every failure path keeps the
                        // BranotecCallback default handling.
                        mLiveData.value = UpdatePersonalInformationState.SuccessInit(t)
                    }
                })
        )
    }

}
