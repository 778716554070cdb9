/*
 * Runs the first withdrawal step. load posts Loading, requests step 1 for the deposit serial id
 * held in the shared PeriPopulate, and then posts the success or Error state to mLiveData. reload
 * first asks the server to go back to step 1 and, on success, calls load with the same data, so
 * the two requests always run in that order. Block errors arrive through handleBlock and become a
 * SetFocus state.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalStep1VM : BaseViewModelFlow<PeriPopulate>() {
    val mLiveData = MutableLiveData<PeriState>()
    override fun load(data: MutableLiveData<PeriPopulate>) {
        mLiveData.value = PeriState.Loading
        mBaseCompositeDisposable.add(
            PeriNetworkManager.periWithdrawalStep1(
                data?.value?.periDataItem?.depositSerialId!!
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PeriWithdrawalStep1Response>() {
                    override fun onSuccessResponse(t: PeriWithdrawalStep1Response) {
                        mLiveData.value = PeriState.SuccessWithdrawalStep1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }
                })
        )
    }

    override fun reload(data: MutableLiveData<PeriPopulate>?) {
        mLiveData.value = PeriState.Loading
        mBaseCompositeDisposable.add(
            PeriNetworkManager.periWithdrawalBackToStep1()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                    // Success fetches step 1 again.
                    override fun onSuccessResponse(t: BaseFlowResponse) {
                        // With null data the success path posts nothing more, so Loading stays the
                        // last state.
                        data?.let { load(it) }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }
                })
        )
    }

    override fun handleBlock(error: String) {
        LogUtils.d("WithdrawalStep1 Block, error:", error)
        mLiveData.value = PeriState.SetFocus(error)
    }
}
