/*
 * Bundles up to four optional page responses and writes them to a Parcel in a fixed order, each
 * preceded by an int flag of 0 when absent or 1 when present. createFromParcel reads the flags and
 * bodies back in the same order, so any field added or reordered must be mirrored on both sides.
 * pendingResponse and whatsNewResponse share one type and are told apart only by their position in
 * the parcel.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class WhatsNewPageWrapper(
    var whatsExpectedResponse: WhatsExpectedResponseList? = null,
    var pendingResponse: WhatsNewResponseList? = null,
    var creditCardInd: CreditCardsIndicationResponse? = null,
    var whatsNewResponse: WhatsNewResponseList? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when {
            // A null field writes only its 0 flag, with no body after it, so the reader must check
            // the flag before calling the nested creator.
            whatsExpectedResponse == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                whatsExpectedResponse?.writeToParcel(parcel, flags)
            }
        }
        when {
            pendingResponse == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                pendingResponse?.writeToParcel(parcel, flags)
            }
        }
        when {
            creditCardInd == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                creditCardInd?.writeToParcel(parcel, flags)
            }
        }
        when {
            whatsNewResponse == null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                whatsNewResponse?.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that the Android
     * framework requires on Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<WhatsNewPageWrapper> {
        override fun createFromParcel(parcel: Parcel): WhatsNewPageWrapper {
            val whatsExpectedResponse: WhatsExpectedResponseList? = when {
                // Any nonzero flag is treated as present.
                parcel.readInt() == 0 -> null
                else -> WhatsExpectedResponseList.CREATOR.createFromParcel(parcel)
            }
            val pendingResponse: WhatsNewResponseList? = when {
                parcel.readInt() == 0 -> null
                else -> WhatsNewResponseList.CREATOR.createFromParcel(parcel)
            }
            val creditCardInd: CreditCardsIndicationResponse? = when {
                parcel.readInt() == 0 -> null
                else -> CreditCardsIndicationResponse.CREATOR.createFromParcel(parcel)
            }
            val whatsNewResponse: WhatsNewResponseList? = when {
                parcel.readInt() == 0 -> null
                else -> WhatsNewResponseList.CREATOR.createFromParcel(parcel)
            }
            // Constructor arguments are positional, so they must stay in declaration order,
            // matching the read order above.
            return WhatsNewPageWrapper(
                whatsExpectedResponse,
                pendingResponse,
                creditCardInd,
                whatsNewResponse
            )
        }

        override fun newArray(size: Int): Array<WhatsNewPageWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
