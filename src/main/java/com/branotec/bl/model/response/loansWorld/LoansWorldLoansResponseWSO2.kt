/*
 * Maps a loans payload into the LoansWorldLoansResponse REST model. getRestResponse reads the
 * validity date and net total from computedLoansAndGuaranteesSum and hands the per-loan mapping to
 * buildLoansData. When data is missing, the date becomes null, text amounts become "" and the loan
 * list is empty.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.utils.extenssion.dateFormat

data class LoansWorldLoansResponseWSO2(
    val data: LoansWorldLoansResponseDataWSO2?,
) {
    fun getRestResponse(): LoansWorldLoansResponse {

        // A null anywhere in this chain skips dateFormat and leaves validityDate null.
        val date = data?.computedLoansAndGuaranteesSum?.israeliCurrencyDataValidityDate?.let {
            it.dateFormat("yyyy-MM-dd", "yyyyMMdd")
        }

        // The amount is sent as text, with "" rather than null when it is absent.
        val sum =
            (data?.computedLoansAndGuaranteesSum?.netoIsraeliCurrencyLoansBalanceTotalAmount)?.toString()
                ?: ""

        val loans = buildLoansData()

        return LoansWorldLoansResponse(
            validityDate = date,
            loansDebtAmount = sum,
            data = loans
        )
    }

    /**
     * Builds one LoanData per source entry, in order; a null list gives an empty result.
     */
    private fun buildLoansData(): List<LoanData> {
        val loans = mutableListOf<LoanData>()

        data?.loansAndGuarantees?.forEach {

            loans.add(
                LoanData(
                    creditTypeDescription = it.creditTypeDescription,
                    productNickName = it.beneficiaryName,
                    nextPaymentAmount = it.nextPaymentAmount?.toString() ?: "",
                    nextPaymentDate = it.nextPaymentDate?.let {
                        // Uses the same pattern pair as the validity date.
                        it.dateFormat("yyyy-MM-dd", "yyyyMMdd")
                    },
                    debtAmount = it.totalDebt?.toString() ?: "",
                    originalLoanPrincipalAmount = it.principalAmount,
                    creditSerialNumber = it.loanSN,
                    graceQuantityDescription = it.graceQuantityDescription,
                    creditCurrencyCode = it.currencyCode?.code?.toString() ?: "",
                    detailedAccountTypeCode = it.creditAccountType,
                    unitedCreditTypeCode = it.loanTypeCode?.code?.toString() ?: ""
                )
            )
        }
        return loans
    }
}
