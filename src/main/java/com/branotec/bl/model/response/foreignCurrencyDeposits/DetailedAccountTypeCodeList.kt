/*
 * Response that pairs metadata with a detailed account-type code block; both are nullable.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

data class DetailedAccountTypeCodeList(
        val metadata: Metadata? = null,
        val detailedAccountTypeCode: DetailedAccountTypeCode? = null
)
