/*
 * Drives the second email step: load sends the edited personal information from the shared
 * populate object, and getEmails re-reads the current address data. Both post to the same
 * mLiveData, so an observer tells them apart by state type. The update yields SuccessStep2 or
 * Step2MultiBusinessBlock, and the re-read yields Step2GetData or Step2GetDataFail. Each call
 * builds a new network manager, runs on the IO scheduler, delivers on the main thread and adds its
 * subscription to the base composite disposable.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationUpdate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePersonalInformationEmailStep2VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {
    val mLiveData: MutableLiveData<UpdatePersonalInformationState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        // If the populate object has no value yet, nothing is sent and no state is posted.
        data?.value?.let {
            // The six populate fields go to the UpdatePersonalInformationUpdate constructor by
            // position, so their order must match its parameters.
            mBaseCompositeDisposable.add(UpdatePersonalInformationNetworkManager().updateData(
                UpdatePersonalInformationUpdate(it.allAccountButtonSelectedSwitch, it.vitrualBranchIndication,
                    it.addresses, it.phoneNumbers, it.emails, it.systems))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInformationStep2Respone>() {
                    override fun onSuccessResponse(response: UpdatePersonalInformationStep2Respone) {
                        super.onSuccessResponse(response)
                        // SuccessStep2 carries the server's reply to the update, posted after the
                        // base callback has handled it.
                        mLiveData.value = UpdatePersonalInformationState.SuccessStep2(response)
                    }


                    // A multi business block keeps its exception for the view. Other failures are
                    // left to BranotecCallback's own handling and post no state here.
                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2MultiBusinessBlock(exception)
                    }
                }))
        }
    }

    /**
     * Uses the same retrieve call as step 1 but maps every outcome to a Step2 state. Success
     * carries the response, and each failure callback overridden below posts the single
     * Step2GetDataFail, so the view cannot tell an error response from an empty state or a
     * business block.
     */
    fun getEmails() {
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInformationRespone>() {
                    override fun onSuccessResponse(response: UpdatePersonalInformationRespone) {
                        super.onSuccessResponse(response)
                        mLiveData.value = UpdatePersonalInformationState.Step2GetData(response)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {

                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }

                    // An empty state counts as a failure here, not as data.
                    override fun onEmptyState() {
                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }

                    override fun onGeneralError() {
                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {

                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
                    }
                }))
    }

}
