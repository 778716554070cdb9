/*
 * Drives the first step of adding to an existing deposit. load fetches the step-one data for the
 * deposit's serial id and the account's total balances in parallel, and reload fetches only the
 * step-one data through the step-back call. Every request runs on the io scheduler and delivers on
 * the main thread, where each result is written as a DepositAdditionState to the single mLiveData
 * the screen observes. Their disposables are added to the base class's mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExistsDepositAdditionStep1VM : BaseViewModelFlow<DepositPopulate>() {

    /**
     * Both requests share this one LiveData, so after Loading an observer can get the deposit
     * result and the balance result in either order, and each new value replaces the one before
     * it.
     */
    val mLiveData = MutableLiveData<DepositAdditionState>()

    override fun load(data: MutableLiveData<DepositPopulate>) {
        mLiveData.value = DepositAdditionState.Loading
        // When the populate data, its deposit item or the serial id is null, no request starts and
        // the state stays at Loading.
        val depositSerialNumber = data?.value?.depositDataItem?.depositSerialId
        depositSerialNumber?.let {
            // observeOn moves the callbacks to the main thread, where setting LiveData.value is
            // allowed, while subscribeOn runs the network call on the io pool.
            val dis1 = DepositsWithdrawalNetworkManager.depositAdditionStep1(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<DepositAdditionStep1Response>() {
                        override fun onSuccessResponse(response: DepositAdditionStep1Response) {
                            mLiveData.value =
                                DepositAdditionState.SuccessDepositAdditionStep1(response)
                        }

                        override fun onErrorResponse(exception: BranotecException) {
                            mLiveData.value = DepositAdditionState.Error(exception)
                        }
                    }
                )
            // Runs alongside the step-one request rather than after it; for example the balance
            // reply may arrive first and then be overwritten by SuccessDepositAdditionStep1.
            val disposable2 = GeneralAccountsNetworkManager.totalBalances()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<TotalBalancesResponse>() {
                    override fun onSuccessResponse(response: TotalBalancesResponse) {
                        mLiveData.value = DepositAdditionState.SuccessBalance(response)
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = DepositAdditionState.ErrorBalance(exception)
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {

                    }

                })

            mBaseCompositeDisposable.addAll(dis1, disposable2)
        }
    }

    override fun reload(data: MutableLiveData<DepositPopulate>?) {
        // The refetch runs only when block203 is explicitly false; null data, a null value or a
        // null flag skips it entirely.
        if (data?.value?.block203 == false) {
            mLiveData.value = DepositAdditionState.Loading

            val serialId: String = data.value?.depositDataItem?.depositSerialId ?: ""

            // Uses the step-back variant of the step-one call and does not fetch the balances
            // again.
            val dis1 = DepositsWithdrawalNetworkManager.depositAdditionStep1StepBack(serialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<DepositAdditionStep1Response>() {
                        override fun onSuccessResponse(response: DepositAdditionStep1Response) {
                            mLiveData.value =
                                DepositAdditionState.SuccessDepositAdditionStep1(response)
                        }

                        override fun onErrorResponse(exception: BranotecException) {
                            mLiveData.value = DepositAdditionState.Error(exception)
                        }
                    }
                )

            mBaseCompositeDisposable.addAll(dis1)
        }
    }

    override fun handleBlock(error: String) {

    }
}
