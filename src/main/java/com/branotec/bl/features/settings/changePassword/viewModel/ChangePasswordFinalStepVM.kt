/*
 * Drives the final change-password step: load posts CheckForQuateren, after which the view calls
 * getQuateren with the shared populate data. getQuateren requests a Quateren ID for the populate's
 * flow on an IO thread and turns each callback outcome into a ChangePasswordState on mLiveData.
 * Success carries the returned quaterenID, and every failure path posts NewQuaterenError.
 */
package com.branotec.bl.features.settings.changePassword.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.personalDeviceRegistration.network.QuaterenNetworkManager
import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePasswordFinalStepVM : BaseViewModelFlow<ChangePasswordPopulate>() {
    val mLiveData = MutableLiveData<ChangePasswordState>()

    override fun load(data: MutableLiveData<ChangePasswordPopulate>) {
        // Loading only posts CheckForQuateren; the Quateren request itself starts when the view calls
        // getQuateren.
        mLiveData.value = ChangePasswordState.CheckForQuateren("")
    }

    /**
     * Does nothing, and posts no state, when data, its value or that value's flow is null.
     */
    fun getQuateren(data: MutableLiveData<ChangePasswordPopulate>?) {
        val populate = data?.value
        populate?.let { changePasswordPopulate ->
            changePasswordPopulate.flow?.let {
                // The request runs on the IO scheduler and results arrive on the main thread,
                // which the direct mLiveData.value assignments in the callback need.
                val observable = QuaterenNetworkManager().getQuateren(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                val quaterenCallback = object : BranotecCallback<CaResponse>() {
                    override fun onSuccessResponse(t: CaResponse) {
                        val result = t.result
                        val quateren = result.quaterenID
                        mLiveData.value = ChangePasswordState.NewQuaterenSuccess(quateren)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChangePasswordState.NewQuaterenError(e)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChangePasswordState.NewQuaterenError()
                    }

                    // The business-block exception is dropped here, unlike in onErrorResponse, so
                    // observers get a NewQuaterenError whose error is null.
                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = ChangePasswordState.NewQuaterenError()
                    }
                }
                val disposable = observable.subscribeWith(quaterenCallback)
                // Keeping the disposable in the inherited composite lets it be disposed along with
                // the view model's other subscriptions.
                mBaseCompositeDisposable.add(disposable)
            }
        }
    }
}
