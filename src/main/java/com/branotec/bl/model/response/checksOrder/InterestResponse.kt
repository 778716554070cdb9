/*
 * Extends BaseFlowResponse with a validity date, an account limits amount, a limits counter and
 * separate nullable CreditLimit slots for first, valid and invalid second, third and exception
 * limits.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.base.BaseFlowResponse

class InterestResponse : BaseFlowResponse() {
    /**
     * Other code can read this date but can set it only from inside the class.
     */
    var validityDate: String? = null
        private set

    /**
     * Defaults to zero rather than null, and only the class can set it.
     */
    var currentAccountLimitsAmount: Int = 0
        private set

    var creditLimitsCounter: Int? = null

    var firstCreditLimit: CreditLimit? = null

    var validSecondCreditLimit: CreditLimit? = null

    var invalidSecondCreditLimit: CreditLimit? = null

    var thirdCreditLimit: CreditLimit? = null

    var exceptionCreditLimit: CreditLimit? = null

    var formattedValidityDate: String? = null
}
