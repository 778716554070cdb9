/*
 * Sends the final discharge request to UpCardNetworkManager.upCardDischarge3 using the amount held
 * in the shared UpCardPopulate, and publishes Loading, then SuccessDischargeStep3 or Error, on
 * mLiveData.
 */
package com.branotec.bl.features.flows.upCard.discharge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpCardDischargeStep3VM : BaseViewModelFlow<UpCardPopulate>() {

    val mLiveData = MutableLiveData<UpCardState>()

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading

        val disposable = UpCardNetworkManager.upCardDischarge3(
            UpCardRequest(0, data?.value?.chargeAmount, 4)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<UpCardDepositStep3Response>() {
                // Runs on the main thread because results are observed on
                // AndroidSchedulers.mainThread(), which lets mLiveData.value be set directly.
                override fun onSuccessResponse(t: UpCardDepositStep3Response) {
                    mLiveData.value =
                        UpCardState.SuccessDischargeStep3(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = UpCardState.Error(e)
                }
            })
        // Registered with mBaseCompositeDisposable, so disposing that composite cancels a pending
        // request.
        mBaseCompositeDisposable.add(disposable)
    }
}
