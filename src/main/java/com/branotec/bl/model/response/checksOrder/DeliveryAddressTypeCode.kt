/*
 * Pairs a nullable numeric code with a list of Value entries that is empty by default.
 */
package com.branotec.bl.model.response.checksOrder

data class DeliveryAddressTypeCode(
        var code: Int? = null,
        var values : List<Value> = ArrayList()
)
