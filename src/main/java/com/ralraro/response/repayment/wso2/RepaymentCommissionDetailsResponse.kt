/*
 * Commission breakdown for a repayment; RepaymentCalcResponseModelWSO2 copies every field except
 * the discount percentage into a CommisionResponse.
 */
package com.ralraro.response.repayment.wso2

class RepaymentCommissionDetailsResponse (
    var repaymentCommissionAmount: Double,
    var repaymentHandlingCommissionAmount: Double,
    var nonExistanceAdvanceNoticeCommissionAmount: Double,
    var repaymentCommissionIndexationAmount: Double,
    var alternativeRepaymentCommissionAmount: Double,
    var nonExistanceAdvanceNoticeCommissionDiscountPercentage: Double
)
