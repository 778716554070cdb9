/*
 * A BaseResponse with a key and male and female strings, all required and non-null.
 */
package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

data class Gender(

    val key: String,
    val male: String,
    val female: String

) : BaseResponse()
