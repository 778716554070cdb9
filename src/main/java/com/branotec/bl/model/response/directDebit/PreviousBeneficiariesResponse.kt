/*
 * Holds the list of earlier addressees from the server and lets it pass through a Parcel.
 * writeToParcel writes a presence flag, then the size and each AddresseeData in order.
 * createFromParcel reads them back in that same order, so a null list comes back as null rather
 * than as an empty one.
 */
package com.branotec.bl.model.response.directDebit

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseRestResponse

data class PreviousBeneficiariesResponse(
    @SerializedName("list")
    var addresseesList: ArrayList<AddresseeData>? = null
): BaseRestResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = addresseesList
        // A leading 0 marks a null list, 1 a present one
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the flag so the reader knows how many AddresseeData records to
            // take. For example, three entries write 1, then 3, then three records.
            parcel.writeInt(list.size)
            for (data in list) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviousBeneficiariesResponse> {
        override fun createFromParcel(parcel: Parcel): PreviousBeneficiariesResponse {
            val list: ArrayList<AddresseeData>?
            if (parcel.readInt() == 0) {
                // A flag of 0 means nothing else was written for the list, so nothing more is
                // read.
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(AddresseeData.CREATOR.createFromParcel(parcel))
                }
            }
            return PreviousBeneficiariesResponse(list)
        }

        override fun newArray(size: Int): Array<PreviousBeneficiariesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
