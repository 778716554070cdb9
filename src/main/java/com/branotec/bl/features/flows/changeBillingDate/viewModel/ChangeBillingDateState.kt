/*
 * Closed set of UI states for the change-billing-date flow, which the step view models publish
 * through LiveData. Objects mark states without a payload, such as loading, empty and error, while
 * data classes carry response payloads.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.bl.model.response.changeBillingDate.Metadata
import com.branotec.bl.model.response.changeBillingDate.Parties
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ChangeBillingDateState {

    object LoadingCardsData : ChangeBillingDateState()

    /**
     * Step1VM emits this only when the preferred debit dates list is non-empty; cardsOwnersList
     * and metadata are passed through as received and may be null.
     */
    data class SuccessLoadingCards(val cardsList: List<PlasticCards>,
                                   val partyPreferredDebitDates: List<PartyPreferredDebitDates>,
                                   val cardsOwnersList: List<Parties>?,
                                   val selectedCardHolder: Parties,
                                   val metadata: Metadata?) : ChangeBillingDateState()

    /**
     * Carries only the new card list; the dates, owners and metadata from the first load are not
     * sent again.
     */
    data class SuccessReloadCards(val cards: List<PlasticCards>) : ChangeBillingDateState()

    /**
     * Set when the card owners request reports an empty state.
     */
    object SuccessLoadingNoCards: ChangeBillingDateState()

    object ErrorLoading: ChangeBillingDateState()

    object ShowDetailsLoadingState : ChangeBillingDateState()

    data class SuccessFinishFlow(val details: ChangeBillingDateDetailsResponse) : ChangeBillingDateState()

    object ShowFinishLoadingState : ChangeBillingDateState()

    data class SuccessNewDateSelection(val details: ChangeBillingDateDetailsResponse) : ChangeBillingDateState()

    /**
     * Wraps the exception so the failure details stay available to observers.
     */
    data class FailedNewDateSelection(val e: BranotecException): ChangeBillingDateState()
}
