package com.branotec.bl.features.worlds.whatsnew

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.features.flows.scanChecks.ScanChecksFlowActivity
import com.branotec.bl.features.flows.scanChecks.ScanChecksIntroActivity
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewOperationalButtonsEvent
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.fcm.CloudMessagingListenerAdapter
import com.branotec.bl.helpers.fcm.FcmUtils
import com.branotec.bl.model.Check
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.utils.extenssion.resizeView
import com.branotec.utils.widgets.QuickScrollToAny
import com.branotec.utils.widgets.SmoothScroll

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var mChecksLoader: ChecksLoadingDialog? = null

    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    internal var mLayoutManager: LinearLayoutManager? = null
    private lateinit var mQuickScrollAny: QuickScrollToAny
    internal lateinit var mSmoothScroller: SmoothScroll

    private var mWhatNewUnderLineRV: RecyclerView? = null

    /**
     * 0 means the operational row's natural height has not been measured yet.
     */
    private var mOrigOperationAlertHeight: Int? = 0
    /**
     * 0 means the expanded cards row has not been measured yet.
     */
    private var mCardsExpandedSize: Int = 0

    /**
     * This is true from onSaveInstanceState or onPause until the next onStart or onResume.
     */
    private var saveInstanceDone = false

    private var mNoNeedToScrollToZeroPosition = false

    private var operationalButtonsEventDoAction: Boolean =
        false

    private var mWhatsNewOperationalButtonsEvent: WhatsNewOperationalButtonsEvent? = null
    private var mWhatsNewOperationalButtonsEventNewCrm: String? = null


    private var mCardListVisible: Boolean = false
    private var mUserOperationAlertVisible: Boolean = false

    private fun collapseCardsList() {
        if(mCardListVisible){
            mCardListVisible = false
            // row 3 holds the cards list; scroll to it first when it is not laid out
            val cardListView = mLayoutManager?.findViewByPosition(3)
            if(cardListView == null) {
                mQuickScrollAny.targetPosition = 3
                mLayoutManager?.startSmoothScroll(mQuickScrollAny)
                mWhatNewUnderLineRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if(mLayoutManager?.findViewByPosition(3) != null){
                            recyclerView.removeOnScrollListener(this)
                            hideCardsList()
                            mWhatNewUnderLineRV?.post {
                                mSmoothScroller.targetPosition = 0
                                mLayoutManager?.startSmoothScroll(mSmoothScroller)
                            }
                        }
                    }
                })
            }else{
                hideCardsList()
                // The row is already on screen here, so it is collapsed in place. The layout
                // listener takes over once the resize changes the layout.
                cardListView.viewTreeObserver.addOnGlobalLayoutListener(CollapseCardsListLayoutListener(cardListView, this))
            }
        }
    }

    private fun hideCardsList() {
        mWhatsNewAdapter?.updateListCollapsed()
        val chartItemView = mLayoutManager?.findViewByPosition(3)
        if (chartItemView != null) {
            fadeOutCards()
            rotateMainCardArrow(false)
            // The expanded height is recorded once, from the first non-zero measurement, before
            // the row shrinks to 0 over 500 ms.
            if(mCardsExpandedSize == 0 && chartItemView.height != 0){
                mCardsExpandedSize = chartItemView.height
            }
            chartItemView.resizeView(500, 0).start()
        }
    }

    private fun showUsersOperatioAlert(){
        mUserOperationAlertVisible = true
        // When row 0 is off screen, expansion waits until the scroll reaches idle. That scroll
        // normally comes from scrollToZeroPosition below. If that call is suppressed, the
        // expansion waits for the next scroll that reaches idle.
        if(mLayoutManager?.findViewByPosition(0) == null) {
            mWhatNewUnderLineRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        expandOperationalCell()
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            })
        }else{
            expandOperationalCell()
        }
        scrollToZeroPosition()
    }

    private fun hideUsersOperationAlert(){
        mUserOperationAlertVisible = false
        // This mirrors showUsersOperatioAlert: when row 0 is not laid out, collapsing is deferred
        // until scrolling stops.
        if(mLayoutManager?.findViewByPosition(0) == null) {
            mWhatNewUnderLineRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        collapseOperationalCell()
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            })
        }else{
            collapseOperationalCell()
        }
        scrollToZeroPosition()
    }

    private fun expandOperationalCell() {
        var itemView: View?
        itemView = mLayoutManager?.findViewByPosition(0)
        // The natural height is captured only on the first expansion, while the cache is still 0,
        // so later expansions grow from the collapsed size rather than compounding. For example,
        // 100 px becomes 220 px.
        if (mOrigOperationAlertHeight == 0) {
            mOrigOperationAlertHeight = itemView?.height
        }
        val height = mOrigOperationAlertHeight
        if (itemView != null) {
            itemView.resizeView(600, (height!! * 2.2).toInt()).start()
        }
        // The adapter shows the alert content 300 ms after the 600 ms resize starts, so it appears
        // while the row is already growing.
        mWhatNewUnderLineRV?.postDelayed({
            mWhatsNewAdapter?.showOperationAlert()
        }, 300)
    }

    private fun collapseOperationalCell() {
        // The row view is looked up before posting, so the deferred resize acts on the view that
        // was visible when collapse was requested.
        val itemView: View? = mLayoutManager?.findViewByPosition(0)
        mWhatNewUnderLineRV?.post {
            if (mOrigOperationAlertHeight != null) {
                val height = mOrigOperationAlertHeight!!
                if (itemView != null) {
                    itemView.resizeView(300, height).start()

                }
            }
        }
        mWhatNewUnderLineRV?.post { mWhatsNewAdapter?.hideOperationAlert() }
    }

    private fun registerToFcm(){
        try {
            FcmUtils(lifecycle).getTokenInBackground(requireContext(), "FCM", Bundle(), object : CloudMessagingListenerAdapter(){
                override fun onCreateToken(sender: Sender) {
                    mViewModel.registerToNotifications(
                        Notifications(
                            BranotecUuid.get(),
                            sender.appToken?.token,
                            "1",
                            "4",
                            "",
                            ""
                        )
                    )
                }
            })
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }finally {
            mWhatsNewOperationalButtonsEvent = null
            mWhatsNewOperationalButtonsEventNewCrm = null
        }
    }

    override fun onResume() {
        super.onResume()
        val whatsNewItems = mWhatsNewAdapter?.mItems
        val rvItemsSize = whatsNewItems?.size
        if(rvItemsSize != null){
            if(mAllFeaturesSharedVM.shouldScrollToTop && rvItemsSize > 0) {
                scrollToZeroPosition()
                mAllFeaturesSharedVM.shouldScrollToTop = false
            }
            if(mAllFeaturesSharedVM.shouldScrollLastActions) {
                val lastActionPosition = getLastActionPosition(mWhatsNewAdapter?.mItems)
                // Position 0 and positions past the end are never scroll targets.
                if (mAllFeaturesSharedVM.shouldScrollLastActions && lastActionPosition in 1 until rvItemsSize) {
                    ((mWhatNewUnderLineRV?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(lastActionPosition, 0))
                    mAllFeaturesSharedVM.shouldScrollLastActions = false
                    // For 500 ms, calls to scrollToZeroPosition are ignored, so they cannot undo
                    // the jump to the last actions.
                    mNoNeedToScrollToZeroPosition = true
                    mWhatNewUnderLineRV?.postDelayed({
                        mNoNeedToScrollToZeroPosition = false
                    }, 500)
                }
            }
        }
        saveInstanceDone = false
        // The notification event is acted on only once per pending request, and only when
        // registration to notifications is required.
        if(operationalButtonsEventDoAction){
            if( mWhatsNewOperationalButtonsEvent != null &&
                mWhatsNewOperationalButtonsEvent == WhatsNewOperationalButtonsEvent.NotificationEvent &&
                isRegisterToNotification()) {
                registerToFcm()
            }
            operationalButtonsEventDoAction = false
            mWhatsNewOperationalButtonsEvent = null
        }else{
            super.onResume()
        }
    }

    private fun scrollToZeroPosition(){
        if(!mNoNeedToScrollToZeroPosition) {
            mWhatNewUnderLineRV?.scrollToPosition(0)
        }
    }

    override fun onStart() {
        super.onStart()
        saveInstanceDone = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceDone = true
    }

    override fun onPause() {
        super.onPause()
        saveInstanceDone = true
    }


    private fun initChecksDialog(checks: Pair<ArrayList<Check>, WhatsNewRowItem>) {
        val item = checks.second
        val checksList = checks.first
        // With no checks, an error is shown with an empty message. With one check, the viewer
        // opens directly at index 0. With more, a selection dialog is shown and the loader is not
        // hidden here.
        when (checksList.size) {
            0 -> {
                mChecksLoader?.hide()
                setChecksError("")
            }
            1 -> {
                mChecksLoader?.hide()
                item.whatsNewTransactionRow?.let { startChecksViewerActivity(checksList, it, 0) }
            }
            else -> {
                item.whatsNewTransactionRow?.let { showChecksDialog(checksList, it) }
            }
        }
    }

    private fun startChecksActivity() {
        // Cheque deposit is gated by a remote flag. When it is off, a not-available dialog is
        // shown instead of the flow.
        if (StaticDataManager.getAndroidKey("isChequeDepositEnabled")) {
            val intent = Intent(requireContext(), ScanChecksIntroActivity::class.java)
            intent.putExtra("placement", "checking_account")
            startActivity(intent)
        }
        else {
            ScanChecksFlowActivity.showNotAvailableDialog(requireContext())
        }
    }

    private fun initChecksDialogLoader() {
        mChecksLoader =
            ChecksLoadingDialog(lifecycle, requireContext())
        // Back press clears the loader rather than only dismissing it.
        mChecksLoader?.setOnBackPressedListener {
            mChecksLoader?.onClear()
        }
    }

    private fun setChecksError(message: String?) {
        mChecksLoader?.showError(message ?: "")
    }

    private fun showShimmerState(shimmer: Boolean) {
        // The cards list is collapsed before shimmering starts, so the placeholders render in the
        // compact layout.
        if(shimmer) collapseCardsList()
        mWhatsNewAdapter?.run {
            // An empty or missing item list leaves the header rows untouched.
            if(mItems.isNullOrEmpty()) return@run
            (mItems[WHATS_NEW_HEADER_ITEM_BALANCE] as WhatsNewRowItem).shimmer = shimmer
            (mItems[WHATS_NEW_HEADER_ITEM_FIRST_CARD] as WhatsNewRowItem).shimmer = shimmer
            notifyItemRangeChanged(WHATS_NEW_HEADER_ITEM_BALANCE, WHATS_NEW_HEADER_ITEM_FIRST_CARD)
        }
    }

    private fun cancelInnerCollape() {
        mWhatsNewAdapter?.run {
            if(mItems.isNullOrEmpty()) return@run
            (mItems[WHATS_NEW_HEADER_ITEM_CARD_LIST] as WhatsNewRowItem).headerCardsListShouldCollapse = false
            // Only the card-list row is rebound after its collapse request is cancelled.
            notifyItemChanged(WHATS_NEW_HEADER_ITEM_CARD_LIST)
        }
    }

}
