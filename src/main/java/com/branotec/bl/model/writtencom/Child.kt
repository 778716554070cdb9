/*
 * Models a child entry that sits under a Parent in a two-level list, carrying codes, an optional
 * parameter list, an optional third-level list and UI flags. It implements Item to report the
 * CHILD type, and Parcelable with a hand-written layout, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Equality and hashing
 * depend only on id.
 */
package com.branotec.bl.model.writtencom

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.response.writtencom.ParametersList
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import kotlinx.parcelize.parcelableCreator

data class Child(var valueName: String? = null,
                 val secondLevelCode: Int? = null,
                 val parametersList: ParametersList? = null,
                 val firstLevelRequestTypeCode: Int? = null,
                 var thirdLevelList: ArrayList<ThirdLevelListItem>? = null,
                 var isShimmer: Boolean = false,
                 var isError: Boolean = false,
                 var isSelected: Boolean = false,
                 var id: Int = -1,
                 var isLastItem: Boolean = false,
                 var firstLevelRequestTypeValue: String? = null) : Item, Parcelable {

    override fun getItemType() = CHILD

    /**
     * Overrides the data class equals so that only id counts, which means two instances left at
     * the default id -1 compare equal whatever their names, lists or flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Child

        return id == other.id
    }

    /**
     * Returns id directly, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "Child(valueName=$valueName, secondLevelCode=$secondLevelCode, parametersList=$parametersList, firstLevelRequestTypeCode=$firstLevelRequestTypeCode, thirdLevelList=$thirdLevelList, isShimmer=$isShimmer, isError=$isError, isSelected=$isSelected, id=$id, isLastItem=$isLastItem, firstLevelRequestTypeValue=$firstLevelRequestTypeValue)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Child> {
            // Reads fields in the exact order writeToParcel wrote them. Each nullable Int,
            // ParametersList or list comes after a flag where 0 means null, and booleans come back
            // as nonzero ints.
            override fun createFromParcel(parcel: Parcel): Child {
                return Child(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else ParametersList.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    // presence flag first, then the element count
                    parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<ThirdLevelListItem>(size).apply { repeat(size) { add(parcelableCreator<ThirdLevelListItem>().createFromParcel(parcel)) } } } },
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Child?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(valueName)
        // Each nullable value is written as a flag and then the value, so a secondLevelCode of 7
        // writes 1, 7 and a null one writes only 0.
        if (secondLevelCode == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(secondLevelCode) }
        if (parametersList == null) out.writeInt(0) else { out.writeInt(1); parametersList.writeToParcel(out, flags) }
        if (firstLevelRequestTypeCode == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(firstLevelRequestTypeCode) }
        val thirdLevelList = thirdLevelList
        // The list is written as flag, size, then each item, so a two-item list writes 1, 2, item,
        // item, which matches the read loop in createFromParcel.
        if (thirdLevelList == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(thirdLevelList.size); thirdLevelList.forEach { it.writeToParcel(out, flags) } }
        out.writeInt(if (isShimmer) 1 else 0)
        out.writeInt(if (isError) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
        // id is non-null, so it is written without a flag.
        out.writeInt(id)
        out.writeInt(if (isLastItem) 1 else 0)
        out.writeString(firstLevelRequestTypeValue)

    }
}
