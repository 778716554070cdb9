/*
 * Holds one nullable disabled string, defaulting to null, and equality compares that value.
 */
package com.branotec.bl.model.request.openNewDeposit

data class VariableInterestDescription(
    val disabled : String? =null,)
