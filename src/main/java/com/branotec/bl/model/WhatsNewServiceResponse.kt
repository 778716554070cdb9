/*
 * Carries an int switch value and a list of response items through a Parcel. writeToParcel writes
 * the switch, then the list size, then each item, and the private constructor reads them back in
 * that same order.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class WhatsNewServiceResponse(
    val creditCardAgreementSwitch: Int,
    val whatsNewData: ArrayList<WhatsNewResponse>
) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt().let { size: Int ->
            ArrayList<WhatsNewResponse>(size).apply {
                repeat(size) {
                    // parcelableCreator finds the CREATOR of WhatsNewResponse from its reified
                    // type, so the creator is not referenced by name here.
                    add(parcelableCreator<WhatsNewResponse>().createFromParcel(source))
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeInt(creditCardAgreementSwitch)
            it.writeInt(whatsNewData.size)
            whatsNewData.forEach { item -> item.writeToParcel(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsNewServiceResponse> =
            object : Parcelable.Creator<WhatsNewServiceResponse> {
                override fun createFromParcel(source: Parcel): WhatsNewServiceResponse =
                    WhatsNewServiceResponse(source)

                override fun newArray(size: Int): Array<WhatsNewServiceResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
