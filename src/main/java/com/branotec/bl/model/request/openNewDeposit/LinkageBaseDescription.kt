/*
 * Holds one optional hidden string that defaults to null; @Keep protects it from code shrinking.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class LinkageBaseDescription(
    val hidden: String? = null
)
