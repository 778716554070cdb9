/*
 * Describes one signing party, with its name, relationship code and description, party ids, a
 * seal-signature switch and its sub-event signer entries.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

data class SignerItem(
    val partyRelationshipDescription: String? = null,
    val partyFullName: String? = null,
    val relationshipSealSignatureSwitch: Int? = null,
    val signerPartySerialId: Int? = null,
    val signerPartyShortId: Int? = null,
    val signerPartyIdSerialNumber: Int? = null,
    val subEventSignersList: List<SubEventSignersListItem>? = null,
    val partyRelationshipCode: Int? = null
)
