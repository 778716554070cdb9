/*
 * Holds the same two flags as SubmitRequest, but with defaults: suspension is false and nullable,
 * approval is true.
 */
package com.ralraro.requests.loan.wso2

class SubmitRequestObject(var isLoanSuspended: Boolean? = false,
                          var approveIndication: Boolean = true)
