/*
 * Groups card items under one section title, with a flag for showing the details container; the
 * item list defaults to empty.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.model

import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.ConcentrationCardArrayListResponse

class SectionConcentration(
    val sectionTitle: String,
    val allItemsInSection: List<ConcentrationCardArrayListResponse> = ArrayList(),
    val showContainerDetails: Boolean
) {
}
