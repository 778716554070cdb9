/*
 * Runs the transfers lobby screen: a paged list of the user's transfers under a header row, a
 * strip of quick-pick beneficiary buttons, and a container dialog with the details of one chosen
 * transfer. TransfersLobbyVM does the loading and cancelling, and observe routes each
 * TransfersState it posts to a handler here, so every reply comes back in on the main thread
 * through LiveData. mTransferData backs the main list and is also filtered by beneficiary name for
 * the dialog's history page. mLastPressedPosition, mLastCancelPosition and the mTransferListDialog
 * stack carry the pressed row and the opened transfers across these async replies. Each new or
 * cloned transfer flow starts with request code 31, and onActivityResult then finishes, relaunches
 * or reloads.
 */
package com.branotec.bl.features.flows.transfers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.velvitra.base.extensions.createShimmerDialog
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.TransfersContainerDialog
import com.branotec.bl.features.common.adapters.DataType
import com.branotec.bl.features.common.adapters.GeneralBeneficiariesButtonsOptionWithDrawableAdapter
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.TransferListFragment
import com.branotec.bl.features.flows.transfers.adapter.TransferListAdapter
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersLobbyVM
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.model.BeneficiariesButtonsOptionWithDrawable
import com.branotec.bl.model.SharingInformationItem
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.transfers.BeneficiaryHistory
import com.branotec.bl.model.response.transfers.ExtraData
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.ShimmerGenericDialog
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.shareScreen
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Stack
import java.util.concurrent.TimeUnit

open class TransfersLobbyActivity2 : BaseVMActivity<TransfersLobbyVM>() {

    private lateinit var mRecycleView: RecyclerView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Replaced by a new instance on every initRecycleViewLogic call, so any reference held
     * elsewhere goes stale after a reload.
     */
    internal lateinit var mTransfersAdapter: TransferListAdapter
    private lateinit var mToolBar: ToolbarView
    private lateinit var mAdapter: GeneralBeneficiariesButtonsOptionWithDrawableAdapter
    private lateinit var mMainLayout: ConstraintLayout
    private lateinit var mZeroState: EmptyView
    /**
     * Turns false once a page has fewer than 50 rows, its next cursor is empty, or the lobby gave
     * a null list; the scroll listener asks for more only while it is true.
     */
    private var mIsNeedToLoadData = true
    /**
     * True while a first load or a page request is in flight; the scroll listener checks it so one
     * bottom hit cannot send a second request.
     */
    internal var mIsLoadingData = false
    /**
     * initData sets it to 1 and each scroll request adds 50 before asking, so successive pages are
     * requested at 51, 101, 151 and so on.
     */
    private var mTransfersOffset = 0
    /**
     * Position of the row whose cancel was pressed, or -1 for none; it indexes mTransferData from
     * the main list and selectedTransferHistoryList from the dialog list.
     */
    private var mLastPressedPosition = -1
    /**
     * Set only when a cancel is confirmed inside the container dialog; initTransfersLobby
     * refreshes the dialog list when it is above -1 and then resets it.
     */
    private var mLastCancelPosition = -1
    /**
     * Index 0 always holds the header row added by initHeaderItemCells, so real transfers start at
     * index 1.
     */
    internal val mTransferData = ArrayList<Transfer>()
    /**
     * In this class it is only appended to, once for each server history entry on every
     * initBeneficiaryHistoryList call.
     */
    internal val mTransferDataFromBeneficiaryHistory = ArrayList<Transfer>()
    /**
     * Rows for the quick-pick adapter: one or two action buttons first, then up to 10
     * beneficiaries.
     */
    private val mBeneficiariesHistory = ArrayList<BeneficiariesButtonsOptionWithDrawable>()
    /**
     * When non-empty, a beneficiary click indexes into this list instead of
     * mBeneficiariesHistoryList.
     */
    private var mServerBeneficiariesHistoryList = ArrayList<BeneficiaryHistory>()
    /**
     * Set by addHistoryData; the beneficiary click reads it only when the server list is empty.
     */
    private lateinit var mBeneficiariesHistoryList: List<Transfer>
    /**
     * Kept so the step 1 reply can stop its shimmer and the error and permission handlers can
     * dismiss it.
     */
    internal var mCancelTransferDialog: ShimmerGenericDialog? = null
    /**
     * Built once on first need and then reused by every later error.
     */
    internal var mErrorDialog: ShimmerGenericDialog? = null
    /**
     * Rebuilt whenever a transfer is opened or chosen from the dialog list, then handed to the
     * info fragments for sharing.
     */
    private lateinit var share: SharingInformationItem
    /**
     * Null until branches arrive for the opened transfer; until then bottom-button clicks in the
     * info pages do nothing.
     */
    private var mBranchesList: BranchesList? = null
    /**
     * Set to false for status codes whose share button should be hidden; whichever fragment setup
     * reads it sets it back to true.
     */
    private var mShowShareButton = true
    internal var mSelectedTransfer: Transfer? = null
    private var mTransferToCancel: Transfer? = null
    /**
     * Every transfer in mTransferData with the opened transfer's beneficiary name; positions in
     * the dialog's list page index into it.
     */
    private var selectedTransferHistoryList: ArrayList<Transfer>? = null
    private var infoFragment: InfoOperationsFragment? = null
    private var beneficiaryTransfersListDialog: TransferListFragment? = null
    private var mContainerDialog: TransfersContainerDialog? = null
    /**
     * Transfers opened inside the dialog, with the first opened one at the bottom;
     * handleDialogClicks clones from its top.
     */
    val mTransferListDialog: Stack<Transfer> = Stack<Transfer>()

    /**
     * Asks the user to confirm a cancellation. The dialog starts with shimmer on, which
     * approveTransferCancelStep1 turns off once the view model accepts step 1. Confirming sends
     * step 2 for the same event number, dismisses the dialog and puts shimmer on the affected row
     * until the reload after step 2 updates it. With fromInfo true, the info fragment is also
     * closed.
     */
    private fun showCancelTransferDialog(eventNumber: String, beneficiaryName: String, fromInfo: Boolean = false) {
        val cancelTransferDialog = createShimmerDialog {
            setIconResource(R.drawable.ic_info_icon)
            // Static text 1302 with the beneficiary name substituted in by findAndReplace.
            setTitle(StaticDataManager.getStaticText(1302).findAndReplace(beneficiaryName))
            setPositiveBtnText(StaticDataManager.getStaticText(15))
            setNegativeBtnText(StaticDataManager.getStaticText(18))
            enableShimmer()
            positiveClickListener {
                mViewModel.setTransferToCancelStep2(eventNumber)
                mCancelTransferDialog?.mDialog?.dismiss()

                // While the container dialog is showing, the pressed position came from its list
                // page, so the shimmer goes on selectedTransferHistoryList and that page's
                // adapter; the position is saved for initTransfersLobby to refresh later.
                if (mContainerDialog != null && mContainerDialog?.dialog?.isShowing == true) {
                    if (mLastPressedPosition > -1 && mTransferData.size >= mLastPressedPosition) {
                        selectedTransferHistoryList?.get(mLastPressedPosition)?.extraData?.isDataShimmer = true
                        beneficiaryTransfersListDialog?.mTransfersAdapter?.notifyItemChanged(
                            mLastPressedPosition)
                        mLastCancelPosition = mLastPressedPosition
                    }
                } else {
                    // Otherwise the position is a row of the main list, which setShimmerByPos
                    // updates.
                    setShimmerByPos(true)
                }

                if (fromInfo) {
                    infoFragment?.closeFragmentListener()
                }
            }
            negativeClickListener {
                mCancelTransferDialog?.mDialog?.dismiss()
                // Clearing the position keeps a later reload from treating this row as pending.
                mLastPressedPosition = -1
            }
        }
        mCancelTransferDialog = cancelTransferDialog
        // create may return null, in which case nothing is shown, though the instance is still
        // kept in mCancelTransferDialog.
        cancelTransferDialog.create()?.show()
    }

    /**
     * The positive button dismisses and clears the pressed position, so a failed cancel leaves no
     * pending row behind.
     */
    private fun showErrorDialog() {
        if (mErrorDialog == null){
            mErrorDialog = createShimmerDialog {
                positiveClickListener {
                    mDialog?.dismiss()
                    mLastPressedPosition = -1
                }
            }
        }

        mErrorDialog?.mDialog?.show()
    }


    /**
     * Resets the screen to its first-load state and asks the view model for fresh data. The header
     * must be added before the adapter is rebuilt because the adapter gets mTransferData.
     * initHistoryList must also run before initRecycleViewLogic, since the new quick-pick adapter
     * is passed into TransferListAdapter. Setting both flags first keeps the scroll listener quiet
     * until the reply comes back and lets paging resume afterwards.
     */
    private fun reloadTransfers() {
        mIsLoadingData = true
        mIsNeedToLoadData = true

        mTransferData.clear()
        initHeaderItemCells()
        initHistoryList()
        initRecycleViewLogic()

        mViewModel.load()
    }

    override fun getLayout(): Int = R.layout.activity_transfers_intro

    override fun getViewModelClass(): Class<TransfersLobbyVM> = TransfersLobbyVM::class.java

    /**
     * Sets up the views in the same order reloadTransfers uses, and marks loading as started
     * before any data arrives.
     */
    override fun initView() {
        mRecycleView = findViewById(R.id.transfers_list)
        mToolBar = findViewById(R.id.transfersIntroToolbar)
        mMainLayout = findViewById(R.id.main_background)

        mToolBar.apply {
            applyConfig(ToolbarConfig(StaticDataManager.getStaticText(1348),
                UserDataManager.mNickNameWithAccount, false))
            // The first callback closes the screen; the second only sets result code 3 and leaves
            // the activity open.
            setToolbarListeners(lifecycle, {
                finish()
            }, {
                setResult(3)
            })
        }

        initHeaderItemCells()
        initHistoryList()
        initRecycleViewLogic()

        mIsLoadingData = true
        mZeroState = findViewById(R.id.transfers_intro_zero_state)
    }

    /**
     * Called once at startup and after each clear in reloadTransfers, so the list never holds more
     * than one header.
     */
    private fun initHeaderItemCells() {
        // the header takes the first place in the list
        mTransferData.add(Transfer(ExtraData(isHeader = true)))
    }

    /**
     * Appends a loading row (the second ExtraData flag set), which addMoreTransfers or
     * onMoreTransactionsError later removes as the last item. After the add, it posts a scroll to
     * mTransfersOffset so the scroll runs once the new row has been laid out.
     */
    private fun addLoadingItem() {
        mTransfersAdapter.addItems(listOf(Transfer(ExtraData(false, true)))) {
            mRecycleView.post {
                mRecycleView.scrollToPosition(mTransfersOffset)
            }
        }
    }

    /**
     * Handles one page from getMoreTransfers. The loading row is removed first, and only then are
     * the new rows appended; mIsLoadingData is cleared in the add callback, so paging stays
     * blocked until the rows are in. With a null response or null transfers nothing is appended
     * and mIsLoadingData stays true.
     */
    private fun addMoreTransfers(response: TransfersTo3rdResponse?) {
        if (response != null) {
            // A page of 37 rows, or any page whose next cursor is empty, marks the end of the
            // data; a null transfers list leaves the flag unchanged.
            response.transfers?.let { transfers ->
                if (transfers.size < 50 || response.metadataNextData?.next?.isEmpty() == true) {
                    mIsNeedToLoadData = false
                }
            }

            // Assumes the last adapter item is the loading row appended by addLoadingItem.
            mTransfersAdapter.removeItem(mTransfersAdapter.itemCount-1) {
                response.transfers?.let {
                    mTransfersAdapter.addItems(it) {
                        mIsLoadingData = false
                    }
                }
            }
        }
    }

    /**
     * Drops the loading row and lets scrolling ask again. The offset has already been advanced, so
     * after a failed request at 51 the next bottom hit asks for 101.
     */
    private fun onMoreTransactionsError() {
        mTransfersAdapter.removeItem(mTransfersAdapter.itemCount-1) {
            mIsLoadingData = false
        }
    }

    /**
     * Builds a fresh TransferListAdapter around mTransferData and attaches paging. A row click
     * selects that transfer and opens its details through getBranchName. A cancel click records
     * the position, starts step 1 in the view model and shows the confirmation. Requires mAdapter
     * to be initialised already, since it is passed into the constructor.
     */
    private fun initRecycleViewLogic() {
        mTransfersAdapter = TransferListAdapter(lifecycle, { transferDataItem ->
            mSelectedTransfer = transferDataItem
            getBranchName()
        }, {
            mLastPressedPosition = it
            // The callback gives an adapter position, read from the adapter's own items; without a
            // beneficiary name or an event number the click is ignored.
            mTransferToCancel = mTransfersAdapter.mItems[it]
            mTransferToCancel?.let { transfer ->
                val name = transfer.beneficiaryName ?: return@TransferListAdapter
                mTransferToCancel?.let { selectedTransfer ->
                    val eventNumber = selectedTransfer.eventNumber ?: return@TransferListAdapter

                    // Step 1 runs while the confirmation is open; its reply only turns off the
                    // dialog's shimmer.
                    mViewModel.setTransferToCancelStep1(eventNumber)
                    showCancelTransferDialog(eventNumber, name)
                }
            }
        }, mAdapter)

        mLinearLayoutManager = LinearLayoutManager(mRecycleView.context)

        mRecycleView.apply {
            layoutManager = mLinearLayoutManager
            adapter = mTransfersAdapter
            isNestedScrollingEnabled = false
        }
        // Set after the adapter is attached; the shimmer call below then appends six placeholder
        // rows after the header.
        mTransfersAdapter.mItems = mTransferData
        showTransfersListShimmer(true)

        mRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires on any scroll state change once the list cannot move further down, so
                // reaching the bottom while idle also triggers a request.
                if (mIsNeedToLoadData && !mIsLoadingData && !recyclerView.canScrollVertically(1)) {
                    mIsLoadingData = true
                    addLoadingItem()
                    // Offset advances before the request, so the request carries the offset of the
                    // page being fetched.
                    mTransfersOffset += 50
                    mViewModel.getMoreTransfers(mTransfersOffset)
                }
            }
        })
    }

    /**
     * Opens the detail dialog for mSelectedTransfer. It first asks for the branches of the
     * credited bank; when they arrive openTransferDialog fills in the branch name and the bottom
     * buttons become active. It then resets the stack with this transfer at the bottom and
     * collects all transfers with the same beneficiary name. Three pages are built (info,
     * beneficiary list, beneficiary info) and shown together in a new TransfersContainerDialog.
     */
    private fun getBranchName() {
        val selectedBank = mSelectedTransfer?.creditedBankNumber
        selectedBank?.let { mViewModel.getBranches(it) }
        selectedTransferHistoryList = arrayListOf()
        mTransferListDialog.clear()
        mSelectedTransfer?.let { selectedTrans ->
            mTransferListDialog.push(selectedTrans)
            val name = selectedTrans.beneficiaryName
            if (name != null) {
                for (transferList in mTransferData) {
                    if (name == transferList.beneficiaryName) {
                        selectedTransferHistoryList?.add(transferList)
                    }
                }
            }
            val title1 = StaticDataManager.getStaticText(1398)
            // Two-line value: the executing date moved from yyyyMMdd to dd.MM.yy, then static text
            // 1274 and the time moved from HHmmss to HH:mm after formatTime(6).
            val title2 = selectedTrans.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy") + "\n" +
                    StaticDataManager.getStaticText(1274) + " " + selectedTrans.executingTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm")
            // The label switches between texts 1276 and 1346 depending on whether the status code
            // equals 3.
            val title3 = StaticDataManager.getStaticText(
                if (selectedTrans.eventStatusCode != 3) 1276 else 1346)
            val title4 = selectedTrans.deliveryDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
            val title5 = StaticDataManager.getStaticText(1275)
            val title6 = selectedTrans.creditedAccountName ?: ""
            val title7 = StaticDataManager.getStaticText(1319)
            val title8 = selectedTrans.creditedBankName ?: ""
            val title9 = StaticDataManager.getStaticText(1320)
            // Plain branch number for now; openTransferDialog later replaces this row with the
            // number followed by the branch name.
            val title10 = "${selectedTrans.creditedBranchNumber}"
            val title11 = StaticDataManager.getStaticText(1270)
            val title12 = selectedTrans.creditedAccountNumber ?: ""

            // The two date rows always come first; the credited account name row is added only
            // when the bank number is "12", so the list has five or six rows.
            val item = arrayListOf(Pair(title1, title2), Pair(title3, title4))

            if (selectedTrans.creditedBankNumber == "12") {
                item.add(Pair(title5, title6))
            }
            item.add(Pair(title7, title8))
            item.add(Pair(title9, title10))
            item.add(Pair(title11, title12))

            val shareInfoTitle1: String
            val code: Int
            // Status code 1 uses share code 2 and text 3265; every other code uses code 1 and text
            // 3264.
            if (selectedTrans.eventStatusCode == 1) {
                code = 2
                shareInfoTitle1 = StaticDataManager.getStaticText(3265)
            } else {
                code = 1
                // In this branch the code is never 1, so the share button is hidden unless the
                // status code is 3 or 7.
                if (selectedTrans.eventStatusCode != 1 &&
                    selectedTrans.eventStatusCode != 3 &&
                    selectedTrans.eventStatusCode != 7) {
                    mShowShareButton = false
                }
                shareInfoTitle1 = StaticDataManager.getStaticText(3264)
            }
            share = SharingInformationItem(code, shareInfoTitle1,
                selectedTrans.eventAmount ?: "",
                selectedTrans.partyComment ?: "",
                selectedTrans.creditedAccountName ?: "",
                selectedTrans.creditedAccountNumber ?: "",
                selectedTrans.creditedBankNumber ?: "",
                selectedTrans.eventStatusCode == 1,
                selectedTrans.creditedBranchNumber ?: "",
                selectedTrans.creditedBankName ?: "",
                UserDataManager.partyFirstName ?: "",
                selectedTrans.executingDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                    .toString(),
                selectedTrans.executingDate ?: "",
                "${selectedTrans.executingTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm")}",
                selectedTrans.deliveryDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                    .toString(),
                eventStatusCode = selectedTrans.eventStatusCode)

            // First page of the container: the transfer details with share, bottom-button and
            // close actions.
            infoFragment = InfoOperationsFragment().apply {
                type = code
                setSharingItem(this@TransfersLobbyActivity2.share)
                setTitle(StaticDataManager.getStaticText(1348))
                selectedTrans.eventAmount?.let { amount -> setDialogAmount(amount) }
                selectedTrans.beneficiaryName?.let { beneficiaryName ->
                    setBottomDialogTitle(StaticDataManager.getStaticText(1399).findAndReplace(
                        beneficiaryName))
                }
                selectedTrans.eventStatusDescription?.let {
                    setTransferStatus(it, selectedTrans.message?.messageDescription,
                        selectedTrans.eventStatusCode != 3)
                }
                setBottomDialogSubtitle(selectedTrans.partyComment ?: "")
                setDialogListItems(item)
                selectedTrans.partyComment?.let { comment -> setCommentText(comment) }
                setFooterTitle(this@TransfersLobbyActivity2.getString(R.string.transfers_all_to,
                    selectedTrans.beneficiaryName))

                // Reads the share flag and, when it was false, sets it back to true so the next
                // transfer starts visible.
                if (mShowShareButton) {
                    setShareVisible(true)
                } else {
                    setShareVisible(false)
                    mShowShareButton = true
                }
                // The second button uses text 1330 when cancellationIndication is 1 or null, and
                // text 8 for any other value.
                if (selectedTrans.cancellationIndication != null) {
                    if (selectedTrans.cancellationIndication != 1) {
                        confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                            StaticDataManager.getStaticText(8))
                    } else {
                        confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                            StaticDataManager.getStaticText(1330))
                    }
                } else {
                    confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                        StaticDataManager.getStaticText(1330))
                }
                setOnNavigationClickListener {
                    replaceFragmentListener()
                }
                // The boolean tells handleDialogClicks whether the clone action or the cancel
                // action was pressed.
                setOnBottomClickListener { clone ->
                    mBranchesList?.let { branchesList -> handleDialogClicks(clone, type, branchesList) }
                }
                // A null share argument makes the click do nothing.
                setOnShareClickListener { it ->
                    this@TransfersLobbyActivity2.shareScreen(StaticDataManager.getStaticText(3271), StaticDataManager.getStaticText(3272),
                        StaticDataManager.getStaticText(3887),
                        StaticDataManager.getStaticText(8),
                        StaticDataManager.getStaticText(32), R.raw.duplicate_page, it ?: return@setOnShareClickListener)
                }
                setOnCloseClickListener {
                    closeFragmentListener()
                    mContainerDialog?.dismiss()
                }
            }

            // Third page, shown when a transfer is picked from the beneficiary list. The
            // infoFragment setup above has already set mShowShareButton back to true, so on this
            // first build the share branch is the one taken.
            val beneficiaryInfo = InfoOperationsFragment.getBundle().apply {
                type = code
                setSharingItem(this@TransfersLobbyActivity2.share)
                setTitle(StaticDataManager.getStaticText(1348))
                setDialogAmount(selectedTrans.eventAmount ?: "")
                setBottomDialogTitle(StaticDataManager.getStaticText(1399)
                    .findAndReplace(selectedTrans.beneficiaryName ?: ""))

                selectedTrans.eventStatusDescription?.let {
                    setTransferStatus(it, selectedTrans.message?.messageDescription,
                        selectedTrans.eventStatusCode != 3)
                }
                setBottomDialogSubtitle(selectedTrans.partyComment ?: "")
                setDialogListItems(item)
                if (mShowShareButton) {
                    if (selectedTrans.cancellationIndication != null) {
                        if (selectedTrans.cancellationIndication != 1) {
                            confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                                StaticDataManager.getStaticText(8))
                        } else {
                            confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                                StaticDataManager.getStaticText(1330))
                        }
                    } else {
                        confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                            StaticDataManager.getStaticText(1330))
                    }
                    setShareVisible(true)
                } else {
                    confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                        StaticDataManager.getStaticText(8))
                    setShareVisible(false)
                    mShowShareButton = true
                }
                setCommentText(selectedTrans.partyComment)

                // pop removes the top entry and makes it mSelectedTransfer; with one entry or
                // fewer the stack is left as it is, so the first opened transfer stays at the
                // bottom.
                setOnNavigationClickListener {
                    if (mTransferListDialog.size > 1)
                        mSelectedTransfer = mTransferListDialog.pop()
                    replaceFragmentListener()
                }

                setOnBottomClickListener { clone ->
                    mBranchesList?.let { branchesList -> handleDialogClicks(clone, type, branchesList) }
                }

                setOnCloseClickListener {
                    closeFragmentListener()
                    mContainerDialog?.dismiss()
                }
                setOnShareClickListener { it ->
                    this@TransfersLobbyActivity2.shareScreen(StaticDataManager.getStaticText(3271), StaticDataManager.getStaticText(3272),
                        StaticDataManager.getStaticText(3887),
                        StaticDataManager.getStaticText(8),
                        StaticDataManager.getStaticText(32), R.raw.duplicate_page, it ?: return@setOnShareClickListener)
                }
            }
            // Second page: the beneficiary's other transfers, drawn from
            // selectedTransferHistoryList.
            beneficiaryTransfersListDialog = TransferListFragment().apply {
                selectedTransferHistoryList?.let {
                    setData(it)
                }

                setOnNavigationClickListener {
                    replaceFragmentListener()
                }
                // The first argument is the list page's display item and transfer is its Transfer.
                // The chosen transfer becomes current and goes on top of the stack, and the third
                // page is refilled from the display item before switching to it.
                setOnDataClickListener { it, transfer ->
                    mSelectedTransfer = transfer
                    mTransferListDialog.push(transfer)
                    mTransferToCancel = transfer

                    val shareTitle1: String
                    val shareCode: Int
                    if (it.eventStatusCode == 1) {
                        shareTitle1 = StaticDataManager.getStaticText(3265)
                        shareCode = 2
                    } else {
                        shareTitle1 = StaticDataManager.getStaticText(3264)
                        shareCode = 1

                        // Unlike the first page, status code 7 also hides the share button here.
                        if (it.eventStatusCode != 1 && it.eventStatusCode != 3) {
                            mShowShareButton = false
                        }
                    }
                    this@TransfersLobbyActivity2.share = SharingInformationItem(shareCode,
                        shareTitle1, it.amount ?: "",
                        it.comment ?: "",
                        it.creditedAccountName ?: "",
                        it.accountNumber ?: "",
                        it.creditedBankNumber ?: "",
                        it.eventStatusCode == 1,
                        it.branchNumber ?: "",
                        it.bankName ?: "",
                        UserDataManager.partyFirstName ?: "",
                        it.executingDate?.parseToDate("yyyyMMdd")
                            ?.formatToPattern("dd.MM.yy").toString(),
                        it.executingDate ?: "",
                        "${it.executingTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm")}",
                        it.deliveryDate?.parseToDate("yyyyMMdd")
                            ?.formatToPattern("dd.MM.yy").toString(),
                        eventStatusCode = it.eventStatusCode,
                        comment = it.comment ?: "")

                    // Reads the flag set just above; the else branch sets it back to true after
                    // hiding the share button.
                    if (mShowShareButton) {
                        beneficiaryInfo.setShareVisible(true)
                        if (transfer.cancellationIndication != null) {
                            if (transfer.cancellationIndication != 1) {
                                beneficiaryInfo.confDialogButtonStrings(
                                    StaticDataManager.getStaticText(1349),
                                    StaticDataManager.getStaticText(8))
                            } else {
                                beneficiaryInfo.confDialogButtonStrings(
                                    StaticDataManager.getStaticText(1349),
                                    StaticDataManager.getStaticText(1330))
                            }
                        } else {
                            beneficiaryInfo.confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                                StaticDataManager.getStaticText(1330))
                        }
                    } else {
                        beneficiaryInfo.apply {
                            confDialogButtonStrings(StaticDataManager.getStaticText(1349),
                                StaticDataManager.getStaticText(8))
                            setShareVisible(false)
                            mShowShareButton = true
                        }
                    }
                    beneficiaryInfo.apply {
                        setTitle(StaticDataManager.getStaticText(1348))
                        setBottomDialogTitle(StaticDataManager.getStaticText(
                            1399).findAndReplace(it.subTitle.orEmpty()))
                        setDialogAmount(it.amount.orEmpty())
                        setCommentText(it.comment)
                        setBottomDialogSubtitle(it.comment.orEmpty())

                        // Status text, note and red flag come ready-made from the display item
                        // rather than from the Transfer fields.
                        setTransferStatus(it.transferStatus, it.transferStatusNote, it.transferStatusShouldBeRed)
                        type = shareCode
                        setSharingItem(this@TransfersLobbyActivity2.share)

                        val inTitle1 = StaticDataManager.getStaticText(1398)
                        val inTitle2 = it.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy") + "\n" +
                                StaticDataManager.getStaticText(1274) + " " + it.executingTime?.formatTime(
                            6)?.dateFormat("HHmmss", "HH:mm")
                        val inTitle3 = StaticDataManager.getStaticText(
                            if (it.eventStatusCode != 3) 1276 else 1346)
                        val inTitle4 = it.deliveryDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                        val inTitle5 = StaticDataManager.getStaticText(1275)
                        val inTitle6 = it.creditedAccountName ?: ""
                        val inTitle7 = StaticDataManager.getStaticText(1319)
                        val inTitle8 = it.bankName ?: ""
                        val inTitle9 = StaticDataManager.getStaticText(1320)
                        val inTitle10 = it.branchNumber ?: ""
                        val inTitle11 = StaticDataManager.getStaticText(1270)
                        val inTitle12 = it.accountNumber ?: ""
                        val dialogTitle3 = arrayListOf(Pair(inTitle1, inTitle2), Pair(inTitle3, inTitle4))
                        // Same five-or-six row layout as the first page, built from the display
                        // item's fields.
                        if (it.creditedBankNumber == "12") {
                            dialogTitle3.add(Pair(inTitle5, inTitle6))
                        }
                        dialogTitle3.add(Pair(inTitle7, inTitle8))
                        dialogTitle3.add(Pair(inTitle9, inTitle10))
                        dialogTitle3.add(Pair(inTitle11, inTitle12))
                        setDialogListItems(dialogTitle3)
                        setBackButtonVisibility(true)
                    }
                    replaceFragmentListener()
                }
                // Position here indexes selectedTransferHistoryList; showCancelTransferDialog sees
                // the container open and applies the shimmer to this page.
                setCancelClickListener { position ->
                    mLastPressedPosition = position
                    mTransferToCancel = selectedTransferHistoryList?.get(position)
                    mTransferToCancel?.beneficiaryName?.let { name ->
                        mTransferToCancel?.eventNumber?.let { eventNumber ->
                            mViewModel.setTransferToCancelStep1(eventNumber)
                            showCancelTransferDialog(eventNumber, name)
                        }
                    }
                }
                setOnCloseClickListener {
                    closeFragmentListener()
                    mContainerDialog?.dismiss()
                }
            }

            // infoFragment was assigned above, so the three pages are always set, in the order
            // info, list, beneficiary info.
            mContainerDialog = TransfersContainerDialog.build().apply {
                infoFragment?.let {
                    setData(Triple(it, beneficiaryTransfersListDialog, beneficiaryInfo))
                }
            }
            mContainerDialog?.show(supportFragmentManager, "ContainerDialog")
        }
    }

    /**
     * Runs when the branches reply arrives. It stores the list for later bottom clicks and finds
     * the credited branch's name by comparing each branch number as text. Then it rewrites the
     * first page's rows with "number name" in the branch row. The last matching branch wins; with
     * no match the name stays empty and the row reads the number followed by a space.
     */
    private fun openTransferDialog(branchesList: BranchesList) {
        mBranchesList = branchesList
        mSelectedTransfer?.let { transfer ->
            var name = ""
            branchesList.branches?.forEach { branch ->
                if ("${branch.branchNumber}" == transfer.creditedBranchNumber) name = branch.branchName ?: ""
            }

            val infoTitle1 = StaticDataManager.getStaticText(1398)
            val infoTitle2 = transfer.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy")  + "\n" +
                    StaticDataManager.getStaticText(1274) + " " + transfer.executingTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm")
            val infoTitle3 = StaticDataManager.getStaticText(
                if (transfer.eventStatusCode != 3) 1276 else 1346)
            val infoTitle4 = transfer.deliveryDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
            val infoTitle5 = StaticDataManager.getStaticText(1275)
            val infoTitle6 = transfer.creditedAccountName ?: ""
            val infoTitle7 = StaticDataManager.getStaticText(1319)
            val infoTitle8 = transfer.creditedBankName ?: ""
            val infoTitle9 = StaticDataManager.getStaticText(1320)
            val infoTitle10 = transfer.creditedBranchNumber + " $name"
            val infoTitle11 = StaticDataManager.getStaticText(1270)
            val infoTitle12 = transfer.creditedAccountNumber ?: ""

            val item = arrayListOf(Pair(infoTitle1, infoTitle2), Pair(infoTitle3, infoTitle4))
            if (transfer.creditedBankNumber == "12") {
                item.add(Pair(infoTitle5, infoTitle6))
            }
            item.add(Pair(infoTitle7, infoTitle8))
            item.add(Pair(infoTitle9, infoTitle10))
            item.add(Pair(infoTitle11, infoTitle12))

            infoFragment?.apply {
                setDialogListItems(item)
                setAdapterItems()
            }
        }
    }

    /**
     * Handles the bottom buttons of the info pages. For clone it dismisses the container; if
     * branches were loaded and none matches the credited branch it starts a new transfer, and
     * otherwise it clones the transfer on top of the stack. For the other button it starts a
     * cancellation only when cancellationIndication is 1, and in every other case just closes the
     * container.
     */
    private fun handleDialogClicks(clone: Boolean, dialogType: Int,
                                   branchesList: BranchesList?) {
        val code = mSelectedTransfer?.cancellationIndication
        if (clone) {
            mContainerDialog?.dismiss()
            var hasBranch = false
            branchesList?.branches?.forEach {
                if (it.branchNumber == mSelectedTransfer?.creditedBranchNumber) {
                    hasBranch = true
                }
            }

            // A null branches list skips the match check and falls through to cloning.
            if (!hasBranch && branchesList != null) {
                startTransfersFlow(TransfersFlow.NEW_TRANSFER)
            } else {
                // The top of the stack is the transfer most recently opened inside the dialog,
                // which may differ from the one the dialog was opened with.
                if (!mTransferListDialog.empty())
                    mSelectedTransfer = mTransferListDialog.peek()

                startTransfersFlow(TransfersFlow.CLONE_TRANSFER)
            }
        } else {
            if (code != null && mSelectedTransfer?.cancellationIndication == 1) {
                mTransferToCancel = mSelectedTransfer
                mTransferToCancel?.let { transfer ->
                    val name = transfer.beneficiaryName ?: return
                    mTransferToCancel?.let { selectedTransfer ->
                        val eventNumber = selectedTransfer.eventNumber ?: return

                        mViewModel.setTransferToCancelStep1(eventNumber)
                        // fromInfo true makes the confirmation close the info fragment when it is
                        // accepted.
                        showCancelTransferDialog(eventNumber, name, true)
                    }
                }
            } else mContainerDialog?.dismiss()
        }
    }

    /**
     * Adds or removes the six placeholder rows and then rebinds the whole list. Removal deletes
     * index 1 six times, which relies on the placeholders sitting right after the header at
     * indices 1 to 6. The service error flag is only ever set to true here, never cleared.
     */
    private fun showTransfersListShimmer(shouldShow: Boolean, serviceError: Boolean = false) {
        if (shouldShow) {
            ArrayList<Transfer>().apply {
                add(Transfer(ExtraData(true, false)))
                add(Transfer(ExtraData(true, false)))
                add(Transfer(ExtraData(true, false)))
                add(Transfer(ExtraData(true, false)))
                add(Transfer(ExtraData(true, false)))
                add(Transfer(ExtraData(true, false)))

                mTransfersAdapter.addItems(this)
            }

            mRecycleView.isNestedScrollingEnabled = false
        } else {
            mTransfersAdapter.removeItem(1)
            mTransfersAdapter.removeItem(1)
            mTransfersAdapter.removeItem(1)
            mTransfersAdapter.removeItem(1)
            mTransfersAdapter.removeItem(1)
            mTransfersAdapter.removeItem(1)
        }
        if (serviceError) {
            mTransfersAdapter.isTransferListServiceError = serviceError
        }
        mTransfersAdapter.notifyDataSetChanged()
    }

    /**
     * Creates the quick-pick adapter with four placeholder rows until real rows arrive.
     * mSelectedTransfer is cleared first, so action buttons start a flow with no beneficiary
     * attached. Action 0 starts a new transfer and action 1 starts a transfer between own
     * accounts. A beneficiary click builds a Transfer from the server entry at that index, or
     * takes the entry from the local history, and starts a new transfer with it.
     */
    private fun initHistoryList() {
        mAdapter = GeneralBeneficiariesButtonsOptionWithDrawableAdapter(lifecycle, {
            mSelectedTransfer = null

            when (it) {
                is DataType.ACTION -> {
                    when (it.position) {
                        0 -> startTransfersFlow()
                        1 -> startTransfersFlow(TransfersFlow.BETWEEN_TRANSFERS)
                    }
                }
                is DataType.DATA -> {
                    if (mServerBeneficiariesHistoryList.isNotEmpty()) {
                        val item = mServerBeneficiariesHistoryList[it.position]
                        mSelectedTransfer = Transfer(
                            creditedAccountNumber = item.deliveryAccountNumber?.toString(),
                            creditedBranchNumber = item.deliveryBranchNumber?.toString(),
                            beneficiaryName = item.beneficiaryName,
                            creditedBankNumber = item.deliveryBankNumber?.toString())
                    } else {
                        // Requires addHistoryData to have run at least once, since
                        // mBeneficiariesHistoryList is lateinit.
                        mSelectedTransfer = mBeneficiariesHistoryList[it.position]
                    }
                    startTransfersFlow()
                }
            }
        })

        mAdapter.setItems(mutableListOf(BeneficiariesButtonsOptionWithDrawable(true),
            BeneficiariesButtonsOptionWithDrawable(true),
            BeneficiariesButtonsOptionWithDrawable(true),
            BeneficiariesButtonsOptionWithDrawable(true)))
    }

    /**
     * Maps each view model state to its handler; any state not listed is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is TransfersState.SuccessTransfersList -> {
                    initData(it.data)
                }
                is TransfersState.SuccessMoreTransfers -> {
                    addMoreTransfers(it.data)
                }
                is TransfersState.MoreTransfersError -> {
                    onMoreTransactionsError()
                }
                is TransfersState.SuccessTransferToCancel1 -> {
                    approveTransferCancelStep1()
                }
                is TransfersState.ErrorTransferToCancel1 -> {
                    showErrorStep1(it.error)
                }
                is TransfersState.SuccessTransferToCancel2 -> {
                    approveTransferCancelStep2()
                }
                is TransfersState.ErrorTransferToCancel2 -> {
                    showErrorStep2(it.error)
                }
                is TransfersState.Error -> {
                    showError(it.error)
                }
                is TransfersState.EmptyState -> {
                    onEmptyState()
                }
                is TransfersState.SuccessTransfersLobby -> {
                    initTransfersLobby(it.transferList, it.beneficiaryHistoryList, it.transferListServiceError)
                }
                is TransfersState.SuccessBeneficiaryHistoryList -> {
                    initBeneficiaryHistoryList(it.data)
                }
                is TransfersState.SuccessBranches -> {
                    openTransferDialog(it.data)
                }
                is TransfersState.CancelDialogOnPermissions -> {
                    stopCancelDialog()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Handles the combined first-load reply. Server history, when present, fills the quick-pick
     * row and the transfers are shown without rebuilding it from local data. Otherwise a non-empty
     * transfer list builds both, and no data at all shows the zero state. A null transfer list
     * also stops paging.
     */
    private fun initTransfersLobby(transferList: ArrayList<Transfer>?, beneficiaryHistoryList: ArrayList<BeneficiaryHistory>?, transferListServiceError: Boolean) {
        mIsLoadingData = false

        if(!beneficiaryHistoryList.isNullOrEmpty()) {
            initBeneficiaryHistoryList(beneficiaryHistoryList)
            initData(transferList, false, transferListServiceError)
        } else if (!transferList.isNullOrEmpty()) {
            initData(transferList)
        } else {
            onEmptyState()
        }

        if (transferList == null) {
            mIsNeedToLoadData = false
        }
        // After a cancel confirmed inside the dialog, the dialog is refreshed from the new data:
        // the current transfer is replaced by its reloaded copy, the beneficiary list is rebuilt,
        // and the first page's status and button texts are updated.
        if (mLastCancelPosition > -1) {
            updateCurrentTransfer(mSelectedTransfer)
            selectedTransferHistoryList?.clear()
            mSelectedTransfer?.let { sel1 ->
                val name = sel1.beneficiaryName
                if (name != null) {
                    for (transferList2 in mTransferData) {
                        if (name == transferList2.beneficiaryName) {
                            selectedTransferHistoryList?.add(transferList2)
                        }
                    }
                }
            }
            beneficiaryTransfersListDialog?.apply {
                selectedTransferHistoryList?.let {
                    // Inside apply, mTransfersAdapter resolves to the list page's own adapter,
                    // which is why the nullable calls are needed here.
                    mTransfersAdapter?.setItems(it)
                }
                mTransfersAdapter?.notifyItemChanged(mLastCancelPosition)
                mTransfersAdapter?.notifyDataSetChanged()
                infoFragment?.apply {
                    mSelectedTransfer?.let { sel ->
                        sel.eventStatusDescription?.let {
                            setTransferStatus(it, sel.message?.messageDescription,
                                sel.eventStatusCode != 3)
                        }
                        sel.cancellationIndication?.let { cancellationIndication ->
                            if (cancellationIndication != 1) {
                                confDialogButtonStrings(
                                    StaticDataManager.getStaticText(1349),
                                    StaticDataManager.getStaticText(8))
                            } else {
                                confDialogButtonStrings(
                                    StaticDataManager.getStaticText(1349),
                                    StaticDataManager.getStaticText(1330))
                            }
                        }
                    }
                }
                // Only reached when the list page exists; otherwise mLastCancelPosition keeps its
                // value.
                mLastCancelPosition = -1
            }
        }
    }

    /**
     * The parameter shadows the field, so the field is written through this. The first transfer in
     * mTransferData with the same event number becomes current and replaces the top entry of the
     * stack.
     */
    private fun updateCurrentTransfer(mSelectedTransfer: Transfer?) {
        for (transferList in mTransferData) {
            if (transferList.eventNumber.equals(mSelectedTransfer?.eventNumber)) {
                this.mSelectedTransfer = transferList
                if (!mTransferListDialog.isEmpty())
                    mTransferListDialog.pop()
                mTransferListDialog.push(transferList)
                break
            }
        }
    }

    /**
     * Rebuilds the quick-pick row from the server history. Action 0 is a new transfer; action 1,
     * shown only when the session has more than one account, uses a man or woman icon depending on
     * StaticDataManager.isMale. Up to 10 beneficiaries follow, and each one's index i matches its
     * position in mServerBeneficiariesHistoryList for the click handler. A null argument keeps the
     * previous server list and rebuilds the rows from it.
     */
    private fun initBeneficiaryHistoryList(beneficiaryHistoryList: ArrayList<BeneficiaryHistory>?) {
        mBeneficiariesHistory.clear()
        mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1341),R.drawable.ic_new_transfer,R.drawable.ic_new_transfer,0,false))

        if(SessionManager.getInstance().accountsList?.size?:0>1){
            if(StaticDataManager.isMale)
                mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1342),R.drawable.ic_account_man_blank,R.drawable.ic_account_man_blank,1,false))
            else
                mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1342),R.drawable.ic_account_woman_blank,R.drawable.ic_account_woman_blank,1,false))
        }

        // The server list replaces mServerBeneficiariesHistoryList, which the click handler in
        // initHistoryList indexes.
        beneficiaryHistoryList?.let {
            mServerBeneficiariesHistoryList = it
            it.forEach { history ->
                mTransferDataFromBeneficiaryHistory.add(Transfer(creditedAccountNumber = history.deliveryAccountNumber?.toString(),
                    creditedBranchNumber = history.deliveryBranchNumber?.toString(),
                    beneficiaryName = history.beneficiaryName,
                    creditedBankNumber = history.deliveryBankNumber?.toString()))
            }
        }
        // A history of 14 entries shows 10 buttons; 3 entries show 3.
        val shownCount = if (mServerBeneficiariesHistoryList.size > 10) 10 else mServerBeneficiariesHistoryList.size
        if (shownCount > 0) {
            for (i in 0 until shownCount) {
                // Code 1 prefers the account name and other codes prefer the beneficiary name;
                // with both null, bank 10, branch 800 and account 12345 give the label
                // "10-800-12345".
                val label: String = if (mServerBeneficiariesHistoryList[i].deliveryBeneficiaryCode == 1) {
                    mServerBeneficiariesHistoryList[i].accountName
                        ?: mServerBeneficiariesHistoryList[i].beneficiaryName
                        ?: "${mServerBeneficiariesHistoryList[i].deliveryBankNumber}-${mServerBeneficiariesHistoryList[i].deliveryBranchNumber}-${mServerBeneficiariesHistoryList[i].deliveryAccountNumber}"
                } else {
                    mServerBeneficiariesHistoryList[i].beneficiaryName
                        ?: mServerBeneficiariesHistoryList[i].accountName
                        ?: "${mServerBeneficiariesHistoryList[i].deliveryBankNumber}-${mServerBeneficiariesHistoryList[i].deliveryBranchNumber}-${mServerBeneficiariesHistoryList[i].deliveryAccountNumber}"
                }
                val descriptionPrefix = StaticDataManager.getStaticText(1331)
                // The description is static text 1331 followed directly by the label, with no
                // separator.
                mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(label, i, "$descriptionPrefix$label"))
            }
        }
        mAdapter.setItems(mBeneficiariesHistory)
    }

    /**
     * Shows the zero state when there are no transfers and no history. Its button starts the
     * ZERO_STATE flow, and the background turns grey until initData sets it back to white.
     */
    private fun onEmptyState() {
        val configEmptyPage = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1341))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

            mZeroState.apply {
                setButtonConfigEmptyPage(configEmptyPage)
                setStyleEmptyPage(1345)
                setLottieEmptyPage(R.raw.racket_animation)
                visible()
                startEnterAnimation(lifecycle)
                setClickListener {
                    startTransfersFlow(TransfersFlow.ZERO_STATE)
                }
            }
            mMainLayout.setBackgroundColor(
                ContextCompat.getColor(mMainLayout.context, R.color.grey_bg_intro))

        reportToAnalytic("zero_state_page")
    }

    /**
     * Turns the shimmer on the pressed row of the main list on or off and redraws only that row;
     * does nothing while no row is pending.
     */
    fun setShimmerByPos(isEnabled: Boolean) {
        if (mLastPressedPosition > -1 && mTransferData.size >= mLastPressedPosition) {
            mTransferData[mLastPressedPosition].extraData.isDataShimmer = isEnabled
            mTransfersAdapter.notifyItemChanged(mLastPressedPosition)
        }
    }

    /**
     * The step 1 reply only removes the confirmation's shimmer; step 2 is sent from the confirm
     * button.
     */
    private fun approveTransferCancelStep1() {
        Log.d("TransfersLobbyActivity", "Step 1 succeed!")
        mCancelTransferDialog?.disableShimmer()
    }

    /**
     * After step 2 the whole list is reloaded; mLastPressedPosition is left set so initData can
     * try to patch that row through updateItem.
     */
    private fun approveTransferCancelStep2() {
        Log.d("TransfersLobbyActivity", "Step 2 succeed!")
        reloadTransfers()
    }

    /**
     * Shows a loaded page of transfers. A non-null list is reported to analytics with the
     * "placement" extra, or "other" when it is missing, and fewer than 50 rows stops paging. If a
     * cancelled row is pending and updateItem patches it in place, the rest is skipped. Otherwise
     * all rows are appended, the shimmer is removed and, if asked, the quick-pick row is rebuilt
     * from these transfers. A null list with addHistory false only ends the shimmer.
     */
    private fun initData(transfers: ArrayList<Transfer>?, addHistory: Boolean = true, serviceError: Boolean = false) {
        if (transfers != null) {
            reportToAnalytic(intent.getStringExtra("placement") ?: "other")

            if (transfers.size < 50) {
                mIsNeedToLoadData = false
            }

            if (mLastPressedPosition <= -1 || !updateItem(transfers)) {
                mRecycleView.scrollTo(0, 0)
                // Paging then asks for offset 51 on the first bottom hit.
                mTransfersOffset = 1

                mZeroState.gone()
                transfers.forEach {
                    mTransferData.add(it)
                }

                mTransfersAdapter.setItems(mTransferData)
                showTransfersListShimmer(false)

                if (addHistory) {
                    addHistoryData(mTransferData)
                }

                mMainLayout.setBackgroundColor(ContextCompat.getColor(mMainLayout.context,
                    R.color.white))
            }
        } else if (!addHistory) {
            showTransfersListShimmer(shouldShow = false, serviceError = serviceError) //END SHIMMER
            mMainLayout.setBackgroundColor(
                ContextCompat.getColor(mMainLayout.context, R.color.white))
        }

        mIsLoadingData = false
    }

    /**
     * Copies the amount, status code, cancellation flag and status text from the reloaded transfer
     * with the same event number into the pending row, and stops its shimmer. Returns true only
     * when a match was found. When the position is within mTransferData it is cleared whether or
     * not a match exists; when it is out of range it is left as it is and false is returned.
     */
    private fun updateItem(transfers: ArrayList<Transfer>): Boolean {
        if (mTransferData.size - 1 >= mLastPressedPosition) {
            val eventNumber = mTransferData[mLastPressedPosition].eventNumber
            var updated = false
            for (transfer in transfers) {
                if (eventNumber == transfer.eventNumber) {
                    mTransferData[mLastPressedPosition].eventAmount = transfer.eventAmount
                    mTransferData[mLastPressedPosition].eventStatusCode = transfer.eventStatusCode
                    mTransferData[mLastPressedPosition].cancellationIndication = transfer.cancellationIndication
                    mTransferData[mLastPressedPosition].eventStatusDescription = transfer.eventStatusDescription
                    setShimmerByPos(false)

                    updated = true
                    break
                }
            }
            mLastPressedPosition = -1
            return updated
        }
        return false
    }

    /**
     * Builds the quick-pick row from the loaded transfers when no server history is used. The
     * action buttons follow the same rules as initBeneficiaryHistoryList, and then one button is
     * added for each distinct beneficiary among the first 10.
     */
    private fun addHistoryData(transfers: List<Transfer>) {
        mBeneficiariesHistory.clear()
        mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1341),R.drawable.ic_new_transfer,R.drawable.ic_new_transfer,0,false))

        if(SessionManager.getInstance().accountsList?.size?:0>1){
            if(StaticDataManager.isMale)
                mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1342),R.drawable.ic_account_man_blank,R.drawable.ic_account_man_blank,1,false))
            else
                mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(StaticDataManager.getStaticText(1342),R.drawable.ic_account_woman_blank,R.drawable.ic_account_woman_blank,1,false))
        }

        // The chained to calls nest into Pair(Pair(Pair(name, bank), account), branch), so two
        // transfers count as duplicates only when all four fields match; the first occurrence in
        // list order is kept.
        val uniqueEntries = transfers.distinctBy { it ->
            it.beneficiaryName to it.creditedBankNumber to it.creditedAccountNumber to it.creditedBranchNumber
        }
        mBeneficiariesHistoryList = uniqueEntries
        val size = if (mBeneficiariesHistoryList.size > 10) 10 else mBeneficiariesHistoryList.size
        if (size > 0) {
            for (i in 0 until size) {
                // Entries without a beneficiary name get no button, but the index i still points
                // into mBeneficiariesHistoryList, so the click handler finds the right entry.
                mBeneficiariesHistoryList[i].let { it.beneficiaryName?.let { itt ->
                    mBeneficiariesHistory.add(BeneficiariesButtonsOptionWithDrawable(itt, i, "${StaticDataManager.getStaticText(1331)}$itt"))
                } }
            }
        }
        mAdapter.setItems(mBeneficiariesHistory)
    }

    /**
     * Hands any general error to the base class handler, whose callback closes the screen.
     */
    private fun showError(error: BranotecException?) {
        handleGeneralError {
            finish()
        }
    }

    /**
     * The confirmation is still open during step 1, so it is dismissed before the error dialog
     * appears.
     */
    private fun showErrorStep1(error: BranotecException) {
        Log.i("TransfersLobbyActivity", "Step 1 FAILED. Reason: $error")
        mCancelTransferDialog?.mDialog?.dismiss()
        mLastPressedPosition = -1
        showErrorDialog()
    }

    /**
     * The confirmation was already dismissed when step 2 was sent, so only the pending position is
     * cleared.
     */
    private fun showErrorStep2(error: BranotecException?) {
        Log.i("TransfersLobbyActivity", "Step 2 FAILED. Reason: $error")
        mLastPressedPosition = -1
        showErrorDialog()
    }

    /**
     * Request 31 comes from startTransfersFlow. RESULT_OK closes the lobby. Result 2 passes
     * "go_to_inner_world" (0 when missing) up with the same result code and closes. Result 5
     * starts a new transfer flow. Any other result, and any other request code, reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 31) {
            when (resultCode) {
                Activity.RESULT_OK -> {finish()}
                2 -> {
                    setResult(2, Intent().apply {
                        putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0)?:0)
                    })
                    finish()
                }
                5 -> {
                    startTransfersFlow()
                }
                else -> {
                    reloadTransfers()
                }
            }
        } else {
            reloadTransfers()
        }
    }

    /**
     * Clone flows open TransfersCloneFlowActivity and all others open TransfersFlowActivity, both
     * under request code 31. The selected transfer is attached only when one is set, and the flow
     * value goes under "transfers_state".
     */
    protected open fun startTransfersFlow(transfersFlow: TransfersFlow = TransfersFlow.NEW_TRANSFER) {
        if (transfersFlow == TransfersFlow.CLONE_TRANSFER) {
            val intent = Intent(this, TransfersCloneFlowActivity::class.java).apply {
                mSelectedTransfer?.let { putExtra("beneficiary_selected", it) }
                putExtra("transfers_state", transfersFlow.flow)
            }
            startActivityForResult(intent, 31, null)
        } else {
            val intent = Intent(this, TransfersFlowActivity::class.java).apply {
                mSelectedTransfer?.let { putExtra("beneficiary_selected", it) }
                putExtra("transfers_state", transfersFlow.flow)
            }
            startActivityForResult(intent, 31, null)
        }
    }

    override fun onResume() {
        // Runs the Callback hook before the platform call, as every lifecycle override below does;
        // each resume also reports the screen view and a custom event.
        Callback.onResume(this)
        super.onResume()
        Analytic.reportScreenViewEvent("transfers_select_contact_step1", this)
        Analytic.reportCustomEvent("transfers_select_contact_step1",
            Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * Dismisses the confirmation one second later on the main thread; the subscription is added to
     * mBaseCompositeDisposable.
     */
    private fun stopCancelDialog(){
        mBaseCompositeDisposable.add(Single.just("")
            .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { _ ->
                mCancelTransferDialog?.mDialog?.dismiss()
            })
    }

    private fun reportToAnalytic(placement: String) {
        val eventDataMap = ArrayMap<String, String>(1)
        eventDataMap["placement"] = placement

        // An "ifsms" extra sends one event; otherwise the same placement map is sent under two
        // event names.
        if (intent.getBooleanExtra("ifsms", false)) {
            Analytic.reportCustomEvent(
                Pair("status_transfers_click", eventDataMap),
                Analytic.AnalyticCustomEventProvider.Firebase)
        } else {
            Analytic.reportCustomEvent(
                Pair("transfers_money_click", eventDataMap),
                Analytic.AnalyticCustomEventProvider.Firebase)
            Analytic.reportCustomEvent(
                Pair("transfers_money_other_account_click", eventDataMap),
                Analytic.AnalyticCustomEventProvider.Firebase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
