package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

/**
 * black list phone numbers response
 */
data class BlackListPhones(
    val blackList: ArrayList<String>? = null
) : BaseResponse()
