/*
 * Extends BaseFlowResponse with a mutable, nullable list of Deposit products.
 */
package com.branotec.bl.model.response.newDeposit

import com.branotec.bl.model.base.BaseFlowResponse

class DepositsListResponse(
    var products: ArrayList<Deposit>?
) : BaseFlowResponse()
