/*
 * Plain holder for one currency's numeric code, short and long descriptions, and SWIFT code.
 */
package com.branotec.bl.model.response.forex

data class Values(val currencyCode: Int? = null,
                  val currencyShortedDescription: String? = null,
                  val currencyLongDescription: String? = null,
                  val currencySwiftCode: String? = null)
