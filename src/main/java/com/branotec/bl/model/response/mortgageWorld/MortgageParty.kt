/*
 * Describes one party to a mortgage: name, address, relationship code and a revalued balance kept
 * as text; every field may be null.
 */
package com.branotec.bl.model.response.mortgageWorld

data class MortgageParty(
        val cityName: String? = null,
        val streetName: String? = null,
        val buildingNumber: String? = null,
        val partyLastName: String? = null,
        val partyFirstName: String? = null,
        val partyRelationshipCode: Int? = null,
        val revaluedBalance: String? = null
)
