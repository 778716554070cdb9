/*
 * Holds one forex transaction as a Parcelable record of nullable text and code values plus four
 * mutable fields with defaults, so it can be passed between Android components.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from every primary-constructor property, so ExtraData and
 * Metadata must be types it can write. Every property has a default, so Transactions() builds an
 * empty instance. The mutable vars count in the data-class equals and hashCode, so changing one
 * after storing the object in a hashed collection alters its equality and lookup.
 */
@Parcelize
data class Transactions(

    var extraData: ExtraData = ExtraData(),
    var balanceCurrencyCode: Int? = null,
    var upperBlueLine: Boolean = false,
    var isLastItemUpperBlue: Boolean = false,

    val metadata: Metadata? = null,

    val transactionType: String? = null,

    val validityDate: String? = null,

    val activityDescription: String? = null,

    val currentBalance: String? = null,

    val eventActivityTypeCode: Int? = null,

    val eventAmount: String? = null,

    val executingDate: String? = null,

    val valueDate: String? = null,

    val referenceCatenatedNumber: String? = null,

    val referenceNumber: String? = null,

    val originalSystemId: String? = null,

    val eventDetails: String? = null,

    val comments: String? = null,

    val currencyRate: String? = null,

    val rateFixingDescription: String? = null,

    val currencyLongDescription: String? = null,

    val contraAccountNumber: Int? = null,

    val contraCurrencyCode: Int? = null,

    val contraAccountFieldNameLable: String? = null,

    val accountName: String? = null

) : Parcelable
