/*
 * Holds one option with optional budget figures and moves it across an Android Parcel.
 * writeToParcel writes the nine fields in declaration order, and CREATOR.createFromParcel reads
 * them back in that same order, so both must change together. Each nullable Float is preceded by
 * an int flag, 0 for null and 1 for a value, because writeFloat has no null form.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class OptionsItem(
	var optionSerialId: String? = null,
	var text: String? = null,
	var navigateTarget: String? = null,
	var budgetAmount: Float? = null,
	var budgetCurrentSpendingAmount: Float? = null,
	var budgetRemainingAmount: Float? = null,
	var budgetCategoryName: String? = null,
	var budgetCategoryKey: String? = null,
	var icon: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(optionSerialId)
		dest.writeString(text)
		dest.writeString(navigateTarget)
		// For example, budgetAmount = 12.5 writes 1 then 12.5, while null writes only 0, and the
		// reader then skips readFloat.
		if (budgetAmount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			budgetAmount?.let { dest.writeFloat(it) }
		}
		if (budgetCurrentSpendingAmount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			budgetCurrentSpendingAmount?.let { dest.writeFloat(it) }
		}
		if (budgetRemainingAmount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			budgetRemainingAmount?.let { dest.writeFloat(it) }
		}
		dest.writeString(budgetCategoryName)
		dest.writeString(budgetCategoryKey)
		dest.writeString(icon)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OptionsItem> = object : Parcelable.Creator<OptionsItem> {
			override fun createFromParcel(`in`: Parcel): OptionsItem {
				return OptionsItem(
					`in`.readString(),
					`in`.readString(),
					`in`.readString(),
					if (`in`.readInt() == 0) null else `in`.readFloat(),
					if (`in`.readInt() == 0) null else `in`.readFloat(),
					if (`in`.readInt() == 0) null else `in`.readFloat(),
					`in`.readString(),
					`in`.readString(),
					`in`.readString()
				)
			}

			override fun newArray(size: Int): Array<OptionsItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
