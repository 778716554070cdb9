/*
 * Events the lobby view model publishes for the outcomes of the version check, the card fetch and
 * business errors.
 */
package com.velvitra.features.flows.trackerCreditCard.viewModel

sealed class TrackerCreditCardLimitState {

    object ShowVersionDialog : TrackerCreditCardLimitState()

    object TrackerCardsFlowCreated : TrackerCreditCardLimitState()
    object NoCards : TrackerCreditCardLimitState()


    object CancelRequest : TrackerCreditCardLimitState()

    /**
     * last holds every digit of the server's error message, joined in order.
     */
    data class CancelCard(val last: String) : TrackerCreditCardLimitState()

    object GeneralError : TrackerCreditCardLimitState()
}
