/*
 * Turns three kinds of server responses (what's-new events, expected transactions and pending
 * activities) into lists of WhatsNewRowItem rows. Each row wraps a GeneralRowItem whose flags
 * select how the row is drawn. The methods share no state, and each one returns a new ArrayList.
 * Only the what's-new builder inserts year title rows. It tracks the last year it saw in a local
 * variable and reads event dates as yyyyMMdd. Pending rows turn on the lower line for the last
 * event only.
 */
package com.branotec.bl.features.auth.postlogin

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.Transactions
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.todayDate

class WhatsNewCreationHelper {
    /*
    * Builds the what's-new rows, adding a year title row whenever the event year changes.
    * */
    fun createNewResponseList(list: List<WhatsNewResponse>?, year: String? = null): ArrayList<WhatsNewRowItem> {
        // Null or empty input gives a new empty list, so callers never receive null.
        if (list.isNullOrEmpty()) { return arrayListOf() }
        val responseList = arrayListOf<WhatsNewRowItem>()
        // The start year is the caller's year or the current year formatted as yyyy. Events in
        // that year get no title. For example, with start year Y and event years Y, Y, Y-1, one
        // title row is added, placed just before the third event.
        var tempYear: String = (year ?: "yyyy".todayDate())

        list.forEach {
            // Events with a null eventDate produce no row at all. When dateFormat returns null,
            // the event still gets a transaction row but cannot trigger a title.
            it.eventDate?.let { date ->
                date.dateFormat("yyyyMMdd", "yyyy")?.let { currentYear ->
                    if (tempYear != currentYear) {
                        responseList.add(
                                WhatsNewRowItem(
                                        whatsNewTransactionRow = GeneralRowItem(showUpperLine = false, showYearTitle = true, yearTitleText = currentYear)
                                )
                        )

                        // Titles appear only when the year differs from the previous event's year.
                        // If the input is not grouped by year, the same year can get more than one
                        // title row.
                        tempYear = currentYear
                    }
                }

                // Several source fields fill more than one row field; for example,
                // eventActivityDescription fills rowLabel, rowValue and transactionLabel1. A
                // dataOriginCode that is not numeric becomes null, and a null textCode becomes an
                // empty string.
                responseList.add(
                        WhatsNewRowItem(
                                whatsNewTransactionRow =
                                GeneralRowItem(
                                        showUpperLine = false,
                                        showTransaction = true,
                                        rowData = it.eventDate,
                                        rowLabel = it.eventActivityDescription,
                                        rowTitle = it.incomeExpenseCode,
                                        rowValue = it.eventActivityDescription,
                                        rowFrom = it.productCode,
                                        rowWorkerNumber = it.plasticCardNumberWithoutPrefix,
                                        transactionTitle = it.productDescription,
                                        transactionSubTitle = it.productCode,
                                        transactionLabel1 = it.eventActivityDescription,
                                        transctionValue = it.eventAmount,
                                        isWhatNewPending = true,
                                        transctionNumber = it.referenceNumber,
                                        eventNumber = it.eventNumber,
                                        eventType = it.nisEventNumber,
                                        nisEventNumber = it.details,
                                        incomeExpenseCategoryCode = it.originalIncomeExpenseCategoryCode,
                                        eventSerialNumber = it.eventSerialNumber,
                                        originalEventExecutingDate = it.originalEventExecutingDate,
                                        eventId = it.eventId,
                                        dataOriginCode = it.dataOriginCode?.toIntOrNull(),
                                        eventCreationDate = it.originalEventCreateDate,
                                        // A cheque event's link to its cheques comes in originalEventCreateDate.
                                        details = it.originalEventCreateDate,
                                        eventActivityType = it.textCode ?: "",
                                        eventActivityTypeData = it.eventActivityTypeCode
                                )
                        )
                )
            }
        }
        // Only index 0 is changed after it is built, and it may be either a year title or a
        // transaction row. The flag is set through the mutable property, not the constructor.
        if (responseList.isNotEmpty()) {
            responseList[0].whatsNewTransactionRow?.showUpperLineInPosZero = false
        }

        return responseList
    }

    /**
     * Builds one clock-pending transaction row per item, with no year titles. Only null input
     * returns early, and an empty list simply produces an empty result.
     */
    fun createWhatsExpectedResponseList(list: List<Transactions>?): ArrayList<WhatsNewRowItem> {
        if (list == null) { return arrayListOf() }
        val responseList = arrayListOf<WhatsNewRowItem>()

        list.forEach {
            responseList.add(
                    WhatsNewRowItem(
                            whatsNewTransactionRow =
                            GeneralRowItem(
                                    showUpperLine = false,
                                    showTransaction = true,
                                    rowData = it.eventDate,
                                    transactionTitle = it.activityDescription,
                                    rowValue = it.activityDescription,
                                    transctionNumber = it.referenceNumber,
                                    rowTitle = it.eventActivityTypeCode,
                                    isClockPending = true,
                                    transctionValue = it.eventAmount
                            )
                    )
            )
        }

        return responseList
    }

    fun createPendingResponseList(response: PendingActivityResponse?): ArrayList<WhatsNewRowItem> {
        // A null response or null events both give an empty list.
        if (response == null) { return arrayListOf() }
        val responseList = arrayListOf<WhatsNewRowItem>()
        val events = response.events
        // showLowerLine is true only at the last index. For three events that is index 2, which
        // closes the group. Every row gets the same title, looked up from StaticDataManager by a
        // fixed key.
        events?.forEachIndexed { index, event ->
            responseList.add(WhatsNewRowItem(
                    whatsNewTransactionRow = GeneralRowItem(showCardWithButtonPendingActivity = true,
                            showUpperLine = false,
                            showLowerLine = index == events.size - 1,
                            rowData = event.eventDate,
                            rowValue = event.activityDescription,
                            rowLabel = event.activityDescription,
                            transctionValue = event.eventAmount,
                            eventType = event.nisEventNumber,
                            transctionNumber = event.referenceNumber,
                            nisEventNumber = event.details,
                            rowTitle = event.eventActivityTypeCode,
                            isWhatNewPending = false,
                            isPendingActivity = true,
                            transactionEventNumber = event.eventTypeCode,
                            title = StaticDataManager.getStaticText(1909)
                    )
            ))
        }

        return responseList
    }
}
