/*
 * Renders one what's-new transaction row in a RecyclerView: the day and short month name from the
 * event date, a main amount colored and signed by its income/expense code, an optional secondary
 * amount, a title and accessibility descriptions. bind is the only entry point. It first resets a
 * throttled click subscription, then styles the row either through checkPendingTransaction (sizing
 * and divider lines) or through setBlueDividerLine (background only). After that it fills the
 * date, the amounts and the title. Content descriptions are built last, from the text already
 * written to the views.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class WhatsNewPaddingViewHolder(itemsView: View, val onRowClickListener: ((Int) -> Unit)?) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private var regularDivider: Boolean = false
    private val mMainContainer: ConstraintLayout = itemsView.findViewById(R.id.item_general_main_container)
    private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_explanation)
    private val mDate: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_date)
    private val mMonth: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_month)
    private val mSum: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_sum)
    private val mSmallSum: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_sum_small)
    private val mSmallSumBalanceText: AppCompatTextView = itemsView.findViewById(R.id.item_general_balance_text)
    private val mWaitingForImprove: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_waiting)

    private val firstLineView: View = itemsView.findViewById(R.id.first_view)
    private val mBouncingLineView: LottieAnimationView = itemsView.findViewById(R.id.bouncing_line)
    private val mBottomDividerLine: View = itemsView.findViewById(R.id.general_transaction_view)
    /**
     * Holds only the click subscription of the currently bound position. bind clears it before
     * adding a new one, so a recycled view never reports a stale position.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Used for rows that are not pending, regular or expected. The background is white when
     * transactionType is "REGULAR" or isSpecialTransactionCase is true, and pending_grey
     * otherwise. For example, any other type with the flag null or false gets grey. The waiting
     * text is made visible in every case.
     */
    private fun setBlueDividerLine(item: WhatsNewRowItem) {
        if (item.whatsNewTransactionRow?.transactionType != "REGULAR") {
            if (item.whatsNewTransactionRow?.isSpecialTransactionCase != null && (item.whatsNewTransactionRow?.isSpecialTransactionCase == true)) {
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))
            } else {
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.pending_grey))
            }

        } else {
            mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))
        }
        mWaitingForImprove.visible()
    }

    /**
     * Applies the shared layout for pending, regular and expected rows: a white background, the
     * waiting text, the divider lines, the row height and the date margins. All sizes go through
     * dpToPx.
     */
    private fun checkPendingTransaction(item: GeneralRowItem?, i: Int) {
        if (regularDivider) {
            mBouncingLineView.invisible()
        } else {
            mBouncingLineView.visible()
        }
        mWaitingForImprove.visible()
        mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))

        // These casts assume mDate sits inside a ConstraintLayout and the container is a direct
        // RecyclerView child. Any other parent throws ClassCastException.
        val params: ConstraintLayout.LayoutParams = mDate.layoutParams as ConstraintLayout.LayoutParams
        val listParams: RecyclerView.LayoutParams = mMainContainer.layoutParams as RecyclerView.LayoutParams

        // Rows that hide the bottom line get a fixed 88dp height and a 17dp bottom margin on the
        // date. The top margin keeps whatever value an earlier bind of this recycled holder left.
        if (item?.hideBottomLine == true) {
            mBouncingLineView.invisible()
            mBottomDividerLine.invisible()
            params.bottomMargin = 17.dpToPx()
            listParams.height = 88.dpToPx()
        } else {
            // With a null item, height and top margin are left unchanged from the previous bind.
            if (item != null) {
                // The first row of its type is taller, at 104dp with a 22dp top margin, than the
                // others, at 98dp with 11dp.
                if (item.isFirstOfType) {
                    listParams.height = 104.dpToPx()
                    params.topMargin = 22.dpToPx()
                } else {
                    listParams.height = 98.dpToPx()
                    params.topMargin = 11.dpToPx()
                }
            }
            // In this branch the bouncing line is shown whatever the regularDivider check above
            // decided.
            mBouncingLineView.visible()
            mBottomDividerLine.visible()
            params.bottomMargin = 28.dpToPx()
        }
        // Assigning the params back, rather than only mutating them, makes the view request a new
        // layout with the changed sizes.
        mDate.layoutParams = params
        mMainContainer.layoutParams = listParams

    }

    override fun bind(data: WhatsNewRowItem, i: Int) {
        // The previous subscription is cleared and a new throttled one is added on every bind. Only
        // the first click within BUTTON_DURATION ms reaches the listener, with the position captured at bind time.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(
                RxView.clicks(mMainContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    onRowClickListener?.invoke(i)
                })

        // The upper line appears only at adapter position 0, and only when the row asks for it.
        if(i == 0 && data.whatsNewTransactionRow?.showUpperLineInPosZero == true) {
            firstLineView.visible()
        } else {
            firstLineView.gone()
        }

        // The text is replaced only when non-null, so a recycled holder can keep the waiting text
        // of the row it showed before.
        data.whatsNewTransactionRow?.waitingToApproveTransactionText?.let {
            mWaitingForImprove.text = it
        }
        // Pending, regular and expected rows all take the same path. Only rows with none of these
        // flags set reach setBlueDividerLine.
        if (data.whatsNewTransactionRow?.isPendingTransaction == true) {
            checkPendingTransaction(data.whatsNewTransactionRow, i)
        } else if (data.whatsNewTransactionRow?.isRegularTransaction == true) {
            checkPendingTransaction(data.whatsNewTransactionRow, i)
        } else if (data.whatsNewTransactionRow?.isWhatsExpectedTransaction == true) {
            checkPendingTransaction(data.whatsNewTransactionRow, i)
        } else {
            //everything else
            setBlueDividerLine(data)
        }

        val whatsNewTransactionRow = data.whatsNewTransactionRow

        //Date handling
        data.whatsNewTransactionRow?.eventDate?.let {
            mDate.visible()
            mMonth.visible()
            // eventDate is parsed as yyyyMMdd, and only the two day digits are shown. Unparseable
            // input gives an empty day.
            mDate.text = whatsNewTransactionRow?.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd") ?: ""
            // toString on a null parse result yields the literal "null", which the when below uses
            // to hide the month.
            val monthString: String = whatsNewTransactionRow?.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM").toString()
            val list: List<String>? = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames
            // The month digits index the static short month list from zero, so "03" reads element
            // 2. A missing list leaves the month empty.
            when (monthString) {
                "null" -> mMonth.gone()
                else -> mMonth.text = list?.get(monthString.toInt() - 1) ?: ""
            }
            mDate.contentDescription = StaticDataManager.getStaticText(2880) + " " + mDate.text
        } ?: kotlin.run {
            mDate.invisible()
            mMonth.invisible()
        }

        //amount handling and coloring
        val symbol: String = if (whatsNewTransactionRow?.mainAmountMoneySymbol != null) {
            whatsNewTransactionRow?.mainAmountMoneySymbol as String
        } else {
            mSum.context.getString(R.string.nis_symbol)
        }

        val shouldAddPlusMinusSign: Boolean
        // When the row does not say otherwise, the sign is shown.
        shouldAddPlusMinusSign = whatsNewTransactionRow?.mainAmountShouldAddPlusMinusSign ?: true

        setColorsToSumView(whatsNewTransactionRow?.mainAmountIncomeExpenseCode, whatsNewTransactionRow?.eventAmount, symbol, shouldAddPlusMinusSign, i, whatsNewTransactionRow?.isSpecialTransactionCase
                ?: false, whatsNewTransactionRow?.isBalance
                ?: false, whatsNewTransactionRow?.mainAmountIncomeExpenseCode)

        //secondary amount handling
        if (whatsNewTransactionRow?.secondaryAmount != null) {
            if (whatsNewTransactionRow?.secondaryAmountMoneySymbol != null) {
                setSecondaryAmount(whatsNewTransactionRow?.secondaryAmount!!,
                        whatsNewTransactionRow?.secondaryAmountMoneySymbol!!,
                        whatsNewTransactionRow?.secondaryAmountShouldAddNearByBalanceText
                        ?: false)
            } else {
                mSmallSum.gone()
                mSmallSumBalanceText.gone()
            }
        } else {
            mSmallSum.gone()
            mSmallSumBalanceText.gone()
        }

        mTitle.text = data.whatsNewTransactionRow?.mainTitle ?: null
        // Must run after setColorsToSumView, since it reads the amount text written there. A null
        // eventAmount clears the text.
        mSum.contentDescription = StaticDataManager.getStaticText(2881) + " " + mSum.text
        // The title description reads mTitle.text, so it must follow the assignment above.
        mTitle.contentDescription = StaticDataManager.getStaticText(2882) + " " + mTitle.text
        // With empty waiting text, the previous description of this view stays as it was.
        if(mWaitingForImprove.text.isNullOrEmpty().not()) {
            mWaitingForImprove.contentDescription = StaticDataManager.getStaticText(2883) + " " + mWaitingForImprove.text
        }
    }

    /**
     * Picks the amount text size in dip from the length of the integer digits. For example,
     * "12345" gets 26 and "123456" gets 20.
     */
    private fun determentTextSize(string: String): Float {
        return when {
            string.length <= 5 -> 26.toFloat()
            else -> 20.toFloat()
        }
    }

    /**
     * Color type 1 shows the amount in the positive color with a "+" sign,
     * color type 2 shows it in the primary color with a "-" sign.
     * Zero amounts are shown in grey without a sign.
     */
    private fun setColorsToSumView(incomeExpenseCodeCDesc: Int?, eventAmount: String?, sign: String, shouldAddPlusMinusSign: Boolean?, i: Int, isSpecialTransactionCase: Boolean, nearByBalanceIsZero: Boolean, mainAmountForOshChange: Int?) {
        // Parsing with BigDecimal throws NumberFormatException on a non-numeric amount. Because
        // the value is lazy, it is computed only when a condition below actually reads it: with
        // the fix key enabled, or when the code is 2.
        val isNegativeAmount by lazy { eventAmount != null && BigDecimal(eventAmount).compareTo(BigDecimal(0)) < 0 }
        //determent which color to use
        val colorType = when {
            StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && isNegativeAmount && (mainAmountForOshChange != null) && (mainAmountForOshChange == 2) ->
                2
            StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && isNegativeAmount && (mainAmountForOshChange != null) && (mainAmountForOshChange == 1) ->
                1
            incomeExpenseCodeCDesc == 1 ->
                1
            incomeExpenseCodeCDesc == 2 && isNegativeAmount ->
                1
            else ->
                2
        }

        if (eventAmount != null) {
            var minusSign = ""
            // Every "-" is removed, so the amount is always shown as a magnitude and the sign
            // comes only from minusSign.
            val minusEvent = eventAmount.findAndReplaceString("-", "")
            //handle minus sign logic
            when (colorType) {
                1 -> {
                    // Any value equal to zero counts as zero here. Those get the grey
                    // color and a null signToShow, so no sign is added.
                    val signToShow = if (minusEvent.toDouble() != 0.0) {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.forex_balance_positive_text_color))
                        shouldAddPlusMinusSign
                    } else {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                        null
                    }
                    // With the fix key on, code 1 and a negative amount, for example "-30", the
                    // row gets the positive color but a "-" sign.
                    if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && isNegativeAmount && (mainAmountForOshChange != null) && (mainAmountForOshChange == 1)) {
                        minusSign = "-"
                    } else if (signToShow == true) {
                        minusSign = "+"
                    }
                }
                // Type 2 mirrors type 1 with the primary dark color and a "-" sign.
                2 -> {
                    val signToShow = if (minusEvent.toDouble() != 0.0) {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.colorPrimaryDark))
                        shouldAddPlusMinusSign
                    } else {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                        null
                    }
                    // With the fix key on, code 2 and a negative amount, the row shows "+" instead
                    // of "-".
                    if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && isNegativeAmount && (mainAmountForOshChange != null) && (mainAmountForOshChange == 2)) {
                        minusSign = "+"
                    } else if (signToShow == true) {
                        minusSign = "-"
                    }
                }
            }
            val doubleAmount = minusEvent.toDouble()
            // toInt truncates the fraction, so "1234.56" is measured as "1234", which has 4
            // characters and gets size 26.
            val cleanEventAmount = doubleAmount.toInt()
            mSum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, determentTextSize(cleanEventAmount.toString()))
            // The magnitude, symbol and chosen sign are passed on to formatCurrency, which writes
            // mSum's text.
            mSum.formatCurrency(minusEvent, 0.7f, sign, minusSign)

        } else {
            // The text color keeps whatever an earlier bind set.
            mSum.text = ""
        }
    }

    /**
     * Shows the secondary amount without any sign, because null is passed. The nearby balance
     * label is shown only when the row asks for it.
     */
    private fun setSecondaryAmount(secondaryAmount: String, secondaryAmountMoneySymbol: String, secondaryAmountShouldAddNearByBalanceText: Boolean) {
        mSmallSum.visible()
        mSmallSum.formatCurrency(secondaryAmount, 1.0f, secondaryAmountMoneySymbol, null)
        if (secondaryAmountShouldAddNearByBalanceText) {
            mSmallSumBalanceText.visible()
        } else {
            mSmallSumBalanceText.gone()
        }
    }

}
