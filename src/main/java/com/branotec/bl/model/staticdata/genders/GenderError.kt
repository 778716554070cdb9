/*
 * Response shape matching FemaleErrors: nullable ErrorProperty list and nullable update string.
 */
package com.branotec.bl.model.staticdata.genders

import com.branotec.networkmanager.base.BaseResponse

data class GenderError(val dictionary: List<ErrorProperty>? = null, val lastUpdateDate: String? = null) : BaseResponse()
