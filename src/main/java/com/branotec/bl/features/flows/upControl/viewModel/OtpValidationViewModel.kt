/*
 * Runs the phone code step: load takes the phone prefix and postfix from the populated data,
 * validates the number and then requests a code by "sms", reload only re-requests the code, and
 * verifyOtp checks the code entered. Every request runs on the io scheduler, and its outcome is
 * posted as an UpControlState into the single LiveData returned by getLiveDataState. Each
 * subscription is added to mBaseCompositeDisposable with the other requests of this view model. If
 * the populated data lacks either phone part, nothing is sent and the last posted state stays
 * Loading or Reload.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.upControl.network.UpControlNetworkManager
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.bl.model.request.upControl.ValidateUpControl
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OtpValidationViewModel : BaseViewModelFlow<UpControlPopulate>() {
    /**
     * One stream for all requests, so an observer only sees the latest state, whichever call
     * produced it.
     */
    private val mLiveData = MutableLiveData<UpControlState>()

    private val mUpControlNetwork = UpControlNetworkManager

    /**
     * Loading is posted before the phone number is checked, so it is posted even when no request
     * follows.
     */
    override fun load(data: MutableLiveData<UpControlPopulate>){
        mLiveData.value = UpControlState.Loading
        populatorToOtpInput(data)?.let {
            sendSmsOrVoice("sms",it)
        }
    }

    /**
     * Posts Reload(true) instead of Loading and goes straight to resending, skipping the
     * validation call that load makes.
     */
    override fun reload(data: MutableLiveData<UpControlPopulate>?) {
        mLiveData.value = UpControlState.Reload(true)
        populatorToOtpInput(data)?.let{
            reSendSmsOrVoice("sms",it)
        }
    }

    /**
     * Returns null when the LiveData, its value or either phone part is null; for example, a
     * prefix with a null postfix gives null and only an error log.
     */
    private fun populatorToOtpInput(data: MutableLiveData<UpControlPopulate>?): OtpSendInput? {
        val phoneNumberPrefix = data?.value?.phoneNumberPrefix
        val phoneNumberPostFix = data?.value?.phoneNumberPostFix

        if (phoneNumberPrefix != null && phoneNumberPostFix != null) {
            return OtpSendInput(phoneNumberPrefix,phoneNumberPostFix)
        } else {
            Log.e("ERROR","MISSING PHONE NUMBER")
        }
       return null
    }

    private fun sendSmsOrVoice(smsOrVoice: String, otpSendInput: OtpSendInput) {
        mLiveData.value = UpControlState.Loading

        // validates the phone number first, then sends the code
        val mMobileBankingDis = mUpControlNetwork.validate(ValidateUpControl("0","0","0",otpSendInput.phoneNumberPrefix, otpSendInput.phoneNumber,"1","1"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .flatMap {
                // flatMap starts the send only after validate emits, and it passes on the send
                // response in place of the validation result; an error from validate ends the
                // chain before any code is sent.
                mUpControlNetwork.sendSmsOrVoice(smsOrVoice,"5",otpSendInput)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        .subscribeWith(object : BranotecCallback<BaseRestResponse> (){
            override fun onSuccessResponse(response: BaseRestResponse) {
                // The response is the one from the send call, since the validation result was
                // replaced in the flatMap above.
                mLiveData.value = UpControlState.SuccessSendSmsOrVoice(response)
            }

            override fun onErrorResponse(error: BranotecException) {
                mLiveData.value = UpControlState.Error(error)
            }
        })
        mBaseCompositeDisposable.add(mMobileBankingDis)
    }

    /**
     * Public and posts no Loading state first; its success is tagged SuccessResendSmsOrVoice so an
     * observer can tell a resend from the first send.
     */
    fun reSendSmsOrVoice(smsOrVoice: String, otpSendInput: OtpSendInput){
        val mMobileBankingDis = mUpControlNetwork.sendSmsOrVoice(smsOrVoice,"5",otpSendInput)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseRestResponse> (){
                    override fun onSuccessResponse(response: BaseRestResponse) {
                        mLiveData.value = UpControlState.SuccessResendSmsOrVoice(response)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        mLiveData.value = UpControlState.Error(error)
                    }
                })
        mBaseCompositeDisposable.add(mMobileBankingDis)
    }

    fun verifyOtp(otpVerifyInput: OtpVerifyInput) {
        mLiveData.value = UpControlState.Loading

        val mMobileBankingDis = mUpControlNetwork.verifyOtp("5",otpVerifyInput)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseRestResponse> (){
                    override fun onSuccessResponse(response: BaseRestResponse) {
                        mLiveData.value = UpControlState.SuccessVerifyOtp(response)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        mLiveData.value = UpControlState.Error(error)
                    }

                    // A business block reaches the observer as an Error whose bussinesBlock flag
                    // is true, so the observer must read that flag to tell it from other errors.
                    override fun onBusinessBlock(error: BranotecException) {
                        mLiveData.value = UpControlState.Error(error,true)
                    }
                })
        mBaseCompositeDisposable.add(mMobileBankingDis)
    }

    /**
     * Hands out the mutable instance itself, so a caller can also set its value.
     */
    fun getLiveDataState(): MutableLiveData<UpControlState> {
        return mLiveData
    }
}
