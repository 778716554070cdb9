/*
 * Parcels an optional ContraAccountFieldNameLable. writeToParcel puts a 0/1 presence int followed
 * by the nested object's own record, and createFromParcel reads that flag before deciding whether
 * to decode one.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Attributes(val contraAccountFieldNameLable: ContraAccountFieldNameLable? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (contraAccountFieldNameLable == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			contraAccountFieldNameLable!!.writeToParcel(out, flags)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Attributes> = object : Parcelable.Creator<Attributes> {
			override fun createFromParcel(parcel: Parcel): Attributes {
				var _contraAccountFieldNameLable: ContraAccountFieldNameLable? = null
				_contraAccountFieldNameLable = if (parcel.readInt() == 0) {
					null
				} else {
					// parcelableCreator looks up the type's CREATOR, so it must read exactly the
					// record that the nested writeToParcel call wrote.
					parcelableCreator<ContraAccountFieldNameLable>().createFromParcel(parcel)
				}
                return Attributes(_contraAccountFieldNameLable)
			}

			override fun newArray(size: Int): Array<Attributes?> {
				return arrayOfNulls(size)
			}
		}
	}

}
