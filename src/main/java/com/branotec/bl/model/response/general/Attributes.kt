/*
 * Holds up to five optional, typed sub-values of a response and makes them Parcelable so Android
 * can pass them between components. writeToParcel and CREATOR.createFromParcel must mirror each
 * other: both handle the fields in the same fixed order, each behind an int flag. Adding, removing
 * or reordering a field therefore means changing both methods in step. Each value that is present
 * is written and read by its own type's writeToParcel and CREATOR.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class Attributes(
    val bankNumber: BankNumber? = null,
    val branchNumber: BranchNumber? = null,
    val signatureCompositeTypeCode: SignatureCompositeTypeCode? = null,
    val accountNumber: AccountNumber? = null,
    val signatureCompositeTypeDescription: SignatureCompositeTypeDescription? = null
) : Parcelable {

    // Each nullable field is written as a presence flag (0/1) followed by its own parcel data
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bankNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The caller's flags are passed on unchanged to the nested write.
            bankNumber.writeToParcel(parcel, flags)
        }
        if (branchNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            branchNumber.writeToParcel(parcel, flags)
        }
        if (signatureCompositeTypeCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            signatureCompositeTypeCode.writeToParcel(parcel, flags)
        }
        if (accountNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accountNumber.writeToParcel(parcel, flags)
        }
        if (signatureCompositeTypeDescription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            signatureCompositeTypeDescription.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0, so the file-descriptor bit is never reported for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            // The reads work because Kotlin evaluates constructor arguments left to right, so each
            // flag is read just before the object it guards. For example, a flag of 0 and then 1
            // gives bankNumber as null, and BranchNumber then reads from the next position.
            return Attributes(
                if (parcel.readInt() == 0) null else BankNumber.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BranchNumber.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SignatureCompositeTypeCode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AccountNumber.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SignatureCompositeTypeDescription.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an all-null array of the requested size, which the Creator contract needs for
         * array unmarshalling.
         */
        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }
}
