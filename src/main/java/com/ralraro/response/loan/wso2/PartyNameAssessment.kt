/*
 * Wraps one required Hebrew name; as a plain class, equality is by reference.
 */
package com.ralraro.response.loan.wso2

class PartyNameAssessment(
    val hebrew: String
)
