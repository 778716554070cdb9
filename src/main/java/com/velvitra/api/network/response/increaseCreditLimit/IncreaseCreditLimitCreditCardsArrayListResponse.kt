/*
 * Extends the shared card list entry with credit limit amounts and a mutable flag.
 */
package com.velvitra.api.network.response.increaseCreditLimit

import com.velvitra.api.network.response.CardArrayListResponse

class IncreaseCreditLimitCreditCardsArrayListResponse : CardArrayListResponse() {

    /**
     * With private setters, outside code can only read these values, which start as null.
     */
    var creditLimitAmount: String? = null
        private set
    var batchCreditLimitUtilizationAmount : String? = null
        private set

    /**
     * Unlike the amounts above, outside code can write this flag, which starts false.
     */
    var isAnimationProgressBarDone = false
}
