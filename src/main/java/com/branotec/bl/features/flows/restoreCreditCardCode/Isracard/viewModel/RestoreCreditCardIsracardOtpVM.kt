/*
 * Runs the OTP step of the Isracard flow. sendOtp asks RestoreCreditCardCodeManger to send the
 * code, verifyOtp checks a code, and a listener on SmsReceiver reports codes arriving by SMS.
 * Every outcome lands on mLiveData as a RestoreCreditCardCodeState. The listener is set by load
 * and again after each successful send, and onCleared passes it to release.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.restoreCreditCardCode.network.RestoreCreditCardCodeManger
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardValidationOTPBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpSuccessResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.SmsReceiver
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardIsracardOtpVM :
    BaseViewModelFlow<RestoreCreditCardCodeIsracardPopulate>() {

    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()

    /**
     * The parameter shadows the state field; load ignores the populate data and only starts
     * listening for the SMS.
     */
    override fun load(mLiveData: MutableLiveData<RestoreCreditCardCodeIsracardPopulate>) {
        getOtpFromSms()
    }

    /**
     * Emits Reload on the state field, not on the populate LiveData passed in.
     */
    override fun reload(mLiveData: MutableLiveData<RestoreCreditCardCodeIsracardPopulate>?) {
        this.mLiveData.value = RestoreCreditCardCodeState.Reload
    }

    /**
     * isResend is passed into OtpInitSuccess so the screen can tell a first send from a resend.
     */
    fun sendOtp(creditData: RestoreCardInitOTPBody, isResend: Boolean) {
        mBaseCompositeDisposable.add(
            RestoreCreditCardCodeManger.cardInitOtp(
                creditData
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object :
                        BranotecCallback<RestoreCreditCardOtpInitResponse>() {
                        override fun onSuccessResponse(t: RestoreCreditCardOtpInitResponse) {
                            mLiveData.value =
                                RestoreCreditCardCodeState.OtpInitSuccess(t, isResend)
                            // Sets the listener again once the server accepted the send, so the
                            // SMS that follows reaches this view model even if another listener
                            // was set meanwhile.
                            getOtpFromSms()
                        }

                        override fun onErrorResponse(errorException: BranotecException) {
                            mLiveData.value = RestoreCreditCardCodeState.Error(errorException)
                        }
                    })
        )
    }

    /**
     * Registers an SMS receiver to get the OTP through it
     */
    private fun getOtpFromSms() {
        // onSmsReceived holds one listener, so this replaces whatever was set before.
        SmsReceiver.onSmsReceived = smsListener
    }

    /**
     * Kept as one lambda instance so release in onCleared can match it; the second SMS argument is
     * ignored.
     */
    private val smsListener = { otpCode: String, _: String ->
        mLiveData.value = RestoreCreditCardCodeState.SuccessRetrieveOtp(otpCode)
    }

    override fun onCleared() {
        // Hands the same listener to SmsReceiver.release before the base class clears.
        SmsReceiver.release(smsListener)
        super.onCleared()
    }

    fun verifyOtp(body: RestoreCardValidationOTPBody) {
        mBaseCompositeDisposable.add(
            RestoreCreditCardCodeManger.cardValidationOtp(
                body
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object :
                        BranotecCallback<RestoreCreditCardOtpSuccessResponse>() {
                        override fun onSuccessResponse(t: RestoreCreditCardOtpSuccessResponse) {
                            mLiveData.value = RestoreCreditCardCodeState.OtpVerifySuccess(t)
                        }

                        override fun onErrorResponse(errorException: BranotecException) {
                            mLiveData.value = RestoreCreditCardCodeState.Error(errorException)
                        }

                        // Business blocks become the same Error state as other failures, so the
                        // screen cannot tell them apart.
                        override fun onBusinessBlock(errorException: BranotecException) {
                            mLiveData.value = RestoreCreditCardCodeState.Error(errorException)
                        }
                    })
        )
    }
}
