/*
 * Holds a nullable, reassignable lower and upper Int bound, both null by default.
 */
package com.ralraro.response.loan.wso2

data class MinMaxInt(

    var min: Int? = null,
    var max: Int? = null
)
