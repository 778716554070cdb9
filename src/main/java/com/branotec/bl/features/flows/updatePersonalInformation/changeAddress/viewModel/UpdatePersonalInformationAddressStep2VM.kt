/*
 * Submits the address, phone, email and system choices gathered during the flow, then reloads the
 * stored address data once the update succeeds. load turns the flow's populate object into one
 * UpdatePersonalInformationUpdate request. On success it posts SuccessStep2 and then calls
 * getAddress, which posts either Step2GetData or Step2FailGetData. Both calls share mLiveData, so
 * an observer sees SuccessStep2 first and then the reload outcome. Business blocks on the update
 * post Step2MultiBusinessBlock instead, and in that case no reload happens.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationUpdate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePersonalInformationAddressStep2VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {


    /**
     * Carries every state this step posts, both for the update and for the reload that follows it.
     */
    val mLiveData: MutableLiveData<UpdatePersonalInformationState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        // If the populate LiveData holds no value, no request is sent and nothing is posted. The
        // safe call on data itself only matters if a null slips past the declared non-null type.
        data?.value?.let {


            // The request copies the populate fields one to one. The only rename is
            // allAccountButtonSelectedSwitch, which becomes allAccountButtonSelectSwitch.
            mBaseCompositeDisposable.add(
                UpdatePersonalInformationNetworkManager().updateData(
                    UpdatePersonalInformationUpdate(
                        addresses = it.addresses,
                        phoneNumbers = it.phoneNumbers,
                        emails = it.emails,
                        systems = it.systems,
                        vitrualBranchIndication = it.vitrualBranchIndication,
                        allAccountButtonSelectSwitch = it.allAccountButtonSelectedSwitch
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<UpdatePersonalInformationStep2Respone>() {
                        override fun onSuccessResponse(t: UpdatePersonalInformationStep2Respone) {
                            super.onSuccessResponse(t)
                            mLiveData.value = UpdatePersonalInformationState.SuccessStep2(t)
                            // The reload starts only after SuccessStep2 has been posted. Both
                            // values are set on the main thread in that order, so the observer
                            // gets the success state before any Step2GetData or Step2FailGetData.
                            getAddress()

                        }

                        // The multi-block and single-block callbacks post the same
                        // Step2MultiBusinessBlock state, so the observer cannot tell them apart.
                        override fun onMultiBusinessBlock(e: BranotecException) {
                            mLiveData.value =
                                UpdatePersonalInformationState.Step2MultiBusinessBlock(e)

                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value =
                                UpdatePersonalInformationState.Step2MultiBusinessBlock(e)

                        }


                    })
            )

        }


    }

    /**
     * Calls the same step1InitAddress endpoint as step 1, but reports through Step2GetData rather
     * than SuccessInit. This is public, so a caller can also retry the reload on its own after a
     * Step2FailGetData.
     */
    fun getAddress() {

        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInformationRespone>() {
                    override fun onSuccessResponse(t: UpdatePersonalInformationRespone) {
                        super.onSuccessResponse(t)
                        mLiveData.value = UpdatePersonalInformationState.Step2GetData(t)
                    }

                    // All four failure callbacks overridden here collapse into the single
                    // Step2FailGetData state, so the screen gets one failure signal whatever kind
                    // of error it was.
                    override fun onGeneralError() {
                        mLiveData.value = UpdatePersonalInformationState.Step2FailGetData
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2FailGetData
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2FailGetData
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = UpdatePersonalInformationState.Step2FailGetData
                    }

                })
        )
    }
}
