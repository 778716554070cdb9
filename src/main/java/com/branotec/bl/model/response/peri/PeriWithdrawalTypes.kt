/*
 * Groups an activity type's code, description and amount entry switch, each nullable and
 * defaulting to null.
 */
package com.branotec.bl.model.response.peri

data class PeriWithdrawalTypes(
    val activityTypeCode: String? = null,
    val activityTypeDescription: String? = null,
    val amountEntrySwitch: String? = null,
)
