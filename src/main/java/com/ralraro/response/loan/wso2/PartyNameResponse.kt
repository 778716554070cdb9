/*
 * Pairs required Hebrew and English names; as a plain class, equality compares references.
 */
package com.ralraro.response.loan.wso2

class PartyNameResponse(
    val hebrew: String,
    val english: String
)
