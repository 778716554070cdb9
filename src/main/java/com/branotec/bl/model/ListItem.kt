/*
 * Moves a list entry (an id, a title and a drawable resource) through a Parcel. Each nullable Int
 * is written as a presence flag followed by its value, and the title goes through writeString,
 * which handles null itself.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

data class ListItem(
		var id: Int? = 0,
		var title: String? = null,
		var drawableRes: Int? = null) : Parcelable {
	/**
	 * Reads back in the same order as writeToParcel: the id's flag and value, then the title, then
	 * the drawable's flag and value.
	 */
	constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else parcel.readInt(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(id!!)
		}
		parcel.writeString(title)
		if (drawableRes == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(drawableRes!!)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ListItem> {
		override fun createFromParcel(parcel: Parcel): ListItem {
			return ListItem(parcel)
		}

		override fun newArray(size: Int): Array<ListItem?> {
			return arrayOfNulls(size)
		}
	}
}
