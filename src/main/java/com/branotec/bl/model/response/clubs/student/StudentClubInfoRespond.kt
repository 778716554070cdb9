/*
 * Holds a student's club information and lets it be passed through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so any change to one must be mirrored in the other. Each nullable field is
 * preceded by a presence flag of 0 or 1. The two message fields are written with no flag. CREATOR
 * builds instances through the Parcel constructor.
 */
package com.branotec.bl.model.response.clubs.student

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.metadata.Metadata

data class StudentClubInfoRespond(
    val metadata: Metadata?,
    val admissionTerms: ArrayList<AdmissionTerms>?,
    val academicInstitutionCode: AcademicInstitutionCode?,
    val academicInstitutionMessage: AcademicInstitutionMessage,
    val educationAreaCode: EducationAreaCode?,
    val academicDegreeCode: AcademicDegreeCode?,
    val marketGroupId: Int?,
    val currentAcademicYearNumber: Int?,
    val minAcademicYearNumber: Int?,
    val maxAcademicYearNumber: Int?,
    val currentAcademicYearMessage: CurrentAcademicYearMessage,
    val partyAcceptationExistanceSwitch: Int?
) : Parcelable {

    /**
     * Each flagged field reads its flag first, and 0 yields null without reading anything more.
     * One missing or extra read would shift every field after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else Metadata.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else ArrayList<AdmissionTerms>().apply { for (i in 0 until parcel.readInt()) { this.add(AdmissionTerms.CREATOR.createFromParcel(parcel)) }}},
        parcel.readInt().let { if (it == 0) null else AcademicInstitutionCode.CREATOR.createFromParcel(parcel) },
        AcademicInstitutionMessage.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { if (it == 0) null else EducationAreaCode.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else AcademicDegreeCode.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        CurrentAcademicYearMessage.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    /**
     * The write order here is the layout that the Parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
        if (admissionTerms == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many AdmissionTerms to
            // read.
            parcel.writeInt(admissionTerms.size)
            for (admission in admissionTerms) {
                admission.writeToParcel(parcel, flags)
            }
        }
        if (academicInstitutionCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            academicInstitutionCode.writeToParcel(parcel, flags)
        }
        // This field has no presence flag because its type is non-null, and the reader always
        // expects its data at this position.
        academicInstitutionMessage.writeToParcel(parcel, flags)
        if (educationAreaCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            educationAreaCode.writeToParcel(parcel, flags)
        }
        if (academicDegreeCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            academicDegreeCode.writeToParcel(parcel, flags)
        }
        // Nullable ints take two slots when present: marketGroupId 5 writes 1 then 5, while null
        // writes only 0.
        if (marketGroupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(marketGroupId)
        }
        if (currentAcademicYearNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentAcademicYearNumber)
        }
        if (minAcademicYearNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minAcademicYearNumber)
        }
        if (maxAcademicYearNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxAcademicYearNumber)
        }
        // Like academicInstitutionMessage, this field is written without a flag, so it is never
        // read back as null.
        currentAcademicYearMessage.writeToParcel(parcel, flags)
        if (partyAcceptationExistanceSwitch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(partyAcceptationExistanceSwitch)
        }
    }

    /**
     * Returning 0 declares that no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelables, which is why the
     * companion object carries this name.
     */
    companion object CREATOR : Parcelable.Creator<StudentClubInfoRespond> {
        override fun createFromParcel(parcel: Parcel): StudentClubInfoRespond {
            return StudentClubInfoRespond(parcel)
        }

        override fun newArray(size: Int): Array<StudentClubInfoRespond?> {
            // The array starts with every slot null and is filled by the caller.
            return arrayOfNulls(size)
        }
    }
}
