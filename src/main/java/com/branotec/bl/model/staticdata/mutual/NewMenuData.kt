/*
 * Network response model whose menu section list defaults to empty when not supplied, so callers
 * can iterate it without a null check.
 */
package com.branotec.bl.model.staticdata.mutual

import com.branotec.networkmanager.base.BaseResponse

data class NewMenuData(
    val multiActions: List<WorldSection> = ArrayList(),
) : BaseResponse()
