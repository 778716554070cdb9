/*
 * Holds three optional Android flow flags, each null unless set.
 */
package com.elverio.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

data class AndroidKeys(
    val increaseFlow: Boolean? = null,
    val blockFlow: Boolean? = null,
    val redemptionFlow: Boolean? = null
) : BaseResponse()
