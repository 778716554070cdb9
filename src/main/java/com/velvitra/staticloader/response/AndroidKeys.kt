/*
 * Nullable feature flags from the keys document's android section; callers must handle null apart
 * from false.
 */
package com.velvitra.staticloader.response

import androidx.annotation.Keep
import com.branotec.networkmanager.base.BaseResponse

@Keep
data class AndroidKeys(
        val increaseFlow: Boolean? = null,
        val blockFlow: Boolean? = null,
        val redemptionFlow: Boolean? = null): BaseResponse()
