/*
 * Handles a pick from the left target currency list by storing the item on the shared
 * CurrencyStep1Initial and showing its description and flag. When CurrencyHelper has no drawable
 * for the currency, a default background is used and a text label shows the symbol instead. If the
 * symbol is empty it shows the swift code, and if that is also empty it shows empty text. Content
 * descriptions are refreshed last so they match the new selection.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.model.CurrencyItem

internal class CurrencyStep1InitialCreateAdapterTarget(private val initial: CurrencyStep1Initial) : Function1<CurrencyItem, Unit> {
	override fun invoke(currencyItem: CurrencyItem) {
		initial.mCurrencyCodeTargetLeft = currencyItem.currencyCode
		initial.mTargetItemLeft = currencyItem
		val terminalExchangeBody = TerminalExchangeBody(currencyItem.currencyCode)

		initial.mCurrencyTargetLeft_text.setText(currencyItem.currencyLongDescription)
		val unselected = CurrencyHelper().getDrawableCurrencyUnSlectedFlow(currencyItem.currencyCode)
		// A result of -1 means there is no drawable for this currency; any other value is used
		// directly as a background resource id.
		if (unselected != -1) {
			initial.mCurrencyTargetLeft.setBackgroundResource(unselected)
			initial.mMissingCurrencyLeft.visibility = View.GONE
		} else {
			// No flag drawable for this currency: show its symbol (or swift code) as text instead
			initial.mMissingCurrencyLeft.visibility = View.VISIBLE
			val expression = currencyItem.currencySymbol
			if (expression.isNullOrEmpty()) {
				val currencySymbol = currencyItem.currencySwiftCode
				if (!currencySymbol.isNullOrEmpty()) {
					initial.mMissingCurrencyLeft.setText(currencySymbol)
				} else {
					initial.mMissingCurrencyLeft.setText("")
				}
			} else
				initial.mMissingCurrencyLeft.setText(expression)
			initial.mCurrencyTargetLeft.setBackgroundResource(R.drawable.ic_currency_defualt_unselected_flow)
		}
		initial.handleContentDescription()

	}
}
