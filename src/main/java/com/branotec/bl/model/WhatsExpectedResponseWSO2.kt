/*
 * Converts the WSO2-shaped response into a WhatsExpectedResponse. Each non-pending future
 * transaction becomes a Transactions entry holding its activity description, reference number,
 * debit/credit code and the amount of its first event amount. Its event date is also reformatted
 * from yyyy-MM-dd to yyyyMMdd.
 */
package com.branotec.bl.model

import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class WhatsExpectedResponseWSO2(
    val futureTransactionTitle: FutureTransactionTitle? = null,
    val nonPendingFutureTransaction: ArrayList<NonPendingFutureTransaction>? = null,
) {
    fun getRestResponse(restResponse: ResponseProtocol<*>): WhatsExpectedResponse {
        val whatsExpectedResponse = WhatsExpectedResponse()
        // A null source list leaves transactions null, while an empty source list yields an empty
        // transactions list.
        nonPendingFutureTransaction?.let {
            val inputSimpleDateFormat =  SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputSimpleDateFormat =  SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            whatsExpectedResponse.transactions = ArrayList()
            nonPendingFutureTransaction.forEach {
                // Entries with no event date, or with a date that fails to parse, are dropped
                // rather than added with a blank date.
                if(it.eventDate == null) {
                    return@forEach
                }
                val date: Date = try { inputSimpleDateFormat.parse(it.eventDate) } catch (e: ParseException) { null } ?: return@forEach
                (whatsExpectedResponse.transactions as ArrayList).add(
                    Transactions(
                        it.transactionActivity?.caActivityDesc,
                        it.referenceNumber,
                        outputSimpleDateFormat.format(date),
                        it.debitCreditCode,
                        it.eventAmount?.getOrNull(0)?.amount
                    )
                )
            }
        }
        return whatsExpectedResponse
    }
}
