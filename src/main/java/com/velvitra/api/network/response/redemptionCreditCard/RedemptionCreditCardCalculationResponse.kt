package com.velvitra.api.network.response.redemptionCreditCard

/**
 * Every field defaults to null, unlike the approval response, and amounts are strings that need
 * parsing before any arithmetic.
 */
data class RedemptionCreditCardCalculationResponse(
    val creditCardSerialId: String? = null,
    val cardSuffix: String? = null,
    val partyFirstName: String? = null,
    val partyLastName: String? = null,
    val cardVendorProductName: String? = null,
    val repaymentAmt: String? = null,        //مبلغ تسویه بدهی اشخاص به شرکت
    val withdrawalBalance: String? = null,     //برداشت های قابل تسویه
    val currentBalance: String? = null,        //بدهی قابل تسویه
    val vouchers: ArrayList<Voucher>? = null
)
