/*
 * Response model wrapping an optional ArrayList of strings that defaults to null.
 */
package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

data class BlackListPhones(
    val blackList: java.util.ArrayList<String>? = null
) : BaseResponse()
