/*
 * Holds the data that starts a cheque order flow: the available chequebooks plus explanation and
 * negotiability lists, each defaulting to an empty list.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.base.BaseFlowResponse

class ChecksOrderInitResponse(
    val chequebooks: List<Chequebook> = ArrayList(),
    val negotiabilityExplanation: MutableList<NegotiabilityExplanation> = ArrayList(),
    val addressExplanation: MutableList<AddressExplanation> = ArrayList(),
    val chequeNegotiability: MutableList<ChequeNegotiability> = ArrayList()
) : BaseFlowResponse()
