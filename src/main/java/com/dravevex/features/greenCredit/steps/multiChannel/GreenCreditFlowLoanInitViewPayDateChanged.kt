/*
 * Callback that takes a chosen payment date string, shows it in the payment date field and
 * announces it on the calendar cover.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import com.dravevex.R
import com.branotec.utils.extenssion.dateFormat

internal class GreenCreditFlowLoanPayDate(private val loan: GreenCreditFlowLoan) :
	Function1<String, Unit> {
	override fun invoke(date: String) {
		loan.mPaymentDateEditText.mEditText.setText(
			date.dateFormat(
				"dd.MM.yyyy",
				"dd.MM.yy"
			)
		)
		// The accessibility text is the localized prefix followed by the same formatted date.
		loan
			.mCreditCalendarEditTextCover.contentDescription =
			loan.context?.getString(R.string.accessibility_date_selected) + date.dateFormat(
				"dd.MM.yyyy",
				"dd.MM.yy"
			)
		loan.mPaymentDateEditText.showClearBtn(false)
	}
}
