/*
 * Runs the first cancel step of a direct debit: it sends a cancel request built from the populate
 * object, then looks up bank and branch lists for the credited bank before posting a result. load
 * checks the populate data and starts the cancel call. Its success hands the response to
 * findBankAndBranch, the only place a CancelResponse is posted. Cancel failures post Error, while
 * lookup failures still post CancelResponse without lookup data. All calls run on the IO
 * scheduler, deliver on the main thread and are held in mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.request.directDebit.CancelDirectDebitBody
import com.branotec.bl.model.response.directDebit.CancelDirectDebitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelDirectDebitStep1VM() : BaseViewModelFlow<DirectDebitPopulate>() {

    val mLiveData = MutableLiveData<DirectDebitState>()

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        // The request is sent only when accountOrderId and recordStatusCode are both set and
        // recordStatusCode is not 0. For example, id 12 with status 0 sends nothing and posts no
        // state, so observers see no change.
        if (data?.value?.accountOrderId != null && (data.value?.recordStatusCode == null || data.value?.recordStatusCode != 0) && data.value?.recordStatusCode != null && data.value?.accountOrderId != null) {
            with(data.value) mLet@ {
                mBaseCompositeDisposable.add(
                    DirectDebitNetworkManager.cancelDirectDebit(
                        CancelDirectDebitBody(
                            this?.accountOrderId!!,
                            this.recordStatusCode!!
                        )
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(
                            object : BranotecCallback<CancelDirectDebitResponse>() {

                                // The cancel result is not posted yet, because it first waits for
                                // the bank and branch lookup.
                                override fun onSuccessResponse(data: CancelDirectDebitResponse) {
                                    findBankAndBranch(data)
                                }

                                override fun onErrorResponse(e: BranotecException) {
                                    mLiveData.value = (DirectDebitState.Error(e))
                                }

                                override fun onBusinessBlock(e: BranotecException) {
                                    mLiveData.value = (DirectDebitState.Error(e))
                                }

                                override fun onEmptyState() {
                                    mLiveData.value = (DirectDebitState.Error(null))
                                }

                                override fun onMultiBusinessBlock(e: BranotecException) {
                                    mLiveData.value = (DirectDebitState.Error(e))
                                }

                            }
                        )
                )
            }
        }
    }

    /**
     * Fetches the banks list and the branches of response.creditedBankNumber. zip emits one Pair
     * only after both succeed, and a failure of either one fails the whole lookup.
     */
    fun findBankAndBranch(
        response: CancelDirectDebitResponse
    ) {
        mBaseCompositeDisposable.add(Single.zip(
            GeneralNetworkManager.getBanksList(),
            GeneralNetworkManager.getBranchesList(response.creditedBankNumber.toString()),
            { i1: BanksResponse, i2: BranchesList -> Pair(i1, i2) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Pair<BanksResponse, BranchesList>>() {
                override fun onSuccessResponse(t: Pair<BanksResponse, BranchesList>) {
                    mLiveData.value = DirectDebitState.CancelResponse(response, t)
                }

                // A failed lookup posts CancelResponse(response, null) instead of Error, which keeps
                // the cancel response that did succeed.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DirectDebitState.CancelResponse(response, null)
                }

                // An empty lookup result is handled like a failed one, so the cancel response is
                // still shown.
                override fun onEmptyState() {
                    mLiveData.value = DirectDebitState.CancelResponse(response, null)
                }
            }))
    }
}
