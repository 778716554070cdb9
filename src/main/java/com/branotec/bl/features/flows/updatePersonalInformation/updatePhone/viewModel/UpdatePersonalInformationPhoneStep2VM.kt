/*
 * Submits the edited personal information (addresses, phones, emails, systems and the two
 * switches) and turns the outcome into UpdatePersonalInformationState values on mLiveData. load
 * either short-circuits the CA OTP case or sends the update. On the CA OTP path, a success and
 * each of the four overridden error callbacks are followed by getPhoneNumbers. That method
 * re-fetches the initial data and reports it together with whether the update succeeded. Every
 * request runs on the IO scheduler and delivers on the main thread, where LiveData.value may be
 * set.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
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

class UpdatePersonalInformationPhoneStep2VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {

    /**
     * This is the shared output of load and getPhoneNumbers, and the posted state subclass tells
     * which path produced it.
     */
    val mLiveData = MutableLiveData<UpdatePersonalInformationState>()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        // If the populate LiveData holds no value, neither branch runs, so no request is sent and
        // no state is posted.
        data?.value?.let {
            // For example, with the isCAPhoneUpdateEnable flag on, isFromCaOtp true and
            // isNeedToRunUpdate false, SuccessStep2WithOtp is posted without any network call.
            // With isNeedToRunUpdate true, control falls through to the update request.
            if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp && !it.isNeedToRunUpdate) {
                mLiveData.value = UpdatePersonalInformationState.SuccessStep2WithOtp
            } else {
                // The request body is built from the populate fields as they are when load runs.
                // The callback below captures the same populate object (it), and it re-checks
                // isFromCaOtp together with the flag when the response arrives.
                mBaseCompositeDisposable.add(
                    UpdatePersonalInformationNetworkManager().updateData(
                        UpdatePersonalInformationUpdate(
                            it.allAccountButtonSelectedSwitch,
                            it.vitrualBranchIndication,
                            it.addresses,
                            it.phoneNumbers,
                            it.emails,
                            it.systems
                        )
                    )
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribeWith(object :
                            BranotecCallback<UpdatePersonalInformationStep2Respone>() {
                            override fun onSuccessResponse(t: UpdatePersonalInformationStep2Respone) {
                                // On the CA OTP path the update response t is not posted. The data
                                // is reloaded instead, and the outcome is carried as
                                // isUpdateSuccess = true.
                                if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp) {
                                    getPhoneNumbers(isFromCa = true, isUpdateSuccess = true)
                                } else {
                                    mLiveData.value = UpdatePersonalInformationState.SuccessStep2(t)
                                }
                            }

                            // Outside the CA OTP path, errors fall back to the default
                            // BranotecCallback handling.
                            override fun onGeneralError() {
                                if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp) {
                                    getPhoneNumbers(isFromCa = true, isUpdateSuccess = false)
                                } else {
                                    super.onGeneralError()
                                }
                            }

                            override fun onBusinessBlock(e: BranotecException) {
                                if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp) {
                                    getPhoneNumbers(isFromCa = true, isUpdateSuccess = false)
                                } else {
                                    super.onBusinessBlock(e)
                                }
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp) {
                                    getPhoneNumbers(isFromCa = true, isUpdateSuccess = false)
                                } else {
                                    super.onErrorResponse(e)
                                }
                            }

                            // Outside the CA OTP path, a multi business block is posted as
                            // Step2MultiBusinessBlock instead of going to the base handling.
                            override fun onMultiBusinessBlock(e: BranotecException) {
                                if(StaticDataManager.getAndroidKey("isCAPhoneUpdateEnable") && it.isFromCaOtp) {
                                    getPhoneNumbers(isFromCa = true, isUpdateSuccess = false)
                                } else {
                                    mLiveData.value = UpdatePersonalInformationState.Step2MultiBusinessBlock(e)
                                }
                            }
                        })
                )
            }
        }
    }

    /**
     * Re-fetches the data used by step one and posts it as a step-two state. The defaults give the
     * plain reload, which ends in Step2GetData or Step2GetDataFail. With isFromCa true, the
     * caller's update outcome is carried into SuccessStep2WithCA or OnErrorStep2WithCA.
     */
    fun getPhoneNumbers(isFromCa: Boolean = false, isUpdateSuccess: Boolean = true) {
        // This is the single failure handler, so all six error callbacks post the same state. For
        // example, after a failed CA update (true, false), a failing reload posts
        // OnErrorStep2WithCA(false).
        val downSideException = {
            if(isFromCa) {
                mLiveData.value = UpdatePersonalInformationState.OnErrorStep2WithCA(isUpdateSuccess)
            } else {
                mLiveData.value = UpdatePersonalInformationState.Step2GetDataFail
            }
        }
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<UpdatePersonalInformationRespone>() {
                    // isUpdateSuccess only changes the posted state and does not decide whether
                    // this reload runs, so a failed CA update still shows freshly fetched data.
                    override fun onSuccessResponse(t: UpdatePersonalInformationRespone) {
                        if(isFromCa) {
                            mLiveData.value = UpdatePersonalInformationState.SuccessStep2WithCA(t, isUpdateSuccess)
                        } else {
                            mLiveData.value = UpdatePersonalInformationState.Step2GetData(t)
                        }
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        downSideException()
                    }

                    override fun onEmptyState() {
                        downSideException()
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        downSideException()
                    }

                    override fun onGeneralError() {
                        downSideException()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        downSideException()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        downSideException()
                    }
                })
        )
    }

}
