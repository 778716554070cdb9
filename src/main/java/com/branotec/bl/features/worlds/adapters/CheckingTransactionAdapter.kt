/*
 * Shows a checking-account transaction list in a RecyclerView. Each CheckingWorldRowItem becomes a
 * loader, shimmer placeholder, title, year, divider, info, empty-state or transaction row.
 * getItemViewType reads row flags in a fixed order to pick a type, and getLayoutId and
 * getViewHolder turn that type into a layout and a holder, which the base adapter then binds.
 * Holders put their throttled click subscriptions into one shared CompositeDisposable. The adapter
 * observes the given Lifecycle, and at ON_DESTROY it clears those subscriptions and drops both
 * callbacks. Transaction taps go to onClick with the transaction item and its date, and title or
 * info taps go to the explanation listener with the bound position.
 */
package com.branotec.bl.features.worlds.adapters

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.CheckingWorldRowItem
import com.branotec.bl.model.response.checkingAccount.TransactionsItem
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
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * onClick is a nullable var rather than a val so that clear can drop it at ON_DESTROY, and taps
 * read it through getOnClick at tap time rather than capturing it at bind.
 */
@SuppressLint("CheckResult")
class CheckingTransactionAdapter(private val lifecycle: Lifecycle, private var onClick: ((TransactionsItem, String) -> Unit)?) : BaseRecyclerAdapter<CheckingWorldRowItem, BaseRecyclerAdapter.BaseViewHolder<CheckingWorldRowItem>,
        CheckingTransactionAdapter.TermDiff>(), LifecycleObserver {

    /**
     * These view-type ids are shared by getItemViewType, getLayoutId and getViewHolder, so all
     * three must agree on them. If two ids were equal, each when would send both kinds of row to
     * whichever branch comes first.
     */
    private val DATA_TYPE = 1
    private val TITLE_TYPE = 2
    private val YEAR_LINE = 5
    private val LOADING_TYPE = 6
    private val BLUE_LINE_DIVIDER_TYPE = 7
    private val INFO_TYPE = 8
    private val EMPTY_STATE = 9
    /**
     * Zero is also what both else branches fall back to, so an unknown type still gets the shimmer
     * layout and ShimmerHolder.
     */
    private var SHIMMER_TYPE = 0
    private val DATA_PENDING_TYPE = 10
    /**
     * Every holder's click subscriptions live in this one composite, so a holder must remove its
     * own previous subscription on rebind to keep at most one per view.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set through explanationListener. It receives the position that the title or info holder
     * captured when it was bound.
     */
    private var onExplainClickListener: ((position: Int) -> Unit)? = null


    init {
        // Registering here is what makes clear run at ON_DESTROY without the owner having to call
        // it.
        lifecycle.addObserver(this)
    }

    /**
     * The base adapter inflates this layout and passes the view to instantiateViewHolder, whose
     * holder looks up view ids in it, so each type's layout and holder must match.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            LOADING_TYPE -> R.layout.item_loader_data
            SHIMMER_TYPE -> R.layout.item_general_transaction_shimmer
            DATA_TYPE -> R.layout.item_general_transaction_item
            DATA_PENDING_TYPE -> R.layout.item_general_transaction_pending_item
            TITLE_TYPE -> R.layout.item_general_transaction_title_item
            YEAR_LINE -> R.layout.item_general_transaction_year_item
            BLUE_LINE_DIVIDER_TYPE -> R.layout.item_general_transaction_blue_divider
            INFO_TYPE -> R.layout.item_general_transaction_info_item
            EMPTY_STATE -> R.layout.item_general_transaction_empty_state
            else -> R.layout.item_general_transaction_shimmer
        }
    }

    /**
     * The first matching flag wins. For example, a row with both isLoading and isShimmer set
     * becomes LOADING_TYPE, and a row with none of these flags becomes DATA_TYPE.
     */
    override fun getItemViewType(position: Int) = when {
        mItems[position].isLoading -> LOADING_TYPE
        mItems[position].isShimmer -> SHIMMER_TYPE
        mItems[position].isTitleType -> TITLE_TYPE
        mItems[position].isTitleYearType -> YEAR_LINE
        mItems[position].isBlueDividerType -> BLUE_LINE_DIVIDER_TYPE
        mItems[position].isInfoType -> INFO_TYPE
        mItems[position].isEmptyState -> EMPTY_STATE
        mItems[position].isPendingTransaction -> DATA_PENDING_TYPE
        else -> DATA_TYPE
    }

    /**
     * See TermDiff for how old and new rows are matched when the list changes.
     */
    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CheckingWorldRowItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * Pending and regular data rows share WhatsNewViewHolder and differ only in layout, while the
     * holder itself branches on the row's flags.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CheckingWorldRowItem> = when (viewType) {
        SHIMMER_TYPE -> ShimmerHolder(view)
        DATA_PENDING_TYPE -> WhatsNewViewHolder(view)
        DATA_TYPE -> WhatsNewViewHolder(view)
        TITLE_TYPE -> TitleHolder(view)
        LOADING_TYPE -> GeneralLoaderHolder(view)
        YEAR_LINE -> YearLineHolder(view)
        BLUE_LINE_DIVIDER_TYPE -> BlueDividerHolder(view)
        INFO_TYPE -> InfoHolder(view)
        EMPTY_STATE -> EmptyStateViewHolder(view)
        else -> ShimmerHolder(view)
    }

    /**
     * Replaces any earlier listener. clear sets it back to null at ON_DESTROY.
     */
    fun explanationListener(mOnClick: (position: Int) -> Unit) {
        onExplainClickListener = mOnClick
    }


    inner class BlueDividerHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mBlueLine = itemView.findViewById<View>(R.id.blue_dashed_divider_line)

        override fun bind(data: CheckingWorldRowItem, position: Int) {
            // Sets a software layer type on the divider view each time it is bound, and the row's
            // data is not read.
            mBlueLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    }


    inner class YearLineHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mYearLine: AppCompatTextView = itemView.findViewById(R.id.general_year_item)

        override fun bind(data: CheckingWorldRowItem, position: Int) {
            // Shows only the row's yearTitleLine.
            mYearLine.text = data.yearTitleLine
        }

    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mShimmerCurrencyType: ShimmerTextView = itemView.findViewById(R.id.item_general_transaction_list_currency_type)
        private val mShimmerTransferType: ShimmerTextView = itemView.findViewById(R.id.item_general_transaction_list_transfer_type)
        private val mShimmerBalanceValue: ShimmerTextView = itemView.findViewById(R.id.item_general_transaction_list_balance_value)
        private val mShimmerRevaluationValue: ShimmerTextView = itemView.findViewById(R.id.item_general_transaction_list_revaluation_value)
        private val mShimmerRevaluationText: ShimmerTextView = itemView.findViewById(R.id.item_general_transaction_list_revaluation_text)

        override fun bind(data: CheckingWorldRowItem, position: Int) {
            // Shimmering is started on all five placeholder texts at every bind, and this holder
            // never stops it.
            mShimmerCurrencyType.startShimmering()
            mShimmerTransferType.startShimmering()
            mShimmerBalanceValue.startShimmering()
            mShimmerRevaluationValue.startShimmering()
            mShimmerRevaluationText.startShimmering()
        }
    }

    /**
     * Binds a transaction row. bind chooses a layout path from the row flags, then fills in the
     * date, amounts and titles, wires the tap and builds the accessibility description from the
     * final texts.
     */
    inner class WhatsNewViewHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mMainContainer: ConstraintLayout = itemView.findViewById(R.id.item_general_main_container)
        private val mTitle: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_item_explanation)
        private val mDate: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_item_date)
        private val mMonth: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_item_month)
        private val mSum: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_item_sum)
        private val mSmallSum: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_item_sum_small)
        private val mSmallSumBalanceText: AppCompatTextView = itemView.findViewById(R.id.item_general_balance_text)
        /**
         * Declared nullable, and every use goes through ?.let or ?., so binding still works when a
         * layout does not have this view.
         */
        private val mSubTitle: AppCompatTextView? = itemView.findViewById(R.id.item_general_transaction_tem_sub_title)
        private val mWaitingForImprove: AppCompatTextView = itemView.findViewById(R.id.item_general_transaction_waiting)
        private val firstLineView : View = itemView.findViewById(R.id.first_view)
        private val mDividerView : View? = itemView.findViewById(R.id.general_transaction_view)
        private val mBouncingLineView : LottieAnimationView = itemView.findViewById(R.id.bouncing_line)
        /**
         * This holder's current click subscription, kept so that the next bind can remove it from
         * the shared composite.
         */
        private var mClickDisposable: Disposable? = null

        /**
         * Used for rows that are not pending, regular or expected transactions. A row whose
         * transactionType is not "REGULAR" and is not a special case gets the waiting label on
         * grey, and a null isSpecialTransactionCase counts as not special there. A special case
         * gets the label on white. Otherwise the row hides the label and gets white with a date
         * top margin of 22dp when it is first of its type, or 11dp otherwise.
         */
        private fun setCellBackground(item: CheckingWorldRowItem) {
            when {
                (item.transactionType == "REGULAR" || ((item.isSpecialTransactionCase != null) && (item.isSpecialTransactionCase == true))).not() -> {
                    visible(mWaitingForImprove)
                    mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.pending_grey))
                }
                item.isSpecialTransactionCase == true -> {
                    visible(mWaitingForImprove)
                    mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))
                }
                else -> {
                    gone(mWaitingForImprove)
                    val params: ConstraintLayout.LayoutParams = mDate.layoutParams as ConstraintLayout.LayoutParams
                    if (item.isFirstCellOfType) {
                        params.topMargin = dpToPx(22)
                    } else {
                        params.topMargin = dpToPx(11)
                    }
                    mDate.layoutParams = params
                    mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))
                }
            }

            // When the row sits last under the blue section, the bouncing line is hidden and the
            // divider is made invisible. Otherwise only the bouncing line is made visible.
            if (item.isLastItemUpperBlue == true) {
                gone(mBouncingLineView)
                mDividerView?.let { invisible(it) }
            } else {
                visible(mBouncingLineView)
            }
        }

        /**
         * Handles pending, regular and expected rows. It hides firstLineView, which bind had only
         * made invisible, so it also takes no space. It then sets the bouncing line and divider,
         * the row height and margins, and the grey or white background.
         */
        private fun checkPendingTransaction(item: CheckingWorldRowItem, position: Int) {
            gone(firstLineView)
            // This is the reverse of setCellBackground: here the divider is made invisible when
            // the bouncing line is shown.
            if(item.isLastItemUpperBlue == true){
                gone(mBouncingLineView)
            } else {
                visible(mBouncingLineView)
                mDividerView?.let { invisible(it) }
            }

            val params: ConstraintLayout.LayoutParams = mDate.layoutParams as ConstraintLayout.LayoutParams
            val paramsContainer = mMainContainer.layoutParams as RecyclerView.LayoutParams
            // A pending row that is last under the blue section is shorter, at 86dp with a 15dp
            // date bottom margin. Every other row here is 98dp with a 28dp margin.
            if (item.isLastItemUpperBlue == true && item.isPendingTransaction == true) {
                params.bottomMargin = dpToPx(15)
                paramsContainer.height = dpToPx(86)
            } else {
                params.bottomMargin = dpToPx(28)
                paramsContainer.height = dpToPx(98)
            }
            mDate.layoutParams = params
            mMainContainer.layoutParams = paramsContainer
            // White is set first as the default and then overwritten with grey for pending rows,
            // so a recycled view never keeps an earlier grey.
            mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))
            if (item.isPendingTransaction) {
                visible(mWaitingForImprove)
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.pending_grey))
            } else {
                gone(mWaitingForImprove)
                if (item.isFirstCellOfType) {
                    params.topMargin = dpToPx(26)
                } else {
                    params.topMargin = dpToPx(11)
                }
            }
        }

        override fun bind(data: CheckingWorldRowItem, adapterPosition: Int) {
            // Starts invisible so that it still takes space, and checkPendingTransaction may then
            // hide it completely.
            invisible(firstLineView)
            // Replaced only when the row supplies waiting text.
            data.waitingToApproveTransactionText?.let {
                mWaitingForImprove.text = it
            }

            if (data.isPendingTransaction || data.isRegularTransaction || data.isWhatsExpectedTransaction) {
                checkPendingTransaction(data, adapterPosition)
            } else {
               setCellBackground(data)
            }

            // eventDate is parsed as yyyyMMdd. For example, a month part of 03 becomes 3 and reads
            // index 2 of the static short month names. The day part is shown as two digits.
            if (data.eventDate != null) {
                visible(mDate)
                visible(mMonth)

                mDate.text = "${data.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")}"

                val month = "${data.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")}"

                val mHebrewMonths = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames
                mMonth.text = "${mHebrewMonths?.get(month.toInt() - 1)}"
            } else {
                gone(mDate)
                gone(mMonth)
            }

            // Falls back to the nis_symbol string resource when the row has no currency symbol.
            val currencySymbol = data.mainAmountMoneySymbol ?: mSum.context.getString(R.string.nis_symbol)

            val incomeExpenseCode = data.mainAmountIncomeExpenseCode
            // A null value from the row is passed on as true.
            val shouldAddPlusMinusSign = data.mainAmountShouldAddPlusMinusSign ?: true
            val isSpecialTransactionCase = data.isSpecialTransactionCase == true

            setColorsToSumView(incomeExpenseCode, data.eventAmount, currencySymbol, shouldAddPlusMinusSign, adapterPosition, isSpecialTransactionCase, data.isBalance, data.eventActivityTypeCode)
            val secondaryAmount = data.secondaryAmount
            val secondaryAmountMoneySymbol = data.secondaryAmountMoneySymbol
            // The secondary amount is shown only when both the amount and its symbol are present,
            // and otherwise both small views are hidden.
            if (secondaryAmount != null && secondaryAmountMoneySymbol != null) {
                setSecondaryAmount(secondaryAmount, secondaryAmountMoneySymbol, data.secondaryAmountShouldAddNearByBalanceText, data.isPendingTransaction)
            } else {
                gone(mSmallSum)
                gone(mSmallSumBalanceText)
            }

            // A card number is shown only when it is present and not "0". takeLast(4) puts its
            // last four characters into the whats_new_credit_card_small_title string, so
            // "123456789" shows as 6789.
            if (data.subTitlePlasticCardNumberWithoutPrefix != null && data.subTitlePlasticCardNumberWithoutPrefix.equals("0").not()) {
                if (data.subTitlePlasticCardNumberWithoutPrefix.equals("0").not()) {
                    mSubTitle?.let {
                        visible(it)
                    }

                    mSubTitle?.let { view ->
                        view.text = view.context?.getString(R.string.whats_new_credit_card_small_title, "${data.subTitlePlasticCardNumberWithoutPrefix}".takeLast(4))
                    }
                }
            } else {
                mSubTitle?.let {
                    gone(it)
                }
            }

            // When beneficiary details have a headline or a name, the title becomes headline, a
            // space and name, with a missing part as empty text, so a null headline leaves a
            // leading space. The main title then moves down into the subtitle, replacing any card
            // text.
            if (data.beneficiaryDetailsData != null && (data.beneficiaryDetailsData.partyHeadline != null || data.beneficiaryDetailsData.partyName != null)) {
                val partyHeadline = data.beneficiaryDetailsData.partyHeadline
                val partyName = data.beneficiaryDetailsData.partyName
                mTitle.text = StringBuilder().append(partyHeadline ?: "").append(' ').append(partyName
                        ?: "").toString()
                mSubTitle?.let {
                    visible(it)
                }
                mSubTitle?.text = data.mainTitle
            } else {
                mTitle.text = data.mainTitle
            }

            // Runs last, so a non-null subTitle overrides both the card text and the main title
            // written above.
            if (data.subTitle != null) {
                mSubTitle?.let {
                    visible(it)
                }
                mSubTitle?.text = data.subTitle
            }

            // throttleFirst drops repeat taps within BUTTON_DURATION ms. Each bind replaces this
            // holder's previous subscription in the shared composite, and the rest are released
            // by clear at ON_DESTROY.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The tap does nothing when the row has no transactionsItem or when clear
                        // has already dropped onClick. A null eventDate reaches the callback as
                        // the text "null" through string templating.
                        data.transactionsItem?.let { getOnClick()?.invoke(it, "${data.eventDate}") }

                    }.also { mClickDisposable = it })

            // Built after every text is set so that it reads the final values. The waiting text is
            // included only while its view is visible, and the three static texts are fetched by
            // their ids and interleaved in this fixed order.
            val waitingToImprove = if (mWaitingForImprove.visibility == View.VISIBLE) mWaitingForImprove.text.toString() else ""
            mMainContainer.contentDescription = "${StaticDataManager.getStaticText(2948)} ${mDate.text} ${mMonth.text} ${StaticDataManager.getStaticText(2946)} $waitingToImprove ${mTitle.text} ${StaticDataManager.getStaticText(2947)} ${mSum.text} ${mSmallSumBalanceText.text} ${mSmallSum.text}"

        }

        /**
         * Chooses between code 1 (income) and code 2 (expense), starting from 2. With the
         * isOshTemporaryFixEnabled key on and a negative amount, activity code 2 keeps 2 and
         * activity code 1 gives 1. Otherwise code 1 stays 1, and code 2 gives 2 for a positive
         * amount and 1 for a negative one. Code 2 with a zero amount keeps the starting 2.
         */
        private fun setColorsToSumView(incomeExpanseCode: Int?, amount: String?, currencySymbol: String, shouldAddPlusMinusSign: Boolean?, position: Int, isSpecialCase: Boolean, isBalance: Boolean, eventActivityTypeCode: Int?) {
            //Handle Osh Temporary Fix for OSH accounts
            var incomeCode = 2
            val zero = 0.toBigDecimal()
            // A non-numeric amount makes toBigDecimal throw NumberFormatException, and nothing
            // here catches it.
            val amountBigDecimal = amount?.toBigDecimal()

            if ((StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amountBigDecimal != null && amountBigDecimal < zero && eventActivityTypeCode != null && eventActivityTypeCode == 2)) {
                incomeCode = 2
            } else if ((StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amountBigDecimal != null && amountBigDecimal < zero && eventActivityTypeCode != null && eventActivityTypeCode == 1)) {
                incomeCode = 1
            } else if (incomeExpanseCode != null && incomeExpanseCode == 1) {
                incomeCode = 1
            } else if (incomeExpanseCode != null && incomeExpanseCode == 2 && amountBigDecimal != null && amountBigDecimal > zero) {
                incomeCode = 2
            } else if (incomeExpanseCode != null && incomeExpanseCode == 2 && amountBigDecimal != null && amountBigDecimal < zero) {
                incomeCode = 1
            }

            amount?.let {
                var plusMinusSign = ""
                // The minus is always stripped, so the shown digits are the magnitude and the sign
                // comes only from plusMinusSign. For example, "-120.5" becomes "120.5".
                var sumText = it.findAndReplaceString("-", "")

                when (incomeCode) {
                    1 -> {// Income

                        // Only the texts "0" and "0.0" take the grey branch, which gives the
                        // amount no sign.
                        val shouldHandleSign = if (sumText != "0.0" && sumText != "0") {
                            mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.forex_balance_positive_text_color))
                            shouldAddPlusMinusSign
                        } else {
                            mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                            null
                        }

                        // With the key on, a negative amount with activity code 1 keeps a "-" even
                        // though it is coloured as income.
                        plusMinusSign = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amount.toBigDecimal() < zero && eventActivityTypeCode != null && eventActivityTypeCode == 1) {
                            "-"
                        } else {
                            if (shouldHandleSign != null) "+" else ""
                        }
                    }
                    2 -> {// Expense
                        val shouldHandleSign = if (sumText != "0.0" && sumText != "0") {
                            mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.colorPrimaryDark))
                            shouldAddPlusMinusSign
                        } else {
                            mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                            null
                        }

                        // With the key on, a negative amount with activity code 2 shows "+" while
                        // keeping the expense colour.
                        plusMinusSign = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amount.toBigDecimal() < zero && eventActivityTypeCode != null && eventActivityTypeCode == 2) {
                            "+"
                        } else {
                            if (shouldHandleSign != null) "-" else ""
                        }
                    }
                }

                // The size depends on the integer digits only. For example, "123456.78" gives
                // 123456, which has six digits and so gets 20, while "12345.9" gets 26.
                val textSize = determentTextSize(sumText.toDouble().toInt().toString())
                mSum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
                mSum.formatCurrency(sumText, 0.7f, currencySymbol, plusMinusSign)
            }
        }

        /**
         * More than five characters gives 20 and anything shorter gives 26, both applied as dip
         * units.
         */
        private fun determentTextSize(sumText: String): Float = if (sumText.length > 5) 20f else 26f

        /**
         * Both small views are hidden only for a pending row whose secondary amount is "0" or
         * "0.0", and a non-pending zero is still shown. The balance text follows its own flag.
         */
        private fun setSecondaryAmount(secondaryAmount: String, secondaryAmountMoneySymbol: String, secondaryAmountShouldAddNearByBalanceText: Boolean, isPending: Boolean) {
            if (isPending && (secondaryAmount == "0" || secondaryAmount == "0.0")) {
                gone(mSmallSum)
                gone(mSmallSumBalanceText)
            } else {
                visible(mSmallSum)
                mSmallSum.formatCurrency(secondaryAmount, 1f, secondaryAmountMoneySymbol, null)
                if (secondaryAmountShouldAddNearByBalanceText) {
                    visible(mSmallSumBalanceText)
                } else {
                    gone(mSmallSumBalanceText)
                }
            }
        }

    }

    inner class InfoHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mInfoTitle = itemView.findViewById<AppCompatTextView>(R.id.info_item_title)
        private val mInfoButton = itemView.findViewById<AppCompatImageButton>(R.id.info_item_btn)
        private var mInfoDisposable: Disposable? = null

        /**
         * The position is captured when the holder is bound. The old subscription is removed
         * first, so each info button holds only one live tap handler in the shared composite.
         */
        override fun bind(data: CheckingWorldRowItem, position: Int) {
            mInfoTitle.text = data.dialogTitle.titleStringForTitleType
            mInfoDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.addAll(RxView.clicks(mInfoButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                onExplainClickListener?.invoke(position)

            }.also { mInfoDisposable = it })
        }
    }

    inner class TitleHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mGeneralTxtTitle = itemView.findViewById<AppCompatTextView>(R.id.whats_new_general_txt_title)
        private val mTransactionExplanationBtn = itemView.findViewById<AppCompatImageButton>(R.id.transaction_explanation_btn)
        private val mTransactionExplanationBtnCover = itemView.findViewById<ClickableLinearLayout>(R.id.transaction_explanation_btn_cover)
        private var mBtnDisposable: Disposable? = null
        private var mCoverDisposable: Disposable? = null

        /**
         * The button and its surrounding cover both report the same captured position. Both
         * subscriptions are replaced on each bind, so neither view builds up extra handlers.
         */
        override fun bind(data: CheckingWorldRowItem, position: Int) {
            mGeneralTxtTitle.text = data.dialogTitle.titleStringForTitleType
            mBtnDisposable?.let { mCompositeDisposable.remove(it) }
            mCoverDisposable?.let { mCompositeDisposable.remove(it) }

            mCompositeDisposable.addAll(RxView.clicks(mTransactionExplanationBtn)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        onExplainClickListener?.invoke(position)
                    }.also { mBtnDisposable = it }
            )

            mCompositeDisposable.addAll(RxView.clicks(mTransactionExplanationBtnCover)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        onExplainClickListener?.invoke(position)
                    }.also { mCoverDisposable = it }
            )
        }
    }

    inner class EmptyStateViewHolder(itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {

        private val mContent = itemView.findViewById<AppCompatTextView>(R.id.empty_state_content)

        override fun bind(data: CheckingWorldRowItem, position: Int) {
            // The text is replaced only when mainTitle is non-null, so otherwise the layout's own
            // text or a recycled one remains.
            data.mainTitle?.let {
                mContent.text = it
            }
        }
    }

    inner class GeneralLoaderHolder(private val itemsView: View) : BaseViewHolder<CheckingWorldRowItem>(itemsView) {
        private val mLottieAnimation: LottieAnimationView = itemView.findViewById(R.id.loading_arrow)
        override fun bind(data: CheckingWorldRowItem, position: Int) {
            // stopLoading is set by removeItem, so a loader that is about to be removed stops
            // animating instead of playing again.
            if (data.stopLoading) {
                mLottieAnimation.cancelAnimation()
            } else {
                mLottieAnimation.playAnimation()
            }
        }
    }

    /**
     * When the row is a loading button view, it is marked to stop and rebound before the base
     * removal runs, so its animation is cancelled. A position at or past the end of the list skips
     * that step and goes straight to super.
     */
    override fun removeItem(position: Int, function: (() -> Unit)?) {
        if (mItems.size > position && mItems[position].isLoadingBtnView) {
            mItems[position].stopLoading = true
            notifyItemChanged(position)
        }
        super.removeItem(position, function)
    }

    /**
     * Only itemsSame is overridden, and everything else is inherited from BaseDiffUtil. Two rows
     * that both have a null eventId and differ in any field count as different rows.
     */
    inner class TermDiff : BaseDiffUtil<CheckingWorldRowItem>() {
        /**
         * Rows are matched by eventId, so two rows with equal ids are treated as the same row. Rows
         * without one (the placeholder, info, year and divider rows) are the same only when equal.
         */
        override fun itemsSame(oldITem: CheckingWorldRowItem, newItem: CheckingWorldRowItem): Boolean = oldITem.eventId == newItem.eventId && (oldITem.eventId != null || oldITem == newItem)
    }

    /**
     * CompositeDisposable.clear disposes every click subscription but leaves the composite usable.
     * Dropping both callbacks means any late tap does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        onClick = null
        onExplainClickListener = null
    }

    /**
     * Read at tap time by transaction rows, so it returns null after clear.
     */
    fun getOnClick() = onClick
}
