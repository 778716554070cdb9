/*
 * Fills one recycled row of a "what's new" transaction list from a WhatsNewRowItem. It shows the
 * date and month, title, subtitle, the main amount and any secondary amount, the waiting text, the
 * row background and the divider lines. bind is the single entry point. It resets the click
 * subscription, picks either checkPendingTransaction or setBlueDividerLine from the row flags,
 * then fills the text views. The views are looked up once per holder and reused across binds, so
 * each branch sets both the shown and the hidden state. Accessibility descriptions read mSum and
 * mTitle only after they are filled.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * A null onRowClickListener means taps on the row do nothing.
 */
class WhatsNewViewHolder(itemsView: View, val onRowClickListener: ((position: Int) -> Unit)?)
    : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

	private val mMainContainer = itemsView.findViewById<ConstraintLayout>(R.id.item_general_main_container)
	private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_item_explanation)
	private val mDate = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_item_date)
	private val mMonth = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_item_month)
	private val mSum = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_item_sum)
	private val mSmallSum = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_item_sum_small)
	private val mSmallSumBalanceText = itemsView.findViewById<AppCompatTextView>(R.id.item_general_balance_text)
	private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_tem_sub_title)
	private val mWaitingForImprove = itemsView.findViewById<AppCompatTextView>(R.id.item_general_transaction_waiting)
	private val firstLineView = itemsView.findViewById<View>(R.id.first_view)
	private val mDividerView = itemsView.findViewById<View>(R.id.general_transaction_view)
	private val mBouncingLineView = itemsView.findViewById<LottieAnimationView>(R.id.bouncing_line)
	private val mUpperBouncingLineView = itemsView.findViewById<LottieAnimationView>(R.id.upper_bouncing_line)

	/**
	 * Holds only the current row's click subscription and is cleared at the start of every bind.
	 */
	private val mCompositeDisposable = CompositeDisposable()

	/**
	 * Read by checkPendingTransaction: true shows the static divider, false shows the animated
	 * bouncing line. It starts false.
	 */
	private var regularDivider = false

	/**
	 * REGULAR or special-case rows get a white background, and the waiting text shows only for the
	 * special case. All other rows get a grey background with the waiting text shown. The divider
	 * is made invisible, keeping its space, when isLastItemUpperBlue is true.
	 */
	private fun setBlueDividerLine(item: WhatsNewRowItem) {
		when {
			item.whatsNewTransactionRow?.transactionType == "REGULAR" || (item.whatsNewTransactionRow?.isSpecialTransactionCase != null
				&& item.whatsNewTransactionRow?.isSpecialTransactionCase == true) -> {
				item.whatsNewTransactionRow?.let {
					if(it.isSpecialTransactionCase != null && it.isSpecialTransactionCase == true) {
						visible(mWaitingForImprove)
					} else {
						gone(mWaitingForImprove)
					}
				} ?: run {
					gone(mWaitingForImprove)
				}


				mMainContainer.setBackgroundColor(ContextCompat.getColor(
					mMainContainer.context,
					R.color.white
				))
			}
			else -> {
				visible(mWaitingForImprove)
				mMainContainer.setBackgroundColor(ContextCompat.getColor(
					mMainContainer.context,
					R.color.pending_grey
				))
			}
		}
		item.whatsNewTransactionRow?.let {
			if (it.isLastItemUpperBlue != null && it.isLastItemUpperBlue == true)
				invisible(mDividerView)
			else visible(mDividerView)
		} ?: run {
			visible(mDividerView)
		}
	}

	/**
	 * Styles pending, regular and expected rows with a white background, and shows the waiting
	 * text only when isPendingTransaction is true.
	 */
	private fun checkPendingTransaction(item: GeneralRowItem?, position: Int) {
		// This runs after bind's position-zero check, so these rows never show the upper line,
		// even at position 0.
		gone(firstLineView)
		if (regularDivider) {
			visible(mDividerView)
			invisible(mBouncingLineView)
		} else {
			visible(mBouncingLineView)
			mBouncingLineView.playAnimation()
			invisible(mDividerView)
		}
		if (item?.isPendingTransaction == true) {
			visible(mWaitingForImprove)
		} else gone(mWaitingForImprove)

		mMainContainer.setBackgroundColor(
			ContextCompat.getColor(
				mMainContainer.context,
				R.color.white
			)
		)
		// Runs after the regularDivider branch, so hideBottomLine has the final say on the
		// bouncing line. With false, the line becomes visible even when that branch made it
		// invisible.
		if (item?.hideBottomLine == true) {
			gone(mBouncingLineView)
		} else {
			visible(mBouncingLineView)
		}
	}

	override fun bind(data: WhatsNewRowItem, position: Int) {
		// Without this clear, a recycled holder would keep earlier subscriptions and call the
		// listener once per past bind, with stale positions.
		mCompositeDisposable.clear()
		// The first tap passes and further taps within Constants.BUTTON_DURATION milliseconds are
		// dropped. The position passed on is the one captured at bind time.
		mCompositeDisposable.add(RxView.clicks(mMainContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
			onRowClickListener?.invoke(position)
		})
		if (position == 0) {
			// A null row or a null flag hides the upper line.
			data.whatsNewTransactionRow?.showUpperLineInPosZero?.let { showUpperLine ->
				if (showUpperLine) {
					visible(firstLineView)
				} else gone(firstLineView)
			} ?: gone(firstLineView)
		} else {
			gone(firstLineView)
		}
		// The text is replaced only when present, so a null value leaves whatever text the view
		// already had.
		data.whatsNewTransactionRow?.waitingToApproveTransactionText?.let {
			mWaitingForImprove.text = it
		}
		when {
			// Checks the isRegularTransaction flag, not the transactionType "REGULAR" string that
			// setBlueDividerLine tests. A null row falls through to setBlueDividerLine.
			data.whatsNewTransactionRow?.isPendingTransaction == true || data.whatsNewTransactionRow?.isRegularTransaction == true -> {
				checkPendingTransaction(data.whatsNewTransactionRow, position)
			}
			data.whatsNewTransactionRow?.isWhatsExpectedTransaction == true -> {
				checkPendingTransaction(data.whatsNewTransactionRow, position)
			}
			else -> setBlueDividerLine(data)
		}
		data.whatsNewTransactionRow?.eventDate?.let {
			visible(mDate)
			visible(mMonth)
			// A yyyyMMdd value yields its two-digit day. If parsing fails, the null becomes the
			// string "null" through toString, and the next line checks for that string.
			mDate.text = data.whatsNewTransactionRow?.eventDate.let { date-> date?.parseToDate("yyyyMMdd")?.let { dateParsed -> dateParsed.formatToPattern("dd") }.toString() }
			if (mDate.text.toString() == "null") invisible(mDate)
			val month = data.whatsNewTransactionRow?.eventDate.let { date-> date?.parseToDate("yyyyMMdd")?.let { dateParsed -> dateParsed.formatToPattern("MM") }.toString() }
			val monthList = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames
			// A month part of "03" becomes index 2, so hebrewShortMonthsNames must be in calendar
			// order starting at January.
			if(month != "null")
				mMonth.text = monthList?.get(month.toInt()-1).toString()
			else { gone(mMonth)}
			mDate.contentDescription = "${StaticDataManager.getStaticText(2880)} ${mDate.text}"
		} ?: kotlin.run {
			invisible(mDate)
			invisible(mMonth)
		}
		// When values are missing, the symbol defaults to the nis_symbol resource, plus/minus
		// signs default to on, and the special and balance flags default to false.
		val amountSymbol = data.whatsNewTransactionRow?.mainAmountMoneySymbol?.let { it } ?: mSum.context.getString(R.string.nis_symbol)
		val amountIncomeCode = data.whatsNewTransactionRow?.mainAmountIncomeExpenseCode
		val shouldAddPlusMinusSigns = data.whatsNewTransactionRow?.mainAmountShouldAddPlusMinusSign?.let { it } ?: kotlin.run { true }
		val isSpecialCase = data.whatsNewTransactionRow?.isSpecialTransactionCase?.let{ it } ?: run { false }
		val isBalance = data.whatsNewTransactionRow?.isBalance ?: false
		setColorsToSumView(amountIncomeCode,  data.whatsNewTransactionRow?.eventAmount, amountSymbol, shouldAddPlusMinusSigns, position, isSpecialCase, isBalance, data.whatsNewTransactionRow?.incomeExpenseCode)
		// The small amount appears only when both the amount and its symbol are present.
		if (data.whatsNewTransactionRow?.secondaryAmount != null && data.whatsNewTransactionRow?.secondaryAmountMoneySymbol != null) {
			setSecondaryAmount(data.whatsNewTransactionRow?.secondaryAmount!!, data.whatsNewTransactionRow?.secondaryAmountMoneySymbol!!, data.whatsNewTransactionRow?.secondaryAmountShouldAddNearByBalanceText?.let { it } ?: run { false } )
		} else {
			gone(mSmallSum)
			gone(mSmallSumBalanceText)
		}
		mTitle.text = data.whatsNewTransactionRow?.mainTitle
		// A card number of null or "0" hides the subtitle. Otherwise only its last four characters
		// are used, e.g. "123456789" gives "6789".
		if (data.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix == null || data.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix == "0") {
			gone(mSubTitle)
		} else {
			visible(mSubTitle)
			mSubTitle.text = mSubTitle.context.getString(R.string.whats_new_credit_card_small_title, data.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(4))
		}
		// Set after the card subtitle, so a non-null subTitle replaces it.
		if (data.whatsNewTransactionRow?.subTitle != null) {
			visible(mSubTitle)
			mSubTitle.text = data.whatsNewTransactionRow?.subTitle
		}
		// Built after setColorsToSumView has filled mSum, so it includes the formatted amount, or
		// nothing when the amount is null.
		mSum.contentDescription = "${StaticDataManager.getStaticText(2881)} ${mSum.text}"
		mTitle.contentDescription = "${StaticDataManager.getStaticText(2882)} ${mTitle.text}"
		if (!(mWaitingForImprove.text.isNullOrEmpty())) {
			mWaitingForImprove.contentDescription = "${StaticDataManager.getStaticText(2883)} ${mWaitingForImprove.text}"
		}

		// A null flag leaves the date's top margin as the last bind set it.
		data.whatsNewTransactionRow?.isFirstOfType?.let { isFirstOfType ->
			val cLayoutParams = mDate.layoutParams as ConstraintLayout.LayoutParams
			if (isFirstOfType) {
				cLayoutParams.topMargin = 26.dpToPx()
			} else {
				cLayoutParams.topMargin = 11.dpToPx()
			}
			mDate.layoutParams = cLayoutParams
		}
	}

	private fun setColorsToSumView(amountIncomeCode: Int?, amount: String?, amountSymbol: String, shouldAddPlusMinusSigns: Boolean?, position: Int, isSpecialCase: Boolean, isBalance: Boolean, accountIncomeCode: Int?) {
		val isOshTemporaryFixEnabled = StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
		// BigDecimal throws NumberFormatException if the amount is not numeric.
		val sFixedValue = amount?.let { BigDecimal(it) }
		// 1 - income colors and sign, 2 - expense colors and sign
		val shouldAddExpenseSignsForeColor = when {
			// Example: with the key on, amount "-50" and account code 2 give 1. With the key off
			// and amountIncomeCode 2, "-50" gives 1, "50" gives 2, and "0" falls to 2.
			isOshTemporaryFixEnabled && sFixedValue != null && sFixedValue < BigDecimal(0) && accountIncomeCode != null && accountIncomeCode == 2 -> 2
			isOshTemporaryFixEnabled && sFixedValue != null && sFixedValue < BigDecimal(0) && accountIncomeCode != null && accountIncomeCode == 1 -> 1
			amountIncomeCode != null && amountIncomeCode == 1 -> 1
			amountIncomeCode != null && amountIncomeCode == 2 && sFixedValue != null && sFixedValue > BigDecimal(0) -> 2
			amountIncomeCode != null && amountIncomeCode == 2 && sFixedValue != null && sFixedValue < BigDecimal(0) -> 1
			else -> 2
		}

		// This return comes after the colour decision, so a null amount leaves mSum empty.
		if (amount == null) {
			mSum.text = ""
			return
		}
		var s = amount
		// The minus sign is removed, so "-50" becomes "50". Any sign shown comes only from
		// symbolToEnter.
		s = s.findAndReplaceString("-", "")
		var symbolToEnter = ""
		when (shouldAddExpenseSignsForeColor) {
			1 -> {
				val sign: Boolean?
				if (s.toDouble() == 0.0) {
					mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
					sign = null
				} else {
					mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.forex_balance_positive_text_color))
					sign = shouldAddPlusMinusSigns
				}
				// With the key on, a negative amount on account code 1 shows "-". Otherwise "+"
				// shows only when signs are enabled and the amount is non-zero.
				symbolToEnter = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && accountIncomeCode != null && accountIncomeCode == 1)
					"-"
				else if (sign == true) "+" else ""
			}

			2 -> {
				val sign: Boolean?
				if (s.toDouble() == 0.0) {
					mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
					sign = null
				} else {
					mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.colorPrimaryDark))
					sign = shouldAddPlusMinusSigns
				}
				// The reverse of the income branch: with the key on, a negative amount on account
				// code 2 shows "+" in place of "-".
				symbolToEnter = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && accountIncomeCode != null && accountIncomeCode == 2)
					"+"
				else if (sign == true) "-" else ""
			}
		}

		// Sized by the integer part only, e.g. "123456.78" becomes "123456", six characters,
		// giving 20. "12345.9" gives five characters and 26.
		mSum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, determentTextSize(s.toDouble().toInt().toString()))
		mSum.formatCurrency(s, 0.7f, amountSymbol, symbolToEnter)
	}

	private fun determentTextSize(textValue: String) = if (textValue.length > 5) 20f else 26f

	/**
	 * Passes no sign symbol, so the secondary amount is formatted without plus or minus. The
	 * balance label is toggled on its own.
	 */
	private fun setSecondaryAmount(amount: String, amountSymbol: String, shouldAddNearByText: Boolean) {
		visible(mSmallSum)
		mSmallSum.formatCurrency(amount, 1f, amountSymbol, null)
		if (shouldAddNearByText) {
			visible(mSmallSumBalanceText)
		} else gone(mSmallSumBalanceText)
	}
}
