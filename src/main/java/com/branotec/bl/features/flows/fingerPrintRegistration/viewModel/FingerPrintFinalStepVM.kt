/*
 * Runs the final step of the fingerprint flow and reports each outcome as a FingerPrintState on
 * mLiveData. load posts Start, and doServerCall chains two requests: it fetches the user's phone
 * numbers, builds a registration body from the first number and the device id, then sends that
 * body. One callback turns the final result into a success or error state. The subscription is
 * added to mBaseCompositeDisposable, which comes from the base class.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.fingerPrintRegistration.network.FingerPrintRegistrationNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.PersonalMobilePhone
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.bl.model.request.fingerPrintRegistration.FingerPrintRegistrationBody
import com.branotec.bl.model.response.general.GeneralPhoneResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FingerPrintFinalStepVM : BaseViewModelFlow<FingerPrintPopulate>() {
    /**
     * Public so the view can observe it; it is set through value, which LiveData allows only on
     * the main thread.
     */
    val mLiveData = MutableLiveData<FingerPrintState>()
    override fun load(data: MutableLiveData<FingerPrintPopulate>) {
        mLiveData.value = FingerPrintState.Start
    }

    fun doServerCall(deviceId: String?) {
        val networkCallBack: BranotecCallback<Any> = object : BranotecCallback<Any>() {
            // This runs on the main thread because the inner request observes on it, so setting
            // value here is allowed.
            override fun onSuccessResponse(requestResponse: Any) {
                mLiveData.value = FingerPrintState.UpdateFingerPrintSuccess(requestResponse)
            }

            override fun onErrorResponse(errorObject: BranotecException) {
                mLiveData.value = FingerPrintState.UpdateFingerPrintError(errorObject)
            }
        }

        // Fetch the user's phone first, then register the fingerprint with it
        mBaseCompositeDisposable.add(
            GeneralNetworkManager.getPhoneNumbersIncludeForeign().observeOn(
            AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).flatMap { phoneResponse: GeneralPhoneResponse ->
                val fingerPrintRegistrationBody = FingerPrintRegistrationBody()
                // Only the first entry of phoneList is used, so the list must not be empty.
                fingerPrintRegistrationBody.phoneNumber =
                    phoneResponse.phoneList[0].phoneNumber.toString()
                fingerPrintRegistrationBody.phoneNumberPrefix =
                    (phoneResponse.phoneList[0].phoneNumberPrefix).toString()
                // A null device id is sent as an empty string.
                fingerPrintRegistrationBody.deviceId = deviceId ?: ""
                // flatMap makes this request's response the chain's result, so the callback gets
                // the registration reply and not the phone list.
                FingerPrintRegistrationNetworkManager.updateFingerPrintRegistration(
                    fingerPrintRegistrationBody).observeOn(
                    AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            }.subscribeWith(networkCallBack)
        )
    }

}
