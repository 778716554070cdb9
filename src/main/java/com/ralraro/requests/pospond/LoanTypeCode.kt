/*
 * Pairs a nullable loan type code with a string sub code that defaults to null when omitted.
 */
package com.ralraro.requests.pospond

data class LoanTypeCode(val code: String?, val subCode:String? = null )
