package com.branotec.bl.model.response.writtencom

import android.os.Parcel
import android.os.Parcelable

/**
 * The parameters of a written-communication request type (a third-level item of the catalog): the
 * texts of its approval step (commission rate and its link, terms guidance, handling time), its form
 * catalog and system, whether files must be attached, the digital-empowerment texts and links, and
 * the summary texts of the finish step, and the attach step's customer texts, time line, template link and
 * collapsible note.
 */
data class ParametersList @JvmOverloads constructor(
    val rate: String? = null,
    val rateText: String? = null,
    val rateLink: String? = null,
    val rateLinkText: String? = null,
    val termsGuidance: String? = null,
    val termsGuidanceText: String? = null,
    val handleRequest: String? = null,
    val handleRequestText: String? = null,
    val catalogName: String? = null,
    val attachedFormRequired: String? = null,
    val complexSignature: String? = null,
    val amountDisplaySwitch: String? = null,
    val businessGuidanceFirstFormAddressLink: String? = null,
    val textInstructionMale: String? = null,
    val textInstructionFemale: String? = null,
    val digitalEmpActionHeadline: String? = null,
    val digitalEmpActionTextMale: String? = null,
    val digitalEmpActionTextFemale: String? = null,
    val digitalEmpActionFirstText: String? = null,
    val digitalEmpActionSecText: String? = null,
    val digitalEmpActionFirstButton: String? = null,
    val digitalEmpActionSecButton: String? = null,
    val digitalEmpActionLink: String? = null,
    val digitalEmpowermentDesc: String? = null,
    val digitalEmpowermentDescFemale: String? = null,
    val digitalEmpowermentLinkName: String? = null,
    val digitalEmpowermentLinkMob: String? = null,
    val digitalEmpowermentFirstLinkIndication: String? = null,
    val digitalEmpowermentSecondDesc: String? = null,
    val digitalEmpowermentSecondLinkName: String? = null,
    val digitalEmpowermentSecondLink: String? = null,
    val digitalEmpowermentSecondLinkIndication: String? = null,
    val actionSummaryText: String? = null,
    val actionSummarySecondText: String? = null,
    val actionSummarySecondTextFemale: String? = null,
    val actionSummaryThirdHeadline: String? = null,
    val actionSummaryThirdText: String? = null,
    val actionSummaryThirdTextFemale: String? = null,
    val actionSummaryFourthText: String? = null,
    val systemName: Int? = null,
    val customerOrientedText: String? = null,
    val customerOrientedTextFemale: String? = null,
    val customerOrientedSecondText: String? = null,
    val customerOrientedThirdText: String? = null,
    val customerOrientedFourthText: String? = null,
    val updateMessage: String? = null,
    val timeLineText: String? = null,
    val timeLineTextMale: String? = null,
    val timeLineTextFemale: String? = null,
    val timeLineTextCont: String? = null,
    val businessGuidanceFirstFormInd: String? = null,
    val businessGuidanceFirstFormLinkName: String? = null,
    val collapseHeadline: String? = null,
    val collapseText: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ParametersList> {
        override fun createFromParcel(parcel: Parcel): ParametersList = with(parcel) {
            ParametersList(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readInt().let { if (it == 0) null else readInt() }, readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<ParametersList?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    // The write order here is the read order in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(rate)
            writeString(rateText)
            writeString(rateLink)
            writeString(rateLinkText)
            writeString(termsGuidance)
            writeString(termsGuidanceText)
            writeString(handleRequest)
            writeString(handleRequestText)
            writeString(catalogName)
            writeString(attachedFormRequired)
            writeString(complexSignature)
            writeString(amountDisplaySwitch)
            writeString(businessGuidanceFirstFormAddressLink)
            writeString(textInstructionMale)
            writeString(textInstructionFemale)
            writeString(digitalEmpActionHeadline)
            writeString(digitalEmpActionTextMale)
            writeString(digitalEmpActionTextFemale)
            writeString(digitalEmpActionFirstText)
            writeString(digitalEmpActionSecText)
            writeString(digitalEmpActionFirstButton)
            writeString(digitalEmpActionSecButton)
            writeString(digitalEmpActionLink)
            writeString(digitalEmpowermentDesc)
            writeString(digitalEmpowermentDescFemale)
            writeString(digitalEmpowermentLinkName)
            writeString(digitalEmpowermentLinkMob)
            writeString(digitalEmpowermentFirstLinkIndication)
            writeString(digitalEmpowermentSecondDesc)
            writeString(digitalEmpowermentSecondLinkName)
            writeString(digitalEmpowermentSecondLink)
            writeString(digitalEmpowermentSecondLinkIndication)
            writeString(actionSummaryText)
            writeString(actionSummarySecondText)
            writeString(actionSummarySecondTextFemale)
            writeString(actionSummaryThirdHeadline)
            writeString(actionSummaryThirdText)
            writeString(actionSummaryThirdTextFemale)
            writeString(actionSummaryFourthText)
            if (systemName == null) writeInt(0) else { writeInt(1); writeInt(systemName) }
            writeString(customerOrientedText)
            writeString(customerOrientedTextFemale)
            writeString(customerOrientedSecondText)
            writeString(customerOrientedThirdText)
            writeString(customerOrientedFourthText)
            writeString(updateMessage)
            writeString(timeLineText)
            writeString(timeLineTextMale)
            writeString(timeLineTextFemale)
            writeString(timeLineTextCont)
            writeString(businessGuidanceFirstFormInd)
            writeString(businessGuidanceFirstFormLinkName)
            writeString(collapseHeadline)
            writeString(collapseText)
        }
    }
}
