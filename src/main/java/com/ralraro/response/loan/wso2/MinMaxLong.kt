/*
 * Holds a nullable lower and upper bound typed as Double, not Long, both null by default.
 */
package com.ralraro.response.loan.wso2

data class MinMaxLong(

    var min: Double? = null,
    var max: Double? = null
)
