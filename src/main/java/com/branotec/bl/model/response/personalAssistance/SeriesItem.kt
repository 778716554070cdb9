/*
 * A Parcelable data point with a label, a float value and an optional list of Item2 entries, whose
 * nested items are written and read by Item2's own parceling, so both sides must stay in step.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class SeriesItem(
	var label: String? = null,
	var value: Float = 0F,
	var item2: ArrayList<Item2>? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(label)
		parcel.writeFloat(value)
		// presence flag, then size and items
		item2?.let {
			parcel.writeInt(1)
			parcel.writeInt(it.size)
			it.forEach { item ->
				item.writeToParcel(parcel, flags)
			}
		} ?: parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SeriesItem> {
		override fun createFromParcel(parcel: Parcel): SeriesItem {
			val label = parcel.readString()
			val value = parcel.readFloat()
			// Zero marks a null list, so null and empty lists stay distinct after a round trip;
			// any other flag means a count follows.
			val item2: ArrayList<Item2>? = if (parcel.readInt() == 0){
				null
			} else {
				val itemSize = parcel.readInt()
				val arrayList = ArrayList<Item2>(itemSize)
				for (i in 0 until itemSize) {
					arrayList.add(Item2.createFromParcel(parcel))
				}
				arrayList
			}
			return SeriesItem(label, value, item2)
		}

		override fun newArray(size: Int): Array<SeriesItem?> {
			return arrayOfNulls(size)
		}
	}
}
