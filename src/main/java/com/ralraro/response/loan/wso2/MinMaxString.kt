/*
 * Holds nullable, reassignable min and max String values, both starting as null.
 */
package com.ralraro.response.loan.wso2

data class MinMaxString(

    var min: String? = null,
    var max: String? = null
)
