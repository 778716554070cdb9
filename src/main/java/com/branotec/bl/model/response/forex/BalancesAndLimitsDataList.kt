/*
 * Holds one account's balances, limits and transactions and copies them through an Android Parcel
 * by hand. writeToParcel lays the fields down in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order into the constructor, so adding, removing or reordering a field
 * means changing both sides together. Nullable Ints and lists carry a 0/1 presence int first, but
 * Strings do not, since Parcel.writeString and readString handle null themselves.
 */
package com.branotec.bl.model.response.forex

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class BalancesAndLimitsDataList(

		var extraData: ExtraData = ExtraData(),
		var displayedRevaluationCurrencyCode: Int? = null,
		val currencyCode: Int? = null,
		val currentAccountLimitsAmount: String? = null,
		val currencySwiftDescription: String? = null,
		val currencyLongDescription: String? = null,
		val detailedAccountTypeCode: Int? = null,
		val detailedAccountTypeShortedDescription: String? = null,
		val currentBalance: String? = null,
		var creditLimits: ArrayList<ForeignCreditLimit>? = null,
		var revaluatedCurrentBalance: ArrayList<RevaluatedCurrentBalance>? = null,
		val transactions: ArrayList<Transactions>? = null
) : Parcelable {

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		// extraData is non-null, so it is written with no presence flag and read back directly.
		// Its own format must match what parcelableCreator<ExtraData>() reads.
		extraData.writeToParcel(out, flags)
		if (displayedRevaluationCurrencyCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The !! is needed because a var property cannot be smart-cast after the null check.
			// transactions is a val and needs none.
			out.writeInt(displayedRevaluationCurrencyCode!!)
		}
		if (currencyCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(currencyCode!!)
		}
		out.writeString(currentAccountLimitsAmount)
		out.writeString(currencySwiftDescription)
		out.writeString(currencyLongDescription)
		if (detailedAccountTypeCode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(detailedAccountTypeCode!!)
		}
		out.writeString(detailedAccountTypeShortedDescription)
		out.writeString(currentBalance)
		if (creditLimits == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// Lists go out as flag, size, then each element. Two credit limits write 1, 2 and two
			// records, while null writes only 0.
			out.writeInt(creditLimits!!.size)
            for (i in 0 until creditLimits!!.size) {
				creditLimits!![i].writeToParcel(out, flags)
			}
		}
		if (revaluatedCurrentBalance == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(revaluatedCurrentBalance!!.size)
			for (i in 0 until revaluatedCurrentBalance!!.size) {
				revaluatedCurrentBalance!![i].writeToParcel(out, flags)
			}
		}
		if (transactions == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(transactions.size)
            for (i in 0 until transactions.size) {
				transactions[i].writeToParcel(out, flags)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<BalancesAndLimitsDataList> = object : Parcelable.Creator<BalancesAndLimitsDataList> {
			override fun createFromParcel(parcel: Parcel): BalancesAndLimitsDataList {
				// Reads must follow the write order exactly. One missed or extra readInt shifts
				// every later field and corrupts the rest of the record.
				val _extraData = parcelableCreator<ExtraData>().createFromParcel(parcel)
				var _displayedRevaluationCurrencyCode: Int? = null
				if (parcel.readInt() != 0) {
					_displayedRevaluationCurrencyCode = parcel.readInt()
				}
				var _currencyCode: Int? = null
				if (parcel.readInt() != 0) {
					_currencyCode = parcel.readInt()
				}
				val _currentAccountLimitsAmount = parcel.readString()
				val _currencySwiftDescription = parcel.readString()
				val _currencyLongDescription = parcel.readString()
				var _detailedAccountTypeCode: Int? = null
				if (parcel.readInt() != 0) {
					_detailedAccountTypeCode = parcel.readInt()
				}
				val _detailedAccountTypeShortedDescription = parcel.readString()
				val _currentBalance = parcel.readString()
				var _creditLimits: ArrayList<ForeignCreditLimit>? = null
				if (parcel.readInt() != 0) {
					val _creditLimitsReadSize = parcel.readInt()
					// The ArrayList is pre-sized to the read count. A flag of 1 with size 0 gives
					// an empty list rather than null.
					_creditLimits = ArrayList(_creditLimitsReadSize)
					for (i in 0 until _creditLimitsReadSize) {
						_creditLimits.add(parcelableCreator<ForeignCreditLimit>().createFromParcel(parcel))
					}
				}
				var _revaluatedCurrentBalance: ArrayList<RevaluatedCurrentBalance>? = null
				if (parcel.readInt() != 0) {
					val _revaluatedCurrentBalanceReadSize = parcel.readInt()
					_revaluatedCurrentBalance = ArrayList(_revaluatedCurrentBalanceReadSize)
					for (i in 0 until _revaluatedCurrentBalanceReadSize) {
						// This list uses the type's CREATOR directly, while the others use
						// parcelableCreator. Both must decode the format that each element's
						// writeToParcel produced.
						_revaluatedCurrentBalance.add(RevaluatedCurrentBalance.CREATOR.createFromParcel(parcel))
					}
				}
				var _transactions: ArrayList<Transactions>? = null
				if (parcel.readInt() != 0) {
					val _transactionsReadSize = parcel.readInt()
					_transactions = ArrayList<Transactions>(_transactionsReadSize)
					for (i in 0 until _transactionsReadSize) {
						_transactions.add(parcelableCreator<Transactions>().createFromParcel(parcel))
					}
				}
				return BalancesAndLimitsDataList(_extraData, _displayedRevaluationCurrencyCode, _currencyCode, _currentAccountLimitsAmount, _currencySwiftDescription, _currencyLongDescription, _detailedAccountTypeCode, _detailedAccountTypeShortedDescription, _currentBalance, _creditLimits, _revaluatedCurrentBalance, _transactions)
			}

			// newArray lets Parcel build typed arrays of this class, and its slots start out null.
			override fun newArray(size: Int): Array<BalancesAndLimitsDataList?> {
				return arrayOfNulls(size)
			}
		}
	}

}
