/*
 * Holds one budget entry with all fields nullable, and flattens it into an Android Parcel and
 * back. writeToParcel and the Parcel constructor must visit the fields in the same order, since a
 * Parcel carries no field names. Each nullable Boolean or Float is preceded by an Int flag, 0 for
 * null and 1 for present. Strings are written directly with no flag. CREATOR is the object Android
 * calls to rebuild instances.
 */
package com.branotec.bl.model.response.personalAssistance

import android.os.Parcel
import android.os.Parcelable

data class Budgets(
    val budgeted: Boolean?=false,
    val budgetKeyDisplayName: String?=null,
    val budgetAvgMonthlySpending: Float?=null,
    val budgetKey: String?=null,
    val budgetLevel: String?=null,
    val budgetCycle: String?=null,
    val budgetType: String?=null,
    val budgetAmount: Float?=null,
    val budgetActivation: Boolean?=null,
    val budgetNickName: String?=null,
    val budgetRecommendedAmount: Float?=null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; for a flagged field, a
     * first readInt of 0 yields null and reads no value, so a budgeted written as null reads back
     * as null rather than its default false.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (budgeted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean travels as an Int, 1 for true and 0 for false, matching the constructor's
            // readInt() != 0 decode, so true writes flag 1 then 1.
            parcel.writeInt(if (budgeted) 1 else 0)
        }
        parcel.writeString(budgetKeyDisplayName)
        if (budgetAvgMonthlySpending == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(budgetAvgMonthlySpending)
        }
        parcel.writeString(budgetKey)
        parcel.writeString(budgetLevel)
        parcel.writeString(budgetCycle)
        parcel.writeString(budgetType)
        if (budgetAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(budgetAmount)
        }
        if (budgetActivation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (budgetActivation) 1 else 0)
        }
        parcel.writeString(budgetNickName)
        if (budgetRecommendedAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(budgetRecommendedAmount)
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Budgets> {
        override fun createFromParcel(parcel: Parcel): Budgets {
            return Budgets(parcel)
        }

        override fun newArray(size: Int): Array<Budgets?> {
            return arrayOfNulls(size)
        }
    }
}
