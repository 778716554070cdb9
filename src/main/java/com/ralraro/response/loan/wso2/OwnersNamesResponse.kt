/*
 * Holds one owner's first-name and party-name responses with partySN and owner2Ind.
 */
package com.ralraro.response.loan.wso2

class OwnersNamesResponse(
    val firstName: FirstNameResponse,
    val partyName: PartyNameResponse,
    val partySN: Long,
    val owner2Ind: Boolean
) {
}
