/*
 * Holds one debit authorization record from a charge-my-account response as nullable strings plus
 * metadata; nothing here parses, checks or formats the values, so amounts and dates stay text.
 */
package com.branotec.bl.model.response.chargeMyAccount

import com.branotec.bl.model.base.metadata.Metadata

/**
 * Every parameter defaults to null, so an instance can be built even when the source leaves out
 * any field; metadata alone is a var and can be replaced after construction, while the generated
 * equals and hashCode compare all fields.
 */
data class DebitAuthorizationsItem(
    var metadata: Metadata? = null,
    val idProductDetails: String? = null,
    val updateIndication: String? = null,
    val endDate: String? = null,
    val postponementSwitch: String? = null,
    val branchName: String? = null,
    val formattedPostponementStartDate: String? = null,
    val debitAmount: String? = null,
    val formattedEndDate: String? = null,
    val formattedDebitDate: String? = null,
    val institutionName: String? = null,
    val postponementEndDate: String? = null,
    val formattedPostponementEndDate: String? = null,
    val agreementOpeningDate: String? = null,
    val institutionPartyId: String? = null,
    val formattedAgreementOpeningDate: String? = null,
    val inddisplayInstitutionPartyId: String? = null,
    val maxAmount: String? = null,
    val postponementStartDate: String? = null,
    val institutionShortSerialId: String? = null,
    val cancellationIndication: String? = null,
    val debitDate: String? = null
)
