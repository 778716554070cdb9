/*
 * Carries a form's id, code, name, label, OTP flag and sections, and can be flattened into an
 * Android Parcel and rebuilt from one. writeToParcel writes the values in a fixed order, and
 * CREATOR reads them back in that same order. Each section is handed to WrittenComFormSection's
 * own writer and CREATOR.
 */
package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

import com.branotec.networkmanager.base.BaseResponse

import java.util.ArrayList

data class WrittenComFormResponse(
    val formId: String?,

    val formCode: String?,

    val formName: String?,

    val formLabel: String?,

    val isOtp: Boolean?,

    val sections: ArrayList<WrittenComFormSection>?

) : BaseResponse(), Parcelable {

    // Nullable values are written behind a flag: 0 for null, 1 followed by the value
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(formId)
        writeString(formCode)
        writeString(formName)
        writeString(formLabel)
        if (isOtp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The Boolean is sent as an int, 1 for true and 0 for false; on reading, any non-zero
            // int becomes true.
            writeInt(if (isOtp) 1 else 0)
        }
        if (sections == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count comes before the sections so the reader knows how many to rebuild. An
            // empty list is written as 1 then 0 and comes back empty, not null.
            writeInt(sections.size)
            sections.forEach { section ->
                section.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WrittenComFormResponse> {
            // Parcel has no field names, so the reads must match the write order exactly.
            override fun createFromParcel(parcel: Parcel) = WrittenComFormResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    val list = ArrayList<WrittenComFormSection>()
                    repeat(parcel.readInt()) {
                        list.add(WrittenComFormSection.CREATOR.createFromParcel(parcel))
                    }
                    list
                })

            override fun newArray(size: Int): Array<WrittenComFormResponse?> = arrayOfNulls(size)
        }
    }
}
