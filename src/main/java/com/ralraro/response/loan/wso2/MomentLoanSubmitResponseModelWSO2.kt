/*
 * Maps a nullable nested loan-offer payload into a LoanRequestApproveResponse through
 * getRestResponse. Every field defaults to null, so each mapping step uses safe calls and leaves
 * its target unset or null when any link in the chain is missing. Dates are reparsed and
 * reformatted, ranges and amounts are copied, and the purpose list is built from loanOptions.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.LoanPurpose
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.ValuesItem
import java.text.SimpleDateFormat
import java.util.Locale

data class MomentLoanSubmitResponseModelWSO2(
    val id: String? = null,
    val creditOfferState: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null
) {
    /**
     * Builds a new response on each call. A non-null date string that doesn't match yyyy-MM-dd
     * makes sdf.parse throw ParseException out of this method.
     */
    fun getRestResponse(): LoanRequestApproveResponse {
        val loanRequestApproveResponse = LoanRequestApproveResponse()
        // Dates arrive as yyyy-MM-dd and are reformatted to full timestamps
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The 'Z' is a quoted literal and formatting uses the default time zone, so a day parsed
        // as local midnight always renders with a 00:00:00.000 time part.
        val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        loanOptions?.firstPaymentDate?.let {
            it.max?.let {
                loanRequestApproveResponse.formattedPossibleMaxFirstPaymentDate = format1.format(sdf.parse(it))
            }
            it.min?.let {
                loanRequestApproveResponse.formattedPossibleMinFirstPaymentDate = format1.format(sdf.parse(it))
            }
        }

        loanDefinition?.firstPaymentDate?.let {
            loanRequestApproveResponse.formattedFirstPaymentDate = format1.format(sdf.parse(it))
        }
        calculatedLoanDetails?.lastPaymentDate?.let {
            loanRequestApproveResponse.formattedLastPaymentDate = format1.format(sdf.parse(it))
        }
        loanRequestApproveResponse.possibleMinLoanAmount = loanOptions?.amountRange?.min?.toDouble()
        loanRequestApproveResponse.possibleMaxLoanAmount = loanOptions?.amountRange?.max?.toDouble()
        loanRequestApproveResponse.loanMinPeriod = loanOptions?.periodRangeInMonth?.min
        loanRequestApproveResponse.loanMaxPeriod = loanOptions?.periodRangeInMonth?.max
        loanRequestApproveResponse.requestedLoanAmount = loanDefinition?.amount
        // Takes the description of the first offered purpose whose code equals the chosen one. If
        // nothing matches, the description is null. A null loanDefinition compares against null,
        // so it matches only an entry whose code is null.
        loanRequestApproveResponse.loanRequestedPurposeDescription = loanOptions?.loanPurposeCode?.firstOrNull {
            it.code == loanDefinition?.loanPurposeCode?.code
        }?.desc
        loanRequestApproveResponse.monthlyLoanPaymentNumber = loanDefinition?.periodInMonth
        // A fresh LoanPurpose with an empty list is set before the loop, so the adds below find a
        // list to append to.
        loanRequestApproveResponse.loanPurpose = LoanPurpose()
        loanRequestApproveResponse.loanPurpose?.values = arrayListOf()


        // This uses loanOptions and its purpose list. If either is null, the list stays empty.
        // Each code fills all three code fields.
        loanOptions?.loanPurposeCode?.onEach {
            val valuesItem = ValuesItem()
            valuesItem.loanPurpose = it.code
            valuesItem.valueCode = it.code
            valuesItem.productPurposeCode = it.code
            valuesItem.loanRequestedPurposeDescription = it.desc
            loanRequestApproveResponse.loanPurpose?.values?.add(valuesItem)
        }
        return loanRequestApproveResponse
    }
}
