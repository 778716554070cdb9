/*
 * Wraps a nullable list of supplier proposal models together with nullable messages; both
 * properties are mutable and default to null.
 */
package com.dravevex.utills.mock

import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.branotec.networkmanager.base.wso2.Messages

class ProposalResponseForMock(
    var data : List<CreditProposalSuppliersResponseModelWSO2>? = null,
    var messages : Messages? = null
)
