/*
 * Runs the second withdrawal step. load and reload both send the step-two request body taken from
 * the shared populate data and post the result to mLiveData. Because both paths go through
 * doServerCall, the first call and a retry behave the same: Loading is posted, followed by one
 * success, error or business-block state.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepositWithdrawalStep2VM : BaseViewModelFlow<DepositWithdrawalPopulate>() {

    val mLiveData = MutableLiveData<DepositWithdrawalState>()
    override fun load(data: MutableLiveData<DepositWithdrawalPopulate>) {
        // A null holder skips the request entirely, so no Loading state is posted either.
        data?.let { doServerCall(it) }
    }

    override fun reload(data: MutableLiveData<DepositWithdrawalPopulate>?) {
        data?.let { doServerCall(it) }
    }

    private fun doServerCall(data : MutableLiveData<DepositWithdrawalPopulate>) {
        mLiveData.value = DepositWithdrawalState.Loading

        // If the holder has no value or no step-two body, a default-constructed body is sent.
        val depositWithdrawalStep2 = DepositsWithdrawalNetworkManager.depositWithdrawalStep2(data.value?.depositWithdrawalBodyStep2 ?: DepositWithdrawalBodyStep2())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositWithdrawalStep2Response>() {
                override fun onSuccessResponse(t: DepositWithdrawalStep2Response) {
                    mLiveData.value = DepositWithdrawalState.SuccessWithdrawalStep2(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.Error(e)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.BlockBussinesError(e)
                }
            })
        // The subscription is tracked in the base class's composite disposable along with the view
        // model's other subscriptions.
        mBaseCompositeDisposable.add(depositWithdrawalStep2)
    }

}
