/*
 * Builds the first transfer step's starting data and bank-branch lookups, publishing every outcome
 * as a TransfersState on mLiveData. load fetches the transfer-flow init and the bank list
 * together. getBranches is then called with a chosen bank number to fetch that bank's branches.
 * Results reach the same LiveData, so the observer must tell them apart by state type. Each
 * subscription is added to mBaseCompositeDisposable.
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

import kotlin.Pair

class TransfersStep1VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()

    override fun load(data: MutableLiveData<TransfersPopulate>) {
        // Single.zip waits for both requests and emits one Pair only if both succeed; an error in
        // either goes to onErrorResponse as a single Error. subscribeOn runs the upstream on the
        // io scheduler wherever it sits in the chain, and observeOn delivers results on the main
        // thread, where setting value is allowed.
        val zip = Single.zip(TransfersTo3rdNetworkManager.initTransfersFlow(), GeneralNetworkManager.getBanksList(),
                BiFunction { initResp: TransfersInitFlowResponse, bank: BanksResponse ->
                    return@BiFunction Pair(initResp, bank)
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Pair<TransfersInitFlowResponse, BanksResponse>>() {
                    override fun onSuccessResponse(t: Pair<TransfersInitFlowResponse, BanksResponse>) {
                        mLiveData.value = TransfersState.SuccessInit(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.Error(e)
                    }

                    // ReportOnOtp is posted before the base class handles the OTP step, so
                    // observers see it first.
                    override fun onOtpStepRequired() {
                        mLiveData.value = TransfersState.ReportOnOtp
                        super.onOtpStepRequired()
                    }
                })
        mBaseCompositeDisposable.add(zip)
    }

    /**
     * Posts SuccessBranches on success. On failure it posts the same Error state that load uses.
     */
    fun getBranches(bankNumber: String) {
        val subscribeWith = GeneralNetworkManager.getBranchesList(bankNumber)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchesList>() {
                    override fun onSuccessResponse(t: BranchesList) {
                        mLiveData.value = TransfersState.SuccessBranches(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.Error(e)
                    }
                })
        mBaseCompositeDisposable.add(subscribeWith)

    }
}
