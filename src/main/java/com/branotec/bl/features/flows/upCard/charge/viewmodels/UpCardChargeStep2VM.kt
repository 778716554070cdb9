/*
 * Submits the second charge step using the amount held in the shared UpCardPopulate and publishes
 * the result on mLiveData. load and reload send the same request with action execution method code
 * 1. They differ only in that load posts Loading first. A business block with error code 350
 * becomes NegativeBalanceBlock, and every other block or error becomes Error.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpCardChargeStep2VM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * Observers read Loading, SuccessChargeStep2, NegativeBalanceBlock or Error from this field.
     */
    val mLiveData: MutableLiveData<UpCardState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading
        // The subscription is kept in mBaseCompositeDisposable alongside the view model's other
        // subscriptions. The request runs on the I/O scheduler and its callbacks run on the main
        // thread.
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardCharge2(
                UpCardRequest(
                    actionExecutionMethodCode = 1,
                    eventAmount = data?.value?.chargeAmount ?: ""
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDepositStep2Response>() {

                    override fun onSuccessResponse(t: UpCardDepositStep2Response) {
                        mLiveData.value = UpCardState.SuccessChargeStep2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                    // Only error code 350 is turned into NegativeBalanceBlock. Any other business
                    // block posts Error.
                    override fun onBusinessBlock(e: BranotecException) {
                        if (e.errorCode == 350) {
                            mLiveData.value = UpCardState.NegativeBalanceBlock(e)
                        } else {
                            mLiveData.value = UpCardState.Error(e)
                        }
                    }

                })
        )
    }

    /**
     * No Loading state is posted here, so observers keep their last state while this request runs.
     */
    override fun reload(data: MutableLiveData<UpCardPopulate>?) {
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardCharge2(
                UpCardRequest(
                    actionExecutionMethodCode = 1,
                    eventAmount = data?.value?.chargeAmount ?: ""
                )
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDepositStep2Response>() {

                    override fun onSuccessResponse(t: UpCardDepositStep2Response) {
                        mLiveData.value = UpCardState.SuccessChargeStep2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                    // Applies the same 350 mapping as load, so both entry points yield identical
                    // states for the same server answer.
                    override fun onBusinessBlock(e: BranotecException) {
                        if (e.errorCode == 350) {
                            mLiveData.value = UpCardState.NegativeBalanceBlock(e)
                        } else {
                            mLiveData.value = UpCardState.Error(e)
                        }
                    }
                })
        )
    }
}
