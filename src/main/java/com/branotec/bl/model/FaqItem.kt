/*
 * Response model extending BaseResponse; both title and sections may be null.
 */
package com.branotec.bl.model

import com.branotec.networkmanager.base.BaseResponse

data class FaqItem(
    val title: String? = null,
    val sections: List<SectionsItem>? = null
) : BaseResponse()
