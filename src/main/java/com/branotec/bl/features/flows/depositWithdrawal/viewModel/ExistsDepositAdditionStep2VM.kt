/*
 * Drives the second step of adding to an existing deposit by posting the request body held in the
 * populate data to the server. load and reload behave the same: both delegate to runServerCall,
 * which emits Loading and then, on the main thread, one DepositAdditionState for the outcome.
 * Business blocks are mapped to OnBusinessBlock with a block type the observer can branch on.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionBody
import com.branotec.bl.model.response.peri.DepositAdditionStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExistsDepositAdditionStep2VM : BaseViewModelFlow<DepositPopulate>() {

    val mLiveData = MutableLiveData<DepositAdditionState>()

    override fun load(data: MutableLiveData<DepositPopulate>) {
        data?.let { depositPopulate ->
            runServerCall(depositPopulate)
        }
    }

    override fun reload(data: MutableLiveData<DepositPopulate>?) {
        data?.let { depositPopulate ->
            runServerCall(depositPopulate)
        }
    }

    /**
     * The body is read when the call is made, so a reload sends whatever depositAdditionBody holds
     * at that moment.
     */
    private fun runServerCall(data: MutableLiveData<DepositPopulate>) {
        mLiveData.value = DepositAdditionState.Loading

        // A missing body is replaced by a default-constructed DepositAdditionBody, so the request
        // is still sent instead of being skipped.
        val depositAdditionBody = data.value?.depositAdditionBody
            ?: DepositAdditionBody()

        val dis1 = DepositsWithdrawalNetworkManager.depositAdditionStep2(depositAdditionBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(
                object : BranotecCallback<DepositAdditionStep2Response>() {
                    override fun onSuccessResponse(response: DepositAdditionStep2Response) {
                        mLiveData.value =
                            DepositAdditionState.SuccessDepositAdditionStep2(response)
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = DepositAdditionState.Error(exception)
                    }

                    // Business blocks reach this callback rather than onErrorResponse, so the
                    // screen can tell them apart; for example errorCode 5 emits
                    // OnBusinessBlock(exception, 1).
                    override fun onBusinessBlock(exception: BranotecException) {
                        // Error codes 22 and 23 get block type 2, all others type 1
                        when (exception.errorCode) {
                            22, 23 -> mLiveData.value =
                                DepositAdditionState.OnBusinessBlock(exception, 2)
                            else -> mLiveData.value =
                                DepositAdditionState.OnBusinessBlock(exception, 1)
                        }
                    }
                }
            )

        mBaseCompositeDisposable.add(dis1)
    }
}
