/*
 * Carries a set of optional metadata entries, each a MetadataAttrs, and lets the set cross Android
 * process or component boundaries as a Parcelable. writeToParcel walks the properties in a fixed
 * order, writing an int flag before each one: 0 when it is absent, and 1 followed by that entry's
 * own parcel data when it is present. CREATOR reads the same sequence back and passes the results
 * to the constructor by position. Because of this, the order of the constructor parameters, the
 * order of the write blocks and the order of the reads must always stay the same.
 */
package com.branotec.bl.model.base.metadata

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.MetadataAttrs

/**
 * Holds 29 nullable properties, all defaulting to null, so an empty Attributes() is valid and
 * parcels as 29 zero flags. The first six are var and the rest are val; this only changes how the
 * null checks in writeToParcel are written, not the format. To add a property, insert it at the
 * same position in the parameter list, in writeToParcel and in createFromParcel, or every later
 * field will be read from the wrong offset.
 */
data class Attributes (
    var pdfRestUrlMetadata: MetadataAttrs? = null,
    var phoneNumberPrefix: MetadataAttrs? = null,
    var phoneNumber: MetadataAttrs? = null,
    var variousAddressCode: MetadataAttrs? = null,
    var fullPhoneNumber: MetadataAttrs? = null,
    var variousAddressDescription: MetadataAttrs? = null,
    val productRenewalIndication: MetadataAttrs? = null,
    val objectiveDate: MetadataAttrs? = null,
    val paymentDate: MetadataAttrs? = null,
    val cancellationIndication: MetadataAttrs? = null,
    val interestCreditingMethodDescription: MetadataAttrs? = null,
    val interestPaymentDescription: MetadataAttrs? = null,
    val currencyDescription: MetadataAttrs? = null,
    val validityDateL: MetadataAttrs? = null,
    val maxStandingOrderAmount: MetadataAttrs? = null,
    val minStandingOrderAmount: MetadataAttrs? = null,
    val hebrewPurposeDescription: MetadataAttrs? = null,
    val fullProductName: MetadataAttrs? = null,
    val interestPaymentCode: MetadataAttrs? = null,
    val interestCreditedMethodCode: MetadataAttrs? = null,
    val interestTypeDescription: MetadataAttrs? = null,
    val interestBaseDescription: MetadataAttrs? = null,
    val variableInterestDescription: MetadataAttrs? = null,
    val minDepositAmount: MetadataAttrs? = null,
    val requestedRenewalNumber: MetadataAttrs? = null,
    val standingOrderAmount: MetadataAttrs? = null,
    val currencyCode: MetadataAttrs? = null,
    val maxRenewalNumber: MetadataAttrs? = null,
    val periodRangeDescription: MetadataAttrs? = null
): Parcelable {
    // Returns 0 because the object reports no special contents, such as file descriptors, in its
    // marshalled form.
    override fun describeContents(): Int = 0

    // Writes every property as a presence flag followed, only when present, by its data. For
    // example, if only phoneNumber is set, the parcel holds 0, 0, 1, then phoneNumber's data, then
    // 26 more zeros. Since absent entries still cost one int, the reader never needs to know which
    // properties were set.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag must come before the entry's data, because createFromParcel reads the int first
        // to decide whether to call MetadataAttrs.CREATOR for this slot at all.
        if (pdfRestUrlMetadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The var properties use a safe call because Kotlin cannot smart-cast a mutable class
            // property after the null check, since it could change in between.
            pdfRestUrlMetadata?.writeToParcel(out, flags)
        }
        if (phoneNumberPrefix == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            phoneNumberPrefix?.writeToParcel(out, flags)
        }
        if (phoneNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            phoneNumber?.writeToParcel(out, flags)
        }
        if (variousAddressCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            variousAddressCode?.writeToParcel(out, flags)
        }
        if (fullPhoneNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fullPhoneNumber?.writeToParcel(out, flags)
        }
        if (variousAddressDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            variousAddressDescription?.writeToParcel(out, flags)
        }
        if (productRenewalIndication == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // From here on the properties are val, so Kotlin smart-casts them after the null check
            // and calls writeToParcel directly without a safe call.
            productRenewalIndication.writeToParcel(out, flags)
        }
        if (objectiveDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            objectiveDate.writeToParcel(out, flags)
        }
        if (paymentDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            paymentDate.writeToParcel(out, flags)
        }
        if (cancellationIndication == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cancellationIndication.writeToParcel(out, flags)
        }
        if (interestCreditingMethodDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestCreditingMethodDescription.writeToParcel(out, flags)
        }
        if (interestPaymentDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestPaymentDescription.writeToParcel(out, flags)
        }
        if (currencyDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currencyDescription.writeToParcel(out, flags)
        }
        if (validityDateL == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            validityDateL.writeToParcel(out, flags)
        }
        if (maxStandingOrderAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            maxStandingOrderAmount.writeToParcel(out, flags)
        }
        if (minStandingOrderAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            minStandingOrderAmount.writeToParcel(out, flags)
        }
        if (hebrewPurposeDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            hebrewPurposeDescription.writeToParcel(out, flags)
        }
        if (fullProductName == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fullProductName.writeToParcel(out, flags)
        }
        if (interestPaymentCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestPaymentCode.writeToParcel(out, flags)
        }
        if (interestCreditedMethodCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestCreditedMethodCode.writeToParcel(out, flags)
        }
        if (interestTypeDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestTypeDescription.writeToParcel(out, flags)
        }
        if (interestBaseDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interestBaseDescription.writeToParcel(out, flags)
        }
        if (variableInterestDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            variableInterestDescription.writeToParcel(out, flags)
        }
        if (minDepositAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            minDepositAmount.writeToParcel(out, flags)
        }
        if (requestedRenewalNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            requestedRenewalNumber.writeToParcel(out, flags)
        }
        if (standingOrderAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            standingOrderAmount.writeToParcel(out, flags)
        }
        if (currencyCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currencyCode.writeToParcel(out, flags)
        }
        if (maxRenewalNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            maxRenewalNumber.writeToParcel(out, flags)
        }
        // This is the last block, and it must stay aligned with the final argument read in
        // createFromParcel.
        if (periodRangeDescription == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            periodRangeDescription.writeToParcel(out, flags)
        }
    }

    // Provides the CREATOR object that Android's Parcelable machinery uses to rebuild Attributes
    // instances and arrays of them.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attributes?> = object : Parcelable.Creator<Attributes?> {
            // Returns a non-null Attributes even though the Creator is typed over Attributes?,
            // because a full object is always built, with absent entries left as null.
            override fun createFromParcel(parcel: Parcel): Attributes {
                // Kotlin evaluates the arguments left to right, so each readInt consumes the flag
                // for the next property in write order. A flag of 0 gives null, and any other
                // value makes MetadataAttrs.CREATOR read that entry's data. The last argument
                // tests != 0 with its branches swapped, which is the same check. A parcel written
                // with the example above comes back as an Attributes with only phoneNumber set.
                return Attributes(
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetadataAttrs.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) MetadataAttrs.CREATOR.createFromParcel(parcel) else null
                )
            }

            // Supplies an array of the requested size filled with nulls, which Parcel uses when
            // reading arrays of Attributes. A size of 0 gives an empty array.
            override fun newArray(size: Int): Array<Attributes?> = arrayOfNulls(size)
        }
    }
}
