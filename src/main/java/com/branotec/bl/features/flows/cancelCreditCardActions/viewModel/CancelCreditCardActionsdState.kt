/*
 * Defines the closed set of screen states that CancelCreditCardStep1VM posts to its LiveData, so a
 * `when` over these four cases covers every state without an else branch.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.viewModel

import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder

sealed class CancelCreditCardActionsdState {
    object Loading : CancelCreditCardActionsdState()
    data class CardsActionsRetrieved
    (val plasticCardsActions: List<PlasticCardsOrder>? = null) : CancelCreditCardActionsdState()

    data class SpecificCreditCardActionRetrieved
    (val commissionActionResponse: CommissionActionResponse?) : CancelCreditCardActionsdState()

    object NoActionsDetected : CancelCreditCardActionsdState()
}
