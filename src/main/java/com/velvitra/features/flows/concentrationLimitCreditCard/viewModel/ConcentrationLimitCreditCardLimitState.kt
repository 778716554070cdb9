/*
 * Events that the lobby publishes; NoCards marks an empty card response.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.viewModel

sealed class ConcentrationLimitCreditCardLimitState {

    object NoCards : ConcentrationLimitCreditCardLimitState()
}
