/*
 * Converts a server loan-approval payload into the app's ImplementLoanResponse and
 * CheckLoanResponse models. getApproveRestResponse copies values from the loan definition,
 * calculated details and offered product into the result. It also reformats yyyy-MM-dd dates into
 * timestamp strings and turns selected FYI message ids from the response protocol's global
 * messages into MessagesItem entries with local codes. It then passes the same global object to
 * getDisplayMessages, which splits FYI texts into interest and fee lists. getCheckRestResponse
 * does a smaller copy covering purpose, amount, period and first payment date, and neither method
 * changes the model's own fields.
 */
package com.ralraro.response.loan.wso2

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.LoanDataForPB
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every property is nullable with a null default, so a payload missing any section still builds,
 * and each mapped target simply stays null.
 */
data class LoanApproveResponseModelWSO2(
    val id: String? = null,
    val loanRequest: LoanRequestResponseModelWSO2? = null,
    val theOfferedProduct: TheOfferedProductResponseModelWSO2? = null,
    val creditOfferState: String? = null,
    val loanOptions: LoanOptionsResponseModelWSO2? = null,
    val loanDefinition: LoanDefinitionResponseModelWSO2? = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null,
    val legalDocURL: String? = null,
    val expirationDate: String? = null,
    var approvalMethod: eApprovalMethod? = null

) {
    companion object {
        const val TAG = "LoanApproveResponseWso2"
        /**
         * Name of the JSON array inside the global messages object that both message-reading
         * methods look up.
         */
        const val FYI_KEY = "FYI"
    }

    fun getApproveRestResponse(responseProtocol: ResponseProtocol<*>): ImplementLoanResponse {
        val implemenLoanResponse = ImplementLoanResponse()
        val SERVER_PATTERD = "yyyy-MM-dd"
        // Uses the device's default locale; lenient by default, so out-of-range parts such as
        // month 13 roll over instead of failing.
        val serverFormat = SimpleDateFormat(SERVER_PATTERD, Locale.getDefault())
        val POINTS_PATTERD = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        // The Z is a quoted literal, so the time is printed in the device's default time zone with
        // a Z appended, not converted to UTC; a parsed day prints as midnight, e.g.
        // T00:00:00.000Z.
        val pointsformat = SimpleDateFormat(POINTS_PATTERD, Locale.getDefault())

        /* formattedRequestedPaymentDate*/
        if (loanDefinition?.firstPaymentDate != null) {
            // SimpleDateFormat.parse throws ParseException for text that does not start with the
            // pattern; nothing here catches it, so it propagates to the caller.
            val date = serverFormat.parse(loanDefinition?.firstPaymentDate)
            if (date != null) {
                implemenLoanResponse.formattedRequestedPaymentDate =
                    pointsformat.format(date)
            }
        }

        /* formattedCalculatedExpirationDate*/
        if (expirationDate != null) {
            val date = serverFormat.parse(expirationDate)
            if (date != null) {
                implemenLoanResponse.formattedCalculatedExpirationDate =
                    pointsformat.format(date)
            }
        }

        /* loanDataForPB*/
        implemenLoanResponse.loanDataForPB = LoanDataForPB(
            loanAmount = loanDefinition?.amount,
            paymentAmount = calculatedLoanDetails?.firstPayment
        )

        // periodInMonths and requestedLoanPeriod both receive periodInMonth, just as loanDataForPB
        // and requestedLoanAmount both receive amount.
        implemenLoanResponse.periodInMonths = loanDefinition?.periodInMonth
        /* nextPaymentAmountInCurrentMonth*/
        implemenLoanResponse.nextPaymentAmountInCurrentMonth = calculatedLoanDetails?.firstPayment
        implemenLoanResponse.currentPaymentAmount = calculatedLoanDetails?.periodicPayment

        implemenLoanResponse.nominalInterestRate = calculatedLoanDetails?.loanInterest?.annualInterestRate
        implemenLoanResponse.adjustedInterestRate = calculatedLoanDetails?.loanInterest?.adjustedInterestRate
        implemenLoanResponse.primeSpreadRate = calculatedLoanDetails?.loanInterest?.interestRateMargin

        implemenLoanResponse.lastPaymentDate = calculatedLoanDetails?.lastPaymentDate

        implemenLoanResponse.loanRequestedPurposeDescription = loanDefinition?.loanPurposeCode?.desc

        implemenLoanResponse.requestedLoanAmount = loanDefinition?.amount
        implemenLoanResponse.requestedLoanPeriod = loanDefinition?.periodInMonth

        /* formattedFirstPaymentDate*/
        if (loanDefinition?.firstPaymentDate != null) {
            // Parses the same firstPaymentDate as the requested-payment block above, so both
            // formatted fields end up holding the same string.
            val date =
                serverFormat.parse(loanDefinition?.firstPaymentDate)
            if (date != null) {
                implemenLoanResponse.formattedFirstPaymentDate =
                    pointsformat.format(date)
            }
        }
        // AUTOMATIC yields 1 and BRANCH yields 3; a null approvalMethod leaves the code null.
        implemenLoanResponse.optionTypeCode = approvalMethod?.code
        implemenLoanResponse.unitedCreditTypeCode = theOfferedProduct?.loanTypeCode?.code
        implemenLoanResponse.secondarySymbolization = theOfferedProduct?.loanTypeCode?.subCode
        implemenLoanResponse.creditSerialNumber = calculatedLoanDetails?.loanSN

        // Metadata is only created when the FYI array exists and has at least one element;
        // otherwise it keeps whatever ImplementLoanResponse starts with.
        if (responseProtocol.messages?.global?.getAsJsonArray(FYI_KEY) != null &&
            responseProtocol.messages.global?.getAsJsonArray(FYI_KEY)!!.size() > 0
        ) {

            val fyiArray = responseProtocol.messages.global?.getAsJsonArray(FYI_KEY)
            implemenLoanResponse.metadata = Metadata()
            implemenLoanResponse.metadata?.messages = ArrayList()
            for (i in 0 until fyiArray!!.size()) {
                // Each element is read into ServerMessage with a fresh Gson instance; an element
                // with no id gets a null id and matches none of the checks below.
                val message = Gson().fromJson(fyiArray[i], ServerMessage::class.java)
                // Only these eight ids are translated and all others are skipped. For example, FYI
                // elements with ids 11400326 and 11400164 produce a single MessagesItem with code
                // 2000011, while 11400164 is handled only by getDisplayMessages.
                if (message.id == 11400325 ||
                    message.id == 11400326 ||
                    message.id == 11400322 ||
                    message.id == 11400327 ||
                    message.id == 11400328 ||
                    message.id == 11400329 ||
                    message.id == 11400160 ||
                    message.id == 11400161
                ) {
                    // The cast works because messages was just set to an ArrayList above; each
                    // branch keeps the server text and swaps in a local message code.
                    when (message.id) {
                        11400325 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>)
                                .add(
                                    MessagesItem(
                                        messageDescription = message.message,
                                        messageCode = 2000010
                                    )
                                )
                        }
                        11400326 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                                MessagesItem(
                                    messageDescription = message.message,
                                    messageCode = 2000011
                                )
                            )
                        }
                        11400322 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                                MessagesItem(
                                    messageDescription = message.message,
                                    messageCode = 2010305
                                )
                            )
                        }
                        11400327 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                                MessagesItem(
                                    messageDescription = message.message,
                                    messageCode = 2000021
                                )
                            )
                        }
                        // Two server ids share one local code, so both messages appear with
                        // 2000022.
                        11400328, 11400329 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                                MessagesItem(
                                    messageDescription = message.message,
                                    messageCode = 2000022
                                )
                            )
                        }
                        // These fee ids are also collected into feeMessages by getDisplayMessages,
                        // so the same text reaches both metadata and feeMessages.
                        11400160, 11400161 -> {
                            (implemenLoanResponse.metadata?.messages as MutableList<MessagesItem?>).add(
                                MessagesItem(
                                    messageDescription = message.message,
                                    messageCode = 2000023
                                )
                            )
                        }
                    }
                }
            }
        }

        // Runs whether or not the FYI block above did; it rereads the global object independently.
        val dm = getDisplayMessages(responseProtocol.messages?.global)
        implemenLoanResponse.messages = dm.first
        implemenLoanResponse.feeMessages = dm.second

        return implemenLoanResponse
    }

    /**
     * Returns interest texts first and fee texts second. A null object gives two empty lists. A
     * missing FYI array, or an element without id or message, throws inside the loop. The catch
     * logs it and returns whatever was collected up to that point.
     */
    fun getDisplayMessages(`object`: JsonObject?): Pair<ArrayList<String>, ArrayList<String>> {
        val standRealInterestList = arrayListOf(11400164)
        val mainFeeList = arrayListOf(11400160, 11400161)
        val messages: ArrayList<String> = ArrayList()
        val feeMessages: ArrayList<String> = ArrayList()

        `object`?.let {
            try {
                val fyiObject = `object`.getAsJsonArray(FYI_KEY)
                for (item in fyiObject) {
                    // asInt and asString need primitive values; an object or array in these fields
                    // throws and ends the loop through the catch.
                    val messageId = item.asJsonObject.get("id").asInt
                    val messageUI = item.asJsonObject.get("message").asString
                    if (standRealInterestList.contains(messageId)) {
                        messages.add(messageUI)
                    } else if (mainFeeList.contains(messageId)) {
                        feeMessages.add(messageUI)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected json format")
            }
        }

        return Pair(messages, feeMessages)
    }

    /**
     * Uses the same two date patterns as the approve mapping, and a malformed firstPaymentDate
     * again throws ParseException to the caller.
     */
    fun getCheckRestResponse():CheckLoanResponse{
        val cLoanResponse = CheckLoanResponse()
        cLoanResponse.loanRequestedPurposeDescription = loanDefinition?.loanPurposeCode?.desc
        cLoanResponse.requestedLoanAmount = loanDefinition?.amount
        cLoanResponse.requestedLoanPeriod = loanDefinition?.periodInMonth
        val SERVER_PATTERN = "yyyy-MM-dd"
        val serverFormat = SimpleDateFormat(SERVER_PATTERN, Locale.getDefault())
        val POINTS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val pointsformat = SimpleDateFormat(POINTS_PATTERN, Locale.getDefault())
        if (loanDefinition?.firstPaymentDate != null) {
            val date = serverFormat.parse(loanDefinition?.firstPaymentDate)
            if (date != null) {
                cLoanResponse.formattedFirstPaymentDate =
                    pointsformat.format(date)
            }
        }
        return cLoanResponse
    }

    /**
     * As a member extension it can only be called inside this class or where an instance is in
     * scope as a receiver.
     */
    fun Boolean.toInt() = if (this) 1 else 0

    /**
     * Gson maps the strings AUTOMATIC and BRANCH to these constants through SerializedName; code
     * is the numeric value later passed on as optionTypeCode.
     */
    @Suppress("unused")
    enum class eApprovalMethod(var code: Int) {

        @SerializedName("AUTOMATIC") AUTOMATIC(1),

        @SerializedName("BRANCH") BRANCH(3),
        ;
    }

    /**
     * Private Gson target for one FYI element; id is nullable so that elements without an id still
     * deserialize.
     */
    private data class ServerMessage(
        val id: Int?,
        val message: String? = null
    )
}
