/*
 * Holds one account-type entry of a foreign-currency transfer response and lets it pass between
 * Android components as a Parcelable. Mutable and immutable properties are all constructor
 * parameters with defaults, so the data class's generated equals, hashCode and copy cover every
 * one of them. writeToParcel flattens the seventeen properties in one fixed order, and CREATOR
 * rebuilds an instance by reading them back in that same order.
 */
package com.branotec.bl.features.flows.foreignTransfer.network

import android.os.Parcel
import android.os.Parcelable

/**
 * Four properties are var, so changing dataType, detailedAccountTypeLongDescription,
 * revaluationCurrencySwiftDescription or title after the item is placed in a hash-based collection
 * changes its hashCode.
 */
data class AccountDataItem(var dataType: Int = 0,
                           val detailedAccountTypeCode: Int = 0,
                           var detailedAccountTypeLongDescription: String? = null,
                           val withdrawalBalance: String? = null,
                           val currencySwiftCode: String? = null,
                           val currencyLongDescription: String? = null,
                           val currentBalance: String? = null,
                           val revaluatedCurrentBalance: String? = null,
                           val rateExerciseDescription: String? = null,
                           val currentBalanceExchangeRateWayDescription: String? = null,
                           val currentAccountLimitsAmount: String? = null,
                           val currencyCode: Int = 0,
                           val revaluationCurrencyCode: String? = null,
                           val revaluationCurrencyShortedDescription: String? = null,
                           val revaluationCurrencyLongDescription: String? = null,
                           var revaluationCurrencySwiftDescription: String? = null,
                           var title: String? = null) : Parcelable {
  /**
   * Named CREATOR so that Android's Parcelable lookup finds it as a static field of the class.
   */
  companion object CREATOR : Parcelable.Creator<AccountDataItem> {
    /**
     * Reads must match writeToParcel position by position: ints at positions 1, 2 and 12, strings
     * elsewhere. Moving or adding a property on one side only shifts every later value into the
     * wrong field.
     */
    override fun createFromParcel(parcel: Parcel): AccountDataItem {
      return AccountDataItem(
          parcel.readInt(),
          parcel.readInt(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readInt(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
      )
    }

    /**
     * Gives an array of the requested size with every slot null; the framework fills the slots
     * itself.
     */
    override fun newArray(size: Int): Array<AccountDataItem?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Nullable strings can be written as null here and come back as null from readString, so no
   * property needs a placeholder value.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(dataType)
    out.writeInt(detailedAccountTypeCode)
    out.writeString(detailedAccountTypeLongDescription)
    out.writeString(withdrawalBalance)
    out.writeString(currencySwiftCode)
    out.writeString(currencyLongDescription)
    out.writeString(currentBalance)
    out.writeString(revaluatedCurrentBalance)
    out.writeString(rateExerciseDescription)
    out.writeString(currentBalanceExchangeRateWayDescription)
    out.writeString(currentAccountLimitsAmount)
    out.writeInt(currencyCode)
    out.writeString(revaluationCurrencyCode)
    out.writeString(revaluationCurrencyShortedDescription)
    out.writeString(revaluationCurrencyLongDescription)
    out.writeString(revaluationCurrencySwiftDescription)
    out.writeString(title)
  }

  /**
   * Zero declares that the parcel carries no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }
}
