/*
 * Backs a RecyclerView list of GeneralRowItem rows: transactions, pending transactions, balances,
 * section titles, year lines, dividers, info rows, a toggle row, a load-more button, loaders,
 * shimmer placeholders and an empty state. getItemViewType reads each item's flags to pick a view
 * type, and getLayoutId and getViewHolder turn that type into a layout and one of the inner
 * holders. Each holder's bind fills its views and subscribes throttled RxView clicks that call the
 * adapter's callbacks with a position. All holders share the adapter's CompositeDisposable, the
 * isToggleEnable flag and the regularDivider setting. The adapter observes the Lifecycle it is
 * given, and at ON_DESTROY clear() drops every subscription and the onClick callback.
 */
package com.branotec.bl.features.common.adapters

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
import com.branotec.bl.model.GeneralRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AnimatedBlueButtonView
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * onClick gets a row's originalDataIndex when that is above -1, otherwise the adapter position.
 * onClickLimit gets the adapter position of the balances row whose foreign icon was tapped.
 * onClick is nulled in clear(); onClickLimit is a val and stays set.
 */
class GeneralTransactionAdapter(val lifecycle: Lifecycle,
                                var onClick: ((position: Int) -> Unit)? = null,
                                val onClickLimit: ((position: Int) -> Unit)? = null)
    : BaseRecyclerAdapter<GeneralRowItem, BaseRecyclerAdapter.BaseViewHolder<GeneralRowItem>, GeneralTransactionAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Row identity is eventId alone, so a row whose other fields change while its eventId stays is
     * matched to its old row rather than treated as removed and re-inserted.
     */
    inner class TermDiff : BaseDiffUtil<GeneralRowItem>() {
        override fun itemsSame(oldITem: GeneralRowItem, newItem: GeneralRowItem): Boolean {
            // Plain == equality, so two rows whose eventId values are equal, nulls included, count
            // as the same item.
            return oldITem.eventId == newItem.eventId
        }
    }

    /**
     * View type ids are matched by value in getItemViewType, getLayoutId and getViewHolder, so
     * they must stay distinct. SHIMMER_TYPE (0) is also what both mappings produce for an unknown
     * type.
     */
    private val DATA_TYPE = 1
    private val TITLE_TYPE = 2
    private val TOGGLE_TRANSACTION_TYPE = 3
    private val LOAD_MORE_BUTTON = 4
    private val YEAR_LINE = 5
    private val LOADING_TYPE =6
    private val BLUE_LINE_DIVIDER_TYPE =7
    private val INFO_TYPE = 8
    private val EMPTY_STATE = 9
    private var SHIMMER_TYPE = 0
    private val DATA_TYPE_WITH_BALANCES = 10
    private val DATA_PENDING_TYPE = 11

    /**
     * When true, pending and awaiting rows get the plain DATA_TYPE layout instead of
     * DATA_PENDING_TYPE, and checkPendingTransaction hides the bouncing line before its later
     * check runs. The setter sends no notify, so the change reaches only rows bound or re-typed
     * afterwards.
     */
    private var regularDivider:Boolean = false

    /**
     * Any type not listed, including values outside these constants, falls back to the shimmer
     * layout.
     */
    override fun getLayoutId(viewType: Int): Int = when (viewType) {
        LOADING_TYPE -> R.layout.item_loader_data
        SHIMMER_TYPE -> R.layout.item_general_transaction_shimmer
        DATA_TYPE -> R.layout.item_general_transaction_item
        TITLE_TYPE -> R.layout.item_general_transaction_title_item
        TOGGLE_TRANSACTION_TYPE -> R.layout.item_general_transaction_switch_item
        LOAD_MORE_BUTTON -> R.layout.item_general_transaction_load_more_item
        YEAR_LINE -> R.layout.item_general_transaction_year_item
        BLUE_LINE_DIVIDER_TYPE  -> R.layout.item_general_transaction_blue_divider
        INFO_TYPE -> R.layout.item_general_transaction_info_item
        EMPTY_STATE -> R.layout.item_general_transaction_empty_state
        DATA_TYPE_WITH_BALANCES -> R.layout.item_general_balances
        DATA_PENDING_TYPE -> R.layout.item_general_transaction_pending_item
        else -> R.layout.item_general_transaction_shimmer
    }

    /**
     * The checks run top to bottom and the first true flag wins. An item with both isLoading and
     * isTitleType becomes LOADING_TYPE, for example. An awaiting or pending row becomes
     * DATA_PENDING_TYPE only while regularDivider is false; otherwise it drops to DATA_TYPE with
     * every other row.
     */
    override fun getItemViewType(position: Int) : Int =  when {

        mItems[position].isLoading -> LOADING_TYPE
        mItems[position].isShimmer -> SHIMMER_TYPE
        mItems[position].isTitleType -> TITLE_TYPE
        mItems[position].isLastTransactionsToggleView -> TOGGLE_TRANSACTION_TYPE
        mItems[position].isButtonType -> LOAD_MORE_BUTTON
        mItems[position].isTitleYearType -> YEAR_LINE
        mItems[position].isBlueDividerType -> BLUE_LINE_DIVIDER_TYPE
        mItems[position].isInfoType -> INFO_TYPE
        mItems[position].isEmptyState -> EMPTY_STATE
        mItems[position].isDataWithBalances -> DATA_TYPE_WITH_BALANCES
        ( mItems[position].isAwaitingTransaction ||
                mItems[position].isPendingTransaction ) && !regularDivider-> DATA_PENDING_TYPE
        else -> DATA_TYPE
    }


    /**
     * Every click subscription made in the holders' bind methods lands here, and all are released
     * together in clear() at ON_DESTROY. Transaction and balance rows replace their own
     * subscriptions when they are bound again.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Called with the adapter position of the load-more row, from the completion block given to
     * the button's loading animation.
     */
    var onMoreClickListener: ((position: Int) -> Unit)? = null
    /**
     * Set through explanationListener; title and info rows pass their adapter position.
     */
    private var onExplainClickListener: ((position: Int) -> Unit)? = null
    /**
     * Receives the new isToggleEnable value after a toggle row flips it.
     */
    private var onToggleclickListener: ((position: Boolean) -> Unit)? = null
    /**
     * One flag for the whole adapter, shared by every toggle row and starting as true, so a
     * rebound toggle row shows the last flipped state rather than anything stored in its item.
     */
    private var isToggleEnable: Boolean

    init {
        // Registering here is what lets the @OnLifecycleEvent method clear() run at ON_DESTROY
        // without any extra call from the owner.
        lifecycle.addObserver(this)
        isToggleEnable = true
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseRecyclerAdapter.BaseViewHolder<GeneralRowItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * DATA_PENDING_TYPE and DATA_TYPE share WhatsNewViewHolder and differ only in the layout
     * chosen by getLayoutId. That layout must therefore contain every view id the holder looks up
     * with a non-null type.
     */
    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<GeneralRowItem> = when (viewType) {

        SHIMMER_TYPE -> ShimmerHolder(view)
        DATA_PENDING_TYPE -> WhatsNewViewHolder(view)
        DATA_TYPE -> WhatsNewViewHolder(view)
        TITLE_TYPE -> TitleHolder(view)
        TOGGLE_TRANSACTION_TYPE -> ToggleHolder(view)
        LOADING_TYPE -> GeneralLoaderHolder(view)
        LOAD_MORE_BUTTON -> ButtonLoadMoreHolder(view)
        YEAR_LINE -> YearLineHolder(view)
        BLUE_LINE_DIVIDER_TYPE -> BlueDividerHolder(view)
        INFO_TYPE -> InfoHolder(view)
        EMPTY_STATE -> EmptyStateViewHolder(view)
        DATA_TYPE_WITH_BALANCES -> BalancesViewHolder(view)
        else -> ShimmerHolder(view)
    }

    fun explanationListener(mOnClick: (position: Int) -> Unit) {
        onExplainClickListener = mOnClick
    }

    /**
     * A loading row is first marked stopLoading and rebound, so GeneralLoaderHolder cancels its
     * Lottie animation before the base class removes the item. The size check skips this step for
     * an out-of-range position and leaves that case to super.removeItem.
     */
    override fun removeItem(position: Int, function: (() -> Unit)?) {
        if(mItems.size>position && mItems[position].isLoading){
            mItems[position].stopLoading = true
            notifyItemChanged(position)
        }
        super.removeItem(position, function)
    }

    /**
     * CompositeDisposable.clear() disposes every held subscription but leaves the container
     * usable. Rows bound after this still add to it, while onClick stays null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        onClick = null
    }

    fun setRegularDivider(regularDivider: Boolean) {
        this.regularDivider = regularDivider
    }

    /**
     * Binds the toggle row. The switch shows the adapter-wide isToggleEnable, and the per-item
     * isEnableToggle flag decides whether the button reacts.
     */
    inner class ToggleHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mToggleTitle: AppCompatTextView = itemsView.findViewById(R.id.fragment_whats_new_toggle_title)
        private val mToggleSubTitle: AppCompatTextView = itemsView.findViewById(R.id.fragment_whats_new_toggle_sub_title)
        private val mWhatsNewToggle: SmallAnimatedSwitchButton = itemsView.findViewById(R.id.mWhatsNewToggle)
        private val mWhatsNewBtn: AppCompatTextView = itemsView.findViewById(R.id.mWhatsNewToggleBtn)

        override fun bind(data: GeneralRowItem, position: Int) {

            mToggleTitle.text = data.toggleItem?.toggleTitle
            // The subtitle comes from StaticDataManager by a fixed text id, not from the item.
            mToggleSubTitle.text = StaticDataManager.getStaticText(1902)

            // This branch only enables the button. A false flag leaves the enabled state as the
            // view already had it, which on a recycled view may be left over from an earlier bind.
            if (data.isEnableToggle) {
                mWhatsNewBtn.isEnabled = true
            }

            mWhatsNewToggle.setChecked(isToggleEnable)

            // A click is acted on only while data.isEnableToggle is true. Starting from true, one
            // click sets isToggleEnable to false, updates the switch, clears the item flag,
            // disables the button and passes false to the listener. Further clicks on that item do
            // nothing until its flag is set again.
            mCompositeDisposable.addAll(RxView.clicks(mWhatsNewBtn).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                if (data.isEnableToggle) {
                    isToggleEnable = !isToggleEnable
                    mWhatsNewToggle.setChecked(isToggleEnable)
                    data.isEnableToggle = false
                    mWhatsNewBtn.isEnabled = false
                    onToggleclickListener?.invoke(isToggleEnable)


                }
            })
        }
    }

    /**
     * Placeholder row: starts the shimmer on all five text views on every bind, with no data read
     * from the item.
     */
    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mShimmerCurrencyType: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_currency_type)
        private val mShimmerTransferType: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_transfer_type)
        private val mShimmerBalanceValue: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_balance_value)
        private val mShimmerRevaluationValue: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_revaluation_value)
        private val mShimmerRevaluationText: ShimmerTextView = itemsView.findViewById(R.id.item_general_transaction_list_revaluation_text)

        override fun bind(data: GeneralRowItem, position: Int) {
            mShimmerCurrencyType.startShimmering()
            mShimmerTransferType.startShimmering()
            mShimmerBalanceValue.startShimmering()
            mShimmerRevaluationValue.startShimmering()
            mShimmerRevaluationText.startShimmering()
        }
    }

    /**
     * Binds a balance row: main amount with sign and symbol, an optional secondary amount, title,
     * optional subtitle with a foreign-limit icon, and two click targets.
     */
    inner class BalancesViewHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.general_balances_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.general_balances_sub_title)
        private val mForeignIcon: View = itemsView.findViewById(R.id.general_balances_forex_interest_icon)
        private val mInfo: AppCompatTextView = itemsView.findViewById(R.id.general_balances_info)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.general_balances_amount)
        private val mAmountInShekel: AppCompatTextView = itemsView.findViewById(R.id.general_balances_amount_in_shekel)
        private var limitClickDisposable: Disposable? = null
        private var clickDisposable: Disposable? = null

        override fun bind(data: GeneralRowItem, position: Int) {

            val shekelSymbol = mAmount.context.getString(R.string.nis_symbol)
            val mainAmountMoneySymbol = data.mainAmountMoneySymbol ?: ""
            val mainAmountIncomeExpenseCode = data.mainAmountIncomeExpenseCode
            // A missing sign flag defaults to true, so amounts get a sign unless the item
            // explicitly says otherwise.
            val mainAmountShouldAddPlusMinusSign = data.mainAmountShouldAddPlusMinusSign ?: true
            mInfo.text =  data.explanationTextDialog

            // A null isSpecialTransactionCase counts as false.
            var isSpecial = if(data.isSpecialTransactionCase != null)   (data.isSpecialTransactionCase == true) else false

            // Writes the main amount into mAmount. The code decides only the sign here, as this
            // variant sets no text colour.
            setColorsToSumView(mainAmountIncomeExpenseCode,data.eventAmount,mainAmountMoneySymbol,mainAmountShouldAddPlusMinusSign,position,isSpecial,data.isBalance)

            val _secondaryAmount = data.secondaryAmount
            val _secondaryAmountMoneySymbol = data.secondaryAmountMoneySymbol

            // The secondary line shows only when both amount and symbol are present. It is
            // formatted with 1f and no sign, while the main amount gets 0.7f and a computed sign.
            if(_secondaryAmount!=null && _secondaryAmountMoneySymbol!= null){
                mAmountInShekel.visible()
                mAmountInShekel.formatCurrency(_secondaryAmount ?: "", 1f,_secondaryAmountMoneySymbol ?: "", null)
            }else{
                mAmountInShekel.gone()
            }

            mTitle.text = data.mainTitle
            data.subTitle?.also {
                mSubTitle.visible()
                mSubTitle.text = it
                // The foreign icon needs both the item flag and the StaticDataManager android key.
                // It then allows the subtitle two lines, and its content description joins the
                // accessibility string with the main title.
                if(data.isForeignLimit && StaticDataManager.getAndroidKey("isForeignAccountCreditFramesPopUpEnabled")){
                    mForeignIcon.visible()
                    mSubTitle.maxLines = 2
                    mForeignIcon.contentDescription = "${mSubTitle?.context?.getString(R.string.accessibility_foreign_limit)} ${data.mainTitle}"
                } else {
                    mForeignIcon.gone()
                }
            } ?: run {
                mSubTitle.gone()
                mForeignIcon.gone()
            }

            // Removing the previous subscription first keeps a recycled holder from stacking click
            // handlers, and each rebind captures the new position. The icon is subscribed even
            // while it is gone.
            limitClickDisposable?.let { mCompositeDisposable.remove(it) }
            limitClickDisposable = RxView.clicks(mForeignIcon)
                    .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                    .subscribe {
                        onClickLimit?.invoke(position)
                    }.also { mCompositeDisposable.add(it) }

            clickDisposable?.let { mCompositeDisposable.remove(it) }
            // The whole row is clickable. The value passed is the index chosen as described for
            // onClick, for example originalDataIndex 7 on a row at position 2 sends 7, and -1
            // there sends 2.
            clickDisposable = RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    onClick?.invoke(
                        if (data.originalDataIndex > -1) {
                            data.originalDataIndex
                        } else {
                            position
                        }
                    )
                }.also { mCompositeDisposable.add(it) }
        }

        /**
         * Chooses credit (1) or debit (2) for a balance amount. With a code: 1 stays credit; 2
         * with "50" stays debit, with "-50" becomes credit, and with "0" stays debit. With a null
         * code, "-50" gives debit and "50" gives credit, while "0" leaves the code null. The
         * amount must parse as a BigDecimal, since the constructor throws otherwise. The position,
         * isSpecial and isBalance parameters are not read here.
         */
        private fun setColorsToSumView(
            amountCode: Int?,
            amount: String?,
            moneySymbol: String,
            addPlusMinus: Boolean?,
            position: Int,
            isSpecial: Boolean,
            isBalance: Boolean
        ) {
            val amountCreditCode = 1
            val amountDebitCode = 2
            var newCode = amountCode

            if (amountCode != null) {
                newCode = if (amountCode == amountCreditCode) {
                    amountCreditCode
                } else if (amountCode == amountDebitCode && amount != null && BigDecimal(amount) > BigDecimal(0)) {
                    amountDebitCode
                } else if (amountCode == amountDebitCode && amount != null && BigDecimal(amount) < BigDecimal(0)) {
                    amountCreditCode
                } else {
                    amountDebitCode
                }
            } else if (amount != null && BigDecimal(amount) < BigDecimal(0)) {
                newCode = amountDebitCode
            } else if (amount != null && BigDecimal(amount) > BigDecimal(0)) {
                newCode = amountCreditCode
            }

            // With a null amount, mAmount is left untouched and keeps whatever text it already
            // had.
            if (amount != null) {
                // The minus is stripped because the sign is rebuilt below from the chosen code,
                // not copied from the raw string.
                val digitsOnly: String = amount.findAndReplaceString("-", "")

                // a zero amount never gets a sign
                val shouldAddSign = if (digitsOnly == "0.0" || digitsOnly == "0") null else addPlusMinus
                // A minus is added only for debit, and only a null flag suppresses it. An explicit
                // false from the item still yields "-" on a debit. Credit amounts never get a "+"
                // in this variant.
                val sign = if (newCode == amountDebitCode && shouldAddSign != null) "-" else ""

                mAmount.formatCurrency(digitsOnly, 0.7f,moneySymbol,sign)
            }
        }

    }

    /**
     * Binds transaction rows, both the plain and the pending layout. It sets the date and month, a
     * coloured and signed amount, an optional secondary amount, title and subtitle, divider and
     * background styling, an accessibility description and the row height.
     */
    inner class WhatsNewViewHolder(private val itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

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
        private val mUpperBouncingLineView: LottieAnimationView = itemsView.findViewById(R.id.upper_bouncing_line)
        /**
         * Read once when the holder is created, before any bind changes it, so non-pending rows
         * can restore the layout's own bottom margin on a recycled view.
         */
        private val defaultDateBottomMargin: Int = (mDate.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
        private var clickDisposable: Disposable? = null

        override fun bind(data: GeneralRowItem, position: Int) {

            // The upper line shows only on the first adapter position. checkPendingTransaction
            // hides it again for pending, regular and expected rows, so in the end only rows
            // taking the setBlueDividerLine branch can keep it.
            if (position == 0 && data.showUpperLineInPosZero) {
                firstLineView.visible()
            } else {
                firstLineView.gone()
            }

            // Text is replaced only when the item has some; otherwise the label keeps its last
            // text.
            data.waitingToApproveTransactionText?.also {
                mWaitingForImprove.text = it
            }

            // Which styling branch runs decides the background, the waiting label and the divider
            // lines. Only rows with none of these three flags reach setBlueDividerLine.
            if (data.isPendingTransaction  ||
                data.isRegularTransaction ||
                data.isWhatsExpectedTransaction ) {

                checkPendingTransaction(data,position)

            } else {

                setBlueDividerLine(data)

            }

            // eventDate is parsed with the yyyyMMdd pattern. The day goes to mDate, and the month
            // number picks a short Hebrew month name. Without a date, both views become invisible
            // rather than gone, so they still take up their space.
            data.eventDate?.also {
                mDate.visible()
                mMonth.visible()
                mDate.text =  it.parseToDate("yyyyMMdd")?.formatToPattern("dd").toString()
                mMonth.text = data.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM").toString()
                    .let {
                        // The month number is 1-based and the names list is 0-based, so a month of
                        // 03 reads index 2. A missing static data list gives an empty string.
                        StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(it.toInt() - 1)
                            ?: ""
                    }
            } ?: kotlin.run {
                mDate.invisible()
                mMonth.invisible()
            }

            val mainAmountMoneySymbol = data.mainAmountMoneySymbol ?: ""
            val mainAmountIncomeExpenseCode = data.mainAmountIncomeExpenseCode
            val mainAmountShouldAddPlusMinusSign = data.mainAmountShouldAddPlusMinusSign ?: true

            val isSpecial = if(data.isSpecialTransactionCase != null)   (data.isSpecialTransactionCase == true) else false

            // Unlike the balance variant, this call also passes incomeExpenseCode, which takes
            // part in the sign and colour decision.
            setColorsToSumView(mainAmountIncomeExpenseCode,data.eventAmount,mainAmountMoneySymbol,mainAmountShouldAddPlusMinusSign,position,isSpecial,data.isBalance,data.incomeExpenseCode)


            val _secondaryAmount = data.secondaryAmount
            val _secondaryAmountMoneySymbol = data.secondaryAmountMoneySymbol

            // Both secondary values must be present; otherwise the amount and its balance label
            // are hidden together.
            if(_secondaryAmount!=null && _secondaryAmountMoneySymbol!= null){
                setSecondaryAmount(_secondaryAmount,_secondaryAmountMoneySymbol,data.secondaryAmountShouldAddNearByBalanceText)
            }else{
                mSmallSum.gone()
                mSmallSumBalanceText.gone()
            }
            mTitle.text = data.mainTitle

            // A card number other than "0" shows only its last four characters, for example
            // "123456789" gives "6789". A non-null subTitle below then overwrites that text.
            if (data.subTitlePlasticCardNumberWithoutPrefix != null && !data.subTitlePlasticCardNumberWithoutPrefix.equals("0")) {
                if(!data.subTitlePlasticCardNumberWithoutPrefix.equals("0")) {
                    mSubTitle?.also { mSubTitle?.visible() }
                    mSubTitle?.text = mSubTitle?.context?.getString(
                        R.string.whats_new_credit_card_small_title,
                        data.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(4)
                    )
                }
            } else {
                mSubTitle?.gone()
            }

            // When subTitle is present, it wins over the card-number text.
            data.subTitle?.also {
                mSubTitle?.visible()
                mSubTitle?.text = it
            }
            // Replaces this holder's earlier subscription and captures the new position. The value
            // sent follows the same originalDataIndex rule as the balance rows.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            clickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                onClick?.invoke( if (data.originalDataIndex > -1) data.originalDataIndex else position)
            }.also { mCompositeDisposable.add(it) }

            /**
             * content description
             */
            val contentDescription = "${itemsView.context.getString(R.string.accessibility_button)} " +
                    "${itemsView.context.getString(R.string.general_adapter_date)} " +
                    "${mDate.text} " +
                    "${mMonth.text} " +
                    "${itemsView.context.getString(R.string.general_adapter_name)} " +
                    "${mTitle.text} " +
                    "${itemsView.context.getString(R.string.general_adapter_amount)} " +
                    "${mSum.text} " +
                    "${mSmallSumBalanceText.text} " +
                    "${mSmallSum.text}"

            // Built after the date, title and amount views are filled, so it reads this row's
            // texts. Building it earlier would read whatever a recycled view showed before.
            itemsView.contentDescription = contentDescription

            // Value in dp, converted with dpToPx below.
            var innerMargin = 17

            val dateLayoutParams = mDate.layoutParams
            val layoutParamsDate = dateLayoutParams as ConstraintLayout.LayoutParams

            val containerLayoutParams = mMainContainer.layoutParams
            val layoutParams = containerLayoutParams as RecyclerView.LayoutParams

            // There are three layouts. A pending row that is the last item under the blue line
            // gets a 15dp date bottom margin and an 88dp row. A non-pending row gets the captured
            // default margin and 95dp. Any other pending row gets 24dp and 95dp.
            if(data.isLastItemUpperBlue != null && data.isLastItemUpperBlue == true && data.isPendingTransaction){
                layoutParamsDate.bottomMargin = dpToPx(15)
                layoutParams.height = dpToPx(88)
            } else if(!data.isPendingTransaction){
                layoutParamsDate.bottomMargin = defaultDateBottomMargin
                layoutParams.height = dpToPx(95)
            } else{
                layoutParamsDate?.apply { bottomMargin = dpToPx(24) }
                layoutParams.height = dpToPx(95)
            }

            // Only non-pending rows get their date top margin set, to 17dp.
            if(!data.isPendingTransaction){
                layoutParamsDate.topMargin = dpToPx(innerMargin)

            }
            // Assigning the params back makes the views apply the changed margins and height.
            mDate.layoutParams = layoutParamsDate
            mMainContainer.layoutParams = layoutParams
        }

        /**
         * Chooses colour, sign and text size for a transaction amount. With the key off, only code
         * 1 with a positive amount is credit; code 1 with "-30" or code 2 with "30" is debit. With
         * the key on and a negative amount, incomeExpenseCode 2 forces debit and 1 forces credit.
         * A null code stays null, so no colour or sign is set. The position, isSpecial and
         * isBalance parameters are not read here.
         */
        private fun setColorsToSumView(
            amountCode: Int?,
            amount: String?,
            moneySymbol: String,
            addPlusMinus: Boolean?,
            position: Int,
            isSpecial: Boolean,
            isBalance: Boolean,
            incomeExpenseCode: Int?
        ) {
            val amountCreditCode = 1
            val amountDebitCode = 2
            var newCode = amountCode

            if (amountCode != null) {
                newCode = if ((StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amount != null
                            && BigDecimal(amount) < BigDecimal(0) && incomeExpenseCode == 2)) {
                    amountDebitCode
                } else if ((StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") && amount != null
                            && BigDecimal(amount) < BigDecimal(0) && incomeExpenseCode == 1)
                    || (amountCode == amountCreditCode && amount != null && BigDecimal(amount) > BigDecimal(0))) {
                    amountCreditCode
                } else {
                    amountDebitCode
                }
            }

            // A null amount leaves mSum untouched, keeping its earlier text, colour and size.
            if (amount != null) {
                var sign = ""
                val digitsOnly: String = amount.findAndReplaceString("-", "")

                // Debit amounts use colorPrimaryDark and credit amounts use the positive colour.
                // Any zero amount is grey and gets no sign from the item flag, because here only a
                // true flag adds one.
                if (newCode == amountDebitCode) {
                    // a zero amount is greyed out and never gets a sign
                    val shouldAddSign = if (digitsOnly.toDouble() != 0.0) {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.colorPrimaryDark))
                        addPlusMinus
                    } else {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                        null
                    }
                    // With the key on, a negative amount with incomeExpenseCode 2 is shown as
                    // debit but signed "+". For example "-30" becomes a grey-free colorPrimaryDark
                    // "+30".
                    if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                        && BigDecimal(amount) < BigDecimal(0) && incomeExpenseCode == 2) {
                        sign = "+"
                    } else if (shouldAddSign == true) {
                        sign = "-"
                    }
                } else if (newCode == amountCreditCode) {
                    val shouldAddSign = if (digitsOnly.toDouble() != 0.0) {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.forex_balance_positive_text_color))
                        addPlusMinus
                    } else {
                        mSum.setTextColor(ContextCompat.getColor(mSum.context, R.color.grey_text_disable_color))
                        null
                    }
                    // The mirror case: key on, negative amount and incomeExpenseCode 1 give a
                    // credit colour with a "-" sign.
                    if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")
                        && BigDecimal(amount) < BigDecimal(0) && incomeExpenseCode == 1) {
                        sign = "-"
                    } else if (shouldAddSign == true) {
                        sign = "+"
                    }
                }

                // Only the integer part's length counts. "12345.67" gives "12345" and 26dp, while
                // "123456.00" gives 20dp.
                val estimatedTextSize =
                    determentTextSize(digitsOnly.toDouble().toInt().toString())
                mSum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, estimatedTextSize)

                mSum.formatCurrency(digitsOnly,0.7f,moneySymbol,sign)
            }
        }

        /**
         * Five digits or fewer use the larger size; anything longer shrinks the text so it fits.
         */
        private fun determentTextSize(charCount: String): Float {
            val strLen = charCount.length
            return if (strLen <= 5) 26f else 20f
        }
        /**
         * The balance label next to the secondary amount shows only when the item asks for it.
         */
        private fun setSecondaryAmount(_secondaryAmount: String, moneySymbol: String, addNearByBalanceText: Boolean) {
            mSmallSum.visible()

            mSmallSum.formatCurrency(_secondaryAmount,1f, moneySymbol, null)

            if(addNearByBalanceText){
                mSmallSumBalanceText.visible()
            }else{
                mSmallSumBalanceText.gone()
            }
        }

        /**
         * Styles rows outside the pending, regular and expected group. A type other than "REGULAR"
         * without the special flag gets the waiting label and a grey background. A special row
         * gets the label on white. Anything else gets white with no label.
         */
        private fun setBlueDividerLine(data: GeneralRowItem){

            if (data.transactionType != "REGULAR" && !(data.isSpecialTransactionCase != null && data.isSpecialTransactionCase == true)) {

                mWaitingForImprove.visible()
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.pending_grey))

            }else if(data.isSpecialTransactionCase != null && data.isSpecialTransactionCase == true){
                mWaitingForImprove.visible()
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))

            }else{
                mWaitingForImprove.gone()
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))

            }

            // The last item under the blue line drops the bouncing line and makes the divider
            // invisible; other rows show the bouncing line and leave the divider as it was.
            if(data.isLastItemUpperBlue != null && data.isLastItemUpperBlue == true){
                mBouncingLineView.gone()

                mDividerView?.invisible()


            }else{
                mBouncingLineView.visible()
            }
        }

        /**
         * Styles pending, regular and expected rows: it hides the upper line, then sets the
         * divider and lines, then the background.
         */
        private fun checkPendingTransaction(data: GeneralRowItem, position: Int) {
            firstLineView.gone()

            // The divider ends up invisible in both branches; the bouncing line shown here is
            // decided again by the check below.
            if(regularDivider){

                mDividerView?.invisible()
                mBouncingLineView.gone()

            }else{
                mBouncingLineView.visible()
                mDividerView?.invisible()

            }


            // This later check sets the final bouncing-line state from isLastItemUpperBlue alone.
            if(data.isLastItemUpperBlue != null && data.isLastItemUpperBlue == true){
                mBouncingLineView.gone()

            }else{
                mBouncingLineView.visible()
                mDividerView?.invisible()
            }

            // The background is reset to white first, so a recycled pending row does not leave its
            // grey on a regular row.
            mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.white))

            // Only pending rows get the grey background and the waiting label.
            if(data.isPendingTransaction){

                mWaitingForImprove.visible()
                mMainContainer.setBackgroundColor(ContextCompat.getColor(mMainContainer.context, R.color.pending_grey))

            }else{
                mWaitingForImprove.gone()
            }
        }
    }

    /**
     * Section title row with an explanation button and a larger cover layout around it.
     */
    inner class TitleHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mGeneralTxtTitle: AppCompatTextView = itemsView.findViewById(R.id.whats_new_general_txt_title)
        private val mTransactionExplanationBtn: AppCompatImageButton = itemsView.findViewById(R.id.transaction_explanation_btn)
        private val mTransactionExplanationBtnCover:ClickableLinearLayout  = itemsView.findViewById(R.id.transaction_explanation_btn_cover)

        override fun bind(data: GeneralRowItem, position: Int) {
            mGeneralTxtTitle.text = data.dialogTitle?.titleStringForTitleType

            // The button and its cover both call the explanation listener with the same position.
            // Each bind adds these subscriptions to the shared container.
            mCompositeDisposable.addAll(RxView.clicks(mTransactionExplanationBtn).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                onExplainClickListener?.invoke(position)
            })

            mCompositeDisposable.addAll(RxView.clicks(mTransactionExplanationBtnCover).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                onExplainClickListener?.invoke(position)
            })

        }
    }

    inner class YearLineHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mYearLine: AppCompatTextView = itemsView.findViewById(R.id.general_year_item)

        override fun bind(data: GeneralRowItem, position: Int) {
            mYearLine.text = data.yearTitleLine
        }
    }

    inner class BlueDividerHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mBlueLine: View = itemsView.findViewById(R.id.blue_dashed_divider_line)

        override fun bind(data: GeneralRowItem, position: Int) {
            mBlueLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Info row: a title plus a button that calls the explanation listener with its position.
     */
    inner class InfoHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mInfoTitle: AppCompatTextView = itemsView.findViewById(R.id.info_item_title)
        private val mInfoButton: AppCompatImageButton = itemsView.findViewById(R.id.info_item_btn)

        override fun bind(data: GeneralRowItem, position: Int) {

            mInfoTitle.text =  data.dialogTitle?.titleStringForTitleType
            mCompositeDisposable.addAll(RxView.clicks(mInfoButton).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                onExplainClickListener?.invoke(position)
            })
        }
    }

    /**
     * Load-more row: sets the button label when present and resets its animation on each bind.
     */
    inner class ButtonLoadMoreHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mLoadMore: AnimatedBlueButtonView = itemsView.findViewById(R.id.load_more_general_button)

        override fun bind(data: GeneralRowItem, position: Int) {

            data.dialogTitle?.titleStringForTitleType?.also {
               mLoadMore.setButtonText(it)
            }
            // Resets the button to its idle state, then clears its animations if the item was
            // marked stopLoading.
            mLoadMore.startLoadingAnimation(false)

            if(data.stopLoading){
                mLoadMore.clearAnimationsBtn()
                mLoadMore.clearAnimation()
            }

            // A click starts the button's loading animation and hands it a block that calls
            // onMoreClickListener with this row's position.
            mCompositeDisposable.addAll(RxView.clicks(mLoadMore).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                mLoadMore.startLoadingAnimation(true) {
                    onMoreClickListener?.invoke(position)
                }
            })

        }
    }

    /**
     * Plays the loading arrow unless the item is marked stopLoading, which removeItem sets before
     * removing a loading row.
     */
    inner class GeneralLoaderHolder(private val itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {

        private val mLottieAnimation: LottieAnimationView = itemsView.findViewById(R.id.loading_arrow)

        override fun bind(data: GeneralRowItem, position: Int) {

            if(data.stopLoading){
                mLottieAnimation.cancelAnimation()
            }else{
                mLottieAnimation.playAnimation()
            }
        }
    }

    /**
     * Shows the item's mainTitle as the empty-state text.
     */
    inner class EmptyStateViewHolder(itemsView: View) : BaseViewHolder<GeneralRowItem>(itemsView) {
        private val mContent: AppCompatTextView = itemsView.findViewById(R.id.empty_state_content)

        override fun bind(data: GeneralRowItem, position: Int) {
            // A null mainTitle leaves the layout's own or previously bound text in place.
            data.mainTitle?.also { mContent.text = it }
        }
    }
}
