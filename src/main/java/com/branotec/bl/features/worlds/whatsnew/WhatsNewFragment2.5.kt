package com.branotec.bl.features.worlds.whatsnew

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.widgets.QuickScroll
import com.branotec.utils.widgets.QuickScrollToAny
import com.branotec.utils.widgets.SmoothScroll
import java.math.BigDecimal
import kotlin.Pair

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var dialogFrag: InfoOperationsFragment? = null
    private var dialogCheckFrag: CheckOperationsFragment? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var mWhatNewUnderLineRV: RecyclerView? = null

    private var transferListDialog: SimilarActionsListDialog? = null
    private var mWorldNavigationListener: WorldNavigationListener? = null

    private var mContainerDialog: ContainerDialog? = null

    internal lateinit var mLayoutManager: LinearLayoutManager
    internal lateinit var mSmoothScroller: SmoothScroll
    private lateinit var mQuickScrollStart: QuickScroll
    private lateinit var mQuickScrollAny: QuickScrollToAny

    /**Inits*/
    private fun initRecyclerView() {

        // Sets the recommendation-page flag before routing, true only when the link equals the
        // personal lobby id, so every other link clears it.
        val openWorld = { deepLink: String ->
            UserDataManager.mGoToRecommendationPage = deepLink == ActionTypeEnum.PERSONAL_LOBBY.id.toString()
            DeeplinkRouter(requireActivity()).routingTo(deepLink, mWorldNavigationListener, mAllFeaturesSharedVM, lifecycle, false)
        }
        //Fill it with data
        mWhatsNewAdapter = WhatsNewAdapter2(lifecycle, requireContext(), openWorld)
        mWhatsNewAdapter?.setFragment(this)
        // The !! throws if the fragment has no context, so this must run only while attached.
        mSmoothScroller = context?.let { SmoothScroll(it) }!!
        mQuickScrollStart = context?.let { QuickScroll(it) }!!
        mQuickScrollAny = context?.let { QuickScrollToAny(it) }!!

        // When the list view is null, mLayoutManager stays uninitialised and any later read of it
        // throws. The cast below throws if the animator is not a SimpleItemAnimator.
        mWhatNewUnderLineRV?.apply {

            //layout manager and connect to a view
            mLayoutManager = LinearLayoutManager(context)
            layoutManager = mLayoutManager
            adapter = mWhatsNewAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun isRegisterToNotification(): Boolean {
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    private fun updateSimilarTransactionDialog(list: List<WhatsNewRowItem>) {
        // Updates happen only while a similar-actions dialog is held. Both the dialog's data and
        // its adapter get the same list.
        transferListDialog?.let { dialog ->
            dialog.setData(list)
            transferListDialog?.updateAdapter(list)
        }
    }

    private fun openTransferDialog(item: WhatsNewRowItem?) {
        val currentItem: GeneralRowItem? = item?.whatsNewTransactionRow
        // Builds a dialog only when none is visible or added and the item has a transaction row. A
        // non-null currentItem implies a non-null item, so the item!! further down cannot throw.
        if (dialogFrag?.isVisible != true && dialogFrag?.isAdded != true && currentItem != null) {
            if (
                currentItem.originalEventNumber != null &&
                currentItem.eventActivityDescription != null &&
                currentItem.mainAmountIncomeExpenseCode != null &&
                currentItem.categoryCode != null
            ) {
                // Moves the range to the last 30 days before loading similar transactions. This
                // runs only when the four fields passed below were all non-null at the check.
                mViewModel.setDateFromToDatesToChosenTimeOptionsByDays(-30)
                mViewModel.loadUsingDatesRange(
                    currentItem.categoryCode,
                    currentItem.originalEventNumber!!,
                    currentItem.mainAmountIncomeExpenseCode!!,
                    currentItem.eventActivityDescription!!,
                    currentItem,
                    item
                )
            }
            var similarTransactionsArray = createArray(item!!)
            // Title, share and buttons are set only for a popupInformation entry whose codeItem
            // matches productCode. If several match, the last one wins.
            dialogFrag = InfoOperationsFragment().apply {
                StaticDataManager.mutualStaticData?.popupInformation?.forEach { staticDataContent ->
                    if (staticDataContent.codeItem == currentItem.productCode
                    ) {
                        setTitle(staticDataContent.titleName)
                        setShareVisible(true)
                        when {
                            // With this flag on, only one button string is configured.
                            StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled") -> {
                                confDialogButtonStrings(StaticDataManager.getStaticText(8))
                            }
                            else -> {
                                confDialogButtonStrings(staticDataContent.wordButton, StaticDataManager.getStaticText(8))
                            }
                        }
                        setType(4)
                    }
                }
                var sign: String? = null
                // The minus sign is passed only when this flag is on, the amount is negative and
                // incomeExpenseCode is 1. Otherwise sign stays null. A non-numeric amount string
                // makes toBigDecimal throw.
                if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled")) {
                    currentItem.eventAmount?.let {
                        if (it.toBigDecimal() < BigDecimal(0) && currentItem.incomeExpenseCode == 1) {
                            sign = "-"
                        }
                    }
                }
                currentItem.eventAmount?.findAndReplaceString("-", "")
                setDialogAmount(
                    currentItem.eventAmount,
                    sign,
                    currentItem.mainAmountIncomeExpenseCode
                )
                currentItem.eventActivityDescription?.let { setBottomDialogTitle(it) }
                setBackButtonVisibility(false)

                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                    // Origin codes 1 and 5 show shimmering instead of the list, and other codes
                    // show the list. A null dataOriginCode sets neither footer nor list.
                    currentItem.dataOriginCode?.let {
                        when (it) {
                            1,5 -> {
                                setShowShimmering(true)
                                setFooterTitle(StaticDataManager.getStaticText(1911))
                            }
                            else -> {
                                setFooterTitle(StaticDataManager.getStaticText(1911))
                                similarTransactionsArray?.let {
                                    setDialogListItems(it)
                                }
                            }
                        }
                    }
                } else {
                    setFooterTitle(StaticDataManager.getStaticText(1911))
                    similarTransactionsArray?.let {
                        setDialogListItems(it)
                    }
                }
                //On Clicks
                setOnNavigationClickListener { closeFragmentListener() }
                // Clearing both references lets the guard in openTransferDialog pass on the next
                // tap.
                setOnCloseClickListener {
                    closeFragmentListener()
                    cleanDialog()
                }
                setOnBottomClickListener {
                    // Navigates to the product's world only when the callback reports true and the
                    // flag is off.
                    if (it && !StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                        mWorldNavigationListener?.openWorld(getWorldId(currentItem.productCode))
                    }
                    closeFragmentListener()
                    cleanDialog()
                }
            }
        }
    }

    internal fun cleanDialog() {
        dialogCheckFrag = null
        dialogFrag = null
    }

    /*** Sub Title (one blue) **/
    private fun oneBlueDialog(currentItem: GeneralRowItem?, isOpenFusion: Boolean, isCheckOps: Boolean = false) {
        if (currentItem != null) {

            // The date is reformatted from yyyyMMdd to dd.MM.yy. A missing date gives an empty
            // value.
            val pairList = arrayListOf(Pair(getString(R.string.transfers_on_date), currentItem.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
            // Only the last 4 characters of the card number are shown, and "0" counts as absent.
            if (currentItem.subTitlePlasticCardNumberWithoutPrefix != null && !currentItem.subTitlePlasticCardNumberWithoutPrefix.equals("0")) {
                pairList.add(Pair(getString(R.string.transfer_credit_card_number), currentItem.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(4)))
            }
            // An empty or "0" reference number adds no row.
            if (!currentItem.referenceNumber.isNullOrEmpty() && !currentItem.referenceNumber.equals("0")) {
                pairList.add(Pair(getString(R.string.transfers_reference), currentItem.referenceNumber?.formatReferenceNumber() ?: ""))
            }

            val dialog = InfoOperationsFragment().apply {
                setType(4)
            }
            val popUpRight: String
            var isShowShare = false
            // Fusion labels the right button with the balance text. The share button shows only
            // when neither fusion nor check operations apply.
            when {
                isOpenFusion -> {
                    popUpRight = getString(R.string.general_balance)
                }
                !isCheckOps -> {
                    popUpRight = getString(R.string.general_close)
                    isShowShare = true
                }
                else -> {
                    popUpRight = getString(R.string.general_close)
                }
            }
            val popupTitle = getString(R.string.general_balance)
            val sign = currentItem.eventAmount?.findAndReplaceString("-", "")

            dialog.setDialogAmount(currentItem.eventAmount, null, currentItem.mainAmountIncomeExpenseCode)//operation sum
            dialog.setShareVisible(isShowShare)//dialog share button
            dialog.setTitle(popupTitle)//dialog popup title
            // Main title
            currentItem.mainTitle?.let {
                dialog.setBottomDialogTitle(it)
            }
            //Sub title
            val brackets = currentItem.dialogTitle.subTitlePending
            // The asterisk shows exactly when a pending subtitle exists.
            if (!brackets.isNullOrEmpty()) {
                dialog.setBottomDialogSubtitle(currentItem.dialogTitle.subTitlePending)//bracket text
                dialog.setVisibleConditionAsterix(true)//bracket text visibility
            } else {
                dialog.setVisibleConditionAsterix(false)//bracket text visibility
            }
            //Array list items
            dialog.setDialogListItems(pairList)
            dialog.setBackButtonVisibility(false)
            dialog.setDialogListItems(pairList)

            // Clicks
            dialog.setOnCloseClickListener { dialog.closeFragmentListener() }

            if (isOpenFusion) {
                dialog.setOnBottomClickListener {
                    // Fusion always opens the world for product code "1", which maps to 2.
                    mWorldNavigationListener?.openWorld(getWorldId("1"))
                    dialog.closeFragmentListener()
                }
            } else if (!isCheckOps) {
                dialog.setOnBottomClickListener { dialog.closeFragmentListener() }
            } else {
                dialog.setOnBottomClickListener { dialog.closeFragmentListener() }
            }
            // Set Texts
            dialog.confDialogButtonStrings("", popUpRight)
            // Each call builds a new container and replaces the held reference.
            mContainerDialog = ContainerDialog.build()
            mContainerDialog?.setData(lifecycle, Pair(dialog, null))
            mContainerDialog?.show(childFragmentManager, "DialogOneContainer")
        }
    }

    /**
     * Maps product code strings to world ids, for example "5" gives 3 and "13" gives 9. Null or
     * any unlisted code gives 1.
     */
    internal fun getWorldId(productCode: String?): Int {
        return when (productCode) {
            "1" -> 2
            "2" -> 6
            "3" -> 3
            "4" -> 4
            "5" -> 3
            "6" -> 4
            "7" -> 6
            "8" -> 7
            "10" -> 5
            "13" -> 9
            else -> 1
        }
    }
}
