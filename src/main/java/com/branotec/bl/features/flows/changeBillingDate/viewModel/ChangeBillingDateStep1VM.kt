/*
 * Loads the data for the first step in two chained requests. It fetches the card owners, takes the
 * first owner as the selected holder, then fetches that holder's plastic cards and pushes the
 * combined result, or an error or empty state, into mLiveData. load starts the chain after setting
 * a loading state. reloadNewCardOwner later repeats only the cards request for a different holder.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.network.ChangeBillingDateNetworkManager
import com.branotec.bl.model.response.changeBillingDate.CardsOwnersResponse
import com.branotec.bl.model.response.changeBillingDate.Metadata
import com.branotec.bl.model.response.changeBillingDate.Parties
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeBillingDateStep1VM : BaseViewModelFlow<ChangeBillingDatePopulate>() {

    /**
     * Public so that observers can subscribe; every state this class produces is written here.
     */
    val mLiveData: MutableLiveData<ChangeBillingDateState> = MutableLiveData()

    override fun load(data: MutableLiveData<ChangeBillingDatePopulate>) {
        // The loading state is set synchronously before the request starts, so observers see it
        // before any result.
        mLiveData.value = ChangeBillingDateState.LoadingCardsData
        retrieveCardsOwners()
    }

    private fun retrieveCardsOwners() {
        val cardsOwnersCallback = object : BranotecCallback<CardsOwnersResponse>() {
            override fun onSuccessResponse(t: CardsOwnersResponse) {
                t.parties?.get(0)?.partyIdTypeCode
                t.parties?.get(0)?.partyShortId
                t.parties?.get(0)?.issueCountryCode
                t.parties?.get(0)?.partyFirstName
                t.parties?.get(0)?.partyLastName
                // The first owner becomes the selected card holder; the debit dates, the full
                // parties list and the metadata are forwarded unchanged to the cards request.
                t.parties?.get(0)?.let { retrieveCardsOfSpecificOwner(t.partyPreferredDebitDates, t.parties, it, t.metadata) }
            }

            // Any failure of the owners request maps to ErrorLoading, and the exception is not
            // kept.
            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = ChangeBillingDateState.ErrorLoading
            }

            // An empty owners response is reported as SuccessLoadingNoCards, set before the base
            // handler runs.
            override fun onEmptyState() {
                mLiveData.value = ChangeBillingDateState.SuccessLoadingNoCards
                super.onEmptyState()
            }
        }

        // observeOn the main thread makes the callbacks run on the UI thread, which LiveData.value
        // assignment requires, while subscribeOn io keeps the request itself off that thread.
        val observableCards = ChangeBillingDateNetworkManager.retrieveCardsOwners()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(cardsOwnersCallback)
        // Tracked in mBaseCompositeDisposable so that this subscription is disposed together with
        // the others it holds.
        mBaseCompositeDisposable.add(observableCards)
    }

    /**
     * Second stage of the initial load; the dates, owners and metadata arguments are used only to
     * build the success state.
     */
    private fun retrieveCardsOfSpecificOwner(partyPreferredDebitDates: List<PartyPreferredDebitDates>?, cardsOwnersList: List<Parties>?, selectedCardHolder: Parties, metadata: Metadata?) {
        val observableCards = ChangeBillingDateNetworkManager.retrieveCardsOfSpecificOwner(selectedCardHolder.partyIdTypeCode, selectedCardHolder.partyShortId, selectedCardHolder.issueCountryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<List<PlasticCards>>() {
                override fun onSuccessResponse(t: List<PlasticCards>) {
                    // A single returned card is flagged isBigCard; when there are two or more
                    // cards, none is flagged.
                    if (t.isNotEmpty() && t.size == 1) {
                        t[0].isBigCard = true
                    }
                    // Each card takes the selected holder's first and last name.
                    for (cards in t) {
                        cards.partyFirstName = selectedCardHolder.partyFirstName
                        cards.partyLastName = selectedCardHolder.partyLastName
                    }
                    // Missing debit dates turn the load into an error, so a null or empty dates
                    // list yields ErrorLoading even when cards arrived.
                    if (!partyPreferredDebitDates.isNullOrEmpty())
                        mLiveData.value = ChangeBillingDateState.SuccessLoadingCards(t, partyPreferredDebitDates, cardsOwnersList, selectedCardHolder, metadata)
                    else
                        mLiveData.value = ChangeBillingDateState.ErrorLoading
                }

                // Here an empty cards response counts as an error, unlike the empty owners
                // response, which is reported as no cards.
                override fun onEmptyState() {
                    mLiveData.value = ChangeBillingDateState.ErrorLoading
                    super.onEmptyState()
                }
            })
        mBaseCompositeDisposable.add(observableCards)
    }

    /**
     * Repeats only the cards request for the given holder, applying the same big-card and name
     * rules, but it emits SuccessReloadCards and does not check the debit dates.
     */
    fun reloadNewCardOwner(selectedCardHolder: Parties) {
        val observableCards = ChangeBillingDateNetworkManager.retrieveCardsOfSpecificOwner(selectedCardHolder.partyIdTypeCode, selectedCardHolder.partyShortId, selectedCardHolder.issueCountryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<List<PlasticCards>>() {
                override fun onSuccessResponse(t: List<PlasticCards>) {
                    if (t.isNotEmpty() && t.size == 1) {
                        t[0].isBigCard = true
                    }
                    for (cards in t) {
                        cards.partyFirstName = selectedCardHolder.partyFirstName
                        cards.partyLastName = selectedCardHolder.partyLastName
                    }
                    mLiveData.value = ChangeBillingDateState.SuccessReloadCards(t)
                }

                // An empty result also maps to ErrorLoading, which replaces whatever state was
                // shown before.
                override fun onEmptyState() {
                    mLiveData.value = ChangeBillingDateState.ErrorLoading
                    super.onEmptyState()
                }
            })
        mBaseCompositeDisposable.add(observableCards)
    }
}
