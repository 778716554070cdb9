/*
 * Feeds a RecyclerView with check-transaction lobby rows, choosing one of four row layouts per
 * item: loading placeholders, year separators, info titles and transaction rows. getItemViewType
 * reads flags on each CheckingLobbyRowItem, and getLayoutId and getViewHolder map the same type
 * codes to a layout and a holder, which the base adapter then binds. Transaction rows derive their
 * date, colored signed amount, subtitle and accessibility text from the item, and subscribe a
 * throttled click that calls onClick. All click subscriptions share one CompositeDisposable, which
 * the adapter clears together with the callbacks when its lifecycle is destroyed.
 */
package com.branotec.bl.features.flows.checksTransactions.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.checksTransactionLobby.CheckingLobbyRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * The adapter registers itself on the passed lifecycle in init, so clear runs on ON_DESTROY
 * without the owner calling it; onClick receives the row and its eventDate as text.
 */
class ChecksTransactionAdapter(private val lifecycle: Lifecycle, var onClick: ((CheckingLobbyRowItem, String) -> Unit)?) :
    BaseRecyclerAdapter<CheckingLobbyRowItem, BaseRecyclerAdapter.BaseViewHolder<CheckingLobbyRowItem>, ChecksTransactionAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * View type codes; getItemViewType, getLayoutId and getViewHolder must all use the same four
     * values, and an unknown code falls back to the shimmer layout and holder.
     */
    private val DATA_TYPE = 1
    private val YEAR_LINE = 2
    private val INFO_TEXT_TITLE = 3
    private var SHIMMER_TYPE: Int = 0
    private var onExplainClickListener: ((Int) -> Unit)? = null
    /**
     * Holds the click subscription of every bound transaction row; each rebind swaps out its own
     * entry, and clear disposes them all.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewTypes: Int): Int {
        return when (viewTypes) {
            SHIMMER_TYPE -> {
                R.layout.item_general_transaction_shimmer
            }
            DATA_TYPE -> {
                R.layout.item_general_transaction_item
            }
            YEAR_LINE -> {
                R.layout.item_general_transaction_year_item
            }
            INFO_TEXT_TITLE -> {
                R.layout.item_general_info_text_item
            }
            else -> {// Else should never happen
                R.layout.item_general_transaction_shimmer
            }
        }
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(
        view: View, viewType: Int
    ): BaseViewHolder<CheckingLobbyRowItem> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CheckingLobbyRowItem> {
        return when (viewType) {
            SHIMMER_TYPE -> {
                ShimmerHolder(view)
            }
            DATA_TYPE -> {
                WhatsNewViewHolder(view)
            }
            YEAR_LINE -> {
                YearLineHolder(view)
            }
            INFO_TEXT_TITLE -> {
                InfoTitleTextHolder(view)
            }
            else -> {
                ShimmerHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checks run in this order, so an item flagged both isShimmer and isTitleYearType
            // shows as a shimmer row; an item with none of the three flags is a transaction row.
            mItems[position].isShimmer -> {
                SHIMMER_TYPE
            }
            mItems[position].isTitleYearType -> {
                YEAR_LINE
            }
            mItems[position].isTextTitleInfo -> {
                INFO_TEXT_TITLE
            }
            else -> {
                DATA_TYPE
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // Disposing the clicks and dropping the callbacks on destroy keeps throttled clicks from
        // reaching a screen that is gone; CompositeDisposable.clear leaves the container usable if
        // rows are bound again.
        mCompositeDisposable.clear()
        onClick = null
        onExplainClickListener = null
    }

    inner class TermDiff : BaseDiffUtil<CheckingLobbyRowItem>() {
        override fun itemsSame(oldITem: CheckingLobbyRowItem, newItem: CheckingLobbyRowItem): Boolean {
            // Rows count as the same item only when eventId, mainTitle and subTitle all match, so
            // a changed title makes the diff treat the row as removed and a new one inserted.
            return oldITem.eventId == newItem.eventId && oldITem.mainTitle == newItem.mainTitle &&
                    oldITem.subTitle == newItem.subTitle
        }
    }

    inner class InfoTitleTextHolder(itemsView: View) : BaseViewHolder<CheckingLobbyRowItem>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.infoTextTitle)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.infoTextSubTitle)

        override fun bind(data: CheckingLobbyRowItem, position: Int) {
            mTitle.text = data.mainTitle
            // Any non-null subTitle, even an empty one, switches the title to right alignment and
            // shows the subtitle view; null centers the title alone.
            if (data.subTitle == null) {
                mTitle.gravity = Gravity.CENTER
                mSubTitle.gone()
            } else {
                mTitle.gravity = Gravity.RIGHT
                mSubTitle.text = data.subTitle
                mSubTitle.visible()
            }

        }
    }

    inner class YearLineHolder(itemsView: View) : BaseViewHolder<CheckingLobbyRowItem>(itemsView) {

        private val mYearLine: AppCompatTextView = itemsView.findViewById(R.id.general_year_item)

        override fun bind(data: CheckingLobbyRowItem, position: Int) {
            mYearLine.text = data.yearTitleLine
        }
    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<CheckingLobbyRowItem>(itemsView) {

        private val mShimmerCurrencyType: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_currency_type)
        private val mShimmerTransferType: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_transfer_type)
        private val mShimmerBalanceValue: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_balance_value)
        private val mShimmerRevaluationValue: ShimmerTextView =
            itemsView.findViewById(
                R.id.item_general_transaction_list_revaluation_value
            )
        private val mShimmerRevaluationText: ShimmerTextView =
            itemsView.findViewById(
                R.id.item_general_transaction_list_revaluation_text
            )
        private val mShimmerLineView: View = itemsView.findViewById(R.id.shimmer_forex_balances_list_item_data_separator)

        override fun bind(data: CheckingLobbyRowItem, position: Int) {
            // Placeholder rows keep only two shimmering bars, fixed at 90 and 130 dp wide, and
            // hide the balance, revaluation and separator views.
            mShimmerCurrencyType.startShimmering()
            mShimmerTransferType.startShimmering()
            mShimmerCurrencyType.layoutParams.width = 90.dpToPx()
            mShimmerTransferType.layoutParams.width = 130.dpToPx()
            mShimmerBalanceValue.gone()
            mShimmerRevaluationValue.gone()
            mShimmerRevaluationText.gone()
            mShimmerLineView.gone()
        }
    }

    inner class WhatsNewViewHolder(itemsView: View) : BaseViewHolder<CheckingLobbyRowItem>(itemsView) {

        private val mMainContainer: ConstraintLayout = itemsView.findViewById(R.id.item_general_main_container)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_explanation)
        private val mDate: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_date)
        private val mMonth: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_month)
        private val mSum: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_sum)
        private val mSmallSum: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_item_sum_small)
        private val mSmallSumBalanceText: AppCompatTextView = itemsView.findViewById(R.id.item_general_balance_text)
        private val mSubTitle: AppCompatTextView? = itemsView.findViewById(R.id.item_general_transaction_tem_sub_title)
        private val mWaitingForImprove: AppCompatTextView = itemsView.findViewById(R.id.item_general_transaction_waiting)
        private val firstLineView: View = itemsView.findViewById(R.id.first_view)
        private val mDividerView: View? = itemsView.findViewById(R.id.general_transaction_view)
        private val mBouncingLineView: LottieAnimationView = itemsView.findViewById(R.id.bouncing_line)
        /**
         * The click subscription for the row this holder currently shows, kept so that a rebind
         * can remove it from mCompositeDisposable first.
         */
        private var clickDisposable: Disposable? = null

        override fun bind(data: CheckingLobbyRowItem, position: Int) {

            firstLineView.invisible()

            //Set cell background - non-regular transactions are shown as pending
            setCellBackground(data)

            if (data.eventDate != null) {
                mDate.visible()
                mMonth.visible()
                // eventDate is read in yyyyMMdd form: "dd" gives the day text, and "MM" gives the
                // month, which becomes a zero-based index into hebrewShortMonthsNames, so month 03
                // picks entry 2.
                mDate.text = data.eventDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd")
                    .toString()

                val monthsNames =
                    data.eventDate?.parseToDate("yyyyMMdd")
                        ?.formatToPattern("MM")
                        .toString()
                mMonth.text = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(
                    monthsNames.toInt() - 1
                ).toString()
            } else {
                mDate.gone()
                mMonth.gone()
            }

            // The amount is styled before the accessibility text is built below, because that text
            // reads mSum.text; a missing mainAmountShouldAddPlusMinusSign is passed as true.
            setColorsToSumView(
                data.mainAmountIncomeExpenseCode,
                data.eventAmount,
                mSum.context.getString(R.string.nis_symbol),
                data.mainAmountShouldAddPlusMinusSign ?: true,
                position, data.isSpecialTransactionCase == true, data.eventActivityTypeCode
            )

            // Transaction rows here always hide the small sum and its balance label, yet both
            // texts still go into the content description.
            mSmallSum.gone()
            mSmallSumBalanceText.gone()

            //Set small title if needed
            when {
                data.beneficiaryDetailsData != null &&
                        (data.beneficiaryDetailsData.partyHeadline != null || data.beneficiaryDetailsData.partyName != null || data.beneficiaryDetailsData?.beneficiaryDetails != null) -> {
                    val partyHeadline = data.beneficiaryDetailsData.partyHeadline
                    val partyName = data.beneficiaryDetailsData.partyName
                    // beneficiaryDetails wins when present; otherwise headline and name are joined
                    // with one space and a missing part becomes empty, so a headline of "A" with
                    // no name shows "A ".
                    mSubTitle?.text =
                        data.beneficiaryDetailsData?.beneficiaryDetails ?: "${if (partyHeadline != null) data.beneficiaryDetailsData.partyHeadline else ""} ${
                            if (partyName != null) data.beneficiaryDetailsData.partyName else ""
                        }"
                    mSubTitle?.visible()
                    mTitle.text = data.mainTitle
                }
                else -> {
                    mSubTitle?.gone()
                    mTitle.text = data.mainTitle
                }
            }

            // A non-null subTitle is applied after the beneficiary text and replaces it, and it
            // shows the view even if the branch above hid it.
            if (data.subTitle != null) {
                mSubTitle?.visible()
                mSubTitle?.text = data.subTitle
            }


            // CompositeDisposable.remove also disposes the old subscription, so a recycled holder
            // reacts only to its current item; throttleFirst then passes the first tap and drops
            // further taps for BUTTON_DURATION milliseconds.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    onClick?.invoke(data, data.eventDate.toString())
                }.also { clickDisposable = it })

            var waitingForTransaction = ""

            // The waiting label joins the spoken text only when it is visible, which
            // setCellBackground decided at the start of bind.
            if (mWaitingForImprove.visibility == View.VISIBLE) {
                waitingForTransaction = mWaitingForImprove.text.toString()
            }

            // Built last so that it reads the final texts of the date, month, title and sum views,
            // with the static text entries inserted between them in the order shown.
            mMainContainer.contentDescription = "${StaticDataManager.getStaticText(2948)}${" "}${mDate.text}${" "}${mMonth.text} ${
                StaticDataManager.getStaticText(2946)
            } $waitingForTransaction ${mTitle.text}${" "}${
                StaticDataManager.getStaticText(2947)
            }${" "}${mSum.text}${" "}${mSmallSumBalanceText.text}${" "}${mSmallSum.text}"
        }

        private fun setCellBackground(item: CheckingLobbyRowItem) {
            // REGULAR transactions and special cases get a white cell. Special cases also show the
            // waiting label, while plain regular rows hide it and set the date's top margin to 22
            // dp for the first cell of its type or 11 dp otherwise. Any other transaction type
            // shows the waiting label on pending_grey, and every branch shows the bouncing line.
            if (item.transactionType == "REGULAR" || (item.isSpecialTransactionCase != null &&
                        item.isSpecialTransactionCase == true)
            ) {
                if (item.isSpecialTransactionCase != null
                    && item.isSpecialTransactionCase == true
                ) {
                    mWaitingForImprove.visible()
                } else {
                    mWaitingForImprove.gone()
                    val layoutParams = mDate.layoutParams as ConstraintLayout.LayoutParams
                    if (item.isFirstCellOfType) {
                        layoutParams.topMargin = 22.dpToPx()
                    } else layoutParams.topMargin = 11.dpToPx()
                    mDate.layoutParams = layoutParams
                }
                mMainContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        mMainContainer.context,
                        R.color.white
                    )
                )
            } else {
                mWaitingForImprove.visible()
                mMainContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        mMainContainer.context,
                        R.color.pending_grey
                    )
                )
            }
            mBouncingLineView.visible()
        }

        /**
         * Picks style 1 or 2 from the codes, then sets mSum's color, sign prefix, text size and
         * formatted value. A non-null amount must parse as a BigDecimal, since the comparisons
         * construct one from it and that constructor throws on other text.
         */
        private fun setColorsToSumView(
            incomeExpenseCode: Int?,
            amount: String?,
            currencySymbol: String,
            addPlusMinusSign: Boolean?,
            position: Int,
            isSpecialCase: Boolean,
            activityTypeCode: Int?
        ) {

            var colorInt: Int?
            var currencyInformation = ""

            // 1 - positive (income) style, 2 - expense style
            colorInt = when {
                // With isOshTemporaryFixEnabled on, a negative amount is styled by
                // activityTypeCode 2 or 1 before incomeExpenseCode is consulted. Otherwise code 1
                // is income, and code 2 is expense when positive and income when negative.
                // Anything else, such as code 2 with a zero amount, falls to 2. Example: flag off,
                // code 2, amount "-50" gives style 1.
                StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                        && amount != null && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && activityTypeCode != null && activityTypeCode == 2 -> 2
                StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                        && amount != null && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && activityTypeCode != null && activityTypeCode == 1 -> 1
                incomeExpenseCode == 1 -> 1
                incomeExpenseCode == 2 && amount != null && BigDecimal(amount).compareTo(BigDecimal(0)) > 0 -> 2
                incomeExpenseCode == 2 && amount != null && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 -> 1
                else -> 2
            }

            // When the amount is null, the sum's text is cleared.
            if (amount == null) mSum.text = ""
            amount?.let {
                // checkedAmount is amount passed through findAndReplaceString("-", ""). It is what
                // gets sized and formatted, while the displayed sign comes from
                // currencyInformation.
                var checkedAmount = amount.findAndReplaceString("-", "")
                var plusMinusSign = addPlusMinusSign

                when (colorInt) {
                    1 -> {
                        // Only the exact texts "0.0" and "0" count as zero here. The sum then
                        // turns grey, and nulling plusMinusSign drops the prefix.
                        if (checkedAmount == "0.0" || checkedAmount == "0") {
                            mSum.setTextColor(
                                ContextCompat.getColor(
                                    mSum.context, R.color.grey_text_disable_color
                                )
                            )
                            plusMinusSign = null

                        } else mSum.setTextColor(
                            ContextCompat.getColor(
                                mSum.context, R.color.forex_balance_positive_text_color
                            )
                        )


                        // Under the flag, a negative amount with activity code 1 gets "-" even in
                        // income style. Otherwise "+" is used whenever plusMinusSign is still
                        // non-null, and because bind never passes null, that covers every amount
                        // not treated as zero.
                        if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                            && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && activityTypeCode != null && activityTypeCode == 1
                        ) currencyInformation = "-"
                        else if (plusMinusSign != null) currencyInformation = "+"
                    }
                    2 -> {

                        if (checkedAmount == "0.0" || checkedAmount == "0") {
                            mSum.setTextColor(
                                ContextCompat.getColor(
                                    mSum.context, R.color.grey_text_disable_color
                                )
                            )
                            plusMinusSign = null

                        } else mSum.setTextColor(
                            ContextCompat.getColor(
                                mSum.context, R.color.colorPrimaryDark
                            )
                        )

                        // Mirror of style 1: under the flag, a negative amount with activity code
                        // 2 gets "+" together with the expense color; otherwise any amount not
                        // treated as zero gets "-".
                        if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                            && BigDecimal(amount).compareTo(BigDecimal(0)) < 0 && activityTypeCode != null && activityTypeCode == 2
                        ) currencyInformation = "+"
                        else if (plusMinusSign != null) currencyInformation = "-"

                    }
                }
                // The size follows the whole-number digits of checkedAmount: "123456.78" becomes
                // "123456", six characters, so 20 dp; five or fewer characters give 26 dp.
                mSum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    determentTextSize(checkedAmount.toDouble().toInt().toString()).toFloat()
                )
                // Runs for zero amounts too, and currencyInformation stays empty then because
                // plusMinusSign was nulled and a zero amount fails the negative check.
                mSum.formatCurrency(
                    checkedAmount,
                    0.7f,
                    currencySymbol,
                    currencyInformation
                )
            }
        }

        private fun determentTextSize(amountText: String): Float {
            // Counts string length, so any character in the text, digit or not, moves it toward
            // the smaller size.
            return if (amountText.length <= 5) 26f else 20f
        }
    }
}
