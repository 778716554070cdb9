/*
 * Holds one optional event number for a cancel request; null by default.
 */
package com.branotec.bl.model.request.windrawMoneyNoCard

data class CancelRequest(
    var eventNumber :Long? = null
)
