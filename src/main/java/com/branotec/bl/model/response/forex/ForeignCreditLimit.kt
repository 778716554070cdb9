/*
 * Parcelable credit-limit record whose fields are all nullable and default to null.
 */
package com.branotec.bl.model.response.forex

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Expiration is held both as an Int and as a preformatted String, and nothing here keeps the two
 * consistent.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ForeignCreditLimit(

	val limitsGroupCode: Int? = null,

	val limitName: String? = null,

	val currentAccountLimitFirstBracketAmount: Int? = null,

	val currentAccountLimitExpiration: Int? = null,

	val formattedCurrentAccountLimitExpiration: String? = null,

	val firstBracketNominalInterestRate: String? = null,

	val firstBracketLiborSpreadRate: String? = null,

	val creditAllocationCommissionRate: String? = null
) : Parcelable
