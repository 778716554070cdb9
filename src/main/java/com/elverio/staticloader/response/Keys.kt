/*
 * Combines optional Version and AndroidKeys sections, both defaulting to null.
 */
package com.elverio.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

data class Keys(
    val version: Version? = null,
    val android: AndroidKeys? = null
) : BaseResponse()
