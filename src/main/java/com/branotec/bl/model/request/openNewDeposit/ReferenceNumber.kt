/*
 * Holds one optional string, named disabled, which defaults to null when omitted.
 */
package com.branotec.bl.model.request.openNewDeposit

data class ReferenceNumber(
    val disabled : String? =null,)
