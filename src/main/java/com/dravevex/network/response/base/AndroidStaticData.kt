package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

/**
 * AndroidStatic data response
 */
data class AndroidStaticData (
    val keys: Keys? = null
) : BaseResponse()
