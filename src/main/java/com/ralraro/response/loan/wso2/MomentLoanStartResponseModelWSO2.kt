/*
 * Converts a WSO2 moment-loan start payload into an InitLoanRequestResponse. getRestResponse
 * copies the offer id and the loanOptions dates, amount and period ranges, purpose codes and grace
 * range into the result. It then attaches grace-range messages read from the protocol's raw JSON
 * message data. loanOptions and its loanPurposeCode list must be present, or the call throws.
 */
package com.ralraro.response.loan.wso2

import android.util.Log
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanPurpose
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.base.wso2.Messages
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A model to map the moment loan start response
 */

data class MomentLoanStartResponseModelWSO2(

        val id: String?=null,

        val creditOfferState: String?=null,

        val loanRequest: LoanRequestResponseModelWSO2?=null,

        val theOfferedProduct: TheOfferedProductResponseModelWSO2?=null,

        val loanOptions: LoanOptionsResponseModelWSO2?=null,

        val loanDefinition: LoanDefinitionResponseModelWSO2?=null,

        val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2?=null

){

    fun getRestResponse(responseProtocol : ResponseProtocol<MomentLoanStartResponseModelWSO2>) : InitLoanRequestResponse{

        val result = InitLoanRequestResponse()

        // Incoming dates use the yyyy-MM-dd form. Each is re-emitted as a digits-only yyyyMMdd
        // string, a timestamp string, or both.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val sdf2 = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        if(loanOptions != null){
            loanOptions.defaultFirstPaymentDate?.let {
                val date = sdf.parse(it)
                // The parsed date is midnight in the default time zone, so the timestamp form
                // always ends in 00:00:00.000 followed by the quoted Z literal.
                result.firstPaymentDate = sdf2.format(date!!)
                result.formattedFirstPaymentDate = sdf1.format(date)
            }
            loanOptions.firstPaymentDate?.let { firstPaymentDate ->
                firstPaymentDate.max?.let {
                    val possibleMaxDate = sdf.parse(it)
                    result.formattedPossibleMaxFirstPaymentDate = sdf1.format(possibleMaxDate!!)
                }

                firstPaymentDate.min?.let {
                    val possibleMinDate = sdf.parse(it)
                    result.formattedPossibleMinFirstPaymentDate = sdf1.format(possibleMinDate!!)
                }
            }
        }

        //amount range
        result.possibleMinLoanAmount = loanOptions?.amountRange?.min
        result.possibleMaxLoanAmount = loanOptions?.amountRange?.max

        //period range
        result.loanMinPeriod= loanOptions?.periodRangeInMonth?.min
        result.loanMaxPeriod= loanOptions?.periodRangeInMonth?.max

        result.loanPurpose = LoanPurpose()
        result.loanPurpose?.values = ArrayList()

        // The !! throws a NullPointerException when loanOptions or its purpose code list is null.
        // An empty list leaves an empty values list.
        loanOptions?.loanPurposeCode!!.forEach{

            val loanPurpose = ValuesItem()

            // The same code fills all three code fields, so they always match for each purpose.
            loanPurpose.loanPurpose = it.code
            loanPurpose.valueCode = it.code
            loanPurpose.productPurposeCode = it.code
            loanPurpose.loanRequestedPurposeDescription = it.desc

            result.loanPurpose?.values?.add(loanPurpose)
        }

        result.creditOfferId = id

        // loanOptions is already known to be non-null here, because the loop above would have
        // thrown otherwise.
        result.graceRangeInMonth = loanOptions!!.graceRangeInMonth
        result.messages = collectGraceMessages(responseProtocol.messages)

        return result
    }


    /**
     * Walks data.loanOptions.graceRangeInMonth and turns each entry that has an integer id and a
     * message into a MessagesItem. A missing object or array, or a badly typed entry, throws
     * inside the try and is only logged. Items added before the failure are still returned.
     */
    private fun collectGraceMessages(messages: Messages?): ArrayList<MessagesItem> {
        val result: ArrayList<MessagesItem> = ArrayList()
        messages?.data?.let { data ->
            try {
                data.getAsJsonObject(LOAN_OPTIONS_MESSAGE_KEY).run {
                    getAsJsonArray(GRACE_RANGE).forEach {
                        // asInt throws on a non-numeric id, which the catch below handles.
                        val id = it.asJsonObject.get("id")?.asInt
                        val message = it.asJsonObject.get("message").asString

                        if (id != null && message != null) {
                            result.add(
                                    MessagesItem(
                                            messageDescription = message,
                                            messageCode = id
                                    )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Unable to get loanOptions from response, Unexpected json structure")
            }
        }

        return result
    }

    /**
     * These keys must match the JSON member names used in the message data.
     */
    companion object {
        const val TAG = "MomentLoanStartResWSO2"
        const val LOAN_OPTIONS_MESSAGE_KEY = "loanOptions"
        const val GRACE_RANGE = "graceRangeInMonth"
    }
}
