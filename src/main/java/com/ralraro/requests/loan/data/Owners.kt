/*
 * Data class grouping five nullable integer codes with a party id; every code defaults to 0.
 */
package com.ralraro.requests.loan.data

data class Owners(
    var accommodationTypeCode: Int? = 0,
    var creditCardOwnerCode: Int? = 0,
    var familyStatusCode: Int? = 0,
    var workSeniorityCode: Int? = 0,
    var incomeSourceCode: Int? = 0,
    var partyId: String? = ""
)
