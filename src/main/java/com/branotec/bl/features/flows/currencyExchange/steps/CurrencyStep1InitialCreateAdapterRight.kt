/*
 * Handles a pick from the right-hand origin currency list. It stores the chosen item on the shared
 * CurrencyStep1Initial, sets its text and icon, hides the error label and redraws the header. When
 * the pick changes the currency while selection mode 3 is active, it also starts the left-side
 * shimmer and asks the view model to reload origin data for the picked currency against the
 * current left target currency.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeBodyStep1
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList

internal class CurrencyStep1InitialCreateAdapterRight(private val initial: CurrencyStep1Initial) : Function1<ForeignAccountTypeDataList, Unit> {
	override fun invoke(currencyItem: ForeignAccountTypeDataList) {
		// Reload the origin data only when a different currency was picked while selection mode 3 is active
		val isNewSelected = initial.mCurrencyCodeOriginRight != currencyItem.currencyCode && (initial.getPopulatorLiveData()?.value)?.currencySelection == 3

		initial.mCurrencyOriginRightText.setText(currencyItem.currencyLongDescription)

		// This must run after isNewSelected is computed, because that comparison reads the
		// previously stored code.
		initial.mCurrencyCodeOriginRight = currencyItem.currencyCode
		initial.mOriginItemRight = currencyItem
		initial.setcurrencyIconForOriginRight(currencyItem.currencyCode, currencyItem.currencySymbol
				?: "",
			currencyItem.currencySwiftCode ?: "")

		initial.mCurrencyOriginRightTextError.visibility = View.GONE
		initial.initHeaderView()

		if (isNewSelected){
			// A null currency code falls back to 1 in the request body.
			val currencyExchangeBody = CurrencyExchangeBodyStep1(currencyItem.currencyCode ?: 1, currencyItem.detailedAccountTypeCode)
			initial.startShimmerForLeftSide()
			initial.mViewModel.getInitOrigin(
				currencyItem.currencyCode.toString(),
				initial.mTargetItemLeft?.currencyCode.toString(),
				currencyExchangeBody,
				true
			)
		}
	}
}
