/*
 * Defines a nullable data holder for a restore-credit-card SMS flow response, with a metadata
 * message, card and party details, disclosure data and phone fields, which Android can pass
 * through a Parcel. writeToParcel writes the fields in constructor order, and
 * CREATOR.createFromParcel reads them back positionally in that same order. Any field added,
 * removed or reordered must therefore change both methods together.
 */
package com.branotec.bl.model.response.restoreCreditCard

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.metadata.MetadataMessage
import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData

/**
 * Every property defaults to null, so an instance can be built with no arguments and filled later.
 */
data class RestoreCreditCardSmsFlowResponse(
    var message: MetadataMessage? = null,
    var executingDate: String? = null,
    var executingTime: String? = null,
    var plasticCardTypeDescription: String? = null,
    var partyFirstName: String? = null,
    var partyLastName: String? = null,
    var partyIdTypeDescription: String? = null,
    var partyEnglishLastName: String? = null,
    var partyEnglishFirstName: String? = null,
    var partyFullAddress: String? = null,
    var zipCode: String? = null,
    var partyComments: String? = null,
    var fullDisclosureData: FullDisclosureData? = null,
    var phoneNumberPrefix: String? = null,
    var phoneNumber: String? = null,
    var phoneNumberWithMusk: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable parcelables are preceded by a presence flag (0 = null, 1 = present)
        val message = message
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, flags)
        }
        // writeString records null itself, so the string fields need no presence flag.
        parcel.writeString(executingDate)
        parcel.writeString(executingTime)
        parcel.writeString(plasticCardTypeDescription)
        parcel.writeString(partyFirstName)
        parcel.writeString(partyLastName)
        parcel.writeString(partyIdTypeDescription)
        parcel.writeString(partyEnglishLastName)
        parcel.writeString(partyEnglishFirstName)
        parcel.writeString(partyFullAddress)
        parcel.writeString(zipCode)
        parcel.writeString(partyComments)
        val fullDisclosureData = fullDisclosureData
        if (fullDisclosureData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fullDisclosureData.writeToParcel(parcel, flags)
        }
        // The phone fields come last, after the disclosure flag and its data, and the reader must
        // take them in that position.
        parcel.writeString(phoneNumberPrefix)
        parcel.writeString(phoneNumber)
        parcel.writeString(phoneNumberWithMusk)
    }

    override fun describeContents(): Int {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RestoreCreditCardSmsFlowResponse> {
            override fun createFromParcel(parcel: Parcel): RestoreCreditCardSmsFlowResponse {
                // The reads run in write order: a flag and message, 11 strings, a flag and
                // disclosure data, then 3 strings. Both flag checks treat 0 as null and any other
                // value as present.
                return RestoreCreditCardSmsFlowResponse(
                    if (parcel.readInt() == 0) null else MetadataMessage.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) FullDisclosureData.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // This returns an array of the requested size with every slot null, for unparcelling
            // arrays of this type.
            override fun newArray(size: Int): Array<RestoreCreditCardSmsFlowResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
