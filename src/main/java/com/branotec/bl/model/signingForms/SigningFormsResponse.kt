/*
 * Bundles a signing-forms reply: an optional document list, a required email and phone, and an
 * optional process type and partner first name. It extends BaseFlowResponse and is Parcelable.
 * Each nullable list or Int is written as a 0/1 presence flag followed by the value, and the
 * constructor reads the same sequence, so both sides must change together. Nested items delegate
 * to their own writeToParcel and CREATOR.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class SigningFormsResponse(
    val documentsData: List<DocumentsDataResponse>? = null,
    val email: EmailResponse,
    val phone: PhoneResponse,
    val processDefinitionType: Int? = null,
    val partnerFirstName : String? = null
) : BaseFlowResponse(), Parcelable {
    private constructor(
        source: Parcel
    ) : this(
        // a leading 0 marks a null list, otherwise the size and the items follow
        if (source.readInt() == 0) null else ArrayList<DocumentsDataResponse>().apply {
            // For example, the stream 1, 2, docA, docB gives a flag of 1, so a list is built, and
            // a size of 2, so two documents are read through CREATOR.
            repeat(source.readInt()) { add(DocumentsDataResponse.CREATOR.createFromParcel(source)) }
        },
        EmailResponse.CREATOR.createFromParcel(source),
        PhoneResponse.CREATOR.createFromParcel(source),
        if (source.readInt() != 0) source.readInt() else null,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        if (documentsData == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(documentsData.size)
            for (item in documentsData)
                item.writeToParcel(this, flags)

        }
        // Email and phone have no presence flag because they are non-null. They sit between the
        // list and processDefinitionType, which is the order the constructor reads.
        email.writeToParcel(this, flags)
        phone.writeToParcel(this, flags)

        // If processDefinitionType is 3, this writes 1 and then 3, and the constructor sees the
        // nonzero flag and reads 3. If it is null, only 0 is written.
        if (processDefinitionType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(processDefinitionType)
        }
        // writeString accepts null, and the constructor reads this field without !!, so a null
        // partnerFirstName survives the round trip.
        writeString(partnerFirstName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SigningFormsResponse> = object :
            Parcelable.Creator<SigningFormsResponse> {
            override fun createFromParcel(source: Parcel): SigningFormsResponse =
                SigningFormsResponse(source)
            override fun newArray(size: Int): Array<SigningFormsResponse?> = arrayOfNulls(size)
        }
    }
}
