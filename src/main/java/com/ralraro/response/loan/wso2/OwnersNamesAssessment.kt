/*
 * Holds one owner's first-name and party-name assessments with partySN and owner2Ind.
 */
package com.ralraro.response.loan.wso2

class OwnersNamesAssessment(
    val firstName: FirstNameAssessment,
    val partyName: PartyNameAssessment,
    val partySN: Long,
    val owner2Ind: Boolean
) {
}
