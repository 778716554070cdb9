/*
 * Runs the third withdrawal step. load posts Loading and sends the same step-two body field that
 * step two sends. It then posts either SuccessWithdrawalStep3 or Error to mLiveData on the main
 * thread and registers the subscription with the base class's composite disposable.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepositWithdrawalStep3VM : BaseViewModelFlow<DepositWithdrawalPopulate>() {

    val mLiveData = MutableLiveData<DepositWithdrawalState>()
    override fun load(data: MutableLiveData<DepositWithdrawalPopulate>) {
        mLiveData.value = DepositWithdrawalState.Loading
        // The call falls back to a default-constructed body when the holder, its value or the body
        // is null, so the request is always made.
        val depositWithdrawalStep3Response = DepositsWithdrawalNetworkManager.depositWithdrawalStep3(data?.value?.depositWithdrawalBodyStep2 ?: DepositWithdrawalBodyStep2())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositWithdrawalStep3Response>() {
                override fun onSuccessResponse(t: DepositWithdrawalStep3Response) {
                    mLiveData.value = DepositWithdrawalState.SuccessWithdrawalStep3(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.Error(e)
                }

            })
        mBaseCompositeDisposable.add(depositWithdrawalStep3Response)
    }

}
