/*
 * Wraps optional deferred-payment content and converts it into the simpler response.
 */
package com.ralraro.response.pospond

data class InitPostponedResponseWSO2(

    val deferredPaymentInit : InitPostponedResponseContentWSO2?){

    /**
     * Built anew on each read; null content gives null fields, and metadata always stays null.
     */
    val restResponse : InitPostponedResponse get() = InitPostponedResponse(deferredLoanPaymentAmt = this.deferredPaymentInit?.deferredLoanPaymentAmount, graceByMonths = this.deferredPaymentInit?.graceMonths)

}
