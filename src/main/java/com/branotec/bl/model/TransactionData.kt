/*
 * Carries one transaction record as nullable fields and lets Android flatten it into a Parcel and
 * rebuild it. writeToParcel writes each field in constructor order, and CREATOR reads them back in
 * that same order, so the two must always change together.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.response.checkingAccount.BeneficiaryDetailsData

data class TransactionData(
		val eventDate: String? = null,
		val serialNumber: String? = null,
		val activityTypeCode: String? = null,
		val activityDescription: String? = null,
		val referenceNumber: String? = null,
		val valueDate: String? = null,
		val eventAmount: String? = null,
		val eventActivityTypeCode: Int? = null,
		val currentBalance: String? = null,
		val internalLinkCode: String? = null,
		val originalEventCreateDate: String? = null,
		val beneficiaryDetailsData: BeneficiaryDetailsData? = null,
		val contraBranchNumber : String? = null): Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(eventDate)
		dest.writeString(serialNumber)
		dest.writeString(activityTypeCode)
		dest.writeString(activityDescription)
		dest.writeString(referenceNumber)
		dest.writeString(valueDate)
		dest.writeString(eventAmount)
		// A nullable Int has no direct Parcel form, so a 1 or 0 marker comes first: 5 is written
		// as 1 then 5, and null as a lone 0.
		eventActivityTypeCode?.let {
			dest.writeInt(1)
			dest.writeInt(it)
		} ?: dest.writeInt(0)
		dest.writeString(currentBalance)
		dest.writeString(internalLinkCode)
		dest.writeString(originalEventCreateDate)
		// The nested object uses the same marker, then writes its own fields inline, so its layout
		// must match what BeneficiaryDetailsData.CREATOR reads.
		beneficiaryDetailsData?.let {
			dest.writeInt(1)
			it.writeToParcel(dest, flags)
		} ?: dest.writeInt(0)

		dest.writeString(contraBranchNumber)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<TransactionData> = object : Parcelable.Creator<TransactionData> {
			override fun createFromParcel(source: Parcel): TransactionData {
				// Arguments are positional and each read consumes the next value. A marker of 0
				// yields null and no payload is read.
				return TransactionData(source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						if (source.readInt() == 0) null else source.readInt(),
						source.readString(),
						source.readString(),
						source.readString(),
						if (source.readInt() == 0) null else BeneficiaryDetailsData.CREATOR.createFromParcel(source),
						source.readString())
			}

			override fun newArray(size: Int): Array<TransactionData?> {
				return arrayOfNulls(size)
			}
		}
	}
}
