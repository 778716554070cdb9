/*
 * Holds the minimum and maximum grace length in months as two required integers.
 */
package com.ralraro.response.loan.wso2

data class GraceRangeInMonth(val min: Int, val max: Int)
