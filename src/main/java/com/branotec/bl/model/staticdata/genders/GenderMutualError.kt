/*
 * Response carrying only ErrorPropertyMutual entries, with no last-update field, defaulting to
 * null.
 */
package com.branotec.bl.model.staticdata.genders

import com.branotec.networkmanager.base.BaseResponse

data class GenderMutualError(val dictionary: List<ErrorPropertyMutual>? = null) : BaseResponse()
