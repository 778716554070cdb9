/*
 * Holds one optional document stream string, null by default.
 */
package com.ralraro.response.loan.wso2

data class LoanGetDocDataModelWSO2(val docStream: String? = null)
