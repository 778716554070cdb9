/*
 * Carries eight balance and credit-limit values as nullable strings in a BaseFlowResponse that can
 * also be parcelled. writeToParcel writes the values in constructor order, and createFromParcel
 * reads them back by position in that same order. Swapping two lines would silently swap values
 * rather than fail. Only these eight constructor values go into the parcel. Only currentBalance is
 * a var and can change after construction.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse

data class BalanceAndCreditLimit(val currentAccountLimitsAmount: String? = null, val withdrawalBalance: String? = null,
                                 var currentBalance: String? = null,
                                 val creditLimitUtilizationPercent: String? = null,
                                 val creditLimitUtilizationExistanceCode: String? = null,
                                 val creditLimitDescription: String? = null,
                                 val creditLimitAmount: String? = null,
                                 val creditLimitUtilizationAmount: String? = null) : BaseFlowResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back, so no presence flags are needed
        // here, unlike in Attributes.
        parcel.writeString(currentAccountLimitsAmount)
        parcel.writeString(withdrawalBalance)
        parcel.writeString(currentBalance)
        parcel.writeString(creditLimitUtilizationPercent)
        parcel.writeString(creditLimitUtilizationExistanceCode)
        parcel.writeString(creditLimitDescription)
        parcel.writeString(creditLimitAmount)
        parcel.writeString(creditLimitUtilizationAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceAndCreditLimit> {
        override fun createFromParcel(parcel: Parcel): BalanceAndCreditLimit {
            // The arguments are positional, so the first string read becomes
            // currentAccountLimitsAmount and the eighth becomes creditLimitUtilizationAmount.
            return BalanceAndCreditLimit(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BalanceAndCreditLimit?> {
            return arrayOfNulls(size)
        }
    }
}
