/*
 * Fetches the account's current address data for the first email step and publishes it as
 * SuccessInit on mLiveData. The request runs on the IO scheduler, its result is delivered on the
 * main thread, and the subscription goes into the base composite disposable.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePersonalInformationEmailStep1VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {
    val mLiveData: MutableLiveData<UpdatePersonalInformationState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInformationRespone>() {
                    // Only success is overridden, so failures post no state here and mLiveData
                    // keeps its previous value. super runs first so the base callback still sees
                    // the response.
                    override fun onSuccessResponse(response: UpdatePersonalInformationRespone) {
                        super.onSuccessResponse(response)
                        mLiveData.value = UpdatePersonalInformationState.SuccessInit(response)
                    }
                })
        )
    }

}
