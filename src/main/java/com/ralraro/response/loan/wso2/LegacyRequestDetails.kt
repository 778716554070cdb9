/*
 * Holds a loan request's status details, with every field nullable and defaulting to null.
 * getRestResponse reads only the status code and the cancel and perform flags.
 */
package com.ralraro.response.loan.wso2

data class LegacyRequestDetails(
								val loanRequestStatusCodeEnum:Int? = null,
								val loanRequestStatusCode: Code? = null,
								val loanRequestStatusDesc:String? = null,
								val nativRequestStatusCodeEnum:Int? = null,
								val nativRequestStatusCode:Code? = null,
								val isCancelValid:Boolean? = null,
								val isPerformValid:Boolean? = null,
								val isSigningValid:Boolean? = null
)
