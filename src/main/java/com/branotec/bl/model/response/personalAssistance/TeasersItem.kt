/*
 * Holds one teaser block: text fields, string lists, and nested lists of SlicesItem, SeriesItem
 * and OptionsItem, all nullable. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so the two must always change together. CREATOR is what Android calls to
 * rebuild an instance from a Parcel.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class TeasersItem(
    var blockId: String? = null,
    var centerText: String? = null,
    var date: String? = null,
    var seriesLabels: List<String>? = null,
    var slices: List<SlicesItem>? = null,
    var series: List<SeriesItem>? = null,
    var alt: String? = null,
    var options: List<OptionsItem>? = null,
    var categories: List<String>? = null,
    var text: String? = null,
    var type: String? = null,
    var url: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch shifts every later
     * read. String lists use createStringArrayList, which pairs with writeStringList and gives
     * null back when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // Nested items are rebuilt through each type's own CREATOR, which relies on its
            // writeToParcel matching. For example, flag 1 then size 2 reads two consecutive
            // SlicesItem records.
            val slicesSize = parcel.readInt()
            MutableList(slicesSize) {
                SlicesItem.CREATOR.createFromParcel(parcel)
            }
        } else null,
        if (parcel.readInt() != 0) {
            val seriesSize = parcel.readInt()
            MutableList(seriesSize) {
                SeriesItem.CREATOR.createFromParcel(parcel)
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val optionsSize = parcel.readInt()
            MutableList(optionsSize) {
                OptionsItem.CREATOR.createFromParcel(parcel)
            }
        } else null,
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    // Item lists are written as a presence flag (0 = null), then the size and the items
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(blockId)
        out.writeString(centerText)
        out.writeString(date)
        out.writeStringList(seriesLabels)
        // An empty list still writes flag 1 and size 0, so it reads back as an empty list, not
        // null.
        slices?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { slicesItem ->
                slicesItem.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        series?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { seriesItem ->
                seriesItem.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        out.writeString(alt)
        options?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { optionsItem ->
                optionsItem.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        out.writeStringList(categories)
        out.writeString(text)
        out.writeString(type)
        out.writeString(url)
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Parcelable lookup finds a static CREATOR field on
     * TeasersItem.
     */
    companion object CREATOR : Parcelable.Creator<TeasersItem> {
        override fun createFromParcel(parcel: Parcel): TeasersItem {
            return TeasersItem(parcel)
        }

        /**
         * The slots start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<TeasersItem?> {
            return arrayOfNulls(size)
        }
    }

}
