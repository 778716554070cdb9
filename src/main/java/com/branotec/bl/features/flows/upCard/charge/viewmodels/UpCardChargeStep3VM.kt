/*
 * Sends the third charge step for the stored amount, with action execution method code 0 and
 * activity flow action code 4. It posts Loading, then SuccessChargeStep3 or Error, on mLiveData.
 * Only load is overridden, so reload keeps BaseViewModelFlow's behaviour.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpCardChargeStep3VM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * Holds the latest step-3 state for observers.
     */
    val mLiveData: MutableLiveData<UpCardState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        // Loading is posted before the request is subscribed, so observers see it before any
        // result.
        mLiveData.value = UpCardState.Loading
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardCharge3(
                UpCardRequest(
                    actionExecutionMethodCode = 0,
                    eventAmount = data?.value?.chargeAmount,
                    activityFlowActionCode = 4
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDepositStep3Response>() {

                    // Business blocks are not overridden here, so BranotecCallback's own handling
                    // applies.
                    override fun onSuccessResponse(t: UpCardDepositStep3Response) {
                        mLiveData.value = UpCardState.SuccessChargeStep3(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Errors are posted unchanged, so observers receive the BranotecException
                        // itself.
                        mLiveData.value = UpCardState.Error(e)
                    }

                })
        )
    }

}
