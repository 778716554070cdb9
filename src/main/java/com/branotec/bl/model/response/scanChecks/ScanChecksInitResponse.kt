/*
 * Carries an optional cheque record and an optional list of bank entries across Android Parcels.
 * Fields are written and read by hand in a fixed order, so createFromParcel must mirror
 * writeToParcel step for step.
 */
package com.branotec.bl.model.response.scanChecks

import android.os.Parcel
import android.os.Parcelable

data class ScanChecksInitResponse(
	val chequeData: ChequeData? = null,

	val bankDataList: List<BankDataListItem?>? = null,
) : Parcelable {

	// Each nullable value is preceded by a presence flag (0 = null, 1 = present)
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (chequeData == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			chequeData.writeToParcel(parcel, flags)
		}
		if (bankDataList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The count goes before the items so the reader knows how many entries to loop over.
			// For example, the list [a, null] writes 1, 2, 1, then a's fields, then 0.
			parcel.writeInt(bankDataList.size)
			for (item in bankDataList) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				item.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ScanChecksInitResponse> {
		override fun createFromParcel(parcel: Parcel): ScanChecksInitResponse {
			// Reads in the same order the values were written. A 0 flag gives null; any other flag
			// means the nested object's fields come next.
			val chequeData = if (parcel.readInt() == 0) null else ChequeData.CREATOR.createFromParcel(parcel)
			var bankDataList: ArrayList<BankDataListItem?>? = null
			if (parcel.readInt() != 0) {
				val size = parcel.readInt()
				val list = ArrayList<BankDataListItem?>(size)
				repeat(size) {
					list.add(if (parcel.readInt() == 0) null else BankDataListItem.CREATOR.createFromParcel(parcel))
				}
				bankDataList = list
			}
			return ScanChecksInitResponse(chequeData, bankDataList)
		}

		override fun newArray(size: Int): Array<ScanChecksInitResponse?> {
			return arrayOfNulls(size)
		}
	}

}
