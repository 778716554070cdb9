/*
 * Maps repayment commission details to a CommisionResponse and turns each Double into its string
 * form. The discount percentage field is not carried over.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.response.repayment.CommisionResponse

data class RepaymentCalcResponseModelWSO2 (
    val repaymentCommissionDetails : RepaymentCommissionDetailsResponse){
    fun getRestResponse(): CommisionResponse {
        val commision = CommisionResponse()
        commision.economicLossCommission = repaymentCommissionDetails.alternativeRepaymentCommissionAmount.toString()
        // This field is copied without toString, unlike the fields around it, so the target
        // property takes the Double as it is.
        commision.prepaymentCommissionAmt = repaymentCommissionDetails.repaymentCommissionAmount
        commision.nonExistanceAdvanceNoticeCommisionAmount = repaymentCommissionDetails.nonExistanceAdvanceNoticeCommissionAmount.toString()
        commision.indexCompensationCommisionAmount = repaymentCommissionDetails.repaymentCommissionIndexationAmount.toString()
        commision.prepaymentHandlingCommisionAmount = repaymentCommissionDetails.repaymentHandlingCommissionAmount.toString()
        return commision
    }
}
