/*
 * Holds a single optional string under googlePay, which defaults to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class PackagesName(
    val googlePay: String? = null,
)
