/*
 * A plain class, not data, so it lacks generated equals and copy; the switch defaults to "1".
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
class OpenNewDepositFinishRequest(
    val partyAcceptationExistanceSwitch: String = "1"
)
