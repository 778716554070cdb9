/*
 * Holds one credit's subcategory code, description, indication and requested amount, all nullable
 * strings defaulting to null.
 */
package com.elverio.credit_data_api.network.chana.response

data class CreditDetails(
    val creditSystemSubCategoryCode: String? = null,
    val creditSystemSubCategoryDesc: String? = null,
    val requestedCreditAmount: String? = null,
    val creditSystemSubCategoryIndication: String? = null

)
