/*
 * Holds three nullable integer codes for one party permission entry, each defaulting to null.
 */
package com.branotec.bl.model.response.updatePermission

data class PartyPermissionsDataListItem(
    val dataRetrievalMethodCode: Int? = null,
    val thirdPartyDeliveryPermitIndication: Int? = null,
    val serviceAuthorizationCode: Int? = null
)
