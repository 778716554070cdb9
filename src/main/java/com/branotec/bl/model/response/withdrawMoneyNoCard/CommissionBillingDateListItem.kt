/*
 * Describes one commission billing term with its currency details and a nested list of
 * commissions, and makes it Parcelable. writeToParcel and createFromParcel walk the fields in the
 * same order. Each nullable Int and the list are preceded by an int flag, 0 for null and 1 for
 * present, which the reader checks before reading the value. Nested Commission entries are handled
 * by Commission's own writeToParcel and CREATOR.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcel
import android.os.Parcelable

import com.branotec.bl.model.response.general.Commission

data class CommissionBillingDateListItem(
    val collectionTermMethodDescription: String? = null,
    val collectionTermCommissionTotal: String? = null,
    val collectionTermCurrencyCode: Int? = null,
    val currencySwiftCode: String? = null,
    val currencyLongDescription: String? = null,
    val collectionTermCommissionAmountDisplaySwitch: Int? = null,
    val currencyShortedDescription: String? = null,
    val dptEntry: Int? = null,
    val commissionList: List<Commission>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommissionBillingDateListItem> {
            override fun createFromParcel(parcel: Parcel): CommissionBillingDateListItem {
                return CommissionBillingDateListItem(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        ArrayList<Commission>().apply {
                            val tempListSize = parcel.readInt()
                            repeat(tempListSize) {
                                // Each Commission reads its own fields from the parcel, so its
                                // read order must match its own writeToParcel.
                                add(Commission.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<CommissionBillingDateListItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(collectionTermMethodDescription)
            writeString(collectionTermCommissionTotal)
            // For null only the 0 flag is written, so the reader does not expect a value int after
            // it.
            if (collectionTermCurrencyCode == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(collectionTermCurrencyCode)
            }
            writeString(currencySwiftCode)
            writeString(currencyLongDescription)
            if (collectionTermCommissionAmountDisplaySwitch == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(collectionTermCommissionAmountDisplaySwitch)
            }
            writeString(currencyShortedDescription)
            if (dptEntry == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(dptEntry)
            }
            if (commissionList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size is written before the elements so that the reader knows how many
                // Commission records to read.
                writeInt(commissionList.size)
                commissionList.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

}
