/*
 * Wraps one optional disabled string that stays null unless passed in.
 */
package com.branotec.bl.model.request.openNewDeposit

data class ValidityDate(
    val disabled : String? =null,)
