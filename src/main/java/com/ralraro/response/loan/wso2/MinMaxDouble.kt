/*
 * Holds a nullable, reassignable lower and upper Double bound, both null by default.
 */
package com.ralraro.response.loan.wso2

data class MinMaxDouble(

    var min: Double? = null,
    var max: Double? = null
)
