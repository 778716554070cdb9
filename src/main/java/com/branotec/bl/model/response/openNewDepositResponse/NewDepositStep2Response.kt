/*
 * Carries the fields of a deposit-opening response as a data class, so equality, copy and toString
 * cover every field listed. Dates and amounts are held as strings. The var fields (exit and
 * payment dates, interest descriptions, interest data list, disclosure data) can be overwritten
 * after construction, while the rest stay fixed.
 */
package com.branotec.bl.model.response.openNewDepositResponse

import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.base.metadata.MetadataMessage
import com.branotec.bl.model.response.peri.DepositInterestGapMessage

/**
 * messages has no default, so every constructor call must pass it, even as null;
 * interestRatesMessages is the only non-nullable field and becomes an empty list when omitted.
 */
data class NewDepositStep2Response(
    val metadata: Metadata? = null,
    val messages: List<MetadataMessage>?,
    val validityDate: String? = null,
    var nextExitDate: String? = null,
    var paymentDate: String? = null,
    val periodUntilNextEvent: Int? = null,
    val periodRangeDescription: String? = null,
    var interestCalculatingMethodDescription: String? = null,
    var interestCreditingMethodDescription: String? = null,
    var interestPaymentDescription: String? = null,
    var depositInterestDataList: List<DepositInterest>? = null,
    val fullProductName: String? = null,
    val depositingAmount: String? = null,
    val standingOrderAmount: String? = null,
    val currencyDescription: String? = null,
    val productRenewalIndication: Int? = null,
    val requestedRenewalNumber: String? = null,
    val productFreeText: String? = null,
    val interestRateGapSwitch: Int? = null,
    val interestRatesMessages: List<DepositInterestGapMessage> = arrayListOf(),
    var fullDisclosureData: FullDisclosure? = null
)
