/*
 * Carries fifteen nullable deposit product fields and flattens them into an Android Parcel so the
 * object can be passed between components. writeToParcel writes the fields in declaration order,
 * and CREATOR.createFromParcel reads them back by position in that same order. Any added, removed
 * or reordered field must therefore change both methods together. The String fields are written
 * directly, while the one Int field is preceded by a presence flag.
 */
package com.branotec.bl.model.response.newDeposit

import android.os.Parcel
import android.os.Parcelable

data class Deposit(
    val depositingMethodDescription: String? = null,
    val fullProductName: String? = null,
    val minDepositAmount: String? = null,
    val monthCampaignProductCode: String? = null,
    val nextProcessCode: String? = null,
    val pdfLink: String? = null,
    val pdfLinkMobile: String? = null,
    val periodRangeCode: String? = null,
    val periodRangeDescription: String? = null,
    val productExplanation: String? = null,
    val productId: Int? = null,
    val productsGroupCode: String? = null,
    val productsGroupDescription: String? = null,
    val subscriptionDate: String? = null,
    val systemCode: String? = null
):Parcelable {

    /**
     * Writes the fields in constructor order, which createFromParcel mirrors; writing one out of
     * place would shift every later value into the wrong field on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(depositingMethodDescription)
        parcel.writeString(fullProductName)
        parcel.writeString(minDepositAmount)
        parcel.writeString(monthCampaignProductCode)
        parcel.writeString(nextProcessCode)
        parcel.writeString(pdfLink)
        parcel.writeString(pdfLinkMobile)
        parcel.writeString(periodRangeCode)
        parcel.writeString(periodRangeDescription)
        parcel.writeString(productExplanation)
        // presence flag followed by the value
        if (productId == null) {
            // The flag alone stands for null, so no value slot follows. For example, productId 42
            // writes 1 then 42, while null writes only 0.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        }
        parcel.writeString(productsGroupCode)
        parcel.writeString(productsGroupDescription)
        parcel.writeString(subscriptionDate)
        parcel.writeString(systemCode)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Deposit> {
        override fun createFromParcel(parcel: Parcel): Deposit {
            // The arguments are positional. The eleventh reads the flag and reads the productId
            // value only when the flag is nonzero, matching what writeToParcel wrote.
            return Deposit(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives the Parcelable framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Deposit?> {
            return arrayOfNulls(size)
        }
    }
}
