/*
 * Holds one document's metadata as eight strings and lets it be passed through an Android Parcel.
 * Only fileName carries @Expose and @SerializedName, which map it to the JSON key "filename".
 * writeToParcel and the private constructor must use the same field order.
 */
package com.branotec.bl.model.signingForms

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DocumentsDataResponse(
    @Expose
    @SerializedName("filename")
    val fileName: String = "",
    val versionLable: String = "",
    val documentFormat: String = "",
    val documentSize: String = "",
    val signatureStatusCode: String = "",
    val documentName: String = "",
    val documentFormId: String = "",
    val dctmDocumentId: String = ""
    ) : Parcelable {
    /**
     * Reads the eight strings back in the order writeToParcel wrote them. The !! throws if a read
     * returns null, but every property is a non-null String, so data this class wrote passes.
     */
    private constructor(
        source: Parcel
    ) : this(
    source.readString()!!,
    source.readString()!!,
    source.readString()!!,
    source.readString()!!,
    source.readString()!!,
    source.readString()!!,
    source.readString()!!,
    source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        // This order must match the constructor's reads, because any two swapped lines would
        // silently swap those field values.
        writeString(fileName)
        writeString(versionLable)
        writeString(documentFormat)
        writeString(documentSize)
        writeString(signatureStatusCode)
        writeString(documentName)
        writeString(documentFormId)
        writeString(dctmDocumentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentsDataResponse> = object :
            Parcelable.Creator<DocumentsDataResponse> {
            override fun createFromParcel(source: Parcel): DocumentsDataResponse =
                DocumentsDataResponse(source)
            override fun newArray(size: Int): Array<DocumentsDataResponse?> = arrayOfNulls(size)
        }
    }
}
