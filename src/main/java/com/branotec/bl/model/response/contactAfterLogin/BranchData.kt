/*
 * Holds a branch's contact details, address, open-now flag, opening hours and services, and makes
 * them Parcelable. writeToParcel and createFromParcel must handle the same fields in the same
 * order. Strings are written directly. The nullable Boolean and both lists get a leading 0/1
 * presence marker, and each list then writes its size followed by each element's own parcel data.
 */
package com.branotec.bl.model.response.contactAfterLogin

import android.os.Parcel
import android.os.Parcelable

data class BranchData(
    val branchOpenNow: Boolean? = null,
    val branchPhoneNumber: String? = null,
    val branchName: String? = null,
    val branchNumber: String? = null,
    val branchFaxNumber: String? = null,
    val streetName: String? = null,
    val buildingNum: String? = null,
    val cityName: String? = null,
    val zipCode: String? = null,
    val branchOpeningHoursList: List<BranchOpeningHours>? = null,
    val branchServiceList: List<BranchServices>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BranchData> {
        override fun createFromParcel(parcel: Parcel): BranchData {
            return BranchData(
                parcel.run { if (readInt() == 0) null else readInt() != 0 },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // A 0 marker gives a null list. Otherwise the next int is the count, so 1, 2
                    // reads two BranchOpeningHours records, one after the other.
                    if (readInt() == 0) null else ArrayList<BranchOpeningHours>().apply {
                        repeat(readInt()) {
                            add(BranchOpeningHours.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.run {
                    if (readInt() == 0) null else ArrayList<BranchServices>().apply {
                        repeat(readInt()) {
                            add(BranchServices.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        /**
         * Slots start out null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<BranchData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A 0/1 marker comes first so that null can be told apart from false, which is written
            // as marker 1 followed by 0.
            if (branchOpenNow == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (branchOpenNow) 1 else 0)
            }
            writeString(branchPhoneNumber)
            writeString(branchName)
            writeString(branchNumber)
            writeString(branchFaxNumber)
            writeString(streetName)
            writeString(buildingNum)
            writeString(cityName)
            writeString(zipCode)
            // The marker, size and items must stay in step with createFromParcel, or every field
            // read after this point is misaligned.
            if (branchOpeningHoursList == null) writeInt(0) else {
                writeInt(1)
                writeInt(branchOpeningHoursList.size)
                branchOpeningHoursList.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            if (branchServiceList == null) writeInt(0) else {
                writeInt(1)
                writeInt(branchServiceList.size)
                branchServiceList.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * 0 reports no special contents, such as file descriptors, in this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
