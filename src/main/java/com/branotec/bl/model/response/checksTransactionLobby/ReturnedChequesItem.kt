package com.branotec.bl.model.response.checksTransactionLobby

import android.os.Parcel
import android.os.Parcelable

/**
 * One returned (dishonoured) cheque of the checks lobby: the paying account, the cheque's
 * reference, amount, dates and image, why it came back, and whether a form or a re-deposit may be
 * asked for (switch 1).
 */
data class ReturnedChequesItem(
    val referenceNumber: String? = null,
    val payingBankNumber: Int? = null,
    val payingBranchNumber: String? = null,
    val payingAccountNumber: String? = null,
    val chequeAmount: String? = null,
    val valueDate: String? = null,
    val returnDate: String? = null,
    val paymentDate: String? = null,
    val imageId: String? = null,
    val chequeCreditedCode: Int? = null,
    val actionCode: String? = null,
    val chequeDepositOriginCode: Int? = null,
    val dishonoredReasonDescription: String? = null,
    val formGenerateEnablingSwitch: Int? = null,
    val directChannelRedepositEnablingSwitch: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    // Written in constructor order; the nullable numbers through writeValue, which keeps null.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(referenceNumber)
        dest.writeValue(payingBankNumber)
        dest.writeString(payingBranchNumber)
        dest.writeString(payingAccountNumber)
        dest.writeString(chequeAmount)
        dest.writeString(valueDate)
        dest.writeString(returnDate)
        dest.writeString(paymentDate)
        dest.writeString(imageId)
        dest.writeValue(chequeCreditedCode)
        dest.writeString(actionCode)
        dest.writeValue(chequeDepositOriginCode)
        dest.writeString(dishonoredReasonDescription)
        dest.writeValue(formGenerateEnablingSwitch)
        dest.writeValue(directChannelRedepositEnablingSwitch)
    }

    companion object CREATOR : Parcelable.Creator<ReturnedChequesItem> {
        private fun Parcel.readIntOrNull(): Int? = readValue(Int::class.java.classLoader) as Int?

        override fun createFromParcel(source: Parcel): ReturnedChequesItem = with(source) {
            ReturnedChequesItem(
                readString(),
                readIntOrNull(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readIntOrNull(),
                readString(),
                readIntOrNull(),
                readString(),
                readIntOrNull(),
                readIntOrNull()
            )
        }

        override fun newArray(size: Int): Array<ReturnedChequesItem?> = arrayOfNulls(size)
    }
}
