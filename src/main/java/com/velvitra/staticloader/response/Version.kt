/*
 * Per-feature minimum version values, kept as nullable strings, so any version comparison is left
 * to the caller.
 */
package com.velvitra.staticloader.response

import androidx.annotation.Keep
import com.branotec.networkmanager.base.BaseResponse

@Keep
data class Version(val minVersionIncrease: String? = null,
                   val minVersionTracker: String? = null,
                   val minVersionRedemption: String? = null,
                   val minVersionOrder: String? = null) : BaseResponse()
