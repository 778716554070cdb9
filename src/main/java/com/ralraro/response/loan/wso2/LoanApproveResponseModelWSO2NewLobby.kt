/*
 * Converts a loan-approval payload into a CheckLoanResponse by writing into the caller's response
 * object and returning that same instance. getApproveRestResponse first reformats the two date
 * strings. It then copies amounts, period, interest rates, product codes and the serial number
 * from the nullable nested models, so any missing part leaves the matching target field null.
 * Last, it reads the FYI array from the protocol's global messages, deserializes each entry with
 * Gson into ServerMessage, and maps the known ids onto local message codes.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.FyiMessageItem
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Locale

data class LoanApproveResponseModelWSO2NewLobby(
    val id               : String?                            = null,
    val loanRequest           : LoanRequestResponseModelWSO2?           = null,
    val theOfferedProduct        : TheOfferedProductResponseModelWSO2?        = null,
    val creditOfferState         : String?                             = null,
    val loanOptions           : LoanOptionsResponseModelWSO2?           = null,
    val loanDefinition         : LoanDefinitionResponseModelWSO2?         = null,
    val calculatedLoanDetails: CalculatedLoanDetailsResponseModelWSO2? = null,
    val legalDocURL           : String?                            = null,
    val expirationDate  : String?                            = null,
    var approvalMethod           : eApprovalMethod?                     = null,
)
{
    /**
     * Gson maps the JSON strings "AUTOMATIC" and "BRANCH" onto these constants, and their numeric
     * code (1 or 3) is what reaches optionTypeCode.
     */
    enum class eApprovalMethod(var code: Int) {
        @SerializedName("AUTOMATIC"  ) AUTOMATIC(1),
        @SerializedName("BRANCH"     ) BRANCH(3)
    }

    fun getApproveRestResponse(responseProtocol : ResponseProtocol<*>,
                               restResponseModel : CheckLoanResponse
    ) : CheckLoanResponse
    {
        // Both formatters use the default locale and time zone, so a yyyy-MM-dd input parsed as
        // local midnight is formatted back as that day at 00:00:00.000 followed by a literal Z,
        // with no UTC conversion.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        loanDefinition?.firstPaymentDate?.let {
            // Input that does not start with the yyyy-MM-dd pattern makes parse throw
            // ParseException, which is not caught here and reaches the caller.
            sdf.parse(it)?.let {
                restResponseModel.formattedFirstPaymentDate = sdf2.format(it)
            }
        }
        expirationDate?.let {
            sdf.parse(it)?.let {
                restResponseModel.expirationTxt = sdf2.format(it)
            }
        }
        // Each assignment uses safe calls, so a null nested model writes null over whatever the
        // caller had already set on that field.
        restResponseModel.requestedLoanAmount = loanDefinition?.amount
        restResponseModel.currentPaymentAmount = calculatedLoanDetails?.firstPayment
        restResponseModel.requestedLoanPeriod = loanDefinition?.periodInMonth
        restResponseModel.currentPaymentAmount = calculatedLoanDetails?.periodicPayment
        restResponseModel.nominalInterestRate = calculatedLoanDetails?.loanInterest?.annualInterestRate
        restResponseModel.adjustedInterestRate = calculatedLoanDetails?.loanInterest?.adjustedInterestRate
        restResponseModel.primeSpreadRate = calculatedLoanDetails?.loanInterest?.interestRateMargin
        restResponseModel.loanRequestedPurposeDescription = loanDefinition?.loanPurposeCode?.desc
        restResponseModel.requestedLoanAmount = loanDefinition?.amount
        restResponseModel.requestedLoanPeriod = loanDefinition?.periodInMonth

        // A null approvalMethod gives a null optionTypeCode.
        restResponseModel.optionTypeCode = approvalMethod?.code
        restResponseModel.unitedCreditTypeCode = theOfferedProduct?.loanTypeCode?.code
        restResponseModel.secondarySymbolization = theOfferedProduct?.loanTypeCode?.subCode
        restResponseModel.creditSerialNumber = calculatedLoanDetails?.loanSN

        val messages = responseProtocol.messages
        // The message lists are only rebuilt when FYI exists and has at least one entry; otherwise
        // metadata and fyiMessage keep whatever the caller passed in.
        if(messages?.global != null
            && messages.global.getAsJsonArray("FYI") != null && messages.global.getAsJsonArray("FYI").size() > 0
        ){
            val fyi = messages.global.getAsJsonArray("FYI")

            // A fresh Metadata and fresh lists replace any earlier values, so messages from before
            // this call are dropped. These are ArrayLists, which is why the MutableList casts
            // below succeed.
            restResponseModel.metadata = Metadata()
            restResponseModel.metadata?.messages = ArrayList()
            restResponseModel.fyiMessage = ArrayList()

            for (i in 0 until fyi.size()) {
                val gson: Gson = Gson()
                // An entry without an id deserializes to a null id and matches no branch below.
                val serverMessage: ServerMessage = gson.fromJson(fyi.get(i), ServerMessage::class.java)
                // Map server FYI message ids to local message / error codes
                when (serverMessage.id)
                {
                    // Ids not listed are ignored. 11400328 and 11400329 both become 2000022, and
                    // 11400160 and 11400161 both become 2000023. Only 11400322 goes to fyiMessage;
                    // every other listed id goes to metadata messages.
                    11400325 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000010))
                    11400326 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000011))
                    11400322 -> (restResponseModel.fyiMessage as MutableList<FyiMessageItem?>).add(FyiMessageItem(messageCode = 2010305,messageDescription = serverMessage.message))
                    11400327 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000021))
                    11400328 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000022))
                    11400329 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000022))
                    11400160 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000023))
                    11400161 -> (restResponseModel.metadata?.messages as MutableList<MessagesItem?>).add(MessagesItem(messageDescription = serverMessage.message,messageCode = 2000023))
                }
            }
        }

        return restResponseModel
    }

    /**
     * Because this extension is declared inside the class, it can only be called within this
     * class's scope. It maps true to 1 and false to 0.
     */
    fun Boolean.toInt(): Int
    {
        return if (this)
            1
        else
            0
    }

    /**
     * The shape of one FYI entry: a numeric id that selects the local code, and a message text
     * that is copied as the description.
     */
    private data class ServerMessage(
        val id: Int?,
        val message: String? = null
    )
}
