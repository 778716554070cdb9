/*
 * Loads the data for the first step of updating a direct debit and publishes the outcome through
 * mLiveData as a DirectDebitState. load requests the update init call and the bank list in
 * parallel. On success, getBranches chains a branch list request for the credited bank, so the
 * three results arrive in that order. UpdateInitData combines the three responses and resolves the
 * bank and branch names once, when it is constructed. Every failure path posts an Error state, and
 * each subscription is kept in mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.request.directDebit.InitUpdateDebitBody
import com.branotec.bl.model.response.directDebit.UpdateDirectDebitInitFlowResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class UpdateDirectDebitStep1VM : BaseViewModelFlow<DirectDebitPopulate>() {

    val mLiveData = MutableLiveData<DirectDebitState>()

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        // The request body needs both accountOrderId and recordStatusCode; if either is missing
        // the observable stays null and no network call is made.
        val initUpdateDirectDebitObs: Single<UpdateDirectDebitInitFlowResponse>? = if (data?.value?.accountOrderId != null) {
            val body = (if (data.value != null && data.value?.recordStatusCode != null) data.value?.recordStatusCode?.let { InitUpdateDebitBody(data.value?.accountOrderId!!, it.toInt()) } else null)
            if (body != null) {
                DirectDebitNetworkManager.initUpdateDirectDebit(body)
            } else {
                null
            }
        } else {
            null
        }

        if (initUpdateDirectDebitObs == null) {
            mLiveData.value = DirectDebitState.Error()
            return
        }

        // Single.zip waits for both requests and fails as soon as either one fails, so a single
        // error reaches onErrorResponse instead of a partial result. Results are observed on the
        // main thread because LiveData.setValue must be called there.
        val zipObservable = Single.zip(initUpdateDirectDebitObs, GeneralNetworkManager.getBanksList(), BiFunction { t1: UpdateDirectDebitInitFlowResponse, t2: BanksResponse ->
            Pair(t1, t2)

        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<Pair<UpdateDirectDebitInitFlowResponse, BanksResponse>>() {

            override fun onSuccessResponse(t: Pair<UpdateDirectDebitInitFlowResponse, BanksResponse>) {
                getBranches(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = DirectDebitState.Error(e)
            }

            override fun onEmptyState() {
                super.onEmptyState()
                mLiveData.value = DirectDebitState.Error()
            }

            override fun onGeneralError() {
                mLiveData.value = DirectDebitState.Error()
            }

            override fun onMultiBusinessBlock(e: BranotecException) {
                mLiveData.value = DirectDebitState.Error()
            }

        })
        mBaseCompositeDisposable.addAll(zipObservable)
    }

    fun getBranches(initResponse: Pair<UpdateDirectDebitInitFlowResponse, BanksResponse>) {
        // When standingOrderTypes is null nothing is requested and mLiveData keeps its previous
        // value, so neither a Success nor an Error state follows.
        initResponse.first.standingOrderTypes?.let { standingOrderTypes ->
            val bankNumberId = standingOrderTypes.creditedBankNumber.toString()
            val zipObservable = GeneralNetworkManager.getBranchesList(bankNumberId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<BranchesList>() {
                    override fun onSuccessResponse(t: BranchesList) {
                        mLiveData.value = (DirectDebitState.SuccessUpdateInit(UpdateInitData(initResponse.first, initResponse.second, t)))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = DirectDebitState.Error(e)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                        mLiveData.value = DirectDebitState.Error()
                    }
                })
            mBaseCompositeDisposable.add(zipObservable)
        }
    }

    /**
     * updateDirectDebitInitFlowResponse is a constructor property, so it is set before the
     * bankName and branchName initializers below run and read it.
     */
    class UpdateInitData(val updateDirectDebitInitFlowResponse: UpdateDirectDebitInitFlowResponse, bankList: BanksResponse, branchesList: BranchesList) {
        val bankName = generateBankName(bankList)
        val branchName = generateBranchName(branchesList)

        /**
         * Returns the name of the first branch whose number equals creditedBranchNumber as text
         * and whose name is not null, or an empty string when none matches. A branch with a null
         * branchNumber makes the !! throw.
         */
        private fun generateBranchName(list: BranchesList): String {
            list.branches?.forEach { item ->
                if (item.branchNumber?.equals(this@UpdateInitData.updateDirectDebitInitFlowResponse.standingOrderTypes?.creditedBranchNumber.toString())!!) {
                    item.branchName?.let { return it }
                }
            }
            return ""
        }

        /**
         * Runs the same search over the bank list against creditedBankNumber, compared without
         * converting it to text; an empty string means no match.
         */
        private fun generateBankName(response: BanksResponse): String {
            response.list?.forEach { item ->
                if (item.bankNumber?.equals(this@UpdateInitData.updateDirectDebitInitFlowResponse.standingOrderTypes?.creditedBankNumber)!!) {
                    item.bankName?.let { return it }
                }
            }
            return ""
        }
    }

}
