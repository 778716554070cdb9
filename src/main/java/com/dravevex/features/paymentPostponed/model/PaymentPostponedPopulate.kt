/*
 * Holds the mutable state of the postponed-payment flow: the selected account and credit
 * identifiers, debt amount, grace quantity, the init response and PDF URL or data. Every field is
 * nullable with a null default, so an empty instance can be created and filled in step by step.
 */
package com.dravevex.features.paymentPostponed.model

import com.ralraro.response.pospond.InitPostponedResponse
import com.branotec.utils.base.BasePopulate

data class PaymentPostponedPopulate(
    var pdfUrl: String? = null,
    var pdfData: String? = null,
    var mSelectedAccountNumber: String? = null,
    var mCreditCurrencyCode: String? = null,
    var mCreditSerialNumber: String? = null,
    var mDetailedAccountTypeCode: String? = null,
    var mUnitedCreditTypeCode: String? = null,
    var mDebtAmount: String? = null,
    var mCreditTypeDescription: String? = null,
    var mGraceQuantity: String? = null,
    var mInitPostponedResponse: InitPostponedResponse? = null,
    var deferredPaymentRequestIndicatorId: String? = null
) : BasePopulate()
