package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

/**
 * Android version response
 */
data class AndroidVersion(
    val appVersion: String? = null
) : BaseResponse()
