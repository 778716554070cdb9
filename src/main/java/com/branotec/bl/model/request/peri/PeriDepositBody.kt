/*
 * Immutable string values that default to empty, except the acceptance switch, which defaults to
 * "1".
 */
package com.branotec.bl.model.request.peri

data class PeriDepositBody(
    val validityDate: String = "",
    val depositingAmount: String = "",
    val depositSerialId: String = "",
    val productFreeText: String = "",
    val partyAcceptationExistanceSwitch: String = "1"
) {

}
