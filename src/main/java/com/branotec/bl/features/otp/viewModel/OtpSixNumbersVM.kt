/*
 * Drives a six-digit OTP screen: each public method posts Loading, runs one OtpNetworkManager
 * request on the IO scheduler, and maps the callback outcome to an OtpSixNumbersState on the main
 * thread. There are two request pairs: a plain send/verify pair tracked in mDisposables, and an
 * override-CA pair tracked in the inherited mCompositeDisposable. All results flow into the single
 * mLiveData, so the observer sees a stream of states rather than return values. Errors that arrive
 * as an ErrorObject go through handelError, which turns them into ClientError or PopupError.
 */
package com.branotec.bl.features.otp.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.common.CAErrorManager
import com.branotec.bl.features.otp.network.OtpNetworkManager
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OtpSixNumbersVM : BaseViewModel() {

    /**
     * Posts Start with setValue, so this must be called on the main thread.
     */
    override fun load() {
        mLiveData.value = OtpSixNumbersState.Start
    }

    private val mDisposables = CompositeDisposable()

    /**
     * Clearing mDisposables stops pending initOtp and verifyOtp subscriptions, so their callbacks
     * cannot write to mLiveData after the view model is cleared.
     */
    override fun onCleared() {
        mDisposables.clear()
        super.onCleared()
    }

    /**
     * Every state in this class goes through this one LiveData, and every write uses setValue, so
     * all writes happen on the main thread.
     */
    val mLiveData = MutableLiveData<OtpSixNumbersState>()

    private val otpNetworkManager = OtpNetworkManager()

    /**
     * Requests an override-CA OTP by the given method (default sms). On success, StopLoading and
     * then SuccessSendSmsOverrideCa are posted back to back, and an active observer receives both
     * in that order.
     */
    fun initOtpOverrideCA(otpSendInput: OtpSendInput?, method: String = "sms", isWithPopupDialog: Boolean = true) {
        mLiveData.value = OtpSixNumbersState.Loading
        // subscribeOn puts the request on the IO pool, and observeOn delivers callbacks on the
        // main thread, which the setValue calls in each callback need.
        mCompositeDisposable.add(otpNetworkManager.initOverrideCaOtp(method, "stepup", "STEPUPOTP", "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        mLiveData.value = OtpSixNumbersState.StopLoading
                        mLiveData.value = OtpSixNumbersState.SuccessSendSmsOverrideCa(t)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        handelError(errorObject)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OtpSixNumbersState.GeneralError
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        super.onErrorResponse(e)
                        mLiveData.value = OtpSixNumbersState.GeneralError
                    }

                }))
    }

    fun verifyOtpOverrideCA(otpVerifyInput: OtpVerifyInput) {
        mLiveData.value = OtpSixNumbersState.Loading
        // Sends the entered oneTimePassword for the override-CA check; success posts SuccessVerify
        // directly, with no StopLoading before it.
        mCompositeDisposable.add(otpNetworkManager.verifyOverrideCaOtp("", "stepup", "STEPUPOTP", otpVerifyInput.oneTimePassword).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        mLiveData.value = OtpSixNumbersState.SuccessVerify
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        handelError(errorObject)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OtpSixNumbersState.GeneralError
                    }

                }))
    }


    fun initOtp(otpSendInput: OtpSendInput?, method: String = "sms", isWithPopupDialog: Boolean = true) {
        mLiveData.value = OtpSixNumbersState.Loading

        // With a null input no request is made, and the screen stays in Loading.
        otpSendInput?.let {
            mDisposables.add(otpNetworkManager.sendSmsOrVoiceOtpSixNumbers(method, it).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<BaseRestResponse>() {
                        override fun onSuccessResponse(t: BaseRestResponse) {
                            mLiveData.value = OtpSixNumbersState.StopLoading
                            mLiveData.value = OtpSixNumbersState.SuccessSendSmsOrVoice(t)
                        }

                        override fun onCaErrorResponse(errorObject: ErrorObject) {
                            handelError(errorObject)
                        }

                        override fun onGeneralError() {
                            mLiveData.value = OtpSixNumbersState.GeneralError
                        }

                        // GeneralError is posted after the base handler runs, with no StopLoading
                        // before it.
                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = OtpSixNumbersState.GeneralError
                        }

                    }))
        }
    }

    fun verifyOtp(otpVerifyInput: OtpVerifyInput) {
        mLiveData.value = OtpSixNumbersState.Loading

        // Sends the input with the fixed "5" argument; as with the override-CA check, success
        // posts SuccessVerify without StopLoading.
        mDisposables.add(otpNetworkManager.verifyOtpSixNumbers("5", otpVerifyInput).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<BaseRestResponse>() {
                    override fun onSuccessResponse(t: BaseRestResponse) {
                        mLiveData.value = OtpSixNumbersState.SuccessVerify
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        handelError(errorObject)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OtpSixNumbersState.GeneralError
                    }

                }))
    }

    /**
     * Posts StopLoading first, then passes the error to CAErrorManager with two callbacks: a text
     * message becomes ClientError, and popup data becomes PopupError only when it is non-null.
     */
    private fun handelError(obj: ErrorObject) {
        mLiveData.value = OtpSixNumbersState.StopLoading
        CAErrorManager(obj, { message ->
            mLiveData.value = OtpSixNumbersState.ClientError(message)
        }, {
            it?.let { data ->
                mLiveData.value = OtpSixNumbersState.PopupError(data)
            }
        })
    }
}
