/*
 * Carries one message record as nullable text codes plus an optional list of name/value
 * parameters, and converts it to and from an Android Parcel. A Parcel is read back strictly in
 * write order, so writeToParcel and CREATOR.createFromParcel walk the fields in the same sequence.
 * Each nested parameter is written and rebuilt by ParamsItem itself.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class MsgsItem(

	val salesStageCode: String? = null,

	val statusReasonCode: String? = null,

	val parentSalesMethodCode: String? = null,

	val channelMarketingCode: String? = null,

	val priority: String? = null,

	val params: List<ParamsItem>? = null,

	val parentSalesStageStatus: String? = null,

	val displayType: String? = null,

	val parentSalesStatus: String? = null,

	val sourceMsgId: String? = null,

	val parentMessageId: String? = null,

	val msgCode: String? = null,

	val contentRef: String? = null,

	val channelMarketingType: String? = null,

	val salesMethodCode: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(salesStageCode)
		parcel.writeString(statusReasonCode)
		parcel.writeString(parentSalesMethodCode)
		parcel.writeString(channelMarketingCode)
		parcel.writeString(priority)
		// presence flag, then size and items
		if (params == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(params.size)
			// An empty list still writes flag 1 and size 0, so it reads back as an empty list
			// rather than null.
			for (item in params) {
				item.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(parentSalesStageStatus)
		parcel.writeString(displayType)
		parcel.writeString(parentSalesStatus)
		parcel.writeString(sourceMsgId)
		parcel.writeString(parentMessageId)
		parcel.writeString(msgCode)
		parcel.writeString(contentRef)
		parcel.writeString(channelMarketingType)
		parcel.writeString(salesMethodCode)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<MsgsItem> {
		override fun createFromParcel(parcel: Parcel): MsgsItem {
			// Arguments are positional in constructor order. The sixth reads the flag; for flag 1
			// it then reads the size and rebuilds that many items, so 1 then 2 gives a two-item
			// list, while 0 gives null.
			return MsgsItem(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else List(parcel.readInt()) { ParamsItem.CREATOR.createFromParcel(parcel) },
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString())
		}

		override fun newArray(size: Int): Array<MsgsItem?> {
			return arrayOfNulls(size)
		}
	}
}
