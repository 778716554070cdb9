/*
 * Carries nullable lists of parties and plastic cards as a flow response.
 */
package com.branotec.bl.model.response.cancelCreditCard

import com.branotec.bl.model.base.BaseFlowResponse

class PlasticCardsResponse(
    var parties: ArrayList<Party>?,
    var plasticCards: ArrayList<PlasticCard>?
) : BaseFlowResponse()
