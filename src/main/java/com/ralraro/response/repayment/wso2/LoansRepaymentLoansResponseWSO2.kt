/*
 * Turns a loans-and-guarantees payload into a LoansRepaymentLoansResponse. getRestResponse takes
 * the date and total from the optional summary, then calls buildLoansData to map each entry to a
 * LoanData, keeping list order. Null numbers become empty strings. Dates go through dateFormat
 * with the patterns yyyy-MM-dd and yyyyMMdd, and null dates stay null.
 */
package com.ralraro.response.repayment.wso2

import com.ralraro.response.repayment.LoanData
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.branotec.utils.extenssion.dateFormat

data class LoansRepaymentLoansResponseWSO2(
    val computedLoansAndGuaranteesSum: ComputedLoansAndGuaranteesSumWSO2?,
    val loansAndGuarantees: List<LoanDataWSO2>?
) {
    fun getRestResponse(): LoansRepaymentLoansResponse {
        // A missing summary or a missing date leaves sumCurencyDate null rather than empty.
        val sumCurencyDate = computedLoansAndGuaranteesSum?.israeliCurrencyDataValidityDate?.dateFormat("yyyy-MM-dd", "yyyyMMdd")
        // Double.toString gives the text, so 1500.0 becomes "1500.0". A missing summary or amount
        // gives "".
        val sum = computedLoansAndGuaranteesSum?.netoIsraeliCurrencyLoansBalanceTotalAmount?.toString() ?: ""
        return LoansRepaymentLoansResponse(sumCurencyDate = sumCurencyDate, sum = sum, data = buildLoansData())
    }

    private fun buildLoansData(): MutableList<LoanData> {
        val list = mutableListOf<LoanData>()
        // A null loansAndGuarantees gives an empty list, never null.
        loansAndGuarantees?.forEach {
            with(it) {
                list.add(
                    LoanData(
                        collTypeDescription = beneficiaryName,
                        creditTypeDescription = creditTypeDescription,
                        nextPaymentAmount = nextPaymentAmount?.toString() ?: "",
                        nextPaymentDate = nextPaymentDate?.dateFormat("yyyy-MM-dd", "yyyyMMdd"),
                        debtAmount = loanBalanceAmount?.toString() ?: "",
                        creditSerialNumber = loanSN,
                        unitedCreditTypeCode = loanTypeCode?.code?.toString() ?: "",
                        prateAmount = principalAmount,
                        creditCurrencyCode = currencyCode?.code?.toString() ?: "",
                        detailedAccountTypeCode = creditAccountType,
                        interestRate = interestRate,
                        linkageTypeDescription = linkageTypeDescription,
                        payoffCommissionExistenceDescription = payoffCommissionExistenceDescription,
                        loanEndDate = loanEndDate?.dateFormat("yyyy-MM-dd", "yyyyMMdd"),
                        interestTypeDescription = interestTypeDescription
                    )
                )
            }
        }

        return list
    }
}
