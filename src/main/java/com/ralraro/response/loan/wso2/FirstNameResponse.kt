/*
 * Holds the Hebrew and English forms of a first name, both non-null.
 */
package com.ralraro.response.loan.wso2

class FirstNameResponse(
    val hebrew: String,
    val english: String
)
