/*
 * Holds a party's names, relation description and replace value, all nullable.
 */
package com.velvitra.api.network.response.orderCreditCard

data class PartyDetails(
    val givenName: String? = null,
    val familyName: String? = null,
    val partyAccountRelationDesc: String? = null,
    val replace: String? = null
)
