/*
 * Drives the card actions screen through one RxJava chain per request. Each request runs on the io
 * scheduler, delivers on the main thread, and turns the reply into a CancelCreditCardActionsdState
 * posted to mLiveData. load posts Loading and fetches the list of card actions. The screen can
 * then ask for one action's details or cancel an action, and a successful cancel fetches the list
 * again. Every subscription is added to mBaseCompositeDisposable from the base class.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelCreditCardActions.network.CancelCreditCardActionsManager
import com.branotec.bl.model.pullpullatur.CancelCreditCardActionsPopulate
import com.branotec.bl.model.response.cancelCreditCardActions.ActionsResponse
import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelCreditCardStep1VM: BaseViewModelFlow<CancelCreditCardActionsPopulate>() {

    /**
     * Single output for the screen; it is written only from main-thread callbacks, as LiveData's
     * value setter requires.
     */
    val mLiveData = MutableLiveData<CancelCreditCardActionsdState>()
    override fun load(data: MutableLiveData<CancelCreditCardActionsPopulate>) {
        // Posted before the request so observers show Loading first; the data argument is never
        // read.
        mLiveData.value = CancelCreditCardActionsdState.Loading
        retrieveCreditCardActions()
    }

    private fun retrieveCreditCardActions() {

        // observeOn comes before subscribeOn here, but subscribeOn affects the source wherever it
        // sits in the chain, so the request still runs on io.
        val disposable = CancelCreditCardActionsManager.getCreditCardsActions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ActionsResponse>() {
                override fun onSuccessResponse(apiResponse: ActionsResponse) {
                    mLiveData.value = CancelCreditCardActionsdState.CardsActionsRetrieved(apiResponse.plasticCardsOrders)
                }

                override fun onEmptyState() {
                    mLiveData.value = CancelCreditCardActionsdState.NoActionsDetected
                }
            })

        mBaseCompositeDisposable.addAll(disposable)
    }

    /**
     * Fetches one action's details using six identifying fields of the card. No Loading state is
     * posted first, and an empty reply goes to the base class's onGeneralError.
     */
    fun retrieveSpecificActionData(card: PlasticCardsOrder) {
        val disposable = CancelCreditCardActionsManager.getSpecificCreditCardsAction(
            card.eventSerialNumber,
            card.businessDay,
            card.executingBankNumber,
            card.executingBranchNumber,
            card.julianDay,
            card.serverNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CommissionActionResponse>() {
                override fun onSuccessResponse(apiResponse: CommissionActionResponse) {
                    mLiveData.value = CancelCreditCardActionsdState.SpecificCreditCardActionRetrieved(apiResponse)

                }

                override fun onEmptyState() {
                    onGeneralError()
                }
            })

        mBaseCompositeDisposable.addAll(disposable)
    }



    fun cancelCreditCardAction(card: PlasticCardsOrder){
        val disposable = CancelCreditCardActionsManager.cancelCreditCardAction(
            card.eventSerialNumber,
            card.businessDay,
            card.executingBankNumber,
            card.executingBranchNumber,
            card.julianDay,
            card.serverNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ActionsResponse>(){
                override fun onSuccessResponse(apiResponse: ActionsResponse) {
                    // The cancel reply itself is discarded; fetching the list again makes
                    // CardsActionsRetrieved reflect the cancellation.
                    retrieveCreditCardActions()
                }

                override fun onEmptyState() {
                    onGeneralError()
                }

            })

        mBaseCompositeDisposable.addAll(disposable)
    }



}
