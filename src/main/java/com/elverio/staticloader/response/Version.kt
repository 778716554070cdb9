/*
 * Holds two optional minimum-version values as plain strings, null by default.
 */
package com.elverio.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

data class Version(
    val minVersionIncrease: String? = null,
    val minVersionTracker: String? = null
) : BaseResponse()
