/*
 * Sends the withdrawal approval for step 2. load and reload both post Loading and send the same
 * request built from the shared PeriPopulate, so a reload resends the approval unchanged. The
 * outcome is posted to mLiveData as SuccessWithdrawalStep2, Error, or BlockBusinessError for a
 * business block.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.peri.PeriWithdrawalStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalStep2VM : BaseViewModelFlow<PeriPopulate>() {
    val mLiveData = MutableLiveData<PeriState>()

    override fun load(data: MutableLiveData<PeriPopulate>) {
        runServerCall(data = data)
    }

    override fun reload(data: MutableLiveData<PeriPopulate>?) {
        runServerCall(data = data)
    }

    private fun runServerCall(data: MutableLiveData<PeriPopulate>?) {
        mLiveData.value = PeriState.Loading
        mBaseCompositeDisposable.add(
            PeriNetworkManager.periWithdrawalStep2Approval(
                data?.value?.periDataItem?.depositSerialId ?: "",
                data?.value?.periWithdrawalBodyStep2 ?: PeriWithdrawalBodyStep2()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PeriWithdrawalStep2Response>() {
                    override fun onSuccessResponse(t: PeriWithdrawalStep2Response) {
                        mLiveData.value = PeriState.SuccessWithdrawalStep2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }

                    // Business blocks are posted as their own state, so observers can tell them
                    // from generic errors.
                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = PeriState.BlockBusinessError(e)
                    }
                })
        )
    }
}
