/*
 * Runs a two-call step-up check and reports each outcome as a StrongerState on mLiveData. load()
 * starts the "secondstepup" flow and posts SuccessVerify on success. veriftAnswer() sends the
 * answers and posts SuccessFinalStep on success. Both calls subscribe on the io scheduler and
 * observe on the main thread, which lets them set LiveData.value directly. Both are added to
 * mCompositeDisposable, and their CA errors share handelError.
 */
package com.branotec.bl.features.otp.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.common.CAErrorManager
import com.branotec.bl.features.otp.network.OtpNetworkManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class StrongerVM : BaseViewModel() {
    private val otpNetworkManager = OtpNetworkManager()
    val mLiveData = MutableLiveData<StrongerState>()


    override fun load() {
        // This is set synchronously before the request starts, so load() must be called on the
        // main thread.
        mLiveData.value = StrongerState.ReportToAnalytic
        mCompositeDisposable.addAll(
            otpNetworkManager.verifyIdExisting("secondstepup", "start")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        mLiveData.value = StrongerState.SuccessVerify(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        super.onErrorResponse(e)
                    }

                    // CA errors go to handelError. Other failures only get BranotecCallback's base
                    // handling.
                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        handelError(errorObject)
                    }
                })
        )
    }


    /**
     * The answers list is sent as given, and an empty list is not rejected here.
     */
    fun veriftAnswer(answers: ArrayList<String>) {
        mCompositeDisposable.addAll(
            otpNetworkManager.verifyAnswer("secondstepup", "secondstepup", answers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        mLiveData.value = StrongerState.SuccessFinalStep
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        super.onErrorResponse(e)
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        handelError(errorObject)
                    }
                })
        )
    }

    /**
     * StopLoading is posted first. CAErrorManager then chooses ClientError with a message or
     * PopupError, and a null popup response posts nothing.
     */
    private fun handelError(errorObject: ErrorObject) {
        mLiveData.value = StrongerState.StopLoading
        CAErrorManager(
            errorObject, { message -> mLiveData.value = StrongerState.ClientError(message) },
            { response -> response?.let { mLiveData.value = StrongerState.PopupError(response) } }
        )
    }
}
