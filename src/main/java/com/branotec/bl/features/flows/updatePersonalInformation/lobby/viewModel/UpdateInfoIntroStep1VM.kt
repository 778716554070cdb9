/*
 * Loads the lobby's address details and turns the outcome into an UpdatePersonalInformationState
 * on mLiveData. load builds a new network manager and runs the request on the IO scheduler. It
 * delivers the callback on the main thread and adds the subscription to the base composite
 * disposable.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.lobby.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateInfoIntroStep1VM: BaseViewModelFlow<UpdatePersonalInformationPopulate>() {
    /**
     * Stays empty until the lobby request finishes, then holds its latest outcome.
     */
    val mLiveData: MutableLiveData<UpdatePersonalInformationState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        // subscribeOn moves the request to IO wherever it sits in the chain, and observeOn keeps
        // the callbacks on the main thread, which setting mLiveData.value requires.
        mBaseCompositeDisposable.add(UpdatePersonalInformationNetworkManager().stepInitLobby()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInfoLobbyRespone>() {
                    override fun onSuccessResponse(response: UpdatePersonalInfoLobbyRespone) {
                        mLiveData.value = UpdatePersonalInformationState.SuccessInitLobby(response)
                    }
                    // Error responses and general errors both become the same Error state, so the
                    // view cannot tell them apart.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Error
                    }

                    override fun onGeneralError() {
                        mLiveData.value = UpdatePersonalInformationState.Error
                    }

                    // A business block keeps its exception for the view.
                    override fun onBusinessBlock(exception: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.BusinessBlock(exception)
                    }
                }))
    }
}
