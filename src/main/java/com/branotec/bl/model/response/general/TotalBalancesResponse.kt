/*
 * Carries an account's summary balances as a flow response that can travel through Android
 * Parcels. writeToParcel writes the six constructor fields in declaration order, and the private
 * constructor reads them back in the same order, which CREATOR relies on. Strings are written as
 * plain strings and currentBalance as a Serializable, so a null balance comes back as null.
 */
package com.branotec.bl.model.response.general

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse
import java.math.BigDecimal

data class TotalBalancesResponse(
    val validityDate: String? = null,
    val currentBalance: BigDecimal? = null,
    val currentAccountCreditFrame: String? = null,
    val foreignCurrencyDebtAmount: String? = null,
    val dailyInterestDepositTotalBalance: String? = null,
    val israeliSecurityiesPortfolioTotalValue: String? = null,

    ) : BaseFlowResponse(), Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(validityDate)
        parcel.writeSerializable(currentBalance)
        parcel.writeString(currentAccountCreditFrame)
        parcel.writeString(foreignCurrencyDebtAmount)
        parcel.writeString(dailyInterestDepositTotalBalance)
        parcel.writeString(israeliSecurityiesPortfolioTotalValue)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TotalBalancesResponse> {
        override fun createFromParcel(parcel: Parcel): TotalBalancesResponse {
            return TotalBalancesResponse(parcel)
        }

        override fun newArray(size: Int): Array<TotalBalancesResponse?> {
            return arrayOfNulls(size)
        }
    }


}
