/*
 * Describes one bank entry with a name and min/max length bounds for bank, branch, account and
 * reference numbers, all optional, and makes it Parcelable. A Parcel stores no field names, so
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 * Adding, removing or reordering a constructor parameter therefore needs matching changes in both
 * methods, or every later field is read from the wrong slot.
 */
package com.branotec.bl.model.response.scanChecks

import android.os.Parcel
import android.os.Parcelable

data class BankDataListItem(
        val bankNumber: Int? = null,
        val branchNbrMinLength: Int? = null,
        val referenceNbrMaxLength: Int? = null,
        val accountNbrMinLength: Int? = null,
        val bankName: String? = null,
        val bankNbrMaxLength: Int? = null,
        val bankNbrMinLength: Int? = null,
        val accountNbrMaxLength: Int? = null,
        val referenceNbrMinLength: Int? = null,
        val branchNbrMaxLength: Int? = null
) : Parcelable {

    // Each nullable Int is written as a presence flag (0/1) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, bankNumber = 12 writes 1 and then 12, while null writes only 0. A null
        // field therefore takes one int slot and a present field takes two.
        parcel.writeInt(if (bankNumber == null) 0 else 1)
        bankNumber?.let { parcel.writeInt(it) }
        parcel.writeInt(if (branchNbrMinLength == null) 0 else 1)
        branchNbrMinLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (referenceNbrMaxLength == null) 0 else 1)
        referenceNbrMaxLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (accountNbrMinLength == null) 0 else 1)
        accountNbrMinLength?.let { parcel.writeInt(it) }
        // bankName sits between the Int fields with no flag, because writeString records null on
        // its own and readString at the same position restores it.
        parcel.writeString(bankName)
        parcel.writeInt(if (bankNbrMaxLength == null) 0 else 1)
        bankNbrMaxLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (bankNbrMinLength == null) 0 else 1)
        bankNbrMinLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (accountNbrMaxLength == null) 0 else 1)
        accountNbrMaxLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (referenceNbrMinLength == null) 0 else 1)
        referenceNbrMinLength?.let { parcel.writeInt(it) }
        parcel.writeInt(if (branchNbrMaxLength == null) 0 else 1)
        branchNbrMaxLength?.let { parcel.writeInt(it) }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field of that name when it
     * rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BankDataListItem> {
        override fun createFromParcel(parcel: Parcel): BankDataListItem {
            // Kotlin evaluates arguments left to right, so each conditional reads the flag first
            // and reads the value only when the flag is nonzero. This keeps the reads aligned with
            // the writes field by field.
            return BankDataListItem(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<BankDataListItem?> {
            return arrayOfNulls(size)
        }
    }
}
