/*
 * Pairs the list of car agencies with car loan purposes, as a subtype of BaseFlowResponse.
 */
package com.ralraro.response.loan

data class CarAgenciesInfoResponse (
    val agencies: List<Agency>,

    val carLoanPurposes: List<CarLoanPurpose>
): BaseFlowResponse()
