/*
 * Holds extra checking-account data; every field defaults to null, so each may be absent.
 */
package com.branotec.bl.model.response.checkingAccount

data class CheckingExtraDataResponse(
    val endDate:Int? = null,
    val institutionName:String? = null,
    val agreementOpeningDate:String? = null,
    val institutionSerialId:String? = null,
    val endDateExistanceIndication:String? = null
)
