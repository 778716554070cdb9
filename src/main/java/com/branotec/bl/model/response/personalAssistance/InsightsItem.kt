/*
 * Carries one insight record (mostly nullable strings, a decimal score and an optional list of
 * teasers) across Android Parcel boundaries. writeToParcel writes every field in a fixed sequence,
 * and CREATOR.createFromParcel reads them back by constructor position in that same sequence.
 * Adding, removing or reordering a field therefore means changing both methods together. The
 * teaser list is handled by TeasersItem's own writeToParcel and CREATOR.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class InsightsItem(

    var category2: String? = null,

    var lineOfBusiness: String? = null,

    var category3: String? = null,

    var highlighted: String? = null,

    var category1: String? =  null,

    var businessId: String? =  null,

    var insightType: String? =  null,

    var selectedDate: String? =  null,

    var type: String? =  null,

    var teaserTemplate: String? =  null,

    var score: BigDecimal = BigDecimal.ZERO,

    var messageType: String? =  null,

    var useCaseId: String? =  null,

    var displayDate: String? =  null,

    var segment: String? =  null,

    var generatedDate: String? =  null,

    var teasers: List<TeasersItem>? =  null,

    var id: String? =  null,

    var insightId: String? =  null,

    var text: String? =  null,

    var presentedDate: String? =  null,

    var status: String? =  null,

    var insightSerialId: String? =  null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category2)
        parcel.writeString(lineOfBusiness)
        parcel.writeString(category3)
        parcel.writeString(highlighted)
        parcel.writeString(category1)
        parcel.writeString(businessId)
        parcel.writeString(insightType)
        parcel.writeString(selectedDate)
        parcel.writeString(type)
        parcel.writeString(teaserTemplate)
        // The score goes in as a Serializable object rather than a primitive, so the BigDecimal
        // keeps its scale and precision. The reader casts it back, which would throw if the slot
        // held null or another type.
        parcel.writeSerializable(score)
        parcel.writeString(messageType)
        parcel.writeString(useCaseId)
        parcel.writeString(displayDate)
        parcel.writeString(segment)
        parcel.writeString(generatedDate)
        // presence flag, then size and the items themselves
        val teasers = teasers
        // Null writes only the 0 flag, while an empty list writes 1 and then size 0, so null and
        // empty stay distinct after reading. For example, two teasers write 1, 2 and then both
        // items.
        if (teasers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(teasers.size)
            for (item in teasers) {
                // Each item appends its fields inline into this same parcel, so the reader has to
                // consume them with TeasersItem.CREATOR at exactly this point.
                item.writeToParcel(parcel, flags)
            }
        }
        // The last six strings come after the variable-length teaser block, so any error in the
        // list's count shifts all of them.
        parcel.writeString(id)
        parcel.writeString(insightId)
        parcel.writeString(text)
        parcel.writeString(presentedDate)
        parcel.writeString(status)
        parcel.writeString(insightSerialId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * find the creator when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<InsightsItem> {
        override fun createFromParcel(parcel: Parcel): InsightsItem {
            // Arguments are positional and must mirror the write order exactly; reading one slot
            // out of place misaligns every read after it.
            return InsightsItem(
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
                parcel.readSerializable() as BigDecimal,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The list is presized to the stored count, and repeat reads exactly that many
                    // items.
                    val size = parcel.readInt()
                    val list = ArrayList<TeasersItem>(size)
                    repeat(size) {
                        list.add(TeasersItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<InsightsItem?> {
            return arrayOfNulls(size)
        }
    }
}
