/*
 * Holds nineteen nullable properties, each defaulting to null, so an instance can be built from
 * any subset of them, or none at all. The numeric codes and serial or account numbers are typed
 * Int?, and messages is a List<Any>? of untyped entries. Most other properties are Any?, so a
 * reader must test or cast their runtime type before using them. The prefix property nests a
 * BeneficiaryPhoneNumberPrefix object.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

/**
 * Being a data class, equals, hashCode and copy cover all nineteen constructor properties,
 * including the untyped Any? ones.
 */
data class BeneficiaryPhoneNumberData (

    val accountName                     : Any?                                   = null,
    val ibanName                        : Any?                                   = null,
    val creditedIbanNbr                 : Any?                                   = null,
    val minMaxDatesData                 : Any?                                   = null,
    val bankName                        : Any?                                   = null,
    val beneficiaryPhoneNumberPrefix    : BeneficiaryPhoneNumberPrefix?          = null,
    val deliveryAccountNumber           : Int?                                    = null,
    val beneficiaryTypeDescription      : Any?                                   = null,
    val beneficiarySerialId             : Int?                                    = null,
    val authorizationExpirationStatusCode: Int?                                    = null,
    val beneficiariesGroupDesc          : Any?                                  = null,
    val phoneNumber                     : Any?                                  = null,
    val beneficiariesGroupCode          : Int?                                  = null,
    val beneficiaryName                 : Any?                                  = null,
    val beneficiaryTypeCode             : Int?                                  = null,
    val deliveryBankNumber              : Int?                                  = null,
    val messages                        : List<Any>?               = null,
    val originalSystemBeneficiaryId     : Any?                                  = null,
    val deliveryBranchNumber            : Int?                                     = null

)
