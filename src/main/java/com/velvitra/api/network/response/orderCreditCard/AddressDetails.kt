/*
 * Describes one postal address, with country, city, street, post office box and postal code values
 * all kept as nullable strings that default to null.
 */
package com.velvitra.api.network.response.orderCreditCard

/**
 * Overriding displayString and isChecked as constructor properties lets each address set its own
 * values for the members DetailsList declares.
 */
data class AddressDetails(
    val addressSn: String? = null,
    val addressTypeCode: String? = null,
    val addressStructureCode: String? = null,
    val postOfficeBoxTypeCd: String? = null,
    val postAddrCountryCode: String? = null,
    val postAddrCityCode: String? = null,
    val postAddrCity: String? = null,
    val postAddrStreetCode: String? = null,
    val postAddrStreetName: String? = null,
    val postAddrStreetNum: String? = null,
    val postAddrApartmentNum: String? = null,
    val postalCode: String? = null,
    val postal5Code: String? = null,
    val postOfficeBox: String? = null,
    val pOBCity: String? = null,
    val pOBZipCode: String? = null,
    override val displayString: String? = null,
    override val isChecked: String? = null
) : DetailsList()
