/*
 * Response model that extends BaseResponse and carries an optional WorldItem list, null by
 * default.
 */
package com.branotec.bl.model.staticdata.mutual

import com.branotec.networkmanager.base.BaseResponse

data class MultiActionData(
    val multiActions: List<WorldItem>? = null
):BaseResponse()
