/*
 * Renders a list of withdrawal request items as four kinds of RecyclerView rows: placeholder
 * shimmer rows, a shimmer header, header rows and data rows, chosen per item from its extraData
 * flags. Data rows take their subtitle text from StaticDataManager by event status code, and their
 * background and font from whether executionDate is today. Each data row adds four throttled click
 * streams to one shared CompositeDisposable, and each stream reports a WithdrawMoneyButton, the
 * item and its position to mPositionClicked. In bind, textInit runs before visibilityInit, and
 * visibilityInit sets the lateinit button fields that a click reads. The adapter observes the
 * given Lifecycle and, on ON_DESTROY, clears the shared disposable and drops the callback.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.bl.model.withdrawMoneyNoCard.WithdrawMoneyButton
import com.branotec.bl.model.withdrawMoneyNoCard.WithdrawMoneyLobbyButtons
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * When mAtmDate is null or empty, no branch gated on it is taken, so status 10 and 60 rows fall
 * back to the single subtitle button. mAdapterButtons supplies every WithdrawMoneyButton a click
 * can report.
 */
class WithdrawMoneyLobbyAdapter(lifecycle:Lifecycle,private val mAtmDate: String?, val mAdapterButtons: WithdrawMoneyLobbyButtons, mPositionClicked: ((WithdrawMoneyButton, WithdrawalRequestDetailsItem, Int) -> Unit)?) : BaseRecyclerAdapter<WithdrawalRequestDetailsItem, BaseRecyclerAdapter.BaseViewHolder<WithdrawalRequestDetailsItem>, WithdrawMoneyLobbyAdapter.TitlesDiff>(),
    LifecycleObserver {

    /**
     * View type ids. getItemViewType produces them, and getLayoutId and instantiateViewHolder must
     * map each one to a matching layout and holder.
     */
    companion object{
        private const val LAYOUT_SHIMMER = 0
        private const val LAYOUT_TITLE_SHIMMER = 1
        private const val LAYOUT_DATA = 2
        private const val LAYOUT_TITLE = 3
    }

    /**
     * Kept as a var so onActivityDestroy can null it. Every click handler calls it with ?., so
     * clicks after destroy do nothing.
     */
    var mPositionClicked: ((WithdrawMoneyButton,WithdrawalRequestDetailsItem,Int) -> Unit)? = mPositionClicked
        private set
    /**
     * Shared by every DataHolder. Each bind adds four subscriptions here, and they are only
     * released when onActivityDestroy clears it.
     */
    private val mCompositeDisposable: CompositeDisposable
    private val mTodayDate: String

    init {
        lifecycle.addObserver(this)
        mCompositeDisposable = CompositeDisposable()
        // Computed once at construction. The server timestamp is reformatted to yyyyMMdd so it can
        // be compared with an item's integer executionDate rendered as a string. It is an empty
        // string when todayDate is null.
        mTodayDate = UserDataManager.todayDate?.dateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd") ?: ""
    }

    /**
     * Any view type other than the three listed, including LAYOUT_TITLE, falls to the header
     * layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            LAYOUT_SHIMMER -> R.layout.item_withdraw_money_no_money_shimmer
            LAYOUT_TITLE_SHIMMER -> R.layout.item_withdraw_money_no_money_title_shimmer
            LAYOUT_DATA -> R.layout.item_withdraw_money_no_money_data
            else -> R.layout.item_withdraw_money_no_money_title
        }
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    /**
     * Uses the same fallback as getLayoutId, so an unknown type gets a TitleHolder.
     */
    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<WithdrawalRequestDetailsItem> {
        return when (viewType) {
            LAYOUT_SHIMMER -> ShimmerHolder(view)
            LAYOUT_TITLE_SHIMMER -> TitleShimmerHolder(view)
            LAYOUT_DATA -> DataHolder(view)
            else -> TitleHolder(view)
        }
    }

    /**
     * The order of checks matters. The shimmer flags win over headerText, so an item with
     * isDataShimmer and a header still renders as a shimmer. Only items with no shimmer flag and a
     * null headerText become data rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when{
            mItems[position].extraData.isDataShimmer -> LAYOUT_SHIMMER
            mItems[position].extraData.isTitleShimmer -> LAYOUT_TITLE_SHIMMER
            mItems[position].extraData.headerText != null -> LAYOUT_TITLE
            else -> LAYOUT_DATA
        }
    }

    /**
     * Runs when the observed lifecycle reaches ON_DESTROY. clear() disposes all click
     * subscriptions, but the disposable stays usable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        mPositionClicked = null
    }

    /**
     * Ignores the bound item and only starts its three placeholder views shimmering.
     */
    inner class ShimmerHolder(itemsView: View): BaseViewHolder<WithdrawalRequestDetailsItem>(itemsView) {
        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_item_title_shimmer)
        private val mShimmerSubTitle: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_sub_title_shimmer)
        private val mShimmerButton: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_button_shimmer)


        override fun bind(data: WithdrawalRequestDetailsItem,position:Int) {
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
            mShimmerButton.startShimmering()
        }
    }

    /**
     * Like ShimmerHolder, with a single header placeholder.
     */
    inner class TitleShimmerHolder(itemsView: View): BaseViewHolder<WithdrawalRequestDetailsItem>(itemsView) {
        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_item_header_title_shimmer)

        override fun bind(data: WithdrawalRequestDetailsItem,position:Int) {
            mShimmerTitle.startShimmering()
        }
    }

    inner class TitleHolder(private val itemsView: View): BaseViewHolder<WithdrawalRequestDetailsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_item_header_title)

        private var shouldBeWhite = false

        /**
         * The background depends on the whole adapter list, not on this row's item. The header
         * turns white if any item's executionDate equals today's date in yyyyMMdd form. Today's
         * date is computed fresh here, not read from mTodayDate.
         */
        override fun bind(data: WithdrawalRequestDetailsItem,position:Int) {
            if (mItems.size > 0) {
                for (item in 0 until mItems.size) {
                    if ("${mItems[item].executionDate}" == "yyyyMMdd".todayDate()) {
                        shouldBeWhite = true
                        break
                    }
                }
            }

            // The title view is looked up but not written here; only the background changes.
            itemsView.setBackgroundColor(
                ContextCompat.getColor(
                    itemsView.context,
                    if (shouldBeWhite) R.color.white
                    else R.color.grey_bg_intro))
        }
    }

    /**
     * Binds a real withdrawal request. bind wires clicks, shows or hides the code shimmer, sets
     * the amount, background and font, and then delegates status-based text and buttons to
     * textInit and visibilityInit.
     */
    inner class DataHolder(val itemsView: View): BaseViewHolder<WithdrawalRequestDetailsItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_item_data_title)
        private val mSubTitleTitle: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_data_sub_title)
        private val mSubTitleBtn: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_data_button)
        private val mCodeText: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_data_password_content)
        private val mCodeShimmer: ShimmerTextView = itemsView.findViewById(R.id.withdraw_money_data_password_content_shimmer)
        private val mCodeExtraInfo: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_data_extra_content_info)
        private val mLeftBtn: AppCompatButton = itemsView.findViewById(R.id.withdraw_money_item_data_explanation)
        private val mRightBtn: AppCompatButton = itemsView.findViewById(R.id.withdraw_money_item_data_cancel_withdraw)
        private val mNewCodeContainer: LinearLayout = itemsView.findViewById(R.id.withdraw_money_item_data_refresh_code_container)
        private val mGroup: Group = itemsView.findViewById(R.id.withdraw_money_item_data_group)
        private val mTextRefresh: AppCompatTextView = itemsView.findViewById(R.id.withdraw_money_item_data_refresh_code)

        /**
         * Assigned only in visibilityInit, depending on the status branch taken. The click
         * handlers read them when the click happens, not when bind runs.
         */
        private lateinit var mCancelWithdrawMoneyButton: WithdrawMoneyButton
        private lateinit var mHowToWithdrawButton: WithdrawMoneyButton
        private lateinit var mRightButton: WithdrawMoneyButton
        private lateinit var mNewCodeButton: WithdrawMoneyButton

        override fun bind(data: WithdrawalRequestDetailsItem,position:Int) {
            // throttleFirst passes the first click and drops further clicks within
            // Constants.BUTTON_DURATION milliseconds. Each lambda captures this bind's data and
            // position.
            mCompositeDisposable.addAll(
                RxView.clicks(mSubTitleBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The subtitle button reports whichever button visibilityInit stored last,
                        // such as cancelButton for status 3 or duplicateWithdraw for status 90.
                        mPositionClicked?.invoke(mCancelWithdrawMoneyButton,data,position)
                    },
                RxView.clicks(mLeftBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The left button always reports howToWithdraw, since visibilityInit sets
                        // mHowToWithdrawButton on every call.
                        mPositionClicked?.invoke(mHowToWithdrawButton,data,position)
                    },
                RxView.clicks(mRightBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS)
                    .subscribe {
                        mPositionClicked?.invoke(mRightButton,data,position)
                    },

                RxView.clicks(mNewCodeContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The new-code container reports generateCode from the adapter directly,
                        // whatever the status.
                        mPositionClicked?.invoke(mAdapterButtons.generateCode,data,position)
                    }
            )

            // INVISIBLE rather than GONE keeps the code's space in the layout, so swapping between
            // the text and the shimmer does not shift the row.
            if (data.extraData.isGeneratePasswordShimmer){
                mCodeText.visibility = View.INVISIBLE
                mCodeShimmer.visibility = View.VISIBLE
                mCodeShimmer.startShimmering()
            }
            else{
                mCodeText.visibility = View.VISIBLE
                mCodeShimmer.visibility = View.INVISIBLE
                mCodeShimmer.stopShimmering()
            }

            mTitle.run {
                // Writes eventAmount with the symbol from R.string.nis_symbol, passing 0.7f as the
                // symbol's scale argument.
                formatToSmallSymbol(context.getString(R.string.nis_symbol), "${data.eventAmount}", 0.7f)
            }
            mCodeText.text = data.verificationPassword

            // Rows dated today get a white background and the regular font. All other rows get a
            // grey background and the light font.
            if ("${data.executionDate}" == mTodayDate){
                itemsView.setBackgroundColor(ContextCompat.getColor(itemsView.context, R.color.white))
                mTitle.typeface = ResourcesCompat.getFont(itemsView.context, R.font.font_branotec_regular)
            }
            else{
                itemsView.setBackgroundColor(ContextCompat.getColor(itemsView.context, R.color.grey_bg_intro))
                mTitle.typeface = ResourcesCompat.getFont(itemsView.context, R.font.font_branotec_light)
            }

            val status = data.eventStatusCode
            // If the status code or either withdrawal amount is null, the method returns here.
            // Neither textInit nor visibilityInit runs, so the subtitle, buttons and group are
            // left as they were.
            if (status?.code == null || data.withdrawalAvailableAmount == null || data.withdrawalBalance == null) return
            // textInit must run before visibilityInit; both take the already null-checked values.
            textInit(
                status.code,
                data.activityTypeCode,
                data.eventAmount,
                data.withdrawalAvailableAmount,
                data.executionDate,
                data.withdrawalBalance
            )
            visibilityInit(status.code, data.activityTypeCode, data.withdrawalBalance, data.withdrawalAvailableAmount, data.eventAmount)
        }

        // Picks the subtitle text by the event status code
        private fun textInit(status:Int, activityType:Int, eventAmount:Double, availableAmount:Double, executionDate:Int, balance:Double) {
            // A status not listed in this when leaves the subtitle text unchanged.
            when (status) {
                3 -> mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1200), StyleType.BOLD)
                4 -> mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1201), StyleType.BOLD)
                5 -> mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1200), StyleType.BOLD)
                10 ->  {
                    // The comparisons use exact Double equality. For example, eventAmount 500.0,
                    // balance 500.0 and available 0.0 select text 1227 plus extra info 1218.
                    if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && balance == eventAmount && availableAmount == 0.0) {
                        mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1227), StyleType.BOLD)
                        mCodeExtraInfo.text = StaticDataManager.getStaticText(1218)
                    }
                    else if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && eventAmount > 0.0 && availableAmount > 0.0) {
                        // For example, available 200.0 is inserted as the string "200.0" after
                        // formatNumbers. Status 60 below inserts toInt() instead, giving "200".
                        mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1201).findAndReplace("$availableAmount".formatNumbers()), StyleType.BOLD)
                        mCodeExtraInfo.text = StaticDataManager.getStaticText(1218)
                    }
                    else mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1202), StyleType.BOLD)
                }

                // executionDate is an Int like yyyyMMdd. It is stringified and reformatted to
                // dd.MM.yy before being inserted into the text.
                15 -> mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1203).findAndReplace(
                    "$executionDate".dateFormat("yyyyMMdd","dd.MM.yy")),StyleType.BOLD)
                30,
                35 ->  {
                    mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1204).findAndReplace(
                        "$executionDate".dateFormat("yyyyMMdd", "dd.MM.yy")),StyleType.BOLD)
                    // Only status 30 with today's date gets colorPrimary; status 35 is always
                    // colorAccent. Today's date here is computed fresh, as in TitleHolder.
                    if (status == 30 && "$executionDate" == "yyyyMMdd".todayDate()){
                        mSubTitleTitle.setTextColor(ContextCompat.getColor(mSubTitleTitle.context, R.color.colorPrimary))
                    }
                    else{
                        mSubTitleTitle.setTextColor(ContextCompat.getColor(mSubTitleTitle.context, R.color.colorAccent))
                    }
                }

                60 ->  {
                    // This needs a positive balance and a positive available amount. Otherwise the
                    // subtitle shows text 1205 with the formatted date.
                    if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && balance > 0.0 && availableAmount > 0.0) {
                        mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1201)
                            .findAndReplace("${availableAmount.toInt()}"), StyleType.BOLD)
                        mCodeExtraInfo.text = StaticDataManager.getStaticText(1218)
                    }
                    else mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1205)
                        .findAndReplace("$executionDate".dateFormat("yyyyMMdd", "dd.MM.yy")),StyleType.BOLD)
                }

                70 ->  {
                    // For example, a balance of 0.0 selects 1205 and a balance of 10.0 selects
                    // 1206; both insert the formatted date.
                    val staticTextId = if (balance > 0.0) 1206 else  1205
                    mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(staticTextId)
                        .findAndReplace("$executionDate".dateFormat("yyyyMMdd", "dd.MM.yy")),StyleType.BOLD)
                }

                80 -> mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1205)
                    .findAndReplace("$executionDate".dateFormat("yyyyMMdd", "dd.MM.yy")),StyleType.BOLD)
                90,
                95 ->  mSubTitleTitle.setTextStyledSpan(StaticDataManager.getStaticText(1204).findAndReplace(
                    "$executionDate".dateFormat("yyyyMMdd", "dd.MM.yy")),StyleType.BOLD)
            }
        }

        // Shows the buttons and picks their actions by the event status code
        private fun visibilityInit(status:Int, activityType:Int, balance:Double, availableAmount:Double, eventAmount:Double) {
            // The status 10 condition here is wider than in textInit. For example, eventAmount
            // 500, balance 300 and available 0 make the group visible, while textInit shows 1202
            // and the when below takes its final else branch.
            if (!mAtmDate.isNullOrEmpty() && status == 10 && activityType == 1403
                && availableAmount >= 0.0 && (balance == eventAmount || eventAmount > 0.0)) {
                mGroup.visibility = View.VISIBLE
            }
            else if (!mAtmDate.isNullOrEmpty() && status == 60
                && activityType == 1403 && availableAmount > 0.0 && balance > 0.0) {
                mGroup.visibility = View.VISIBLE
            }
            else mGroup.visibility = View.GONE
            // Set on every call, so the left button's click field is always initialized once this
            // runs.
            mHowToWithdrawButton = mAdapterButtons.howToWithdraw
            when (status) {
                3,
                5 -> {
                    // For statuses 3 and 5, the subtitle button shows and reports cancelButton.
                    mCancelWithdrawMoneyButton = mAdapterButtons.cancelButton
                    mSubTitleBtn.text = mAdapterButtons.cancelButton.buttonTitle
                }
                // For status 4, the subtitle button is titled and reports generateCode instead of
                // cancel.
                4 -> {
                    mSubTitleBtn.text = mAdapterButtons.generateCode.buttonTitle
                    mCancelWithdrawMoneyButton = mAdapterButtons.generateCode
                }
                10 -> {
                    // Same condition as textInit's first status 10 branch. The subtitle button is
                    // replaced by a right cancel button, the left how-to button and the new-code
                    // container.
                    if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && balance == eventAmount
                        && availableAmount == 0.0) {
                        mSubTitleBtn.visibility = View.GONE
                        mRightBtn.visibility = View.VISIBLE
                        mNewCodeContainer.visibility = View.VISIBLE
                        mRightBtn.text = mAdapterButtons.cancelButton.buttonTitle
                        mLeftBtn.text = mAdapterButtons.howToWithdraw.buttonTitle
                        mNewCodeButton = mAdapterButtons.howToWithdraw
                        mRightButton = mAdapterButtons.cancelButton
                    }
                    else if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && eventAmount > 0.0 && availableAmount > 0.0) {
                        mSubTitleBtn.visibility = View.GONE
                        mRightBtn.visibility = View.GONE
                        mLeftBtn.visibility = View.VISIBLE
                        mNewCodeContainer.visibility = View.VISIBLE
                        mLeftBtn.text = mAdapterButtons.howToWithdraw.buttonTitle
                        mNewCodeButton = mAdapterButtons.howToWithdraw
                        mRightButton = mAdapterButtons.cancelButton
                    }
                    else {
                        mSubTitleBtn.visibility = View.VISIBLE
                        mNewCodeContainer.visibility = View.GONE
                        mSubTitleBtn.text = mAdapterButtons.cancelButton.buttonTitle
                        mCancelWithdrawMoneyButton = mAdapterButtons.cancelButton
                    }
                }
                60 -> {
                    // The right button is hidden here, yet its title and mRightButton are set to
                    // duplicateWithdraw. Only the left button and the new-code container are
                    // shown.
                    if (!mAtmDate.isNullOrEmpty() && activityType == 1403 && balance > 0.0 && availableAmount > 0.0) {
                        mSubTitleBtn.visibility = View.GONE
                        mRightBtn.visibility = View.GONE
                        mRightBtn.text = mAdapterButtons.duplicateWithdraw.buttonTitle
                        mLeftBtn.text = mAdapterButtons.howToWithdraw.buttonTitle
                        mNewCodeButton = mAdapterButtons.howToWithdraw
                        mRightButton = mAdapterButtons.duplicateWithdraw
                        mNewCodeContainer.visibility = View.VISIBLE
                    }
                    else {
                        mSubTitleBtn.text = mAdapterButtons.duplicateWithdraw.buttonTitle
                        mCancelWithdrawMoneyButton = mAdapterButtons.duplicateWithdraw
                        mSubTitleBtn.visibility = View.VISIBLE
                        mNewCodeContainer.visibility = View.GONE
                    }
                }
                // These statuses set the subtitle button's title and action to duplicateWithdraw,
                // but do not change its visibility.
                15,
                30,
                35,
                70,
                80,
                90,
                95 ->  {
                    mSubTitleBtn.text = mAdapterButtons.duplicateWithdraw.buttonTitle
                    mCancelWithdrawMoneyButton = mAdapterButtons.duplicateWithdraw
                }
            }
        }
    }

    /**
     * Two items count as the same entry when their executionDate values match, so items sharing a
     * date are treated as one entry when the list is diffed.
     */
    inner class TitlesDiff : BaseDiffUtil<WithdrawalRequestDetailsItem>() {
        override fun itemsSame(oldItem: WithdrawalRequestDetailsItem, newItem: WithdrawalRequestDetailsItem): Boolean {
            return oldItem.executionDate == newItem.executionDate
        }
    }

}
