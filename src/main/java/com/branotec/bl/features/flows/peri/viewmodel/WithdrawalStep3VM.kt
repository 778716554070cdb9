/*
 * Executes the final withdrawal step: load posts Loading, sends the execute request with no
 * arguments, and posts SuccessWithdrawalStep3 or Error to mLiveData on the main thread.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriWithdrawalStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawalStep3VM : BaseViewModelFlow<PeriPopulate>() {
    val mLiveData = MutableLiveData<PeriState>()

    /**
     * The data argument is not read; nothing in the request comes from PeriPopulate.
     */
    override fun load(data: MutableLiveData<PeriPopulate>) {
        mLiveData.value = PeriState.Loading
        // Adding the subscription to mBaseCompositeDisposable keeps it with the base class's other
        // subscriptions so they can be disposed together.
        mBaseCompositeDisposable.add(
            PeriNetworkManager.periWithdrawalStep3Execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PeriWithdrawalStep3Response>() {
                    override fun onSuccessResponse(t: PeriWithdrawalStep3Response) {
                        mLiveData.value = PeriState.SuccessWithdrawalStep3(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }
                })
        )
    }
}
