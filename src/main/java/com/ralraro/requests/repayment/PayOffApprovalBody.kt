/*
 * Holds mutable payoff approval values; only paymentAmount is a constructor property, while the
 * other three parameters are copied into body-declared properties.
 */
package com.ralraro.requests.repayment

class PayOffApprovalBody(var paymentAmount: String?, paymentTypeCode: Int?, payoffChangeCode: String?,
                         payoffDate: String?) {
    var paymentTypeCode: Int? = paymentTypeCode
    var payoffChangeCode: String? = payoffChangeCode
    var payoffDate: String? = payoffDate
}
