/*
 * Exposes the cheque endpoints as one shared object whose methods forward straight to the Retrofit
 * client held by BaseNetworkManager. getServerConfig overrides the base hook with a config built
 * from baseUrl plus ServerServices/ and the CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY flag. Most wrappers
 * narrow parameters to non-null types, so the compiler keeps null out of path segments and
 * required filters before Retrofit sees them.
 */
package com.branotec.bl.features.flows.checksTransactions.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.checksTransactionLobby.CheckInCustodyComment
import com.branotec.networkmanager.ServerConfig

object ChecksTransactionsNetworkManager : BaseNetworkManager<ChecksTransactionsApi>(ChecksTransactionsApi::class.java) {
    override fun getServerConfig(): ServerConfig {
        // The appended segment ends with a slash, as Retrofit requires of a base URL, so the
        // relative paths in ChecksTransactionsApi resolve beneath ServerServices/.
        val builder = ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                baseUrl + "ServerServices/", "1")
        return builder.build()
    }

    /**
     * Every wrapper uses api!!, which throws NullPointerException while the inherited client is
     * still null; the returned Single does no network work until it is subscribed.
     */
    fun getRegularCheckInfo(referenceNumber: String, eventCreateDate: String, eventAmount: String) =
            api!!.getRegularCheckInfo(referenceNumber, eventCreateDate, eventAmount)

    fun getRegularCheckDebitInfo(referenceNumber: String, originalEventDate: String, chequeAmount: String) =
            api!!.getRegularCheckDebitInfo(referenceNumber, originalEventDate, chequeAmount)

    fun getSafeKeepingCheckInfo(eventCreateDate: String, eventAmount: String) =
            api!!.getSafeKeepingCheckInfo(eventCreateDate, eventAmount)

    fun getReturnedChecks(retrievalStartDate: String, retrievalEndDate: String)=
            api!!.getReturnedChecks(retrievalStartDate,retrievalEndDate)

    fun getReturnedCreditCheckInfo(referenceNumber: String, eventCreateDate: String, chequeAmount: String, valueDate: String)=
            api!!.getReturnedCreditCheckInfo(referenceNumber,eventCreateDate,chequeAmount,valueDate)

    fun getReturnedDebitCheckInfo(referenceNumber: String, valueDate: String, payingBranchNumber: String,
                                  payingAccountNumber: String,
                                  payingBankNumber: String)=
            api!!.getReturnedDebitCheckInfo(referenceNumber,valueDate,payingBranchNumber,payingAccountNumber,payingBankNumber)

    /**
     * The dates are required here, but the amount bounds stay nullable, so a caller can send
     * neither, one or both.
     */
    fun getChecks(retrievalStartDate: String, retrievalEndDate: String, eventMinAmount:String?, eventMaxAmount:String?)=
            api!!.getChecks(retrievalStartDate,retrievalEndDate,eventMinAmount,eventMaxAmount)

    fun getChecksInCustody(sort: Int?,type:String,  startDate: String, endDate: String)=
            api!!.getChecksInCustody(sort, type,startDate,endDate)

    fun updateCheckInCustodyComment(view: String, body: CheckInCustodyComment) =
            api!!.updateCheckInCustodyComment(view, body)

    /**
     * Unlike the other wrappers, this one keeps every parameter nullable; null filters are left
     * out of the query, but referenceNumber must be non-null because Retrofit refuses a null path
     * value.
     */
    fun getReturnCheckPdf(
            referenceNumber: String?,
            payingBankNumber: Int?,
            payingBranchNumber: String?,
            payingAccountNumber: String?,
            valueDate: String?
    ) = api!!.getReturnCheckPdf(
            referenceNumber,
            payingBankNumber,
            payingBranchNumber,
            payingAccountNumber,
            valueDate
    )
}
