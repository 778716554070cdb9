/*
 * Runs the first step of the deposit flow: it requests step-1 data and, on a first load, the
 * user's total balances. All results go into one LiveData as PeriState values. The populate data
 * decides the endpoint: when it holds a depositSerialId the existing-deposit calls are used,
 * otherwise the new-deposit calls. load sends both requests at the same time, so their results
 * reach the observer in whatever order the server answers. reload asks again through the step-back
 * endpoints, without balances, and every subscription is registered in the inherited composite
 * disposable.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.bl.model.response.peri.PeriDepositStep1Response
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PeriDepositStep1VM : BaseViewModelFlow<PeriPopulate>() {

    /**
     * Every callback in this class replaces this value. An observer that is not active when two
     * results land gets only the later one.
     */
    val mLiveData = MutableLiveData<PeriState>()

    override fun load(data: MutableLiveData<PeriPopulate>) {
        // This is null when the populate value, its item or the serial id is missing, and that
        // null selects the new-deposit request.
        val drawingSerialId = data?.value?.periDataItem?.depositSerialId
        var callback: Disposable? = null

        // The let block ends in an assignment, so it yields Unit, never null. The run branch
        // therefore runs only when the serial id itself is null.
        drawingSerialId?.let {
            callback =
                PeriNetworkManager.periExistDepositStep1Init(it).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<PeriDepositStep1Response>() {
                        override fun onSuccessResponse(t: PeriDepositStep1Response) {
                            mLiveData.value =
                                PeriState.SuccessDepositStep1(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = PeriState.Error(e)
                        }
                    })
        } ?: run {
            callback =
                PeriNetworkManager.newDepositStep1().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<PeriDepositStep1Response>() {
                        override fun onSuccessResponse(t: PeriDepositStep1Response) {
                            mLiveData.value =
                                PeriState.SuccessDepositStep1(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = PeriState.Error(e)
                        }
                    })
        }

        // This request is sent whichever branch ran above, and it runs alongside the step-1
        // request.
        val callbackBalances = GeneralAccountsNetworkManager.totalBalances().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallback<TotalBalancesResponse>() {
                override fun onSuccessResponse(t: TotalBalancesResponse) {
                    mLiveData.value =
                        PeriState.SuccessBalance(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    // This uses a separate ErrorBalance state, so the observer can tell a failed
                    // balances call from a failed step-1 call, which posts Error.
                    mLiveData.value = PeriState.ErrorBalance(e)
                }

                // Because the body is empty, this case posts nothing and mLiveData keeps whatever
                // the step-1 request last set.
                override fun onMultiBusinessBlock(e: BranotecException) {
                    // multi business block is ignored for balances
                }
            })

        callback?.also {
            // Both subscriptions are registered together.
            mBaseCompositeDisposable.addAll(it, callbackBalances)
        } ?: run {
            mBaseCompositeDisposable.addAll(callbackBalances)
        }
    }

    /**
     * This is the same existing-versus-new choice as load, but it calls the step-back endpoints,
     * fetches no balances and posts no Loading state first.
     */
    override fun reload(data: MutableLiveData<PeriPopulate>?) {
        val drawingSerialId = data?.value?.periDataItem?.depositSerialId

        var callback: Disposable? = null

        drawingSerialId?.let {
            callback =
                PeriNetworkManager.periExistDepositStep1StepBack(it).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<PeriDepositStep1Response>() {
                        override fun onSuccessResponse(t: PeriDepositStep1Response) {
                            mLiveData.value =
                                PeriState.SuccessDepositStep1(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = PeriState.Error(e)
                        }
                    })
        } ?: run {
            callback =
                PeriNetworkManager.periNewDepositStep1StepBack().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<PeriDepositStep1Response>() {
                        override fun onSuccessResponse(t: PeriDepositStep1Response) {
                            mLiveData.value =
                                PeriState.SuccessDepositStep1(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = PeriState.Error(e)
                        }
                    })
        }


        // Only the step-1 subscription exists here, so it is the only one registered.
        callback?.let { mBaseCompositeDisposable.add(it) }
    }

    /**
     * Requests the intro list through periIntro and posts SuccessDeposit. An empty result comes
     * through onEmptyState as EmptyState, not as Error.
     */
    fun getBalances() {


        val callback = PeriNetworkManager.periIntro().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallback<PeriWrapperDataList>() {
                override fun onSuccessResponse(t: PeriWrapperDataList) {
                    mLiveData.value =
                        PeriState.SuccessDeposit(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = PeriState.Error(e)
                }

                override fun onEmptyState() {
                    mLiveData.value = PeriState.EmptyState
                }

            })

        mBaseCompositeDisposable.add(callback)
    }

    /**
     * Logs the block and passes the error string to the observer as SetFocus, not as an error
     * state.
     */
    override fun handleBlock(error: String) {
        LogUtils.d("PeriDepositStep1 Block, error:", error)
        mLiveData.value = PeriState.SetFocus(error)
    }
}
