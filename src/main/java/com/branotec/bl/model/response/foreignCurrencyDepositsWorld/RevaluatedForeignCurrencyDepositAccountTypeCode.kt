/*
 * Describes one account type by its numeric code and short description, holding its product serial
 * id entries; only the code and description are var and can be reassigned.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

data class RevaluatedForeignCurrencyDepositAccountTypeCode(
    val listRevaluatedForeignCurrencyDepositProductSerialId: List<RevaluatedForeignCurrencyDepositProductSerialId>? = null,

    /**
     * field of account type
     */
    var detailedAccountTypeCode: Int? = null,

    /**
     * account type description
     */
    var detailedAccountTypeShortedDescription: String? = null
)
