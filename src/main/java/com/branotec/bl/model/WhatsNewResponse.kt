package com.branotec.bl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One event of the what's-new services (home page, similar actions, paging by dates), as
 * WhatsNewCreationHelper turns it into a row. Parcelize writes every constructor property.
 */
@Parcelize
data class WhatsNewResponse(
        val eventDate: String? = null,
        val eventActivityDescription: String? = null,
        val eventActivityTypeCode: Int? = null,
        val incomeExpenseCode: Int? = null,
        val productCode: String? = null,
        val productDescription: String? = null,
        val plasticCardNumberWithoutPrefix: String? = null,
        val eventAmount: String? = null,
        val referenceNumber: String? = null,
        val eventNumber: String? = null,
        val nisEventNumber: String? = null,
        val details: String? = null,
        val originalIncomeExpenseCategoryCode: String? = null,
        val eventSerialNumber: String? = null,
        val originalEventExecutingDate: String? = null,
        val originalEventCreateDate: String? = null,
        val eventId: String? = null,
        val dataOriginCode: String? = null,
        val textCode: String? = null
) : Parcelable
