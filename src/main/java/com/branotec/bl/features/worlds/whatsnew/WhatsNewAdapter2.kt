/*
 * Turns a list of WhatsNewRowItem rows into a mixed RecyclerView feed of header widgets and
 * transaction rows, each with its own layout and view holder. getItemViewType reads flags on each
 * row to pick a type number, getLayoutId maps that number to a layout, and getViewHolder builds
 * the matching holder. Callbacks are stored through setter methods and handed to a holder only
 * when it is built, so they must be set before the list first binds. A few methods edit rows at
 * fixed indexes 0 and 2 and then notify just that position.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.BlueDividerHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.ButtonLoadMoreHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.EmptyStateViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.GeneralLoaderHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderCardsListViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderCardsListWidgetViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderMainCardViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderOperationAlertViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.InfoHeaderViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.InfoHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.PersonaticsViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.RegistrationViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.TitleHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.ToggleHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.WhatsNewPaddingViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.WhatsNewViewHolder
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.YearLineHolder
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

/**
 * lifecycle and context are passed unchanged to the holders that take them, and goToDeeplink is
 * nullable, so it is wrapped before reaching the personatics holder.
 */
class WhatsNewAdapter2(val lifecycle: Lifecycle, private val context: Context, val goToDeeplink: ((String) -> Unit)?) : BaseRecyclerAdapter<WhatsNewRowItem, BaseRecyclerAdapter.BaseViewHolder< WhatsNewRowItem>, WhatsNewAdapter2.WhatsDiff>() {

    /**
     * Read only when a PersonaticsViewHolder is built, so a later setFragment call does not reach
     * holders that already exist.
     */
    private var fragment: Fragment? = null
    private var onRowClickListener: ((Int) -> Unit)? = null
    private var onMoreClickListener: ((Int) -> Unit)? = null
    private var onExplainClickListener: ((Int) -> Unit)? = null
    private var onToggleClickListener: ((Boolean) -> Unit)? = null
    private var onOperationalBoxListener: ((HeaderOperationAlertViewHolder.OperationalAction) -> Unit)? = null
    private var onCommonActionClickedListener: ((ActionTypeEnum) -> Unit)? = null
    private var onCardsDrawerListener: (() -> Unit)? = null
    private var onCardsClickListener: ((Int, Boolean) -> Unit)? = null
    private var onExpandableViewHeightRetrieved: ((Int) -> Unit)? = null
    private var onRegistrationClick: ((Int) -> Unit)? = null
    /**
     * Passed to PersonaticsViewHolder at creation and cleared by clean.
     */
    private var onPersonaticsClick: ((Int) -> Unit)? = null
    private var mOnLoanOfferBtnClick: (() -> Unit)? = null

    /**
     * Row indexes in mItems; WHATS_NEW_HEADER_ITEM_FIRST_CARD is used as the fixed index of the
     * main card row by updateListCollapsed and updateListExpanded.
     */
    val WHATS_NEW_HEADER_ITEM_BALANCE = 1
    val WHATS_NEW_HEADER_ITEM_FIRST_CARD = 2
    val WHATS_NEW_HEADER_ITEM_CARD_LIST = 3
    private val WHATS_NEW_HEADER_ITEM_CLOSE_LIST = 4
    private val WHATS_NEW_HEADER_REGISTRATION = 5
    private val WHATS_NEW_HEADER_PERSONATICS = 6

    /**
     * View type ids shared by getItemViewType, getLayoutId and getViewHolder, so each must stay
     * distinct and be handled in all three.
     */
    private val OPERAION_ALERT_TYPE = 1
    private val INFO_HEADER_TYPE = 2
    private val MAIN_CARD_TYPE = 3
    private val CARDS_LIST_TYPE = 4
    private val BOTTOM_CARDS_WIDGET_TYPE = 5
    private val DATA_TYPE = 6
    private val TITLE_TYPE = 7
    private val TOGGLE_TRANSACTION_TYPE = 8
    private val YEAR_LINE = 9
    private val LOADING_TYPE = 10
    private val BLUE_LINE_DIVIDER_TYPE = 11
    private val INFO_TYPE = 12
    private val LOAD_MORE_BUTTON = 13
    private val EMPTY_STATE = 14
    private val REGISTRATION_VIEW = 15
    private val PERSONATICS_VIEW = 16
    private val PANDING_ROW_VIEW = 17

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * Any type number not listed here falls back to the shimmer layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            OPERAION_ALERT_TYPE -> R.layout.fragment_whats_new_headers_operaion_alert_row
            INFO_HEADER_TYPE -> R.layout.whats_new_header_info_layout
            MAIN_CARD_TYPE -> R.layout.fragment_whats_new_header_main_card_row
            CARDS_LIST_TYPE -> R.layout.fragment_whats_new_header_cards_list_row
            BOTTOM_CARDS_WIDGET_TYPE -> R.layout.fragment_whats_new_header_bottom_cards_widget_row
            DATA_TYPE -> R.layout.item_general_transaction_item
            // Awaiting rows get their own layout and WhatsNewPaddingViewHolder, while their clicks
            // go to the same row listener as plain data rows.
            PANDING_ROW_VIEW -> R.layout.item_general_transaction_pending_item
            TITLE_TYPE -> R.layout.item_general_transaction_title_item
            TOGGLE_TRANSACTION_TYPE -> R.layout.item_general_transaction_switch_item
            LOAD_MORE_BUTTON -> R.layout.item_general_transaction_load_more_item
            YEAR_LINE -> R.layout.item_general_transaction_year_item
            BLUE_LINE_DIVIDER_TYPE -> R.layout.item_general_transaction_blue_divider
            INFO_TYPE -> R.layout.item_general_transaction_info_item
            EMPTY_STATE -> R.layout.item_general_transaction_empty_state
            REGISTRATION_VIEW -> R.layout.fragment_home_page_before_registration
            PERSONATICS_VIEW -> R.layout.personal_assistance_lobby_activity_list
            LOADING_TYPE -> R.layout.item_loader_transactions_data
            else -> R.layout.item_general_transaction_shimmer
        }
    }

    override fun getDiffUtilCallback(): WhatsDiff {
        return WhatsDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder< WhatsNewRowItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * Each holder receives the listener value held at this moment, because the field is read on
     * creation. Calling a setter or clean afterwards changes only the field, not the function
     * already passed.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder< WhatsNewRowItem> {

        return when (viewType) {
            OPERAION_ALERT_TYPE -> HeaderOperationAlertViewHolder(
                view,
                lifecycle,
                onOperationalBoxListener
            )
            INFO_HEADER_TYPE -> InfoHeaderViewHolder(mOnLoanOfferBtnClick, onCommonActionClickedListener, view, lifecycle)
            MAIN_CARD_TYPE -> HeaderMainCardViewHolder(
                view,
                lifecycle,
                onCardsClickListener,
                onCardsDrawerListener
            )
            CARDS_LIST_TYPE -> HeaderCardsListViewHolder(
                view,
                lifecycle,
                onCardsClickListener,
                onExpandableViewHeightRetrieved
            )
            BOTTOM_CARDS_WIDGET_TYPE -> HeaderCardsListWidgetViewHolder(
                view,
                lifecycle,
                onCardsDrawerListener
            )
            REGISTRATION_VIEW -> RegistrationViewHolder(view, lifecycle, onRegistrationClick)
            // The wrapper gives the holder a function that is never null; when goToDeeplink is
            // null, calling it does nothing.
            PERSONATICS_VIEW -> PersonaticsViewHolder(view, lifecycle, context, onPersonaticsClick, { deeplink -> goToDeeplink?.invoke(deeplink) }, fragment)
            PANDING_ROW_VIEW -> WhatsNewPaddingViewHolder(view, onRowClickListener)
            DATA_TYPE -> WhatsNewViewHolder(view, onRowClickListener)
            TITLE_TYPE -> TitleHolder(view, onExplainClickListener)
            TOGGLE_TRANSACTION_TYPE -> ToggleHolder(view, onToggleClickListener)
            LOADING_TYPE -> GeneralLoaderHolder(view)
            LOAD_MORE_BUTTON -> ButtonLoadMoreHolder(view, onMoreClickListener)
            YEAR_LINE -> YearLineHolder(view)
            BLUE_LINE_DIVIDER_TYPE -> BlueDividerHolder(view)
            INFO_TYPE -> InfoHolder(view, onExplainClickListener)
            EMPTY_STATE -> EmptyStateViewHolder(view)
            else -> HeaderOperationAlertViewHolder(
                view,
                lifecycle,
                onOperationalBoxListener
            )
        }
    }

    /**
     * The first true flag decides, so header flags win over transaction-row flags. For example, a
     * row with both isAwaitingTransaction and isTitleType set becomes PANDING_ROW_VIEW. A null
     * whatsNewTransactionRow makes every == true check fail, so such a row ends as DATA_TYPE. Both
     * isLoading and isPendingTransaction map to LOADING_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mItems[position].isHeadersAlertType -> OPERAION_ALERT_TYPE
            mItems[position].isInfoHeaderType -> INFO_HEADER_TYPE
            mItems[position].isMainCardCardType -> MAIN_CARD_TYPE
            mItems[position].isHeaderCardsListType -> CARDS_LIST_TYPE
            mItems[position].isHeaderCardListWidgetType -> BOTTOM_CARDS_WIDGET_TYPE
            mItems[position].isRegistrationView -> REGISTRATION_VIEW
            mItems[position].isPersonatics -> PERSONATICS_VIEW
            mItems[position].whatsNewTransactionRow?.isAwaitingTransaction == true -> PANDING_ROW_VIEW
            mItems[position].whatsNewTransactionRow?.isTitleType == true -> TITLE_TYPE
            mItems[position].whatsNewTransactionRow?.isLastTransactionsToggleView == true -> TOGGLE_TRANSACTION_TYPE
            mItems[position].whatsNewTransactionRow?.isButtonType == true -> LOAD_MORE_BUTTON
            mItems[position].whatsNewTransactionRow?.isTitleYearType == true -> YEAR_LINE
            mItems[position].whatsNewTransactionRow?.isBlueDividerType == true -> BLUE_LINE_DIVIDER_TYPE
            mItems[position].whatsNewTransactionRow?.isInfoType == true -> INFO_TYPE
            mItems[position].whatsNewTransactionRow?.isEmptyState == true -> EMPTY_STATE
            mItems[position].whatsNewTransactionRow?.isLoading == true -> LOADING_TYPE
            mItems[position].whatsNewTransactionRow?.isPendingTransaction == true -> LOADING_TYPE
            else -> DATA_TYPE
        }
    }


    /**
     * Assumes the operation alert row sits at index 0, so the list must not be empty. The holder
     * reads the flag when position 0 rebinds.
     */
    fun showOperationAlert() {
        mItems[0].isAlertShouldShow = true
        notifyItemChanged(0)
    }

    /**
     * Sets only the hide flag and leaves isAlertShouldShow as it was, so both flags can be true at
     * once; the alert holder decides what they mean.
     */
    fun hideOperationAlert() {
        mItems[0].isAlertShouldHide = true
        notifyItemChanged(0)
    }

    /**
     * Shared by the main card holder and the bottom cards widget holder.
     */
    fun cardsDrawerListener(mOnClick : () -> Unit) {
        onCardsDrawerListener = mOnClick
    }

    /**
     * Shared by the main card holder and the cards list holder.
     */
    fun cardsClickListener(mOnClick : (Int, Boolean) -> Unit) {
        onCardsClickListener = mOnClick
    }

    /**
     * Rows count as the same item when their ids match, so a changed row with the same id is
     * updated in place rather than removed and inserted.
     */
    class WhatsDiff : BaseDiffUtil<WhatsNewRowItem>() {
        override fun itemsSame(oldITem: WhatsNewRowItem, newItem: WhatsNewRowItem): Boolean =
            oldITem.id == newItem.id
    }

    fun loadMoreItemsListener(mOnClick : (Int) -> Unit) {
        onMoreClickListener = mOnClick
    }

    /**
     * Shared by TitleHolder and InfoHolder.
     */
    fun explanationListener(mOnClick : (Int) -> Unit) {
        onExplainClickListener = mOnClick
    }

    fun creditCardToggleListener(mOnClick : (Boolean) -> Unit) {
        onToggleClickListener = mOnClick
    }

    /**
     * Also used by the fallback holder built for unknown view types.
     */
    fun operationalBoxListener(mOnClick : (HeaderOperationAlertViewHolder.OperationalAction) -> Unit) {
        onOperationalBoxListener = mOnClick
    }

    /**
     * Used only by InfoHeaderViewHolder, together with the loan offer callback.
     */
    fun commonActionListener(mOnClick : (ActionTypeEnum) -> Unit) {
        onCommonActionClickedListener = mOnClick
    }

    /**
     * Writes index WHATS_NEW_HEADER_ITEM_FIRST_CARD, which is 2, so the list needs at least three
     * rows. If defaultCardInfo is null, nothing changes but position 2 is still rebound.
     */
    fun updateListCollapsed() {
        mItems[WHATS_NEW_HEADER_ITEM_FIRST_CARD].defaultCardInfo?.isCardListVisible = false
        notifyItemChanged(WHATS_NEW_HEADER_ITEM_FIRST_CARD)
    }

    /**
     * Mirror of updateListCollapsed with the same index-2 precondition.
     */
    fun updateListExpanded() {
        mItems[WHATS_NEW_HEADER_ITEM_FIRST_CARD].defaultCardInfo?.isCardListVisible = true
        notifyItemChanged(WHATS_NEW_HEADER_ITEM_FIRST_CARD)
    }

    /**
     * Shared by data rows and awaiting rows.
     */
    fun onRowClickListener(mOnClick : (Int) -> Unit) {
        onRowClickListener = mOnClick
    }

    fun onRegistrationClickListener(mOnClick : (Int) -> Unit) {
        onRegistrationClick = mOnClick
    }

    /**
     * Given to HeaderCardsListViewHolder, which reports a height as an Int through it.
     */
    fun onExpandableViewHeightRetrinvedListener(viewHeightListener : (Int) -> Unit) {
        onExpandableViewHeightRetrieved = viewHeightListener
    }

    /**
     * Given to InfoHeaderViewHolder at creation.
     */
    fun onLoanOfferClickListener(mOnClick : () -> Unit) {
        mOnLoanOfferBtnClick = mOnClick
    }

    /**
     * One-way switch: it only turns isEnableToggle from false to true and rebinds that row.
     * Calling it again, or on a row already enabled, skips the notify. The row at item must have a
     * whatsNewTransactionRow, or the !! throws.
     */
    fun updateToggleEnable(item: Int) {
        if (!mItems[item].whatsNewTransactionRow?.isEnableToggle!!) {
            mItems[item].whatsNewTransactionRow?.isEnableToggle = true
            notifyItemChanged(item)
        }
    }

    /**
     * Drops the adapter's references to all twelve callbacks. The fragment and goToDeeplink are
     * left in place, and holders already built keep the functions they were given.
     */
    fun clean() {
        onRowClickListener = null
        onMoreClickListener = null
        onExplainClickListener = null
        onToggleClickListener = null
        onOperationalBoxListener = null
        onCommonActionClickedListener = null
        onCardsDrawerListener = null
        onCardsClickListener = null
        onRegistrationClick = null
        onPersonaticsClick = null
        onExpandableViewHeightRetrieved = null
        mOnLoanOfferBtnClick = null
    }
}
