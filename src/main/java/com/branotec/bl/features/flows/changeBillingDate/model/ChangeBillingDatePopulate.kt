/*
 * Mutable state for the billing-date change flow. It holds the loaded options (cards, billing
 * dates, card owners, message metadata) and the user's current picks. Every field is nullable and
 * starts as null, so the object can be filled in step by step.
 */
package com.branotec.bl.features.flows.changeBillingDate.model

import com.branotec.bl.model.response.changeBillingDate.Metadata
import com.branotec.bl.model.response.changeBillingDate.Parties
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.utils.base.BasePopulate

class ChangeBillingDatePopulate(
    var cards: List<PlasticCards>? = null,
    var billingDates: List<PartyPreferredDebitDates>? = null,
    var cardsOwnersList: List<Parties>? = null,
    var selectedCardOwner: Parties? = null,
    var selectedCard: PlasticCards? = null,
    var selectedBillingDate: Int? = null,
    var messagesMetadata: Metadata? = null
) : BasePopulate()
