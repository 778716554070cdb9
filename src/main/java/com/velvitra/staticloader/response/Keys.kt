/*
 * Top level of the keys document: version values and Android flags, both nullable.
 */
package com.velvitra.staticloader.response

import androidx.annotation.Keep
import com.branotec.networkmanager.base.BaseResponse

@Keep
data class Keys(val version: Version? = null, val android: AndroidKeys? = null) : BaseResponse()
