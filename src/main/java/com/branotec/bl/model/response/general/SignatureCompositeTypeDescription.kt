/*
 * Carries a nullable Boolean through Android Parcels as an int presence flag followed by an int
 * value, so null, true and false stay distinct.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable

data class SignatureCompositeTypeDescription(

        val disabled: Boolean? = null
) : Parcelable{

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A leading 0 marks a null value; otherwise 1 is followed by the value
                if (disabled == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        // For example, true is written as 1 then 1, false as 1 then 0, and null as
                        // a lone 0.
                        parcel.writeInt(if (disabled) 1 else 0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SignatureCompositeTypeDescription> {
                override fun createFromParcel(parcel: Parcel): SignatureCompositeTypeDescription {
                        // The second readInt runs only when the flag is nonzero, so it consumes
                        // exactly the one or two ints that were written.
                        return SignatureCompositeTypeDescription(
                                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<SignatureCompositeTypeDescription?> {
                        return arrayOfNulls(size)
                }
        }
}
