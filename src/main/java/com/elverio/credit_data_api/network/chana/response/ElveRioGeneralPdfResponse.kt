/*
 * Pairs a nullable string payload and status code with whatever BaseResponse contributes.
 */
package com.elverio.credit_data_api.network.chana.response

import com.branotec.networkmanager.base.BaseResponse

data class ElveRioGeneralPdfResponse(
    val data: String? = null,
    val status: Int? = null
)  : BaseResponse()
