/*
 * Holds one list entry with a name, an optional code, parameters and nested third-level items,
 * plus mutable shimmer and selected flags, and writes it to an Android Parcel by hand. The creator
 * rebuilds it by reading the same values in the same order, so any change to writeToParcel needs a
 * matching change in createFromParcel.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ActivityDataListItem(

	val valueName: String? = null,

	val secondLevelCode: Int? = null,

	val parametersList: ParametersList? = null,

	val thirdLevelList: ArrayList<ThirdLevelListItem>? = null,

	var isShimmer: Boolean = false,

	var isSelected: Boolean = false) : Parcelable
{
	// Each nullable field is preceded by a presence flag: 0 for null, 1 when a value follows
	override fun writeToParcel(out: Parcel, flags: Int) {
		// writeString accepts null itself, so this field needs no presence flag.
		out.writeString(valueName)

		if (secondLevelCode == null) {
			out.writeInt(0)
		}
		else {
			out.writeInt(1)
			out.writeInt(secondLevelCode)
		}

		if (parametersList == null) {
			out.writeInt(0)
		}
		else {
			out.writeInt(1)
			parametersList.writeToParcel(out, flags)
		}

		if (thirdLevelList == null) {
			out.writeInt(0)
		}
		else {
			out.writeInt(1)
			// The count goes before the items so the reader knows how many to read; two items give
			// 1, 2, then both items.
			out.writeInt(thirdLevelList.size)
			for (item in thirdLevelList) {
				item.writeToParcel(out, flags)
			}
		}
		// Flags go out as 1 or 0, and the reader takes any non-zero value as true.
		out.writeInt(if (isShimmer) 1 else 0)
		out.writeInt(if (isSelected) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ActivityDataListItem> {
		override fun createFromParcel(parcel: Parcel): ActivityDataListItem {
			val valueName = parcel.readString()

			val readInt = parcel.readInt()
			val secondLevelCode: Int? = if (readInt == 0)
				null
			else
				parcel.readInt()

			val parametersList: ParametersList? = if (parcel.readInt() == 0)
				null
			else
				ParametersList.createFromParcel(parcel)

			val thirdLevelList: ArrayList<ThirdLevelListItem>? = if (parcel.readInt() == 0) {
				null
			}
			else {
				val arraySize = parcel.readInt()
				val arrayList = ArrayList<ThirdLevelListItem>(arraySize)
				repeat(arraySize) {
					// Each item is rebuilt with ThirdLevelListItem's creator, matching the
					// item-by-item writes above.
					arrayList.add(parcelableCreator<ThirdLevelListItem>().createFromParcel(parcel))
				}
				arrayList
			}
			val isShimmer = parcel.readInt() != 0
			val isSelected = parcel.readInt() != 0
			return ActivityDataListItem(
				valueName,
				secondLevelCode,
				parametersList,
				thirdLevelList,
				isShimmer,
				isSelected)
		}

		override fun newArray(size: Int): Array<ActivityDataListItem?> {
			return arrayOfNulls(size)
		}
	}
}
