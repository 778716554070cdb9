/*
 * Holds one voucher record as immutable, nullable text fields, with no parsing or checks of its
 * own.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * Every one of the sixteen properties is a String that defaults to null, so Voucher() with no
 * arguments is valid. Amounts, dates and codes stay unparsed text, and equality and copy() compare
 * all sixteen fields.
 */
data class Voucher(
    val originalEventExecutingDate: String? = null,
    val debitDate: String? = null,
    val clientBusinessName: String? = null,
    val referenceNumber: String? = null,
    val originalAmount: String? = null,
    val creditDebitAmount: String? = null,
    val totalAmount: String? = null,
    val debitCurrencyCode: String? = null,
    val voucherNumber: String? = null,
    val paymentsNumber: String? = null,
    val paymentNumber: String? = null,
    val economicSectorCode: String? = null,
    val accountCashBack: String? = null,
    val isoEventCurrencyCode: String? = null,
    val debitCurrencyShortedDescription: String? = null,
    val eventMethodCode: String? = null
)
