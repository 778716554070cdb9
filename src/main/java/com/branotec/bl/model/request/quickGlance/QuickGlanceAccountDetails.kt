/*
 * Quick-glance account identifiers and codes; every field is nullable and stays null unless
 * supplied.
 */
package com.branotec.bl.model.request.quickGlance

data class QuickGlanceAccountDetails(
    val bankNumber: String? = null,
    val branchNumber: String? = null,
    val accountNumber: String? = null,
    val partyPreferenceTypeCode: Int? = null,
    val actionCode: Int? = null
)
