/*
 * Holds loan repayment state in one mutable object: PDF data, balances, payment type and amount,
 * the selected loan, and the responses for loans, payoff initiation, repayment details, commission
 * and partial repayment. Every property has a default, so an instance can start empty and be
 * filled in step by step.
 */
package com.dravevex.features.loanRepayment.model

import com.ralraro.response.repayment.CommisionResponse
import com.ralraro.response.repayment.LoanData
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.branotec.utils.base.BasePopulate

/**
 * As a data class of var properties, equals and hashCode read current values, and copy is shallow,
 * so copies share their response objects.
 */
data class LoanRepaymentPopulate(
    var pdfUrl: String? = null,
    var pdfData: String? = null,
    var currentBalance: String? = null,
    var currentAccountLimitsAmount: String? = null,
    var mLoansRepaymentLoansResponse: LoansRepaymentLoansResponse? = null,
    var mPaymentTypeCode: String? = null,
    var mPaymentTypeDescription: String? = null,
    var mPaymentAmount: String? = null,
    var payoffDate: Int? = null,
    var mLoanDataSelected: LoanData? = null,
    var mPayoffInitiationResponse: PayoffInitiationResponse? = null,
    var mPaymentChangeCode: String? = "0",
    var mAction: String? = null,
    var mAction12: String? = "FORWARD",
    var mLoanRepaymentDetailsResponse: LoanRepaymentDetailsResponse? = null,
    var mCommisionResponse: CommisionResponse? = null,
    var mPartialRepaymentResponse: PartialRepaymentResponse? = null,
    var isFirstTimeService14: Boolean = true,
    var mPaymentChangeDescription: String? = null,
    var mDebtAmount: String? = null
) : BasePopulate()
