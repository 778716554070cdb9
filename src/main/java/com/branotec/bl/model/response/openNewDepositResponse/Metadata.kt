/*
 * Wraps one nullable Attributes value, declared var so it can be reassigned.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class Metadata(
    var attributes: Attributes? = null
)
