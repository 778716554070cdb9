package com.branotec.bl.features.worlds.whatsnew

import android.util.ArrayMap
import androidx.appcompat.widget.AppCompatImageView
import com.branotec.bl.Analytic
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.InfoOperationsDirectFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import java.lang.ref.WeakReference

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var isFirstRegularListLoading = true
    private var isDirectTransaction: Boolean = false
    private var dialogFrag: InfoOperationsFragment? = null
    private var directDialog: InfoOperationsDirectFragment? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var mGeneralClickedRow: WhatsNewRowItem? = null
    private var mBackgroundImage: AppCompatImageView? = null
    private var mCardsExpandedSize = 0
    private var mIsWithPlasticCards = "withPlasticCards"
    private var mCardListVisible = false
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var directSimilarTransactions: Boolean = false
    private var isLoadingNewData = false
    private var canClick = true

    private fun initAdapterListener() {

        mWhatsNewAdapter?.run {

            explanationListener(
                WhatsNewExplanationListener(this, this@WhatsNewFragment2)
            )

            commonActionListener { ateAction -> goToAnotherActivity(ateAction) }

            cardsDrawerListener {

                try {
                    if (mCardListVisible) {
                        collapseCardsList()
                        Analytic.reportCustomEvent(
                            "close_card",
                            Analytic.AnalyticCustomEventProvider.Firebase
                        )
                    } else {
                        expandCardsList()
                        Analytic.reportCustomEvent(
                            "open_card",
                            Analytic.AnalyticCustomEventProvider.Firebase
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            cardsClickListener { worldNumber, isOpen ->

                try {

                    // The first tap on a collapsed drawer only expands it. A tap on a visible
                    // drawer, or on a card flagged open, collapses it and opens that world.
                    if (mCardListVisible || isOpen) {
                        collapseCardsList()
                        val params = ArrayMap<String, String>(1)

                        // World 9 and any unlisted number report an empty card name.
                        params["card"] = when (worldNumber) {
                            1 -> "whatnew_world"
                            2 -> "check_in_world"
                            3 -> "credit_world"
                            4 -> "deposit_world"
                            5 -> "loans_world"
                            6 -> "forex_world"
                            7 -> "capital_market_world"
                            8 -> "all_balances_world"
                            10 -> "foreign_currency_world"
                            else -> ""
                        }
                        Analytic.reportCustomEvent(
                            Pair("click_card", params),
                            Analytic.AnalyticCustomEventProvider.Firebase
                        )
                        mWorldNavigationListener?.openWorld(worldNumber)
                        if (params.isNotEmpty()) {
                            mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.onNext(worldNumber)
                        }
                    } else {
                        expandCardsList()
                        Analytic.reportCustomEvent(
                            "open_card",
                            Analytic.AnalyticCustomEventProvider.Firebase
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A zero height is ignored so the last measured expanded size is kept.
            onExpandableViewHeightRetrinvedListener { height ->
                if (height != 0)
                    mCardsExpandedSize = height
            }
            loadMoreItemsListener { lastItemVisible ->
                showBackground(false)
                // After the first load-more, the row just before regularTransactionEndPosition is
                // removed rather than paging. Paging begins only once this flag is cleared.
                if (isFirstRegularListLoading) {
                    removeItem(
                        mViewModel.regularTransactionEndPosition - 1,
                        WhatsNewRemoveItemListener(this@WhatsNewFragment2, this)
                    )
                } else {
                    // The row before lastItemVisible is the paging cursor. Its event date,
                    // category, event number and income/expense code must all be non-null, or the
                    // !! throws an exception.
                    val lastItem: WhatsNewRowItem =
                        mItems[lastItemVisible - 1] as WhatsNewRowItem
                    // Paging looks back up to two years
                    val startDate = getPastOrFutureDateByDays("yyyyMMdd", -730)
                    mViewModel.pagingDatesRange(
                        mIsWithPlasticCards,
                        startDate,
                        lastItem.whatsNewTransactionRow?.eventDate!!,
                        lastItem.whatsNewTransactionRow?.categoryCode!!,
                        lastItem.whatsNewTransactionRow?.originalEventNumber!!,
                        lastItem.whatsNewTransactionRow?.mainAmountIncomeExpenseCode!!
                    )
                }
            }
            onRowClickListener { position ->
                if (canClick) {
                    // Blocks repeated taps until the delay has passed
                    canClick = false
                    // Taps are re-enabled 500 ms later through the background image's handler.
                    mBackgroundImage?.postDelayed({
                                                      canClick = true
                                                  }, 500)

                    val generalRowItem: GeneralRowItem? =
                        (this.mItems[position] as WhatsNewRowItem).whatsNewTransactionRow

                    // Text code "488" opens the direct dialog only while the remote flag
                    // isDirectTransactionsEnabled is on. Otherwise the row follows the regular
                    // routing below.
                    if (generalRowItem?.textCode == "488" &&
                        StaticDataManager.getAndroidKey("isDirectTransactionsEnabled")
                    ) {
                        isDirectTransaction = true
                        mGeneralClickedRow = this.mItems[position] as WhatsNewRowItem
                        showDirectDialog(this.mItems[position] as WhatsNewRowItem)
                    } else {
                        isDirectTransaction = false
                        val item = this.mItems[position] as WhatsNewRowItem
                        val checkItem = item.whatsNewTransactionRow
                        mGeneralClickedRow = item
                        when (checkItem?.productCode?.toInt()) {
                            14 -> {
                                initChecksDialogLoader()
                                mViewModel.initChecksData(
                                    checkItem?.details ?: "",
                                    item,
                                )
                            }
                            else -> {
                                // Pending is checked before expected, so a row that is both gets
                                // the pending dialog.
                                if (checkItem?.isPendingTransaction!!) {
                                    oneBlueDialog(checkItem, true)
                                } else if (checkItem.isWhatsExpectedTransaction) {
                                    oneBlueDialog(checkItem, false, true)
                                } else {
                                    openTransferDialog(item)
                                }
                            }
                        }
                    }
                }
            }
            // The lambda parameter shadows the field, so the qualified this is needed to update
            // the field.
            creditCardToggleListener { mIsWithPlasticCards ->
                this@WhatsNewFragment2.mIsWithPlasticCards =
                    if (mIsWithPlasticCards) "withPlasticCards" else "withoutPlasticCards"
                // Resetting this flag makes the next load-more remove the row at the list end
                // again instead of paging.
                isFirstRegularListLoading = true
                mViewModel.updateListAfterToggleClicked()
                notifyDataSetChanged()
                isLoadingNewData = true
                mViewModel.loadOnlyWhatsNewAfterToggle(this@WhatsNewFragment2.mIsWithPlasticCards)
            }
            onRegistrationClickListener { loanNumber ->
                mViewModel.registerToHomePage(loanNumber)
            }

            onLoanOfferClickListener {
                NavigatorHelper().startAction(
                    requireContext(), QuaterenIDHelper().isPrivacyEnabled(
                        WeakReference(
                            requireActivity()
                        )
                    ), ActionTypeEnum.NEW_LOAN
                )
            }

            operationalBoxListener { operation ->
                operationAlertAction(operation)
            }
        }
    }

    private fun showDirectDialog(item: WhatsNewRowItem) {

        // This stops a second direct dialog from stacking on one already shown.
        if (directDialog?.isVisible == true)
            return

        item.whatsNewTransactionRow?.let {

            // Similar transactions are loaded only when all four fields are present. The dialog is
            // still built and configured without them.
            if (it.originalEventNumber != null && it.eventActivityDescription != null &&
                it.mainAmountIncomeExpenseCode != null && it.categoryCode != null
            ) {

                // The similar-transactions search covers the 30 days before today.
                mViewModel.setDateFromToDatesToChosenTimeOptionsByDays(-30)

                mViewModel.loadUsingDatesRange(
                    it.categoryCode,
                    it.originalEventNumber,
                    it.mainAmountIncomeExpenseCode,
                    it.eventActivityDescription,
                    it,
                    item
                )
            }
        }

        // popupInformation is indexed by the numeric product code. For example, "14" reads entry
        // 14. A non-numeric code becomes -1, and getOrNull then yields null, which falls back to
        // an empty title.
        val mTitle: String? =
            StaticDataManager.mutualStaticData?.popupInformation?.getOrNull(
                item.whatsNewTransactionRow?.productCode?.toIntOrNull() ?: -1
            )?.titleName

        directDialog = InfoOperationsDirectFragment()

        // Both fields hold the same instance, so code using dialogFrag reaches the direct dialog.
        dialogFrag = directDialog

        directDialog?.run {

            setTitle(mTitle ?: "")
            setBottomDialogTitle(item.whatsNewTransactionRow?.activityDescription ?: "")
            setAmountCurrencySymbol(getCurrency(item))

            setDialogAmount(
                item.whatsNewTransactionRow?.eventAmount,
                incomeExpenseCode = item.whatsNewTransactionRow?.mainAmountIncomeExpenseCode
            )

            setShareVisible(false)
            setType(4)
            confDialogButtonStrings(StaticDataManager.getStaticText(8))

            setOnBottomClickListener {
                directSimilarTransactions = false
                closeFragmentListener()
            }

            setOnCloseClickListener {
                directSimilarTransactions = false
                closeFragmentListener()
            }

            // Only the navigation button sets directSimilarTransactions. The bottom and close
            // buttons clear it.
            setOnNavigationClickListener {
                directSimilarTransactions = true
                replaceFragmentListener()
            }
        }
    }

}
