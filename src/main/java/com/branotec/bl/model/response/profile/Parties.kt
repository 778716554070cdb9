/*
 * Holds one party's name, id, involvement code and relationship description, each nullable and
 * defaulting to null.
 */
package com.branotec.bl.model.response.profile

data class Parties(
    val partyFullName: String? = null,
    val partyId: String? = null,
    val partyAccountInvolvementCode: Int? = null,
    val accountRelationshipDescription: String? = null
)
