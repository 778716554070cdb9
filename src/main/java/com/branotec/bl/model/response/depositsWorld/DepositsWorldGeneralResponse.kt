/*
 * Carries an optional, reassignable list of WrapperData items as a flow response.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositsWorldGeneralResponse(
    var list: ArrayList<WrapperData>? = null
) : BaseFlowResponse()
