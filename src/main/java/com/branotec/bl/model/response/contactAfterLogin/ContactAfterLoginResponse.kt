/*
 * Carries contact-method data, branch data and two optional switches as a BaseFlowResponse
 * subclass, and moves them through an Android Parcel. Every field is nullable, so writeToParcel
 * puts an int marker before each one, 0 for null and 1 for present, and the Parcel constructor
 * reads those markers in the same order. The nested GeneralData and BranchData are written by
 * their own writeToParcel and read back through their CREATOR, so those pairs must stay in step.
 */
package com.branotec.bl.model.response.contactAfterLogin

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class ContactAfterLoginResponse(
        val contactMethodIndication: GeneralData? = null,
        val branchData: BranchData? = null,
        val agreementTypeSwitch: Boolean? = null,
        val partyChatPermit: Boolean? = null
) : BaseFlowResponse(), Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else GeneralData.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else BranchData.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (contactMethodIndication == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            contactMethodIndication.writeToParcel(parcel, flags)
        }
        if (branchData == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            branchData.writeToParcel(parcel, flags)
        }
        if (agreementTypeSwitch == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (agreementTypeSwitch) 1 else 0)
        }
        if (partyChatPermit == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (partyChatPermit) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactAfterLoginResponse> {
        override fun createFromParcel(parcel: Parcel): ContactAfterLoginResponse {
            return ContactAfterLoginResponse(parcel)
        }

        override fun newArray(size: Int): Array<ContactAfterLoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
