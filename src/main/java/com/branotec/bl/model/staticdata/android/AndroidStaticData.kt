/*
 * Response model carrying an optional Keys object that defaults to null.
 */
package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

data class AndroidStaticData(val keys: Keys? = null) : BaseResponse()
