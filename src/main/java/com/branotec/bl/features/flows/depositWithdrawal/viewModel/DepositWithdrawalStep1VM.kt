/*
 * Drives the first withdrawal step. load asks the server for step-one data using the deposit's
 * serial id, reload tells the server to return to step one, and handleBlock turns a block message
 * into a focus request. Each network call posts Loading first, then its callback posts one outcome
 * state to mLiveData on the main thread. Every subscription is added to the base class's composite
 * disposable.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepositWithdrawalStep1VM : BaseViewModelFlow<DepositWithdrawalPopulate>() {

    /**
     * This is the single output stream for the screen, and every value is set on the main thread,
     * as setValue requires.
     */
    val mLiveData = MutableLiveData<DepositWithdrawalState>()
    override fun load(data: MutableLiveData<DepositWithdrawalPopulate>) {
        mLiveData.value = DepositWithdrawalState.Loading

        // When data, its value or the deposit item is null, an empty serial id is sent instead of
        // the call being skipped.
        val depositSerialId = DepositsWithdrawalNetworkManager.depositWithdrawalStep1(data?.value?.depositDataItem?.depositSerialId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositWithdrawalStep1Response>() {
                override fun onSuccessResponse(t: DepositWithdrawalStep1Response) {
                    mLiveData.value = DepositWithdrawalState.SuccessWithdrawalStep1(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.Error(e)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.BlockBussinesError(e)
                }

                // A general error is reported as a business block by wrapping a new exception with
                // code 3.
                override fun onGeneralError() {
                    mLiveData.value = DepositWithdrawalState.BlockBussinesError(BranotecException(Exception("SERVER RESPONSE IS EMPTY!"), 3))
                }
            })
        mBaseCompositeDisposable.add(depositSerialId)
    }

    override fun reload(data: MutableLiveData<DepositWithdrawalPopulate>?) {
        mLiveData.value = DepositWithdrawalState.Loading

        // The call takes no arguments, and a success posts nothing, so mLiveData stays at Loading
        // unless an error or block arrives.
        val depositSerialId = DepositsWithdrawalNetworkManager.depositWithdrawalBackToStep1()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.Error(e)
                }
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.BlockBussinesError(e)
                }

                override fun onSuccessResponse(t: BaseFlowResponse) {

                }
            })

        mBaseCompositeDisposable.add(depositSerialId)

    }

    override fun handleBlock(error: String) {
        LogUtils.d("NewDepositStep1VM Block, error:", error)
        mLiveData.value = DepositWithdrawalState.setFocuse(error)
    }

}
