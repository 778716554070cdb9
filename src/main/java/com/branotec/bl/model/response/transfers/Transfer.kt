/*
 * Holds one transfer record from a REST response, extending BaseRestResponse, and lets it travel
 * between Android components by flattening every property into a Parcel. writeToParcel writes the
 * fields in a fixed sequence, and the private Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same sequence, so the two must always be
 * changed together. Nullable nested objects and nullable Ints are prefixed with an Int presence
 * flag, while strings rely on Parcel's own support for null strings.
 */
package com.branotec.bl.model.response.transfers

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseRestResponse

/**
 * Most properties are nullable and default to null, so a partially filled response still
 * constructs. The var properties can be reassigned after parsing. originalIndex is -1 unless a
 * caller supplies a value.
 */
data class Transfer(val extraData: ExtraData = ExtraData(), val creditedAccountNumber : String ?= null,val creditedBankNamecreditedAccountName : String ?= null,val executingTime : String ?= null,  var creditedBranchNumber: String ?= null,
                    val eventNumber:String?=null,
                    val accountOpeningDate: String ="",
                    val createTimezone: String?=null,
                    val formattedDeliveryDate:String?=null,
                    val message: Message?=null,
                    var eventAmount: String?=null,
                    val creditedAccountName:String?=null,
                    var beneficiaryName:String?=null,
                    val formattedAccountOpeningDate : String?=null,
                    var creditedBankNumber: String?=null,
                    val executingDate : String?=null,
                    var creditedBankName: String?=null,
                    var eventStatusDescription: String?=null,
                    val partyComment: String?=null,
                    val requestOpeningTime: Int?=null,
                    val deliveryDate: String?=null,
                    var eventStatusCode: Int=0,
                    val formattedExecutingDate: String?=null,
                    val formattedCreateTimezone: String?=null,
                    var cancellationIndication: Int?=null,
                    var originalIndex: Int=-1): BaseRestResponse(), Parcelable {

    // Nullable values are preceded by a presence flag (0 = null), mirroring writeToParcel
    private constructor(parcel: Parcel) : this(
        ExtraData.CREATOR.createFromParcel(parcel),
    creditedAccountNumber  = parcel.readString(),
    creditedBankNamecreditedAccountName  = parcel.readString(),
    executingTime  = parcel.readString(),
    creditedBranchNumber  = parcel.readString(),
    eventNumber = parcel.readString(),
            accountOpeningDate =parcel.readString()?:"",
            createTimezone = parcel.readString(),
            formattedDeliveryDate = parcel.readString(),
            message = if (parcel.readInt() == 0) null else Message.CREATOR.createFromParcel(parcel),
            eventAmount = parcel.readString(),
            creditedAccountName = parcel.readString(),
            beneficiaryName = parcel.readString(),
        formattedAccountOpeningDate  = parcel.readString(),
        creditedBankNumber  = parcel.readString(),
        executingDate  = parcel.readString(),
        creditedBankName  = parcel.readString(),
            eventStatusDescription = parcel.readString(),
            partyComment = parcel.readString(),
            requestOpeningTime = if (parcel.readInt() == 0) null else parcel.readInt(),
            deliveryDate = parcel.readString(),
            eventStatusCode = parcel.readInt(),
            formattedExecutingDate = parcel.readString(),
            formattedCreateTimezone = parcel.readString(),
            cancellationIndication = if (parcel.readInt() == 0) null else parcel.readInt(),
            originalIndex = parcel.readInt()
    ) {
    }

    /**
     * Returning 0 marks the parcel as carrying no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * p1 holds the write flags and is passed unchanged to the nested ExtraData and Message
     * writers.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // ExtraData goes first with no presence flag because the property is non-null. The
        // constructor's first read hands the parcel to ExtraData.CREATOR, which must consume
        // exactly what this call writes, or every later field shifts.
        extraData.writeToParcel(parcel,p1)
        parcel.writeString(creditedAccountNumber)
        parcel.writeString(creditedBankNamecreditedAccountName)
        parcel.writeString(executingTime)
        parcel.writeString(creditedBranchNumber)
        parcel.writeString(eventNumber)
        // This property is non-null, yet the reader still falls back to an empty string if
        // readString returns null.
        parcel.writeString(accountOpeningDate)
        parcel.writeString(createTimezone)
        parcel.writeString(formattedDeliveryDate)
        // The flag tells the reader whether a Message body follows. A null message writes only 0.
        // A present one writes 1 and then its own fields.
        if(message==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message!!.writeToParcel(parcel,p1)
        }
        parcel.writeString(eventAmount)
        parcel.writeString(creditedAccountName)
        parcel.writeString(beneficiaryName)
        parcel.writeString(formattedAccountOpeningDate)
        parcel.writeString(creditedBankNumber)
        parcel.writeString(executingDate)
        parcel.writeString(creditedBankName)
        parcel.writeString(eventStatusDescription)
        parcel.writeString(partyComment)
        // Same flag pattern for a nullable Int. A value of 45 writes 1 then 45, while null writes
        // only 0, so the reader skips its second readInt.
        if(requestOpeningTime==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(requestOpeningTime!!)
        }
        parcel.writeString(deliveryDate)
        // A non-null Int is written bare, and the reader takes it with a single readInt.
        parcel.writeInt(eventStatusCode)
        parcel.writeString(formattedExecutingDate)
        parcel.writeString(formattedCreateTimezone)
        if(cancellationIndication==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cancellationIndication!!)
        }
        // This is the last value. A new field must be added at the same position here and in the
        // constructor.
        parcel.writeInt(originalIndex)
    }

    /**
     * createFromParcel delegates to the private constructor. newArray returns an array of nulls of
     * the requested size, which the caller then fills.
     */
    companion object CREATOR : Parcelable.Creator<Transfer> {
        override fun createFromParcel(parcel: Parcel): Transfer {
            return Transfer(parcel)
        }

        override fun newArray(size: Int): Array<Transfer?> {
            return arrayOfNulls(size)
        }
    }
}
