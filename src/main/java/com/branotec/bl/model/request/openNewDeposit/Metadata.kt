/*
 * Groups optional Attributes and Links objects, both null when not passed to the constructor.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class Metadata(
    val attributes: Attributes? = null,
    val links: Links? = null
)
