/*
 * Holds the confirmation data for a credit card redemption: order, card and authorization
 * identifiers, commission, discount and repayment figures, the party's name, and lists of admitted
 * vouchers and commissions.
 */
package com.velvitra.api.network.response.redemptionCreditCard

import java.util.ArrayList

/**
 * Every property defaults to null, so an instance can be built from any subset of fields. Amounts
 * and percentages are kept as strings and must be parsed by callers before any arithmetic.
 */
data class RedemptionCreditCardConfirmationResponse(
              val orderId : String? = null,
              val creditCardSerialId : String? = null,
              val issuerAuthorizationNumber : String? = null,
              val eventCommissionTotalAmount : String? = null,
              val commissionTotalAmount : String? = null,
              val commissionsTotalAmt : String? = null,
              val discountPercent : String? = null,
              val tariffName : String? = null,
              val tariffEventDescription : String? = null,
              val cardSuffix : String? = null,
              val repaymentAmt : String? = null,
              val partyFirstName : String? = null,
              val partyLastName : String? = null,
              val cardVendorProductName : String? = null,
              val admittedVouchers : ArrayList<AdmittedVoucher>? = null,
              val commissions : ArrayList<Commissions>? = null
)
