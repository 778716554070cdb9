/*
 * Loads the data for the first step of a direct debit flow and publishes each outcome as a
 * DirectDebitState on one LiveData. load requests the init data and the bank list together, and
 * only after both succeed does it request the previous addressees, so observers see SuccessInit
 * before PreviousAddresseesRetrieved. getBranches is called on its own with a chosen bank number.
 * Every request runs on the io scheduler, delivers on the main thread and is kept in the base
 * class's composite disposable.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.bl.model.response.directDebit.CreateDirectDebitInitFlowResponse
import com.branotec.bl.model.response.directDebit.PreviousBeneficiariesResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class DirectDebitStep1VM : BaseViewModelFlow<DirectDebitPopulate>() {
    /**
     * All results of this step go through this one channel, and each new state replaces the last,
     * so observers must branch on the DirectDebitState subtype.
     */
    val mLiveData = MutableLiveData<DirectDebitState>()

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        // Single.zip emits only when both calls succeed. If either fails, the pair is never built
        // and the failure goes to the callback's error path, so a bank list is never published
        // without init data, and init data is never published without a bank list.
        val o = Single.zip(
            DirectDebitNetworkManager.initCreateDirectDebit(),
            GeneralNetworkManager.getBanksList(),
            BiFunction<CreateDirectDebitInitFlowResponse, BanksResponse, Pair<CreateDirectDebitInitFlowResponse, BanksResponse>>(this::combineInitAndBanks)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallback<Pair<CreateDirectDebitInitFlowResponse, BanksResponse>>() {
                override fun onSuccessResponse(t: Pair<CreateDirectDebitInitFlowResponse, BanksResponse>) {
                    mLiveData.value = DirectDebitState.SuccessInit(t)
                    // Previous addressees are requested only after the init data and the banks
                    // both succeed, so this request is skipped when the zipped call fails.
                    getPreviousDirectDebits()
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DirectDebitState.Error(e)
                }

                // An empty response is reported as Error with no exception, unlike
                // onErrorResponse, which passes the BranotecException.
                override fun onEmptyState() {
                    super.onEmptyState()
                    mLiveData.value = DirectDebitState.Error()
                }

            })
        mBaseCompositeDisposable.addAll(o)
    }


    private fun combineInitAndBanks(
        t1: CreateDirectDebitInitFlowResponse,
        t2: BanksResponse
    ): Pair<CreateDirectDebitInitFlowResponse, BanksResponse> {
        return Pair(t1,t2)
    }

    /**
     * Loads the branches of one bank. Results arrive as SuccessBranches on the same LiveData that
     * carries the init and addressee states, and a failure posts Error just as a failed init
     * would.
     */
    fun getBranches(bankNumber: String) {
        val o = GeneralNetworkManager.getBranchesList(bankNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BranchesList>() {
                override fun onSuccessResponse(t: BranchesList) {
                    mLiveData.value = DirectDebitState.SuccessBranches(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DirectDebitState.Error(e)
                }

                override fun onEmptyState() {
                    super.onEmptyState()
                    mLiveData.value = DirectDebitState.Error()
                }
            })
        mBaseCompositeDisposable.add(o)
    }

    fun getPreviousDirectDebits() {
        val o = DirectDebitNetworkManager.getPreviousDirectDebits()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<PreviousBeneficiariesResponse>() {
                override fun onSuccessResponse(t: PreviousBeneficiariesResponse) {
                    mLiveData.value = DirectDebitState.PreviousAddresseesRetrieved(
                        reorganizePreviousAddresseesName(t.addresseesList)
                    )
                }

                // Failure and empty results both post a null list, so the screen cannot tell them
                // apart from a successful response whose list was null.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DirectDebitState.PreviousAddresseesRetrieved(null)
                }

                override fun onEmptyState() {
                    super.onEmptyState()
                    mLiveData.value = DirectDebitState.PreviousAddresseesRetrieved(null)
                }
            })
        mBaseCompositeDisposable.addAll(o)
    }

    /**
     * Rewrites each addressee's beneficiaryName in place and returns the same list. For example,
     * code 1 with accountName set uses that name. Code 2 with an empty beneficiaryName, bank 12,
     * branch 345 and account 678901 becomes 12-345-678901. A null list returns null.
     */
    private fun reorganizePreviousAddresseesName(list: ArrayList<AddresseeData>?): ArrayList<AddresseeData>? {
        list?.forEach {
            it.beneficiaryName =
                when {
                    //if beneficiaryCode is 1 we use the account name
                    //with that we need to validate that account name is not null or empty
                    //and if it is we get the combined beneficiary data
                    it.deliveryBeneficiaryCode == 1 && !it.accountName.isNullOrEmpty() -> it.accountName
                    //if beneficiaryCode is 2 we keep the beneficiary name
                    //with that we need to validate that beneficiary name is not null or empty
                    //and if it is we get the combined beneficiary data
                    it.deliveryBeneficiaryCode == 2 && !it.beneficiaryName.isNullOrEmpty() -> it.beneficiaryName
                    //otherwise we get the combined beneficiary data
                    else -> "${it.deliveryBankNumber}-${it.deliveryBranchNumber}-${it.deliveryAccountNumber}"
                }

        }
        return list
    }

    companion object
}
