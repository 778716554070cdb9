/*
 * Immutable withdrawal values, all strings defaulting to empty, so any unset field stays empty
 * text.
 */
package com.branotec.bl.model.request.peri

data class PeriWithdrawalBodyStep2(
    val activityTypeCode: String = "",
    val eventWithdrawalAmount: String = "",
    val amountEntrySwitch: String = "",
    val validityDate: String = "",
    val productFreeText: String = ""){
}
