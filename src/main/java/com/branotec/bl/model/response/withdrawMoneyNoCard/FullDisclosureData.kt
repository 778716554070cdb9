/*
 * Holds disclosure fields (comments, commission totals, currency descriptions, messages, billing
 * dates) and moves them through an Android Parcel. writeToParcel writes every field in a fixed
 * order, and CREATOR reads them back in exactly that order, so a change to one side must be made
 * on the other too. The nullable lists and the nullable Int each get a 0/1 presence flag first.
 * List elements also get their own flag, and their contents are handled by the element types'
 * Parcelable code.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

data class FullDisclosureData(
    val commentList: List<Comment?>? = null,
    val collectionTermCommissionTotal: String? = null,
    val currencySwiftCode: String? = null,
    val eventCurrencyCode: String? = null,
    val messageList: List<String?>? = null,
    val currencyLongDescription: String? = null,
    val commissionBillingDateList: List<CommissionBillingDateListItem?>? = null,
    val messageDescription: String? = null,
    val currencyShortedDescription: String? = null,
    val eventCommissionAmountDisplaySwitch: Int? = null,
    val dptEntry: String? = null
) : Parcelable {
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest){
			// A null list is written as a single 0. Otherwise the code writes 1, the size, and
			// then a flag and body for each element, so [c, null] becomes 1, 2, 1, c's fields, 0.
			if (commentList == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(commentList.size)
				commentList.forEach {
					if (it == null) {
						writeInt(0)
					} else {
						writeInt(1)
						it.writeToParcel(this, flags)
					}
				}
			}
			writeString(collectionTermCommissionTotal)
			writeString(currencySwiftCode)
			writeString(eventCurrencyCode)
			writeStringList(messageList)
			writeString(currencyLongDescription)
			if (commissionBillingDateList == null) {
				writeInt(0)
			} else {
				writeInt(1)
				writeInt(commissionBillingDateList.size)
				commissionBillingDateList.forEach {
					if (it == null) {
						writeInt(0)
					} else {
						writeInt(1)
						it.writeToParcel(this, flags)
					}
				}
			}
			writeString(messageDescription)
			writeString(currencyShortedDescription)
			// Parcel cannot hold a null Int, so a presence flag comes before the value.
			if (eventCommissionAmountDisplaySwitch == null) writeInt(0) else {
				writeInt(1)
				writeInt(eventCommissionAmountDisplaySwitch)
			}
			writeString(dptEntry)
		}
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<FullDisclosureData> {
			override fun createFromParcel(parcel: Parcel): FullDisclosureData {
				return with(parcel){
					FullDisclosureData(
						readInt().run {
							if (this != 0) {
								// Reads the size, then each element's flag and body, in the order
								// writeToParcel wrote them.
								List(readInt()) {
									readInt().run {
										if (this == 0) null else {
											// this@with is the Parcel; a plain this here would be
											// the flag just read.
											Comment.CREATOR.createFromParcel(this@with)
										}
									}
								}
							} else {
								null
							}
						},
						readString(),
						readString(),
						readString(),
						createStringArrayList(),
						readString(),
						readInt().run {
							if (this != 0) {
								List(readInt()) {
									readInt().run {
										if (this == 0) null else {
											CommissionBillingDateListItem.CREATOR.createFromParcel(this@with)
										}
									}
								}
							} else {
								null
							}
						},
						readString(),
						readString(),
						if (readInt() == 0) null else {
							readInt()
						},
						readString()
					)
				}
			}

			override fun newArray(size: Int) = arrayOfNulls<FullDisclosureData>(size)
		}
	}
}
