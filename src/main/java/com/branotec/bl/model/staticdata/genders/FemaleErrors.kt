/*
 * Response shape with optional ErrorProperty entries and a last-update string, both defaulting to
 * null.
 */
package com.branotec.bl.model.staticdata.genders

import com.branotec.networkmanager.base.BaseResponse

data class FemaleErrors(val dictionary: List<ErrorProperty>? = null, val lastUpdateDate: String? = null) : BaseResponse()
