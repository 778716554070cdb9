/*
 * Model of a foreign currency deposit response: every property is nullable and defaults to null,
 * so the object can be built with any subset of fields present. It extends BaseRestResponse, so it
 * also carries whatever that base type holds.
 */
package com.branotec.bl.model.response.foreignCurrencyDeposits

import com.branotec.bl.model.base.BaseRestResponse

/**
 * As a data class, equality, hashCode, copy and toString cover only these constructor properties.
 * Properties typed Any? or List<Any>? carry no element type, so readers must check the runtime
 * type before using them.
 */
data class ForeignCurrencyDepositResponse(
    val dataQueryTypeCode: Int? = null,
    val formattedValidityDateMin: String? = null,
    val listRevaluatedForeignCurrencyDepositBalanceAmount: List<ListRevaluatedForeignCurrencyDepositBalanceAmountItem>? = null,
    val productSerialId: Int? = null,
    val dataRetrievalMethodCode: Int? = null,
    val detailedAccountTypeCodeList: DetailedAccountTypeCodeList? = null,
    val packageNumberList: PackageNumberList? = null,
    val validityDateMin: Int? = null,
    val chosenDate: Int? = null,
    val productSerialIdList: ProductSerialIdList? = null,
    val packageNumber: Int? = null,
    val depositSerialId: Int? = null,
    val listRevaluatedForeignCurrencyDepositTotalMortgagedRows: List<Any>? = null,
    val formattedValidityDate: String? = null,
    val formattedChosenDate: Any? = null,
    val detailedAccountTypeCode: Int? = null,
    val validityDate: Int? = null,
    val filterTypeCode: Int? = null,
    val generalNumberValidation: Int? = null,
    val listRevaluatedForeignCurrencyDepositsMsg: Any? = null,
    val currencyCode: Int? = null,
    val currencyCodeList: CurrencyCodeList? = null,
    val listRevaluatedForeignCurrencyDepositAccountTypeCode: List<ListRevaluatedForeignCurrencyDepositAccountTypeCodeItem>? = null
) : BaseRestResponse()
