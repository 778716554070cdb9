/*
 * Describes one credit card with its holder's names, identity details and card codes, and can be
 * passed between Android components as a parcel.
 */
package com.branotec.bl.model.response.creditcardActivation

import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, including the mutable isShimmering flag, which also
 * takes part in equals and hashCode. The other fields default to null, so a no-argument instance
 * is valid.
 */
@Parcelize
data class CreditCardItem(
    val plasticCardImageCode: String? = null,
    val plasticCardTypeCode: String? = null,
    val plasticCardTypeDescription: String? = null,
    val partyFirstName: String? = null,
    val partyLastName: String? = null,
    val partyIdTypeDescription: String? = null,
    val partyShortId: String? = null,
    val plasticCardNumberSuffix: String? = null,
    val partyIdTypeCode: String? = null,
    val countryId: String? = null,
    val partyEnglishFirstName: String? = null,
    val partyEnglishLastName: String? = null,
    var isShimmering: Boolean = false,
) : BaseFlowResponse(), Parcelable
