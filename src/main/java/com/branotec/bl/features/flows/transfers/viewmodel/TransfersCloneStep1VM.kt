/*
 * Loads what the first step of a clone transfer needs: the transfer flow's initial data and the
 * list of banks, requested together and delivered as one result. Once the user picks a bank,
 * getBranches is called to fetch that bank's branches. Every outcome is published on the single
 * mLiveData as a TransfersState, so observers tell the calls apart only by the state subtype:
 * SuccessInit, SuccessBranches or Error. Both calls are added to mBaseCompositeDisposable and are
 * subscribed on the io scheduler, with results delivered on the main thread.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transfers.network.TransfersTo3rdNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class TransfersCloneStep1VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()

    override fun load(data: MutableLiveData<TransfersPopulate>) {

        // Single.zip emits only after both requests succeed, and it errors as soon as either one
        // fails, so the screen never receives flow data without the bank list or the reverse.
        mBaseCompositeDisposable.add(
                Single.zip(
                        TransfersTo3rdNetworkManager.initTransfersFlow(),
                        GeneralNetworkManager.getBanksList(),
                        // combines both responses so BranotecCallback can handle them as one Pair
                        BiFunction { t1: TransfersInitFlowResponse, t2: BanksResponse ->
                            Pair(t1, t2)
                        }
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Pair<TransfersInitFlowResponse, BanksResponse>>() {

                            override fun onSuccessResponse(t: Pair<TransfersInitFlowResponse, BanksResponse>) {
                                // The pair keeps the order given to zip: first is the flow's init
                                // response and second is the banks response.
                                mLiveData.value = TransfersState.SuccessInit(t)
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                mLiveData.value = TransfersState.Error(e)
                            }

                            override fun onGeneralError() {
                                // With a general error there is no BranotecException, so Error is
                                // built with no argument, unlike the onErrorResponse path just
                                // above.
                                mLiveData.value = TransfersState.Error()
                            }
                        })
        )

    }

    /**
     * Errors in this call use the same Error state as load, so an observer cannot tell from the
     * state alone whether the branch fetch or the initial load failed.
     */
    fun getBranches(bankNumber: String) {
        mBaseCompositeDisposable.add(GeneralNetworkManager.getBranchesList(bankNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchesList>() {

                    override fun onSuccessResponse(t: BranchesList) {
                        mLiveData.value = TransfersState.SuccessBranches(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.Error(e)
                    }

                })
        )
    }

}
