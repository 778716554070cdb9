/*
 * Backs the beneficiary screen of the terminal exchange flow by publishing TerminalState values
 * through mLiveData. retrieveBeneficiaries posts Loading and then a result state from the server
 * call, and getBeneficiariesButtonsOption turns a beneficiary list into button options, leaving
 * out those that match an existing party. reload, if a beneficiary was picked or a reload was
 * flagged in the shared TerminalPopulate, asks the server to step back and clears the picked name.
 * Every network subscription is added to the base class's composite disposable.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.model.BeneficiariesButtonsOption
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.ForeignCurrencyBeneficiaryDataListItem
import com.branotec.bl.model.response.terminalExchange.PartiesItem
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep4BeneficiariesResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep4VM : BaseViewModelFlow<TerminalPopulate>() {

    /**
     * Does nothing; beneficiaries are fetched only when retrieveBeneficiaries is called.
     */
    override fun load(data: MutableLiveData<TerminalPopulate>) {
    }

    override fun reload(data: MutableLiveData<TerminalPopulate>?) {
        // step back on the server only if a beneficiary was already chosen or a reload was requested
        if (data?.value?.terminalExchangeBodyStep5?.beneficiaryFullName != null
            || data?.value?.isSlot4ReloadNeed == true
        ) {
            // The flag is cleared before the request, whatever its outcome, so the same reload is
            // not triggered again on the next return.
            data?.value?.isSlot4ReloadNeed = false
            // The request runs on the io scheduler and its callbacks come back on the main thread,
            // which LiveData's value setter requires.
            mBaseCompositeDisposable.add(
                TerminalNetworkManager.step4GoBack()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<TerminalExchangeOwnerDetailsResponse>() {
                        // Success and plain errors are ignored, so this call never changes the
                        // screen state on those paths.
                        override fun onSuccessResponse(response: TerminalExchangeOwnerDetailsResponse) {}
                        override fun onErrorResponse(businessError: BranotecException) {}
                        override fun onBusinessBlock(e: BranotecException) {
                            when (e.errorCode) {
                                // Only error code 11 becomes a visible BusinessBlock state; any
                                // other code goes to the base callback's handling.
                                11 -> {
                                    mLiveData.value = TerminalState.BusinessBlock(e)
                                }
                                else -> {
                                    super.onBusinessBlock(e)
                                }
                            }
                        }
                    })
            )
            // This runs right after subscribing, without waiting for the server, so the chosen
            // beneficiary is dropped even if the go-back call fails, and later reloads are skipped
            // until a name is chosen or the flag is set again.
            data?.value?.terminalExchangeBodyStep5?.beneficiaryFullName = null
        }
    }

    /**
     * LiveData holding the screen state
     */
    val mLiveData: MutableLiveData<TerminalState> = MutableLiveData()

    /**
     *  retrieve beneficiaries for initial state
     */
    fun retrieveBeneficiaries() {
        // Loading is posted first so the screen shows progress until one of the callbacks below
        // replaces it.
        mLiveData.value = TerminalState.Loading
        mBaseCompositeDisposable.add(TerminalNetworkManager.retrieveBeneficiaries()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallback<TerminalExchangeStep4BeneficiariesResponse>() {
                override fun onSuccessResponse(beneficiaries: TerminalExchangeStep4BeneficiariesResponse) {
                    mLiveData.value =
                        TerminalState.SuccessRetrieveBeneficiaries(
                            data = beneficiaries
                        )
                }

                override fun onErrorResponse(businessError: BranotecException) {
                    mLiveData.value =
                        TerminalState.Error(businessError)
                }

                // A response the callback treats as empty maps to EmptyState rather than to a
                // success with no items.
                override fun onEmptyState() {
                    mLiveData.value =
                        TerminalState.EmptyState

                }

                override fun onBusinessBlock(e: BranotecException) {
                    when (e.errorCode) {
                        11 -> {
                            mLiveData.value = TerminalState.BusinessBlock(e)
                        }
                        else -> {
                            super.onBusinessBlock(e)
                        }
                    }
                }
            })
        )
    }

    /**
     * Example: partyShortIds A and B with beneficiaries A, C and null give one button, for C; A
     * matches a party and null is skipped. With no parties every non-null beneficiary gets a
     * button, and an empty button list is still posted. Each beneficiary is checked against all
     * parties, so cost grows with both list sizes.
     */
    fun getBeneficiariesButtonsOption(
        parties: MutableList<PartiesItem>,
        beneficiary: MutableList<ForeignCurrencyBeneficiaryDataListItem?>
    ) {
        val beneficiaryButtons = arrayListOf<BeneficiariesButtonsOption>()
        beneficiary.forEach {
            if (parties.none { party -> party.partyShortId == it?.beneficiaryPartyId })
                it?.let { item -> beneficiaryButtons.add(BeneficiariesButtonsOption(item)) }
        }
        mLiveData.value = TerminalState.BeneficiariesButtonsOption(beneficiaryButtons)
    }
}
