/*
 * Drives the what's-new home screen: a RecyclerView fed by WhatsNewAdapter2, whose first rows are
 * headers (the operational alert at position 0, the card list at position 3) followed by
 * transaction rows. Data arrives in two ways: view-model states come through mPublisher into
 * onStateChanged, and WhatsNewDataBus pushes are turned by the companion into a new item list and
 * operational message before the list is re-attached. A row tap builds a details fragment
 * (dialogFrag, directDialog or dialogCheckFrag) and sends a request. openSimilarTransactionDialog
 * then shows that fragment in a ContainerDialog beside the similar-actions list, and later states
 * refill it in place. Fields such as mGeneralClickedRow, isDirectTransaction and saveInstanceDone
 * carry state between these steps, and cleanAllView releases the dialogs and views.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.createGenericDialog
import com.branotec.bl.features.IndirectMessagesWebViewDialog
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.ChecksLoadingDialog
import com.branotec.bl.features.common.dialogs.ChecksOperationsDialog
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.InfoOperationsDirectFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.flows.common.listeners.IApplicationUpdateListener
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.updatePersonalInformation.dialog.UpdateInfoDialog
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewOperationalButtonsEvent
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.model.Check
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.widgets.QuickScroll
import com.branotec.utils.widgets.QuickScrollToAny
import com.branotec.utils.widgets.SmoothScroll
import androidx.lifecycle.ViewModelProvider
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.helpers.LiveDataSingleEvent
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.indirectMessage.RemoveBannerHome
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import android.util.ArrayMap
import com.branotec.bl.Analytic
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import java.lang.ref.WeakReference
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.branotec.bl.features.NotificationIntroActivity
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderOperationAlertViewHolder
import com.branotec.bl.managers.notification.OperationalNotificationManager
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import java.math.BigDecimal
import java.util.ArrayList
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.branotec.utils.extenssion.formatReferenceNumber
import kotlin.Pair
import com.branotec.utils.extenssion.getYYYYMMDDFromDDMMYYDateFormat
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import android.content.Context
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.google.gson.Gson
import com.branotec.bl.model.response.general.MsgParamsParsResponse
import com.branotec.bl.model.response.general.ParamsItem
import com.branotec.bl.model.response.postLogin.DetailsData
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.todayDate
import com.dravevex.LoansSDK
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_HOME_PAGE
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog
import com.branotec.bl.model.response.general.ContextsItem
import com.branotec.utils.extenssion.resizeView
import android.os.Bundle
import com.branotec.bl.features.flows.scanChecks.ScanChecksFlowActivity
import com.branotec.bl.features.flows.scanChecks.ScanChecksIntroActivity
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.fcm.CloudMessagingListenerAdapter
import com.branotec.bl.helpers.fcm.FcmUtils
import com.branotec.bl.model.fcm.Sender
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.PermissionData
import com.branotec.bl.model.TransactionData
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.response.checkingAccount.SecurityQuoteData
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import java.util.Locale
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.model.base.BanksResponse

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>(WhatsNewModel::class.java) {

    /**
     * Created fresh by openSimilarTransactionDialog and used as the second page of the
     * ContainerDialog. WhatsNewUpdateSimilarAction refreshes its rows through
     * updateSimilarTransactionDialog, and cleanAllView removes it from the lifecycle and clears
     * it.
     */
    private var transferListDialog: SimilarActionsListDialog? = null

    /**
     * The layout manager currently attached to mWhatNewUnderLineRV. Each data push in the
     * companion replaces it with a new instance. Every findViewByPosition lookup for row 0
     * (operational alert) and row 3 (card list) must therefore go through this field and not
     * through a cached copy.
     */
    internal var mLayoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null

    /**
     * Scroller for the animated moves to positions 2 and 0 in the card expand and collapse paths.
     * It is built in initRecyclerView, which throws if the fragment has no context at that moment.
     */
    internal lateinit var mSmoothScroller: SmoothScroll

    /**
     * Within this class it is only touched in cleanAllView, where it is removed from the lifecycle
     * and cleared before being nulled.
     */
    var mExplanationDialog: ExplanationDialog? = null

    private var mIndirectMessagesWebViewDialog: IndirectMessagesWebViewDialog? = null

    @PublishedApi
    internal var dialogFrag: InfoOperationsFragment?=null

    /**
     * Check-specific details fragment, built by handelReturnedCreditCheckInfo and
     * handleCheckDialog. While it is non-null, a row picked in the similar-actions list fills this
     * fragment instead of dialogFrag. In that case successNewServiceTransactions stops its shimmer
     * instead of building a plain list.
     */
    @PublishedApi
    internal var dialogCheckFrag: CheckOperationsFragment?=null

    /**
     * Details fragment for rows with textCode "488" while isDirectTransactionsEnabled is on. Its
     * isVisible check stops showDirectDialog from building a second copy, and the direct-service
     * results are applied to it.
     */
    @PublishedApi
    internal var directDialog: InfoOperationsDirectFragment?=null

    /**
     * Slid off screen by animateGroup when an operational alert is closed; the animation ends by
     * setting it to gone.
     */
    private var mRedCircleView: AppCompatImageView? = null

    /**
     * Spacer whose height determentExpandWhiteBottomBackground sets to the space left below the
     * list.
     */
    private var mWhiteBgHelper: LinearLayoutCompat? = null

    private var mBackgroundImage: AppCompatImageView? = null

    /*FIELDS*/

    private var mBottomHider: View? = null

    private var mMainFragmentLayout: ConstraintLayout? = null

    private var mUserOperationAlertVisible: Boolean = false

    private var mIApplicationUpdateListener: IApplicationUpdateListener? = null

    /**
     * Set true when the user moves from the direct dialog to the similar-actions page, and false
     * when that dialog is closed from either button.
     */
    private var directSimilarTransactions: Boolean = false

    /**
     * The row whose details are currently shown. It is set on a list tap and set again when a row
     * is picked in the similar-actions list. The date-circle callback in
     * openSimilarTransactionDialog reads this row's codes to request a new date range, so it must
     * point at the row the user is looking at.
     */
    private var mGeneralClickedRow: WhatsNewRowItem? = null

    /**
     * Chooses which fragment opens the container: directDialog when true, dialogFrag when false.
     * It also keeps createArray rows out of the details list for direct rows, both in the
     * similar-list click and in the fallback branch of successNewServiceTransactions.
     */
    private var isDirectTransaction = false

    private var iWhatsNewOperationalNotificationsListener: UpdateOperationalNotificationsListener? = null

    /**
     * True for 500 ms after onResume jumps to the last-actions row. In that window
     * scrollToZeroPosition does nothing, so the jump is not undone by a scroll back to the top.
     */
    private var mNoNeedToScrollToZeroPosition: Boolean = false

    /**
     * Operational alert built by the companion from the CRM context. It is null when there is no
     * message, when the message has expired, or once a button event happened. openOperationDialog
     * does nothing while it is null.
     */
    private var operationalMessage: OperationalAlertData? = null

    /**
     * True from the credit-card toggle until the toggle reload's removeItem callback runs.
     */
    private var isLoadingNewData: Boolean = false

    /**
     * Whether the card list in header row 3 is expanded. Drawer and card taps branch on it, and
     * each data push resets it to false together with the rebuilt list.
     */
    private var mCardListVisible: Boolean = false

    /**
     * Expanded height of the card-list row in pixels; 0 means not yet known. It is filled from the
     * adapter's height callback (0 is ignored) or measured in hideCardsList before the row
     * shrinks. expandCardsList skips the resize animation while it is still 0.
     */
    private var mCardsExpandedSize: Int = 0

    private var mChecksLoader: ChecksLoadingDialog? = null

    private var mChecksOperationsDialog: ChecksOperationsDialog? = null

    private var mContainerDialog: ContainerDialog? = null

    /**
     * Final text of the operational message. It doubles as the key passed to
     * updateNotificationAsReadHash. The close and action-button paths only update read state and
     * the unread count when it is non-null.
     */
    private var mCurrentOptionalMessage: String? = null

    private var mIndirectMessagesObserver: Observer<WhatsNewState>? = null

    private lateinit var mQuickScrollAny: QuickScrollToAny

    private lateinit var mQuickScrollStart: QuickScroll

    private var mUpdateInfoDialog: UpdateInfoDialog? = null

    private var mWhatsNewAdapter: WhatsNewAdapter2? = null

    private lateinit var myObserver: Observer<WhatsNewDataBus>

    /**
     * True after onPause or onSaveInstanceState, and false again in onStart and onResume. Opening
     * the similar-actions container commits fragment transactions, which the platform rejects
     * after state is saved, so WhatsNewSimilarAction is ignored while this is true.
     */
    private var saveInstanceDone = false

    /**
     * Tap gate for list rows: cleared on a tap and set back 500 ms later by a delayed post.
     */
    private var canClick: Boolean = true

    /**
     * Passed as-is to the paging and toggle reload requests. The toggle listener only ever stores
     * "withPlasticCards" or "withoutPlasticCards".
     */
    private var mIsWithPlasticCards: String = "withPlasticCards"
    /**
     * While true, reaching the list end removes the last regular row through
     * InitAdapterListenerRefresh instead of paging. initView and the credit-card toggle set it
     * back to true.
     */
    var isFirstRegularListLoading: Boolean = true

    /**
     * Registered by initRescanCheckLauncher. registerForActivityResult has to run before the
     * fragment is started, so that call must stay in the setup path in initView.
     */
    lateinit var resultLauncherRescanCheck: ActivityResultLauncher<Intent>

    /**
     * Host context as a WorldNavigationListener, set in onAttach and cleared in onDetach.
     * onSharedEvent and onActivityResult read it again from the context before routing.
     */
    private var mWorldNavigationListener: WorldNavigationListener? = null

    private var mWhatNewUnderLineRV: RecyclerView? = null

    /**
     * Becomes true when an operational message is closed or acted on. On the next push the
     * companion then skips building a new message and drops operationalMessage, so a handled alert
     * does not reappear.
     */
    private var isoperationalButtonsEvent: Boolean = false

    /**
     * Height of row 0 before its first expansion; 0 means not yet captured.
     * collapseOperationalCell restores the row to this height.
     */
    private var mOrigOperationAlertHeight: Int? = 0

    /**
     * Pending operational button action for the non-CRM path. registerToFcm and onResume clear it,
     * and onResume only acts on it when it equals NotificationEvent.
     */
    private var mWhatsNewOperationalButtonsEvent: WhatsNewOperationalButtonsEvent? = null

    /**
     * Deep-link id read from the CRM message's button_deeplink parameter. The action-button path
     * routes to it, using an empty string when it is null.
     */
    private var mWhatsNewOperationalButtonsEventNewCrm: String? = null

    /**
     * Set just before NotificationIntroActivity starts, so that onResume retries the notification
     * registration when the user comes back.
     */
    private var operationalButtonsEventDoAction: Boolean = false

    /**
     * Marks the row at clickedPosition as failed and redraws the whole list before the error
     * dialog opens, so the position must still index mItems. The title is a static text and the
     * message comes from the exception. context!! throws if the fragment is detached.
     */
    private fun setErrorRegister(e: BranotecException, clickedPosition: Int) {
        mWhatsNewAdapter?.mItems?.get(clickedPosition)?.isRegistrationFailed = true
        mWhatsNewAdapter?.notifyDataSetChanged()

        createGenericDialog(context!!) {
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(e.messageText)
            setPositiveBtnText(getString(R.string.general_approve))
            setNegativeBtnText(getString(R.string.general_close))
            cancelable = true
        }?.create()?.show()
    }

    /**
     * Builds the multi-check bottom dialog. Each CheckItem carries its index in checkList, so the
     * index reported on click goes straight to startChecksViewerActivity as a position in the same
     * list. With three checks the items get indices 0, 1 and 2, and findAndReplace puts "3" into
     * the bottom title.
     */
    private fun showChecksDialog(checkList: ArrayList<Check>, item: GeneralRowItem) {
        val checkItems = arrayListOf<CheckItem>()
        checkList.forEachIndexed { index, check ->
            checkItems += CheckItem(index, check.amount, check.number)
        }

        // Date and reference rows shown above the checks. A null eventDate becomes an empty string
        // before the yyyyMMdd to dd.MM.yy conversion, and a null reference shows as empty.
        val generalDataList = arrayListOf(
            Pair(
                getString(R.string.transfers_on_date), (item.eventDate ?: "").dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                )
            ),
            Pair(getString(R.string.transfers_reference), item.referenceNumber ?: "")
        )
        val type = item.mainAmountIncomeExpenseCode
        val amountText = item.eventAmount?.findAndReplaceString("-","")

        mChecksOperationsDialog = ChecksOperationsDialog()
        mChecksOperationsDialog?.apply {
            // Transaction and lifecycle belong to this fragment, not to the dialog
            val transaction = this@WhatsNewFragment2.childFragmentManager.beginTransaction()
            // Any ChecksOperationsDialog still attached under the same tag is removed in this
            // transaction, so only one copy stays on screen. addToBackStack lets back undo the
            // transaction, and show commits it.
            this@WhatsNewFragment2.childFragmentManager.findFragmentByTag(ChecksOperationsDialog::class.java.simpleName)?.let { transaction.remove(it) }
            transaction.addToBackStack(null)
            // Binds the dialog to this fragment's lifecycle rather than the dialog's own.
            addToLifeCycle(this@WhatsNewFragment2.lifecycle)
            show(transaction, ChecksOperationsDialog::class.java.simpleName)
            setType(4)

            setTitle(StaticDataManager.getStaticText(2458))
            setDialogAmount(item.eventAmount, type = type)

            setBottomDialogTitle(StaticDataManager.getStaticText(1918).findAndReplace(checkList.size.toString()))

            setGeneralList(generalDataList)
            setChecksList(checkItems)
            // The reported index is the position inside checkList, so the viewer opens on that
            // check.
            setOnClickListener { clickedIndex ->
                startChecksViewerActivity(checkList, item, clickedIndex)
            }
            setShareVisible(true)
            // true starts the check-deposit flow through startChecksActivity; false only
            // dismisses.
            setOnBottomClickListener {
                if (it) startChecksActivity()
                else dismiss()
            }
            // The checks loader opened by the row tap stays up until this dialog is actually
            // shown, and is hidden then.
            setOnShowListener {
                mChecksLoader?.apply {
                    if (isShowing) hide()
                }
            }
        }
    }

    /**
     * Opens the checks viewer. StartChecksViewerActivity is applied to the new intent through
     * also, with the full list and the clicked position. Nothing happens if the fragment has no
     * activity.
     */
    fun startChecksViewerActivity(allChecks: ArrayList<Check>, selectedItem: GeneralRowItem, clickedPosition: Int) {
        activity?.apply {
            startActivity(Intent(this, ChecksViewerActivity::class.java).also(StartChecksViewerActivity(allChecks, clickedPosition)))
        }
    }

    /**
     * Only result code 25 from the launched activity routes to the checks transaction lobby; every
     * other result is ignored.
     */
    private fun initRescanCheckLauncher() {
        resultLauncherRescanCheck =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 25) {
                    DeeplinkRouter(requireActivity()).routingTo(
                        ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.id.toString(),
                        mWorldNavigationListener,
                        mAllFeaturesSharedVM,
                        lifecycle,
                        false
                    )
                }

            }

    }

    override fun getLayout(): Int {
        return R.layout.fragment_whats_new_layout2
    }

    /**
     * Order matters here. Views are looked up first, then initRecyclerView creates the adapter,
     * and only then does initAdapterListener attach its listeners. That method works through
     * mWhatsNewAdapter?.run and would do nothing on a null adapter.
     */
    override fun initView(view: View) {
        mWhatNewUnderLineRV = view.findViewById(R.id.whats_new_under_line)

        mBackgroundImage = view.findViewById(R.id.whats_new_main_bg_picture)
        mBottomHider = view.findViewById(R.id.whatsnew_header_bottom_hider)

        mRedCircleView = view.findViewById(R.id.red_circle_view)
        mWhiteBgHelper = view.findViewById(R.id.white_bg_helper)
        mMainFragmentLayout = view.findViewById(R.id.whats_new_main_fragment)
        isFirstRegularListLoading = true
        initRecyclerView()
        initAdapterListener()
        initBackgroundImage()
        initSharedData()
        initRescanCheckLauncher()
    }

    /**
     * The observer is kept in a field so cleanAllView can remove it from mPreLoaded. It handles
     * two preloaded states: indirect messages open the web dialog, and update-info data opens the
     * update dialog. All other states are ignored.
     */
    private fun initSharedData() {
        mAllFeaturesSharedVM.initObserver()
        mIndirectMessagesObserver = Observer {
            when (it) {
                is WhatsNewState.SuccessIndirectMessages -> initIndirectMessages(it.indirectMessagesObject, it.indirectMsgLink)
                is WhatsNewState.SuccessUpdateInfo -> showUpdateInfoDialog(it.data)
                else -> {}
            }
        }
        // Observed with this fragment as owner, and only when mPreLoaded is not null.
        mIndirectMessagesObserver?.let { mAllFeaturesSharedVM.mPreLoaded?.observe(this, it) }
    }

    /**
     * Reads the stored int preference num_of_entries (default 1) and picks one of four background
     * drawables for values 1 to 4. Any other value leaves the background unchanged.
     */
    private fun initBackgroundImage() {
        val isNumberOfEnries by DelegatePrefs.preference(requireContext(),
            "num_of_entries",
            1
        )
        when (isNumberOfEnries)

        {
            1 -> mBackgroundImage?.setBackgroundResource(R.drawable.tlv)
            2 -> mBackgroundImage?.setBackgroundResource(R.drawable.emek_izrael)
            3 -> mBackgroundImage?.setBackgroundResource(R.drawable.periferia)
            4 -> mBackgroundImage?.setBackgroundResource(R.drawable.arava)
        }
    }

    /**
     * Two inputs are wired here. The view model's mPublisher subscription goes into
     * mObserverCompositeDisposable, and the TALVIRA budget LiveData bus is observed with this
     * fragment's lifecycle.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { onStateChanged(this, it) }
        )

        WorldRefreshManagerLiveData.TALVIRA_BUDGET_BUS.observe(this) { onSharedEvent(this, it) }
    }

    /*===========================================OBSERVERS===========================================*/

    private fun onStateChanged(fragment: WhatsNewFragment2, state: WhatsNewState) {
        // Maps each view-model state to its handler, and ignores unknown states. The result
        // handlers fill the dialogs built by the row-tap code. They therefore rely on dialogFrag,
        // dialogCheckFrag, directDialog and transferListDialog still holding those fragments when
        // the state arrives.
        with<WhatsNewFragment2, Unit>(fragment) {
            when (state) {
                is WhatsNewState.WhatsNewSimilarAction -> {
                    // Opening the similar-actions container commits fragment transactions, so this
                    // state is dropped while saveInstanceDone is set.
                    if (!saveInstanceDone) {
                        openSimilarTransactionDialog(state.item, state.generalRowItem, state.transferItemWhatsNew)
                    }
                }
                is WhatsNewState.SuccessPagingWhatsNewScreen -> updatePagingAllList(state.position, state.returnValue)
                is WhatsNewState.WhatsNewUpdateSimilarAction -> updateSimilarTransactionDialog(state.item)
                is WhatsNewState.SuccessLoadToggleCreditCard -> updateWhatsNewLoadAllList()
                is WhatsNewState.EmptyLoadListWhatsNewScreen -> emptyViewAfterTogglePress()
                is WhatsNewState.ChecksSuccess -> initChecksDialog(state.data)
                is WhatsNewState.ChecksError -> setChecksError(state.ex)
                is WhatsNewState.ErrorRegister -> setErrorRegister(state.error, state.position)
                is WhatsNewState.SuccessRegistrationToHomePage -> registrationSuccessToHomePage(state.item, state.returnValue)
                is WhatsNewState.EmptyDataRetrieved -> showBottomHider(state.emptyData)
                is WhatsNewState.RegisterToNotificationSuccess -> successRegisterFcm()
                is WhatsNewState.SuccessNewServiceTransactions ->
                    state.data?.let { successNewServiceTransactions(it, state.transferItemWhatsNew) }
                is WhatsNewState.OnSuccessWithdrawExtraInfo ->
                    updateDialogWithdraw(state.branchDataResponse, state.data, state.transferItemWhatsNew)
                is WhatsNewState.OnDirectTransactionsSuccess ->
                    showDirectSuccessBlueDialog(state.directItem, state.directTransactionsRespond)
                is WhatsNewState.OnDirectTransactionsFailure -> showRegularStateAfterDirectServiceFail(state.directItem)
                is WhatsNewState.OnSuccessChecksReturn ->
                    handleCheckDialog(state.data, state.transferItemWhatsNew, state.banksResponse)
                is WhatsNewState.OnSuccessReturnCheckPdf -> activityCallbacks?.onActivityShowPdfDone(state.data.data)
                is WhatsNewState.OnErrorReturnCheckPdf -> activityCallbacks?.onActivityShowPdfDone(null)
                else -> {}
            }
        }
    }

    private fun onSharedEvent(fragment: WhatsNewFragment2, event: LiveDataSingleEvent<Pair<Int, Int>>) {
        // Content is read through getContentIfNotHandled, and the pair's first value is taken as
        // the world number. Every other world is ignored.
        event.getContentIfNotHandled()?.let {
            val world = it.first
            // World 11 routes to the personal lobby
            if (world == 11) {
                with(fragment) {
                    // The refresh flag is set before routing starts.
                    mAllFeaturesSharedVM.mShouldRefreshTalviraAfterAction = true
                    // Read again from the context here; it is null when the host does not
                    // implement the interface.
                    mWorldNavigationListener =
                        if (requireContext() is WorldNavigationListener) requireContext() as WorldNavigationListener else null
                    // Routes through the activity-scoped AllFeaturesSharedVM obtained from
                    // ViewModelProvider on the activity.
                    DeeplinkRouter(requireActivity()).routingTo(
                        ActionTypeEnum.PERSONAL_LOBBY.id.toString(),
                        mWorldNavigationListener,
                        ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java),
                        lifecycle,
                        false
                    )
                }
            }
        }
    }

    /**
     * A null response opens nothing. Otherwise the dialog is kept in mUpdateInfoDialog so
     * cleanAllView can dismiss it.
     */
    private fun showUpdateInfoDialog(respone: UpdatePersonalInfoLobbyRespone?) {
        respone?.let {
            mUpdateInfoDialog = UpdateInfoDialog(requireContext(), lifecycle, it)
        }
    }

    /**
     * For a non-null link, opens the indirect-message web dialog and reports stage 154 for the
     * first banner right away. On dismiss it reports the stage code returned by the dialog (155 if
     * none) and routes to the returned screen id ("-1" if none). It then asks the update listener
     * whether to show the install dialog.
     */
    private fun initIndirectMessages(indirectMessageObj: IndirectMessagesObject?, data: String?) {
        data?.let {
            reportIndirect(indirectMessageObj, 154)
            mIndirectMessagesWebViewDialog = (
                IndirectMessagesWebViewDialog(
                    requireContext(), it
                ).apply {
                    setDismissObserver(this@WhatsNewFragment2) {
                        reportIndirect(indirectMessageObj, it.peekContent()?.report ?: 155)
                        handelScreenCallbackLogic(it.peekContent()?.screen ?: "-1")
                        mIApplicationUpdateListener?.showInstallAppDialogIfNeed()
                    }
                })
        }
        // Runs whether or not a link was present.
        mAllFeaturesSharedVM.clearWhatsNewData()
    }

    private fun handelScreenCallbackLogic(screenToReturnTo: String) {
        DeeplinkRouter(requireActivity()).routingTo(
            screenToReturnTo,
            mWorldNavigationListener,
            mAllFeaturesSharedVM,
            lifecycle,
            false
        )
    }

    /**
     * Only the first entry of bannerHomePage1 is reported. Null codes are sent as empty strings,
     * and step becomes the sales stage code. A null object or an empty banner list sends nothing.
     */
    private fun reportIndirect(saldoResponse: IndirectMessagesObject?, step: Int) {
        saldoResponse?.bannerHomePage1?.getOrNull(0)?.let{
            mViewModel.readIndirectMessage(
                RemoveBannerHome().apply {
                    channelMarketingCode = it.channelMarketingCode ?: ""
                    msgId = it.msgCode ?: ""
                    offerId = it.offerId ?: ""
                    parentOfferId = it.parentOfferId ?: ""
                    salesMethodCode = it.salesMethodCode ?: ""
                    salesStageCode = step
                }
            )
        }
    }

    private fun showBottomHider(emptyData: Boolean) {
        if (emptyData) {
            mBottomHider?.visible()
        } else {
            mBottomHider?.invisible()
        }
    }

    private fun registrationSuccessToHomePage(
        itemPosition: Int,
        pendingActivityResponse: PendingActivityResponse
    ) {
        // The subscription indication in UserDataManager is set to 2 before the row is updated.
        UserDataManager.budgetManagementSubscriptionIndication = 2
        // Flags the row at itemPosition as registered and redraws the whole list, so itemPosition
        // has to index mItems.
        mWhatsNewAdapter?.mItems?.let {
            (it[itemPosition] as? WhatsNewRowItem).apply {
                this?.isRegistrationSucces = true
            }
        }
        mWhatsNewAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the adapter's items with a fresh copy of the model's allTransactions2 and notifies
     * from regularTransactionStartPosition. updateToggleEnable receives the position just above
     * that start.
     */
    private fun emptyViewAfterTogglePress() {
        with(mWhatsNewAdapter) {
            this?.let {
                it.mItems = arrayListOf()
                it.mItems = ArrayList(mViewModel.allTransactions2)
                it.notifyItemRangeRemoved(mViewModel.regularTransactionStartPosition,mViewModel.regularTransactionEndPosition)
                it.updateToggleEnable(mViewModel.regularTransactionStartPosition - 1)
            }
        }
    }

    /**
     * Removes the row at regularTransactionEndPosition - 1. Once the adapter's removal callback
     * runs, the toggle is re-enabled and isLoadingNewData is cleared. Example: with
     * regularTransactionEndPosition 40, row 39 is removed.
     */
    private fun updateWhatsNewLoadAllList() {
        val position = mViewModel.regularTransactionEndPosition - 1
        mWhatsNewAdapter?.removeItem(position) {
            mWhatsNewAdapter?.updateToggleEnable(mViewModel.regularTransactionStartPosition - 1)
            isLoadingNewData = false
        }
        mWhatsNewAdapter?.notifyDataSetChanged()
    }

    /**
     * Wires every adapter callback to this fragment. It runs through mWhatsNewAdapter?.run, so it
     * has to follow initRecyclerView.
     */
    private fun initAdapterListener() {

        mWhatsNewAdapter?.run {

            explanationListener(
                InitAdapterListenerItemClick(this, this@WhatsNewFragment2)
            )

            commonActionListener { ateAction -> goToAnotherActivity(ateAction) }

            // A drawer tap toggles the card list and reports close_card or open_card. Any
            // exception is printed instead of propagating.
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
            // A card tap while the list is open (or reported open by isOpen) collapses the list,
            // reports the card's analytics name and opens that world. On a closed list it expands
            // instead. Example: worldNumber 3 reports "credit_world" and opens world 3, while 9
            // and unlisted numbers report an empty name.
            cardsClickListener { worldNumber, isOpen ->

                try {

                    if (mCardListVisible || isOpen) {
                        collapseCardsList()
                        val params = ArrayMap<String, String>(1)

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
            // A height of 0 is ignored, so a previously measured expanded size is kept.
            onExpandableViewHeightRetrinvedListener { height ->
                if (height != 0)
                    mCardsExpandedSize = height
            }
            // Called when the list end is reached, after hiding the background. On the first
            // regular load the last regular row is removed through InitAdapterListenerRefresh.
            // After that, the view model pages from the row just above lastItemVisible.
            loadMoreItemsListener { lastItemVisible ->
                showBackground(false)
                if (isFirstRegularListLoading) {
                    removeItem(
                        mViewModel.regularTransactionEndPosition - 1,
                        InitAdapterListenerRefresh(this@WhatsNewFragment2, this)
                    )
                } else {
                    // The anchor row's event date, category code, event number and income/expense
                    // code are passed with !!, so a row missing any of them throws.
                    val lastItem: WhatsNewRowItem =
                        mItems[lastItemVisible - 1]
                    // Paging looks back up to two years
                    val startDate = "yyyyMMdd".getPastOrFutureDateByDays(-730)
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
            // Row taps are routed by kind: a direct transaction, a check (productCode 14), a
            // pending or expected transaction, or a regular transfer.
            onRowClickListener { position ->
                if (canClick) {
                    // Blocks repeated taps until the delay has passed
                    canClick = false
                    // canClick only comes back through this delayed post on the background image.
                    mBackgroundImage?.postDelayed({
                                                      canClick = true
                                                  }, 500)

                    val generalRowItem: GeneralRowItem? =
                        this.mItems[position].whatsNewTransactionRow

                    // Rows with textCode "488" open the direct dialog, but only while the
                    // isDirectTransactionsEnabled key is on. The flags set in both branches decide
                    // which fragment the container opens later.
                    if (generalRowItem?.textCode == "488" &&
                        StaticDataManager.getAndroidKey("isDirectTransactionsEnabled")
                    ) {
                        isDirectTransaction = true
                        mGeneralClickedRow = this.mItems[position]
                        showDirectDialog(this.mItems[position])
                    } else {
                        isDirectTransaction = false
                        val item = this.mItems[position]
                        val checkItem = item.whatsNewTransactionRow
                        mGeneralClickedRow = item
                        when (checkItem?.productCode?.toInt()) {
                            // Check rows first show a loader, then ask the view model for the
                            // checks described by details (an empty string when null).
                            14 -> {
                                initChecksDialogLoader()
                                mViewModel.initChecksData(
                                    checkItem?.details ?: "",
                                    item,
                                )
                            }
                            else -> {
                                // Pending rows use the one-page dialog with the balance button.
                                // Expected rows use the check-ops variant with a close button
                                // only. Everything else opens the transfer dialog with similar
                                // transactions. isPendingTransaction!! throws when it is null.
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
            // The callback parameter shadows the field, so the field is written through
            // this@WhatsNewFragment2. The order of steps is: store the string, reset first-load
            // paging, let the view model update the list, redraw, mark loading, then request the
            // reload with the new value.
            creditCardToggleListener { mIsWithPlasticCards ->
                this@WhatsNewFragment2.mIsWithPlasticCards =
                    if (mIsWithPlasticCards) "withPlasticCards" else "withoutPlasticCards"
                isFirstRegularListLoading = true
                mViewModel.updateListAfterToggleClicked()
                notifyDataSetChanged()
                isLoadingNewData = true
                mViewModel.loadOnlyWhatsNewAfterToggle(this@WhatsNewFragment2.mIsWithPlasticCards)
            }
            onRegistrationClickListener { loanNumber ->
                mViewModel.registerToHomePage(loanNumber)
            }

            // Starts the new-loan action with the privacy flag computed from the current activity.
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

    /**
     * Builds the direct-transaction details fragment without showing it;
     * openSimilarTransactionDialog puts it in the container when isDirectTransaction is set. It
     * returns early if a direct dialog is already visible.
     */
    private fun showDirectDialog(item: WhatsNewRowItem) {

        if (directDialog?.isVisible == true)
            return

        item.whatsNewTransactionRow?.let {

            // The request for the last 30 days of similar transactions is only sent when all four
            // codes are present. The title and amount are set either way.
            if (it.originalEventNumber != null && it.eventActivityDescription != null &&
                it.mainAmountIncomeExpenseCode != null && it.categoryCode != null
            ) {

                mViewModel.setDateFromToDatesToChosenTimeOptionsByDays(-30)

                mViewModel.loadUsingDatesRange(
                    it.categoryCode!!,
                    it.originalEventNumber!!,
                    it.mainAmountIncomeExpenseCode!!,
                    it.eventActivityDescription!!,
                    it,
                    item
                )
            }
        }

        // Unlike openTransferDialog, the title here uses productCode as an index into
        // popupInformation, and getOrNull turns a bad or non-numeric code into an empty title.
        // Example: productCode "2" takes entry 2, while "x" becomes index -1 and gives an empty
        // title.
        val mTitle: String? =
            StaticDataManager.mutualStaticData?.popupInformation?.getOrNull(
                item.whatsNewTransactionRow?.productCode?.toIntOrNull() ?: -1
            )?.titleName

        directDialog = InfoOperationsDirectFragment()

        // dialogFrag and directDialog now refer to the same object, so handlers that update
        // dialogFrag also reach the direct dialog.
        dialogFrag = directDialog

        directDialog?.run {

            setTitle(mTitle ?: "")
            setBottomDialogTitle(item.whatsNewTransactionRow?.activityDescription ?: "")
            // getCurrency can put a minus sign in place of the currency symbol for negative
            // amounts.
            setAmountCurrencySymbol(getCurrency(item))

            setDialogAmount(
                item.whatsNewTransactionRow?.eventAmount,
                sumSymbol = item.whatsNewTransactionRow?.mainAmountIncomeExpenseCode
            )

            setShareVisible(false)
            type = 4
            confDialogButtonStrings(StaticDataManager.getStaticText(8))

            // Bottom and close both reset directSimilarTransactions and close the fragment.
            // Navigation sets it true and calls replaceFragmentListener.
            setOnBottomClickListener {
                directSimilarTransactions = false
                closeFragmentListener()
            }

            setOnCloseClickListener {
                directSimilarTransactions = false
                closeFragmentListener()
            }

            setOnNavigationClickListener {
                directSimilarTransactions = true
                replaceFragmentListener()
            }
        }
    }

	/**
	 * Handles a failed direct service. If the direct dialog is not visible, only an empty show
	 * listener is set on the container. Otherwise the shimmer stops, share and both buttons
	 * return, and the empty-state list from getBlueDialogList is shown. With directDialog null the
	 * comparison is false, and the apply below does nothing.
	 */
	private fun showRegularStateAfterDirectServiceFail(item: GeneralRowItem) {
		if (directDialog?.isVisible == false) {
			mContainerDialog?.dialog?.setOnShowListener { }

		}else{
			directDialog?.apply {
				stopOneLineShimmering()
				showShareButton()
				confDialogButtonStrings(StaticDataManager.getStaticText(28), getString(R.string.general_close))
				updateButtonConfig(StaticDataManager.getStaticText(28), getString(R.string.general_close))
				updateFooterTitle(StaticDataManager.getStaticText(1911))
				setFooterVisibility(View.VISIBLE,View.VISIBLE)
				showEmptyState(mViewModel.getBlueDialogList(item))
			}
		}
	}

	/**
	 * Fills the direct dialog with the service results. The list rows and the share data both come
	 * from getDirectList, with the reference number and the creation date converted from yyyyMMdd
	 * to dd.MM.yy; the share copy passes an extra false. Nothing happens when directDialog is
	 * null.
	 */
	private fun showDirectSuccessBlueDialog(mWhatsNewRow: GeneralRowItem, mProductsDirectList: ArrayList<DirectTransactionsRespond>) {
		directDialog?.apply {
			stopOneLineShimmering()
			val referenceNumber = mWhatsNewRow.referenceNumber
			val formattedProcessingDate = mWhatsNewRow.eventCreationDate?.parseToDate("yyyyMMdd")?.formatToPattern(
					"dd.MM.yy")
			addItemsToAdapter(mViewModel.getDirectList(mProductsDirectList, referenceNumber, formattedProcessingDate))
			confDialogButtonStrings(StaticDataManager.getStaticText(28), getString(R.string.general_close))
			updateButtonConfig(StaticDataManager.getStaticText(28), getString(R.string.general_close))
			showShareButton()
			updateFooterTitle(StaticDataManager.getStaticText(1911))
			setFooterVisibility(View.VISIBLE,View.GONE)
			setShareDialogData(ShareDirectData(mWhatsNewRow.referenceNumber, StaticDataManager.getStaticText(8452),
					mWhatsNewRow.eventAmount,
					mWhatsNewRow.eventDate, mViewModel.getDirectList(mProductsDirectList, mWhatsNewRow.referenceNumber, mWhatsNewRow.eventCreationDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy"), false)))

			// true opens world 3 before closing; false only closes.
			setOnBottomClickListener {openOperations->
				if (openOperations) mWorldNavigationListener?.openWorld(3)
				closeFragmentListener()
			}
		}
	}

	// Returns "-" for a negative amount with activity type 1 while the temporary fix is enabled
	private fun getCurrency(item: WhatsNewRowItem): String? =
			when {
				StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") -> {
					// Example with isOshTemporaryFixEnabled on: "-15.00" with activity type 1
					// gives "-", while "-15.00" with type 2, or "15.00" with type 1, gives null.
					// toBigDecimal and toInt throw on non-numeric values.
					if (item.whatsNewTransactionRow?.eventAmount?.toBigDecimal() != null
							&& (item.whatsNewTransactionRow?.eventAmount?.toBigDecimal() ?: 0.toBigDecimal()) < BigDecimal(0)
							&& item.whatsNewTransactionRow?.eventActivityTypeCode?.toInt() == 1){
						"-"
					}else{
						null
					}
				}
				else -> null
			}

	/**
	 * Hides the alert first. If a message text is present, it then: marks that text as read;
	 * lowers the session's unread count by one (3 becomes 2); sets isoperationalButtonsEvent so
	 * the next data push drops the message; reports the new count with 2 to the listener; and
	 * slides the red circle away. With the CRM percent check on, the message details are also
	 * reported as read.
	 */
	private fun closeOperationAlert(data: OperationalAlertData) {
		hideUsersOperationAlert()
		mCurrentOptionalMessage?.let { mHash ->
			val manager = OperationalNotificationManager(requireContext())
			manager.updateNotificationAsReadHash(mHash)

			with(SessionManager.getInstance()) {
				unreadOperationalNotificationsCount -= 1
			}
			isoperationalButtonsEvent = true
			iWhatsNewOperationalNotificationsListener?.readEvents(SessionManager.getInstance().unreadOperationalNotificationsCount, 2)
				mRedCircleView?.also {
					animateGroup(it, 200L) { }
				}
			if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
				data.details?.let {
					mViewModel.readOperationalMessage(it)
				}
			}
		}
	}

	/**
	 * Close, arrow and action button are the three alert events. The dialog from
	 * openOperationDialog sends the same events here.
	 */
	private fun operationAlertAction(action: HeaderOperationAlertViewHolder.OperationalAction) {
		when (action) {
			is HeaderOperationAlertViewHolder.OperationalAction.Close -> {
				closeOperationAlert(action.data)
			}
			is HeaderOperationAlertViewHolder.OperationalAction.Arrow -> {
				openOperationDialog()
			}
			is HeaderOperationAlertViewHolder.OperationalAction.ActionButton -> {

				// Read state with the CRM percent check on: a message whose isCloseVisibleCrm is
				// null is not marked read and leaves isoperationalButtonsEvent false, so the next
				// push can show it again; any other message is marked read. The unread count is
				// lowered in both cases.
				mCurrentOptionalMessage?.let {
					val mOperationalNotificationManager = OperationalNotificationManager(requireContext())
					if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
						if (action.data.details?.isCloseVisibleCrm == null){
							isoperationalButtonsEvent = false
						}else{
							isoperationalButtonsEvent = true
							mOperationalNotificationManager.updateNotificationAsReadHash(it)
						}
						}else{
							isoperationalButtonsEvent = true
							mOperationalNotificationManager.updateNotificationAsReadHash(it)
						}
					with(SessionManager.getInstance()) {
						unreadOperationalNotificationsCount -= 1
					}
					iWhatsNewOperationalNotificationsListener?.readEvents(SessionManager.getInstance().unreadOperationalNotificationsCount, 2)
				}

				// Hiding: with the CRM check on, a message with isCloseVisibleCrm set hides after
				// 2000 ms and one with it null stays. Without the CRM check the alert hides at
				// once.
				if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")
						&& action.data.details?.isCloseVisibleCrm != null){
					mWhatNewUnderLineRV?.postDelayed({
						hideUsersOperationAlert()
					}, 2000)
				}else if (!StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
					hideUsersOperationAlert()
				}

				// CRM path: deletable messages are reported as read, then the app routes to the
				// stored button deep link (an empty string when none). Other path: a notification
				// event registers for push when notifications are on, or opens the intro screen
				// and leaves the rest to onResume; a GoToFlow event routes by its action id.
				if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
					if (action.data.details?.isCloseVisibleCrm != null){
						action.data.details?.let {
							mViewModel.readOperationalMessage(it)
						}
					}


					DeeplinkRouter(requireActivity()).routingTo(
							mWhatsNewOperationalButtonsEventNewCrm ?: "",
							mWorldNavigationListener,
							mAllFeaturesSharedVM,
							lifecycle, false)
				}else{
					mWhatsNewOperationalButtonsEvent?.let { mActionType ->
						when (mActionType) {
							is WhatsNewOperationalButtonsEvent.NotificationEvent -> {
								if (isRegisterToNotification()) {
									registerToFcm()
								} else {
									operationalButtonsEventDoAction = true
									startActivity(Intent(requireContext(), NotificationIntroActivity::class.java))
								}
							}

							is WhatsNewOperationalButtonsEvent.GoToFlow -> {
								mActionType.actionTypeEnum?.toInt()?.let {
									DeeplinkRouter(requireActivity()).routingTo(it.toString(),
											mWorldNavigationListener,
											ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java),
											lifecycle, true)

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the full alert dialog for the current message, if there is one. Close goes through
	 * closeOperationAlert; a button event goes through operationAlertAction and then dismisses;
	 * the arrow only dismisses.
	 */
	private fun openOperationDialog() {
		operationalMessage?.let {
			OperationAlertScrollDialog(it, requireContext(), lifecycle).apply {
				setCloseBtnCB { data ->
					closeOperationAlert(data)
				}

				operationalBoxListener {
					operationAlertAction(it)
					dismiss()
				}

				setArrowCloseBtnCB {
					dismiss()
				}
			}
		}
	}

	/**
	 * Slides the view down from 10 to 10000 pixels over 2000 ms after a delay of toOffset
	 * milliseconds, with alpha held at 1. The view is made visible before the animation starts.
	 * When it ends, postExecute(false) runs and the view is set to gone. The listener is attached
	 * right after startAnimation, before the end can fire on a later frame.
	 */
	private fun animateGroup(inWhichView: View, toOffset: Long, postExecute: (isFadeOut: Boolean) -> Unit) {

		val animTransparent = AlphaAnimation(1.0f, 1.0f)
		val translateAnimation = TranslateAnimation(0.0f, 0.0f, 10.0f, 10000.0f)
		(AnimationSet(true)).apply {
			addAnimation(animTransparent)
			addAnimation(translateAnimation)
			startOffset = toOffset
			duration = 2000
			interpolator = AccelerateDecelerateInterpolator()
		}.apply {
			inWhichView.visible()
			inWhichView.startAnimation(this)
			setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationEnd(animation: Animation?) {
					postExecute(false)
					inWhichView.gone()
				}

				override fun onAnimationStart(animation: Animation?) {}
				override fun onAnimationRepeat(animation: Animation?) {}
			})
		}
	}

    /**Inits*/
    private fun initRecyclerView() {

        // Deep-link callback handed to the adapter. It sets mGoToRecommendationPage to true only
        // for the personal-lobby id (false for any other link), then routes through
        // DeeplinkRouter.
        val openWorld = { deepLink: String ->
            UserDataManager.mGoToRecommendationPage = deepLink == ActionTypeEnum.PERSONAL_LOBBY.id.toString()
            DeeplinkRouter(requireActivity()).routingTo(deepLink, mWorldNavigationListener, mAllFeaturesSharedVM, lifecycle, false)
        }
        //Fill it with data
        mWhatsNewAdapter = WhatsNewAdapter2(lifecycle, requireContext(), openWorld)
        // The adapter receives this fragment through setFragment.
        mWhatsNewAdapter?.setFragment(this)
        // The three scrollers need a context; the !! throws if this runs while the fragment is
        // detached.
        mSmoothScroller = context?.let { SmoothScroll(it) }!!
        mQuickScrollStart = context?.let { QuickScroll(it) }!!
        mQuickScrollAny = context?.let { QuickScrollToAny(it) }!!

        mWhatNewUnderLineRV?.apply {

            //layout manager and connect to a view
            mLayoutManager = LinearLayoutManager(context)
            layoutManager = mLayoutManager
            // On the next line change animations are turned off, so header flag updates (shimmer,
            // fades, arrow) rebind rows without a cross-fade. The cast assumes the item animator
            // is a SimpleItemAnimator.
            adapter = mWhatsNewAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Asks the system whether this app may post notifications at all.
     */
    private fun isRegisterToNotification(): Boolean {
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    /**
     * Pushes the new similar-actions rows into both the dialog's data and its adapter. It does
     * nothing when no list dialog exists.
     */
    private fun updateSimilarTransactionDialog(list: List<WhatsNewRowItem>) {
        transferListDialog?.let { dialog ->
            dialog.setData(list)
            transferListDialog?.updateAdapter(list)
        }
    }

    /**
     * Builds the regular details dialog unless one is already visible or added. If all four codes
     * are present, it first requests 30 days of similar transactions. The fragment is built here,
     * and openSimilarTransactionDialog places it in the container.
     */
    private fun openTransferDialog(item: WhatsNewRowItem?) {
        val currentItem: GeneralRowItem? = item?.whatsNewTransactionRow
        if (dialogFrag?.isVisible != true && dialogFrag?.isAdded != true && currentItem != null) {
            if (
                currentItem.originalEventNumber != null &&
                currentItem.eventActivityDescription != null &&
                currentItem.mainAmountIncomeExpenseCode != null &&
                currentItem.categoryCode != null
            ) {
                mViewModel.setDateFromToDatesToChosenTimeOptionsByDays(-30)
                mViewModel.loadUsingDatesRange(
                    currentItem.categoryCode!!,
                    currentItem.originalEventNumber!!,
                    currentItem.mainAmountIncomeExpenseCode!!,
                    currentItem.eventActivityDescription!!,
                    currentItem,
                    item
                )
            }
            // item is non-null here because currentItem was checked non-null above.
            var similarTransactionsArray = createArray(item!!)
            dialogFrag = InfoOperationsFragment().apply {
                // Every popupInformation entry whose codeItem equals the row's productCode sets
                // the title, share button and button texts. There is one button when
                // isNewTransactionFromHomePageEnabled is on, two otherwise.
                StaticDataManager.mutualStaticData?.popupInformation?.forEach { staticDataContent ->
                    if (staticDataContent.codeItem == currentItem.productCode
                    ) {
                        setTitle(staticDataContent.titleName)
                        setShareVisible(true)
                        when {
                            StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled") -> {
                                confDialogButtonStrings(StaticDataManager.getStaticText(8))
                            }
                            else -> {
                                confDialogButtonStrings(staticDataContent.wordButton, StaticDataManager.getStaticText(8))
                            }
                        }
                        type = 4
                    }
                }
                // With isOshTemporaryFixEnabled on, a negative amount with incomeExpenseCode 1 is
                // passed with a "-" sign; otherwise sign stays null.
                var sign: String? = null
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

                // With the new-transaction key on, rows of origin 1 or 5 start with shimmer and
                // wait for getWhatsNewMoreTransaction, while other origins show the createArray
                // rows at once. A null dataOriginCode sets neither footer nor rows. With the key
                // off the rows always come from createArray.
                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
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
                setOnCloseClickListener {
                    closeFragmentListener()
                    cleanDialog()
                }
                // With the new-transaction key off, the positive button opens the world that
                // getWorldId maps from productCode. Either way the dialog closes and cleanDialog
                // resets the fields.
                setOnBottomClickListener {
                    if (it && !StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                        mWorldNavigationListener?.openWorld(getWorldId(currentItem.productCode))
                    }
                    closeFragmentListener()
                    cleanDialog()
                }
            }
        }
    }

    /**
     * Nulls both detail fields. This lets the guard in openTransferDialog pass on the next tap,
     * and makes openSimilarTransactionDialog fill dialogFrag rather than an old check fragment.
     */
    internal fun cleanDialog() {
        dialogCheckFrag = null
        dialogFrag = null
    }

    /*** Sub Title (one blue) **/
    private fun oneBlueDialog(currentItem: GeneralRowItem?, isOpenFusion: Boolean, isCheckOps: Boolean = false) {
        // Shows a single details page, with a null second page, in a new ContainerDialog. The rows
        // are: the date, always; the last four card digits, unless the number is null or "0" (e.g.
        // "12345678" shows "5678"); and the formatted reference, unless it is empty or "0".
        if (currentItem != null) {

            val pairList = arrayListOf(Pair(getString(R.string.transfers_on_date), currentItem.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
            if (currentItem.subTitlePlasticCardNumberWithoutPrefix != null && !currentItem.subTitlePlasticCardNumberWithoutPrefix.equals("0")) {
                pairList.add(Pair(getString(R.string.transfer_credit_card_number), currentItem.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(4)))
            }
            if (!currentItem.referenceNumber.isNullOrEmpty() && !currentItem.referenceNumber.equals("0")) {
                pairList.add(Pair(getString(R.string.transfers_reference), currentItem.referenceNumber?.formatReferenceNumber() ?: ""))
            }

            val dialog = InfoOperationsFragment().apply {
                type = 4
            }
            val popUpRight: String
            var isShowShare = false
            // Button text and share depend on the row. Pending (isOpenFusion) shows the balance
            // button without share; non-check rows show close with share; check-ops shows close
            // without share.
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
            val brackets = currentItem.dialogTitle?.subTitlePending
            if (!brackets.isNullOrEmpty()) {
                dialog.setBottomDialogSubtitle(brackets)//bracket text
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

            // Only the pending variant navigates: its button opens getWorldId("1"), which is world
            // 2.
            if (isOpenFusion) {
                dialog.setOnBottomClickListener {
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
            // A new container replaces the field, so cleanAllView only clears the latest one.
            mContainerDialog = ContainerDialog.build()
            mContainerDialog?.setData(lifecycle, Pair(dialog, null))
            mContainerDialog?.show(childFragmentManager, "DialogOneContainer")
        }
    }

    /**
     * Maps a product code to the world number used by openWorld. Examples: "3" and "5" both give
     * 3, "13" gives 9, and null or any unlisted code gives 1.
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

    /**
     * Shows the container with the details fragment on one page and the similar-actions list on
     * the other. Picking a row in the list refills the details page with that row. Tapping a date
     * circle requests the similar list for the new range.
     */
    private fun openSimilarTransactionDialog(
        list: List<WhatsNewRowItem>?,
        generalItem: GeneralRowItem,
        whatsNewItem: WhatsNewRowItem
    ) {
        transferListDialog = SimilarActionsListDialog()
        transferListDialog?.let { dialog ->
            dialog.addToLifeCycle(this@WhatsNewFragment2.lifecycle)
            dialog.setData(list.orEmpty())
            dialog.setOnNavigationClickListener(OpenSimilarTransactionDialogReplace(dialog))
            // A row picked from the list always counts as a regular transaction, so
            // isDirectTransaction is reset before the details are refilled.
            dialog.setOnDataClickListener {
                isDirectTransaction = false
                val whatsNewTransactionRow = it.whatsNewTransactionRow
                val mainAmountCode = whatsNewTransactionRow?.mainAmountIncomeExpenseCode
                // The amount is passed without its minus sign; any sign travels as the currency
                // symbol below.
                val amount = whatsNewTransactionRow?.eventAmount?.findAndReplaceString("-","")
                // A negative expense amount is shown with a minus sign instead of a currency symbol
                val currency = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") &&
                    whatsNewTransactionRow?.eventAmount?.let { eventAmount -> BigDecimal(eventAmount) < BigDecimal(0) } == true &&
                    whatsNewTransactionRow?.incomeExpenseCode == 1) "-" else null

                    // Later date-circle requests use this row's codes.
                    mGeneralClickedRow = it

                // A check fragment, when present, gets the new row with numbered check rows and a
                // single next button. Otherwise dialogFrag is refilled and shows its back button.
                if (dialogCheckFrag != null) {
                    whatsNewTransactionRow?.sortByProductDescription?.let { title -> dialogCheckFrag?.setTitle(title) }
                    dialogCheckFrag?.setAmountCurrencySymbol(currency)
                    dialogCheckFrag?.setDialogAmount(amount, null, mainAmountCode)
                    whatsNewTransactionRow?.subTitle?.let { subTitle -> dialogCheckFrag?.setBottomDialogTitle(subTitle) }
                    dialogCheckFrag?.setFooterTitle(null)
                    dialogCheckFrag?.setDialogListItems(createArrayReturnCheck(it))
                    dialogCheckFrag?.confDialogButtonStrings(StaticDataManager.getStaticText(8))
                    dialogCheckFrag?.updateButtonConfig(
                        BottomConfig(
                            BottomButtonConfig.Builder()
                                .setText(StaticDataManager.getStaticText(8))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton)
                                .build()
                        )
                    )
                    dialogCheckFrag?.setOnBottomClickListener(OpenSimilarTransactionDialogConfirmClose(dialog, this@WhatsNewFragment2))
                } else {
                    whatsNewTransactionRow?.sortByProductDescription?.let { title -> dialogFrag?.setTitle(title) }
                    dialogFrag?.setAmountCurrencySymbol(currency)
                    dialogFrag?.setDialogAmount(amount, null, mainAmountCode)
                    whatsNewTransactionRow?.subTitle?.let { subTitle -> dialogFrag?.setBottomDialogTitle(subTitle) }
                    dialogFrag?.setFooterTitle(null)
                    dialogFrag?.setBackButtonVisibility(true)
                    if (!isDirectTransaction) {
                        val listItems = createArray(it)
                        dialogFrag?.setDialogListItems(listItems)
                    }
                }

                // Loads the transaction's extra details in the background
                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                    // Only rows of origin 1 or 5 start the shimmer and request extra details;
                    // other rows keep what was set above.
                    whatsNewTransactionRow?.let { whatsNewTransactionRow ->
                        if (whatsNewTransactionRow.dataOriginCode == 5 || whatsNewTransactionRow.dataOriginCode == 1) {
                            if(dialogCheckFrag != null) dialogCheckFrag?.handleShimmering(true) else dialogFrag?.apply {
                                setShowShimmering(true)
                                startShimmering()
                            }
                            mViewModel.getWhatsNewMoreTransaction(
                                whatsNewTransactionRow,
                                it
                            )
                        }
                    }
                }
                // Calls replaceFragmentListener on the list dialog once the details have been
                // filled.
                dialog.replaceFragmentListener()
            }
            dialog.setOnCircleClicked { mStartDate, mEndDate ->
                val formattedDateStart: String = mStartDate.getYYYYMMDDFromDDMMYYDateFormat()
                // Both dates arrive as dd.MM.yy and are converted to yyyyMMdd for the request.
                val formattedDateEnd: String = mEndDate.getYYYYMMDDFromDDMMYYDateFormat()
                // The nested lets make the request run only when productCode, categoryCode,
                // originalEventNumber, mainAmountIncomeExpenseCode and eventActivityDescription are
                // all present for the last tapped row.
                mGeneralClickedRow?.whatsNewTransactionRow?.takeIf { it.productCode != null }?.categoryCode?.let {
                    mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber?.let {
                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode?.let { mainAmountIncomeExpenseCode ->
                            mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription?.let {
                                // The key chooses between the new-service request and the older
                                // range request; both take the same six values.
                                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                                    mViewModel.updateUsingDatesRangeNewService(
                                        formattedDateStart,
                                        formattedDateEnd,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.categoryCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription!!
                                    )
                                } else {
                                    mViewModel.updateUsingDatesRange(
                                        formattedDateStart,
                                        formattedDateEnd,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.categoryCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
            dialog.setOnCloseClickListener(OpenSimilarTransactionDialogClose(dialog, this@WhatsNewFragment2))
        }
        // The container is shown only when the tap handlers left a details fragment. Its first
        // page is directDialog for direct rows and dialogFrag otherwise, and the similar-actions
        // list is the second page.
        mContainerDialog = ContainerDialog.build()
        if (dialogFrag != null || directDialog != null && transferListDialog != null) {
            mContainerDialog?.setData(
                lifecycle,
                Pair(
                    if (isDirectTransaction) directDialog!! else dialogFrag!!,
                    transferListDialog
                )
            )
            mContainerDialog?.show(childFragmentManager, "DialogContainer")

            // For rows of origin 1 or 5, the details of the tapped row are requested once the
            // container is shown.
            if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                // Loads the transaction's extra details in the background
                generalItem.dataOriginCode?.let { dataOriginCode ->
                    dataOriginCode.let {
                        if (dataOriginCode == 1 || dataOriginCode == 5)
                            mViewModel.getWhatsNewMoreTransaction(
                                generalItem,
                                whatsNewItem
                            )
                    }
                }
            }
            // Direct rows also start the card identification request for the tapped row.
            if (isDirectTransaction) {
                whatsNewItem.whatsNewTransactionRow?.let { mViewModel.cardIdentifyRetrieveService(it) }
            }
        }



    }

    /**
     * A RefreshWhatsNewWorld event collapses an open card list and scrolls to the top, unless the
     * last-actions window is open. The data-bus observer is kept in myObserver so onDetach can
     * remove it.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.WHATSNEWWORLDBUS.observe(
            this@WhatsNewFragment2,
            Observer { event ->
                val world = event.getContentIfNotHandled()
                if (world is Worlds.RefreshWhatsNewWorld) {
                    if (mCardListVisible) {
                        collapseCardsList()
                    }

                    mQuickScrollStart.targetPosition = 0

                    scrollToZeroPosition()
                }
            })

        myObserver = Observer { bus ->
            registerRefreshManager(this, bus)
        }
        // Observed with this fragment as lifecycle owner; each push goes to the companion's
        // registerRefreshManager.
        WhatsNewUpdateManagerLiveData.BUS_WHATSNEW.observe(this, myObserver)
    }

    /**
     * Each listener is the host context cast with as?, so a host that lacks an interface leaves
     * that field null. The casts run before super.onAttach.
     */
    override fun onAttach(context: Context) {
        mWorldNavigationListener = context as? WorldNavigationListener
        iWhatsNewOperationalNotificationsListener = context as? UpdateOperationalNotificationsListener

        mIApplicationUpdateListener = context as? IApplicationUpdateListener
        super.onAttach(context)
    }

    /**
     * Notifies the adapter from refKey onward, then shows the background again after paging.
     */
    private fun updatePagingAllList(refKey: Int, list: ArrayList<WhatsNewRowItem>) {
        mWhatsNewAdapter?.notifyItemRangeChanged(
            refKey,
            mViewModel.regularTransactionEndPosition
        )
        mWhatsNewAdapter?.mItems
        showBackground(true)
    }

    /**
     * Transaction details helpers
     */

    private fun createArrayReturnCheck(whatsNewRowItem: WhatsNewRowItem): ArrayList<ChecksRowItemWithDrawable> {
        // Rows are numbered in order: the date is 1, the reference (when non-empty) is 2, and the
        // card row takes the next number. Example: with no reference and card "99991234" the rows
        // are 1 (date) and 2 ("1234"); with both present the card row is 3.
        var count = 1
        return ArrayList<ChecksRowItemWithDrawable>().apply {
            add(
                ChecksRowItemWithDrawable(
                    1, getString(R.string.transfers_on_date)
                    , whatsNewRowItem.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
            )
            if (whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.isNotEmpty() == true) {
                count++
                add(
                    ChecksRowItemWithDrawable(
                        2, getString(R.string.transfers_reference)
                        , whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                    )
                )
            }
            if (whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.isNullOrEmpty() == false && whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.equals(
                    "0"
                ) == false
            ) {
                add(
                    ChecksRowItemWithDrawable(
                        ++count,
                        getString(R.string.transfer_credit_card_number),
                        whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(
                            4
                        )
                    )
                )
            }
        }
    }

    /**
     * Same rows without numbering: date, then the formatted reference when non-empty, then the
     * last four card digits when the card number is neither empty nor "0".
     */
    private fun createArray(whatsNewRowItem: WhatsNewRowItem): ArrayList<Pair<String, String>> {
        var arrayListOf =
            arrayListOf(
                Pair(
                    getString(R.string.transfers_on_date),
                    whatsNewRowItem.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
            )
        if (whatsNewRowItem.whatsNewTransactionRow?.referenceNumber.isNullOrEmpty().not())
            arrayListOf.add(
                Pair(getString(R.string.transfers_reference),
                    whatsNewRowItem.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                )
            )
        if (whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.isNullOrEmpty() == false && whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix?.equals(
                "0"
            ) == false
        ) {
            arrayListOf.add(
                Pair(
                    getString(R.string.transfer_credit_card_number),
                    whatsNewRowItem.whatsNewTransactionRow?.subTitlePlasticCardNumberWithoutPrefix.toString().takeLast(
                        4
                    )
                )
            )
        }

        return arrayListOf
    }

    companion object {
        /**
         * Applies incoming what's-new data to the list, the operational message,
         * the shimmer and the background.
         */
        @JvmStatic
        private fun registerRefreshManager(fragment: WhatsNewFragment2, dataBus: WhatsNewDataBus) {
            // A PushWhatsNewDataWorld carries the home-page response and rebuilds the list; a
            // WhatsNewLoad only turns the header shimmer on.
            when (dataBus) {
                is WhatsNewDataBus.PushWhatsNewDataWorld ->
                    run {
                        val homePageResponse = dataBus.homePager

                        fragment.requireContext().let {
                            // The default action list comes from UserDataManager. With the
                            // user-activity percent check on, an Action_Context in the first asset
                            // replaces it with the enabled ids from getActionsFromService.
                            var listActions = UserDataManager.getUserOperationsCount(it)
                            if (StaticDataManager.isPercentEnabled(it,"isCrmHubUserActivityContextsPercent","chap")) {
                                homePageResponse?.crmHubData?.assets?.let {
                                    // Work continues only for a non-empty asset list, and take(1)
                                    // limits it to the first asset.
                                    if (homePageResponse.crmHubData?.assets?.size != 0 || homePageResponse.crmHubData?.assets?.size == null) {
                                        homePageResponse.crmHubData?.assets?.take(1)
                                            ?.forEach { assets ->
                                                val actionContextsItem = assets?.contexts?.firstOrNull {
                                                    it?.context == "Action_Context"
                                                }
                                                if (actionContextsItem != null) {
                                                    listActions = fragment.getActionsFromService(actionContextsItem)
                                                }
                                            }
                                    }
                                }
                            }

                            // With the operational-message percent check on, the first asset's
                            // HOME_PAGE_NOTIF_CONTEXT supplies the alert. Its first message is
                            // used only when that message has params and no alert button event has
                            // happened yet.
                            if (StaticDataManager.isPercentEnabled(it,"isCrmHubOperationalMessagePercent","chomp")) {
                                homePageResponse?.crmHubData?.assets?.let {
                                    if (homePageResponse.crmHubData?.assets?.size != 0 || homePageResponse.crmHubData?.assets?.size == null) {
                                        homePageResponse.crmHubData?.assets?.take(1)
                                            ?.forEach { assets ->
                                                val actionContextsItem = assets?.contexts?.firstOrNull {
                                                    it?.context == "HOME_PAGE_NOTIF_CONTEXT"
                                                }


                                                if (actionContextsItem != null) {
                                                    val msgs = actionContextsItem.msgs

                                                    if (!msgs.isNullOrEmpty() && msgs[0]?.params != null && !fragment.isoperationalButtonsEvent) {
                                                        val msg = msgs[0]
                                                        val crmMessageItems: List<ParamsItem?>? = msg?.params

                                                        // COUNTER is read as the number of MSG_PARAMS_n
                                                        // entries; a missing or non-numeric value gives 0.
                                                        // The three MultiConfiscation texts become the first
                                                        // line, the per-item line and the last line of a
                                                        // multi-item message.
                                                        val multiCounter = crmMessageItems?.firstOrNull {  item -> item?.name == "COUNTER"  }?.value
                                                        val multiConfiscationFirst = msg?.params?.firstOrNull {  item -> item?.name == "MultiConfiscationFirst"  }?.value
                                                        val multiConfiscationSecond = msg?.params?.firstOrNull {  item -> item?.name == "MultiConfiscationSecond"  }?.value
                                                        val multiConfiscationThird = msg?.params?.firstOrNull {  item -> item?.name == "MultiConfiscationThird"  }?.value

                                                        var msgParamsForMultiConfiscation = MsgParamsParsResponse()
                                                        var listMultiConfiscation = ArrayList<MsgParamsParsResponse>()
                                                        val listImpression: Int = multiCounter?.let {
                                                            try {
                                                                it.toInt()
                                                            } catch (e: Exception) {
                                                                0
                                                            }
                                                        } ?: 0

                                                        if (listImpression > 0) {
                                                            if (listImpression > 0) {
                                                                // Example: COUNTER "2" reads MSG_PARAMS_1 and
                                                                // MSG_PARAMS_2. Each value, a JSON array, is wrapped
                                                                // in a "list" object so Gson can parse it into
                                                                // MsgParamsParsResponse. A parse failure adds an
                                                                // empty response, so the list still gets one entry
                                                                // per counter step.
                                                                for (i in 1..listImpression) {
                                                                    val msgParams = msg?.params?.firstOrNull { it?.name.equals("MSG_PARAMS_${i}")}

                                                                    msgParamsForMultiConfiscation = try {
                                                                        val msgParamsString: String =
                                                                            "{ \"list\":${msgParams?.value}}"
                                                                        Gson().fromJson(
                                                                            msgParamsString,
                                                                            MsgParamsParsResponse::class.java
                                                                        )
                                                                    } catch (e: Exception) {
                                                                        MsgParamsParsResponse()
                                                                    }
                                                                    listMultiConfiscation.add(
                                                                        msgParamsForMultiConfiscation
                                                                    )
                                                                }
                                                            }
                                                        }

                                                        // StaticDataManager.isMale picks the gendered text;
                                                        // a missing text gives an empty message.
                                                        val messageTextItem  = if (StaticDataManager.isMale)
                                                            msg?.params?.firstOrNull { it?.name.equals("Male_Text")}
                                                        else msg?.params?.firstOrNull { it?.name.equals("Female_Text")}

                                                        var messageText  = messageTextItem?.value ?:""
                                                        val msgDate = msg?.params?.firstOrNull { it?.name.equals("messageDate")}
                                                        val expiredAfterXDay = msg?.params?.firstOrNull { it?.name.equals("expiredAfterXDays")}

                                                        val detailsData = DetailsData()

                                                        detailsData.msgCode = msg?.msgCode
                                                        detailsData.sourceMsgId = msg?.sourceMsgId
                                                        detailsData.channelMarketingCode = msg?.channelMarketingCode

                                                        // One pass over all params fills DetailsData: title,
                                                        // button, deep link, deletable flag and date. When
                                                        // no multi-item list applies, the pass also replaces
                                                        // each param name found in the text with its
                                                        // formatted value.
                                                        msg?.params?.let {
                                                            var isNeedToDisableButton = false
                                                            for (i in it.indices)
                                                            {
                                                                val paramName = it[i]?.name ?:""

                                                                if (it[i]?.name == "title" && !it[i]?.value.isNullOrEmpty()){
                                                                    detailsData.messageTitleDescription = it[i]?.value
                                                                }

                                                                if (it[i]?.name == "button" && !it[i]?.value.isNullOrEmpty()){
                                                                    detailsData.isButtonVisible = true
                                                                    detailsData.buttonText = it[i]?.value
                                                                }

                                                                // The button's deep link is also stored on the
                                                                // fragment for the action-button path. A link that
                                                                // is not a number, or whose action type is missing
                                                                // or disabled, hides the button after the loop.
                                                                if (it[i]?.name == "button_deeplink" && !it[i]?.name.isNullOrEmpty()){
                                                                    detailsData.crmDeepLink = it[i]?.value
                                                                    fragment.mWhatsNewOperationalButtonsEventNewCrm = it[i]?.value

                                                                    it[i]?.value?.let { deepLink ->
                                                                        val type =
                                                                            ActionTypeEnum.getActionTypeById(
                                                                                deepLink.toIntOrNull() ?: -1)
                                                                        if (type?.isEnabled != true) {
                                                                            isNeedToDisableButton = true
                                                                        }
                                                                    }
                                                                }

                                                                if (it[i]?.name == "isDeletableMessage" && !it[i]?.name.isNullOrEmpty()){
                                                                    detailsData.isCloseVisibleCrm = it[i]?.value
                                                                }

                                                                if (paramName == "messageDate" && it[i]?.value != null){
                                                                    // The message date comes in as yyyy-MM-dd
                                                                    // HH:mm:ss.SSSSS and is shown as dd.MM.yy.
                                                                    detailsData.date = (it[i]?.value ?: "").dateFormat("yyyy-MM-dd HH:mm:ss.SSSSS" ,"dd.MM.yy")
                                                                }
                                                                // Example: in a text containing SCHUM_MISGERET,
                                                                // where a param has that name, the name is replaced
                                                                // with the value formatted as currency by
                                                                // getFormatedText. The contains check ignores case.
                                                                if ((listImpression == 0 || listMultiConfiscation.isEmpty()) && messageText.contains(paramName,true)) {
                                                                        val value = msg?.params?.firstOrNull { it?.name == paramName }?.value ?: ""
                                                                        messageText = messageText.replace(
                                                                            paramName,
                                                                            fragment.getFormatedText(paramName, value)
                                                                        )
                                                                }
                                                            }
                                                            if (isNeedToDisableButton){
                                                                detailsData.isButtonVisible = false
                                                            }
                                                        }
                                                        when {
                                                            listImpression == 0 || listMultiConfiscation.isEmpty() -> {}
                                                            // With one item, the text restarts from the original
                                                            // gendered text, and each name from the parsed list
                                                            // is replaced, ignoring case, with its formatted
                                                            // value.
                                                            listImpression == 1 && listMultiConfiscation.size > 0 -> {
                                                                listMultiConfiscation[0].list?.let {
                                                                    messageText = messageTextItem?.value ?: ""
                                                                    for (item in it) {
                                                                        val itemName = item?.name!!
                                                                        if (messageText.contains(itemName,true)) {
                                                                            messageText = messageText.replace(
                                                                                itemName,
                                                                                fragment.getFormatedText(itemName,
                                                                                    item?.value.toString()
                                                                                ),true)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // With several items, each parsed list adds a line
                                                            // starting with MultiConfiscationSecond, with that
                                                            // list's names replaced. The message becomes
                                                            // MultiConfiscationFirst with COUNTER replaced, a
                                                            // newline, the lines, another newline and
                                                            // MultiConfiscationThird. Example: COUNTER "2" gives
                                                            // the first text, two item lines and the third text.
                                                            listImpression > 1 && listMultiConfiscation.size > 1 -> {
                                                                var stringListMultiConfiscation = ""

                                                                if (listMultiConfiscation.size > 0) {
                                                                    for (i in listMultiConfiscation.indices) {
                                                                        stringListMultiConfiscation += "${multiConfiscationSecond}\n"
                                                                        listMultiConfiscation[i].list?.forEach {
                                                                            val itemName = it?.name!!
                                                                            if (messageText.contains(itemName,true)) {
                                                                                stringListMultiConfiscation =
                                                                                    stringListMultiConfiscation.replace(
                                                                                        itemName,
                                                                                        fragment.getFormatedText(itemName,
                                                                                            it?.value.toString()
                                                                                        )
                                                                                ,true)
                                                                            }
                                                                        }
                                                                    }
                                                                    messageText =
                                                                        multiConfiscationFirst?.replace(
                                                                            "COUNTER",
                                                                            multiCounter.toString(),ignoreCase = true
                                                                        )
                                                                            .toString() + "\n" + stringListMultiConfiscation + "\n" + multiConfiscationThird
                                                                }
                                                            }
                                                        }
                                                        // Every "@" is removed from the final text.
                                                        messageText = messageText.replace("@","")
                                                        detailsData.messageDescription = messageText

                                                        // The same text becomes the alert description and
                                                        // mCurrentOptionalMessage, which later serves as the
                                                        // read-hash key.
                                                        fragment.operationalMessage = OperationalAlertData(null,null,null,detailsData,false,false)
                                                        fragment.mCurrentOptionalMessage = messageText

                                                        // Expiry check. A missing or non-numeric
                                                        // expiredAfterXDays drops the message. Otherwise the
                                                        // message is dropped when more days than allowed
                                                        // have passed since messageDate. Example: a limit of
                                                        // 7 keeps a message 7 days old and drops one 8 days
                                                        // old. A missing message date keeps it.
                                                        if (expiredAfterXDay != null) {
                                                            val today = "dd.MM.yy".todayDate()
                                                            val expiredOrDefault = try {
                                                                expiredAfterXDay.value?.toInt() ?:-1
                                                            } catch (e: Exception) { -1 }

                                                            val messageDate = msgDate?.value?.let { it.parseToDate("yyyy-MM-dd HH:mm:ss.SSSSS") }
                                                            val valueValid = messageDate?.let { it.formatToPattern("dd.MM.yy") }
                                                            val days = valueValid?.let { it.getDaysBetweenTwoDates("dd.MM.yy",today) }
                                                            if (expiredOrDefault == -1 || (days != null && days > expiredOrDefault)) {
                                                                fragment.operationalMessage = null
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        // After a close or button event the message is dropped,
                                        // even one just parsed.
                                        if (fragment.isoperationalButtonsEvent) {
                                            fragment.operationalMessage = null
                                        }
                                    }
                                }
                            } else {
                                // Without the operational-message check, the header items are
                                // built from the current operationalMessage and the user's
                                // operation count.
                                fragment.mWhatsNewAdapter?.mItems =
                                    fragment.mViewModel.getHeaderItems(
                                        dataBus.homePager,
                                        fragment.operationalMessage,
                                        UserDataManager.getUserOperationsCount(it)
                                    ) as ArrayList<WhatsNewRowItem>
                            }

                            // The message and action count chosen above are passed here, so they
                            // must be settled before this call.
                            // The adapter holds the model's list itself: the card switch and the paging change it in place.
                            fragment.mWhatsNewAdapter?.mItems = fragment.mViewModel.getHeaderItems(dataBus.homePager, fragment.operationalMessage, listActions) as ArrayList<WhatsNewRowItem>

                            fragment.mWhatNewUnderLineRV?.apply {
                                adapter = null
                                layoutManager = null
                            }

                            // The list is detached and re-attached with a new LinearLayoutManager,
                            // and mLayoutManager is updated to it. The row lookups used by the
                            // card and alert animations therefore query the manager that is in
                            // use.
                            fragment.mWhatNewUnderLineRV?.apply {
                                adapter = null
                                layoutManager = null
                                fragment.mLayoutManager =
                                    androidx.recyclerview.widget.LinearLayoutManager(context)
                                layoutManager = fragment.mLayoutManager
                                adapter = fragment.mWhatsNewAdapter
                                fragment.mWhatsNewAdapter?.notifyDataSetChanged()
                            }

                            fragment.mWhatsNewAdapter?.notifyDataSetChanged()

                            // Reset with the rebuild, so the next drawer tap takes the expand
                            // path.
                            fragment.mCardListVisible = false

                            // The alert opens only when a message survived and the response has
                            // init data with a current balance. Posting the call waits for the new
                            // adapter's layout.
                            fragment.operationalMessage?.let {
                                if (dataBus.homePager?.initData != null && dataBus.homePager?.initData?.currentBalance != null) {
                                    fragment.mWhatNewUnderLineRV?.post {
                                        fragment.showUsersOperatioAlert()
                                    }
                                }
                            }

                            // The white spacer is sized after layout, when the list height is
                            // known.
                            fragment.mWhatNewUnderLineRV?.post {
                                fragment.determentExpandWhiteBottomBackground()
                            }
                        }

                        // Runs on every push, even when the context block above changed nothing.
                        fragment.showShimmerState(false)
                        fragment.showBackground(true)

                    }
                is WhatsNewDataBus.WhatsNewLoad -> {
                    fragment.showShimmerState(true)
                }
            }
        }
    

        /**
         * Preference key written by successRegisterFcm.
         */
        private const val USER_AGREED_TO_GET_NOTIFICATION2 = "USER_AGREED_TO_GET_NOTIFICATION2"

    
    }

	/**
	 * Sizes the white helper to fill the space under the list. Example: a main layout 2000 px high
	 * with a 1500 px list gives the helper 500 px. It changes nothing unless the bottom hider is
	 * INVISIBLE and the helper has ConstraintLayout params.
	 */
	private fun determentExpandWhiteBottomBackground() {
		mWhatNewUnderLineRV?.post {
			mWhatNewUnderLineRV?.getHeight()?.let { lHeight ->
				mWhatNewUnderLineRV?.run {
					if (lHeight * .8 < height) {
						if (mBottomHider?.visibility == View.INVISIBLE) {
							val lP = mWhiteBgHelper?.layoutParams as? ConstraintLayout.LayoutParams
							lP?.let {
								mMainFragmentLayout?.let { p ->
									it.height = p.height - lHeight
									mWhiteBgHelper?.layoutParams = it
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the host listeners, and removes the data-bus observer set in registerRefreshManager,
	 * before the fragment detaches.
	 */
	override fun onDetach() {
		mWorldNavigationListener = null
		mIApplicationUpdateListener = null
		WhatsNewUpdateManagerLiveData.BUS_WHATSNEW.removeObserver(myObserver)
		iWhatsNewOperationalNotificationsListener = null
		super.onDetach()
	}

	/**
	 * With a known expanded size there are two cases. If row 3 is not laid out, the list
	 * quick-scrolls to it, and a one-shot listener expands the row once it exists, scrolls to
	 * position 2 and removes itself. If row 3 is already there, the list scrolls to 2 and the row
	 * expands on the next frame. With size 0 it only sets the flag, cancels the inner collapse and
	 * scrolls to 2, so nothing is resized.
	 */
	fun expandCardsList() {
		if (mCardsExpandedSize != 0) {
			mCardListVisible = true
			if (mLayoutManager?.findViewByPosition(3) == null) {
				mQuickScrollAny.setTargetPosition(3)
				mLayoutManager?.startSmoothScroll(mQuickScrollAny)
				mWhatNewUnderLineRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

					override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
						super.onScrollStateChanged(recyclerView, newState)
						mLayoutManager?.findViewByPosition(3)?.let {
							showCardsList()
							mSmoothScroller.setTargetPosition(2)
							mLayoutManager?.startSmoothScroll(mSmoothScroller)
							recyclerView.removeOnScrollListener(this)
						}
					}
				})
			} else {
				mSmoothScroller.setTargetPosition(2)
				mLayoutManager?.startSmoothScroll(mSmoothScroller)
				mWhatNewUnderLineRV?.post {
					showCardsList()
				}
			}
		} else {
			mCardListVisible = true
			cancelInnerCollape()
			mSmoothScroller.setTargetPosition(2)
			mLayoutManager?.startSmoothScroll(mSmoothScroller)
		}
	}

	/**
	 * Tells the adapter the list is expanded. If row 3 is bound, it fades the cards in, turns the
	 * main arrow up and animates the row toward mCardsExpandedSize with resizeView.
	 */
	fun showCardsList() {
		mWhatsNewAdapter?.updateListExpanded()
		mLayoutManager?.findViewByPosition(3)?.let { view ->
			fadeInCards()
			rotateMainCardArrow(true)
			view.resizeView(600, mCardsExpandedSize).start()
		}
	}

	/**
	 * Collects the action ids of the context's messages whose type is enabled. A null or
	 * non-numeric contentRef falls back to 1010, both for the check and for the stored value.
	 * Example: refs "5" and "abc" give [5, 1010] when both types are enabled.
	 */
	private fun getActionsFromService(contexs: ContextsItem?): List<Int> {
		val tempActionTypes = mutableListOf<Int>()
		contexs?.msgs?.forEach { msgsItem ->
			if (ActionTypeEnum.getActionTypeById(msgsItem.contentRef?.toIntOrNull() ?: 1010)?.isEnabled == true) {
				tempActionTypes.add(msgsItem.contentRef?.toIntOrNull() ?: 1010)
			}
		}
		return tempActionTypes.toList()
	}

	/**
	 * Returns the index of the first row whose title-type text equals static text 1933, or 0 when
	 * there is none or the list is null or empty. onResume only scrolls for results from 1 to size
	 * - 1, so 0 means no jump.
	 */
	private fun getLastActionPosition(list: MutableList<WhatsNewRowItem>?): Int {
		var lastPosition = 0
		list?.let {
			if (list.isNotEmpty()) {
				it.forEachIndexed { index, whatsNewRowItem ->
					if (whatsNewRowItem?.whatsNewTransactionRow?.dialogTitle?.titleStringForTitleType
						== StaticDataManager.getStaticText(1933)
					) {
						lastPosition = index
						return lastPosition
					}
				}
			}
		}
		return lastPosition
	}

	/**
	 * Showing is delayed by 600 ms through a post on the list, and does not happen when the list
	 * is null; hiding is immediate.
	 */
	fun showBackground(showing: Boolean) {
		if (showing) {
			mWhatNewUnderLineRV?.postDelayed({ mBackgroundImage?.visible() }, 600)
		} else {
			mBackgroundImage?.invisible()
		}
	}

	/**
	 * Coupons are reported first. Disabled actions stop there; enabled ones open according to
	 * howToOpen. 1 starts the action's intent, 2 the deposit activity, 3 one of two loan-SDK
	 * screens chosen by action id, and 4 to 6 go through NavigatorHelper; unlisted values do
	 * nothing. The activity's startActivityForResult is used, so requests 8 and 408 report to the
	 * activity.
	 */
	private fun goToAnotherActivity(action: ActionTypeEnum) {
		if (action == ActionTypeEnum.COUPONS) {
			val placement = ArrayMap<String, String>(1)
			placement["placement"] = "HomePage"
			Analytic.reportCustomEvent(
				"benefit_promotion_click" to placement,
				Analytic.AnalyticCustomEventProvider.Firebase
			)
		}
		if (ActionTypeEnum.isEnabled(action.id)) {
			when (action.howToOpen) {
				// Opens the action's URL in a FAQ dialog
				11 -> {
					action.url?.let {
						GeneralFaqDialog(requireContext(), lifecycle, it)
					}
				}
				1 -> {
					ActionTypeEnum.getIntentById(
						action.id,
						requireContext()
					)?.let {
						it.putExtra("placement", "HomePage")
						activity?.startActivityForResult(it, 8)
					}
				}

				2 -> {
					activity?.startActivityForResult(
						PeriDepositActivity.getIntent(
							requireContext(), null, null, false
						).apply {
							putExtra(
								"placement",
								"HomePage"
							)
						}, 8
					)
				}

				3 -> {
					if (action.id == ActionTypeEnum.NEW_LOAN.id) {
						Analytic.reportCustomEvent(
							LOAN_REQUEST_HOME_PAGE,
							Analytic.AnalyticCustomEventProvider.Firebase
						)
						activity?.startActivityForResult(
							LoansSDK.getCreditLobbyIntent(
								requireContext(),
								StaticDataManager.isMale,
								UserDataManager.mNickNameWithAccount,
								UserDataManager.partyFirstName
							),
							408
						)
					} else if (action.id == ActionTypeEnum.EXECUTING_LOAN.id) {
						activity?.startActivityForResult(
							LoansSDK.getGreenCreditIntent(
								requireContext(),
								StaticDataManager.isMale,
								true
							),
							408
						)
					}
				}

				4 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}

				5 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}

				6 -> {
					NavigatorHelper().startAction(
						requireContext(),
						QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())),
						action
					)
				}
			}
		}
	}

    private fun collapseCardsList() {
        // Does nothing unless the list is expanded. If row 3 is off screen, a one-shot listener
        // hides it once it appears and then scrolls back to the top. If row 3 is on screen, it is
        // hidden at once and CollapseCardsLayoutListener handles the following layout pass.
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
                cardListView.viewTreeObserver.addOnGlobalLayoutListener(CollapseCardsLayoutListener(cardListView, this))
            }
        }
    }

    /**
     * The adapter is told first. If row 3 is bound, the cards fade out and the arrow turns down.
     * The current height is saved as mCardsExpandedSize when none is known yet, before the row is
     * resized to 0.
     */
    private fun hideCardsList() {
        mWhatsNewAdapter?.updateListCollapsed()
        val chartItemView = mLayoutManager?.findViewByPosition(3)
        if (chartItemView != null) {
            fadeOutCards()
            rotateMainCardArrow(false)
            if(mCardsExpandedSize == 0 && chartItemView.height != 0){
                mCardsExpandedSize = chartItemView.height
            }
            chartItemView.resizeView(500, 0).start()
        }
    }

    /**
     * Marks the alert visible. When row 0 is off screen, the expansion waits until scrolling next
     * settles to idle. The scroll to the top follows in both cases.
     */
    private fun showUsersOperatioAlert(){
        mUserOperationAlertVisible = true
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

    /**
     * Same pattern as showUsersOperatioAlert, but it collapses row 0 instead of expanding it.
     */
    private fun hideUsersOperationAlert(){
        mUserOperationAlertVisible = false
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

    /**
     * Records row 0's height the first time, then grows the row to 2.2 times that height (e.g. 100
     * px becomes 220 px). The adapter shows the alert content 300 ms later.
     */
    private fun expandOperationalCell() {
        var itemView: View?
        itemView = mLayoutManager?.findViewByPosition(0)
        if (mOrigOperationAlertHeight == 0) {
            mOrigOperationAlertHeight = itemView?.height
        }
        val height = mOrigOperationAlertHeight
        if (itemView != null) {
            itemView.resizeView(600, (height!! * 2.2).toInt()).start()
        }
        mWhatNewUnderLineRV?.postDelayed({
            mWhatsNewAdapter?.showOperationAlert()
        }, 300)
    }

    /**
     * Restores row 0 to the recorded height on the next frame, and hides the alert content in a
     * second post.
     */
    private fun collapseOperationalCell() {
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

    /**
     * Requests a push token in the background; once the token is created, it is registered with
     * the device UUID. The finally block runs as soon as the request starts, not when the token
     * arrives, so both pending button events are already cleared by then.
     */
    private fun registerToFcm(){
        try {
            FcmUtils(lifecycle).getTokenInBackground(requireContext(), "FCM", Bundle(), object : CloudMessagingListenerAdapter(){
                override fun onCreateToken(sender: Sender?) {
                    mViewModel.registerToNotifications(
                        Notifications(
                            BranotecUuid.get(),
                            sender?.appToken?.token,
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

    /**
     * On return, a pending scroll to the top runs once there are rows. A pending last-actions jump
     * scrolls that row to the top and blocks the scroll to the top for 500 ms. A notification
     * action left by the intro screen registers for push only if notifications are now enabled,
     * and is cleared either way.
     */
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
                // Example: with 30 rows and the last-actions title at index 12, the list scrolls
                // to 12 with offset 0. An index of 0 leaves the flag set for a later resume.
                if (mAllFeaturesSharedVM.shouldScrollLastActions && lastActionPosition in 1 until rvItemsSize) {
                    ((mWhatNewUnderLineRV?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(lastActionPosition, 0))
                    mAllFeaturesSharedVM.shouldScrollLastActions = false
                    mNoNeedToScrollToZeroPosition = true
                    mWhatNewUnderLineRV?.postDelayed({
                        mNoNeedToScrollToZeroPosition = false
                    }, 500)
                }
            }
        }
        saveInstanceDone = false
        if(operationalButtonsEventDoAction){
            // Compared against the NotificationEvent object itself.
            if( mWhatsNewOperationalButtonsEvent != null &&
                mWhatsNewOperationalButtonsEvent == WhatsNewOperationalButtonsEvent.NotificationEvent &&
                isRegisterToNotification()) {
                registerToFcm()
            }
            operationalButtonsEventDoAction = false
            mWhatsNewOperationalButtonsEvent = null
        }
    }

    /**
     * Skipped while the last-actions jump window is open.
     */
    private fun scrollToZeroPosition(){
        if(!mNoNeedToScrollToZeroPosition) {
            mWhatNewUnderLineRV?.scrollToPosition(0)
        }
    }

    override fun onStart() {
        super.onStart()
        saveInstanceDone = false
    }

    /**
     * Set once the state is saved, so states that would open the similar-actions container are
     * ignored from then on.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceDone = true
    }

    override fun onPause() {
        super.onPause()
        saveInstanceDone = true
    }

    /**
     * No checks shows the loader's error with an empty message. One check opens the viewer
     * directly at index 0. More checks open the checks dialog, which hides the loader when shown.
     * A null list counts as empty.
     */
    private fun initChecksDialog(checks: Pair<ArrayList<Check>?, WhatsNewRowItem>) {
        val item = checks.second
        val checksList = checks.first ?: ArrayList()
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

    /**
     * Opens the check-scan intro when the cheque-deposit key is on, and the not-available dialog
     * otherwise.
     */
    private fun startChecksActivity() {
        if (StaticDataManager.getAndroidKey("isChequeDepositEnabled")) {
            val intent = Intent(requireContext(), ScanChecksIntroActivity::class.java)
            intent.putExtra("placement", "checking_account")
            startActivity(intent)
        }
        else {
            ScanChecksFlowActivity.showNotAvailableDialog(requireContext())
        }
    }

    /**
     * A new loader is made for each check tap; pressing back clears it.
     */
    private fun initChecksDialogLoader() {
        mChecksLoader =
            ChecksLoadingDialog(lifecycle, requireContext())
        mChecksLoader?.setOnBackPressedListener {
            mChecksLoader?.onClear()
        }
    }

    private fun setChecksError(message: String?) {
        mChecksLoader?.showError(message ?: "")
    }

    /**
     * Turning shimmer on also collapses the card list. The balance row and first-card row get the
     * flag and are redrawn; an empty list is left alone.
     */
    private fun showShimmerState(shimmer: Boolean) {
        if(shimmer) collapseCardsList()
        mWhatsNewAdapter?.run {
            if(mItems.isNullOrEmpty()) return@run
            mItems[WHATS_NEW_HEADER_ITEM_BALANCE].isShimmer = shimmer
            mItems[WHATS_NEW_HEADER_ITEM_FIRST_CARD].isShimmer = shimmer
            notifyItemRangeChanged(WHATS_NEW_HEADER_ITEM_BALANCE, WHATS_NEW_HEADER_ITEM_FIRST_CARD)
        }
    }

    /**
     * Clears the card-list row's collapse flag and redraws that row.
     */
    private fun cancelInnerCollape() {
        mWhatsNewAdapter?.run {
            if(mItems.isNullOrEmpty()) return@run
            mItems[WHATS_NEW_HEADER_ITEM_CARD_LIST].isHeaderCardsListShouldCollapse = false
            notifyItemChanged(WHATS_NEW_HEADER_ITEM_CARD_LIST)
        }
    }

    /**
     * The fade and arrow flags live on the header row items, and notifyItemChanged makes the
     * adapter rebind that row; an empty list is left alone.
     */
    private fun fadeInCards() {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                it.mItems[it.WHATS_NEW_HEADER_ITEM_CARD_LIST].isHeaderCardsListShouldFadeIn = true
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_CARD_LIST)
            }
        }
    }

    private fun fadeOutCards() {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                it.mItems[it.WHATS_NEW_HEADER_ITEM_CARD_LIST].isHeaderCardsListShouldFadeOut = true
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_CARD_LIST)
            }
        }
    }

    private fun rotateMainCardArrow(shouldDirectUp: Boolean) {
        mWhatsNewAdapter?.let {
            if (it.mItems?.isNotEmpty() == true) {
                it.mItems[it.WHATS_NEW_HEADER_ITEM_FIRST_CARD].isShouldMainCardArrowDirectUp = shouldDirectUp
                it.notifyItemChanged(it.WHATS_NEW_HEADER_ITEM_FIRST_CARD)
            }
        }
    }

    /**
     * Each dialog is removed as a lifecycle observer before it is cleared and nulled. The list's
     * adapter is then detached and the views are dropped, and the preloaded observer is removed
     * last.
     */
    override fun cleanAllView() {
        with(lifecycle) {
            mExplanationDialog?.let { removeObserver(it) }
            mChecksLoader?.let { removeObserver(it) }
            mContainerDialog?.let { removeObserver(it) }
            transferListDialog?.let { removeObserver(it) }
            mChecksOperationsDialog?.let { removeObserver(it) }

        }
        mExplanationDialog?.clear()
        mExplanationDialog = null

        mWhatsNewAdapter?.clean()
        mWhatsNewAdapter = null

        mChecksLoader?.onClear()
        mChecksLoader = null

        mContainerDialog?.onClear()
        mContainerDialog = null

        transferListDialog?.clear()
        transferListDialog = null

        mIndirectMessagesWebViewDialog?.clear()
        mIndirectMessagesWebViewDialog = null

        mUpdateInfoDialog?.dismiss()
        mUpdateInfoDialog = null

        mChecksOperationsDialog?.clear()
        mChecksOperationsDialog = null
        mCurrentOptionalMessage = null

        mWhatNewUnderLineRV?.adapter = null
        mWhatNewUnderLineRV = null
        mBackgroundImage = null
        mLayoutManager = null
        mBottomHider = null

        mIndirectMessagesObserver?.let { observer -> mAllFeaturesSharedVM.mPreLoaded?.removeObserver(observer) }
    }

    // Stores that the user agreed to receive notifications
    private fun successRegisterFcm() {
        // Assigning the delegated property writes true to the preference.
        var mUserAgreedToNotifications by DelegatePrefs.preference(requireContext(), USER_AGREED_TO_GET_NOTIFICATION2, false)
        mUserAgreedToNotifications = true
    }

    // Fills the open details dialog according to the transaction's internal link code.
    private fun successNewServiceTransactions(response: WhatsNewMoreDateResponse, item: WhatsNewRowItem) {
        // Returns early only when both fragments exist and neither is visible, since a null
        // fragment makes its comparison false. All further work runs inside dialogFrag?.run, so
        // nothing happens without dialogFrag. The internal link code picks the layout. Branches
        // that hand off to another builder or request leave dataToDisplay empty, and that empty
        // list is still pushed at the end.
        if (dialogFrag?.isVisible == false &&
            dialogCheckFrag?.isVisible == false
        ) return
        dialogFrag?.run {
            var dataToDisplay = ArrayList<Pair<String, String>>()
            val activityDescription : String?
            when (response.transactionData?.internalLinkCode?.toIntOrNull()) {
                // Code 6: a returned cheque first needs the bank list. Without one, an open check
                // fragment only stops its shimmer; otherwise the plain rows are shown.
                6 -> {
                    when {
                        response.returnedCheque != null -> {
                            mViewModel.getBanksList(response, item)
                        }
                        dialogCheckFrag != null -> {
                            dialogCheckFrag?.handleShimmering(false)
                            dialogCheckFrag?.showCheckLayout(false)
                            dialogCheckFrag?.showBottomTextLayout(false)
                        }
                        else -> {
                            dataToDisplay = createArray(item)
                            stopShimmering()
                        }
                    }
                }
                // Code 5: a credited returned cheque replaces the container page through
                // handelReturnedCreditCheckInfo.
                5 -> {
                    when {
                        response.returnedCreditedCheque != null -> {
                            handelReturnedCreditCheckInfo(response, item)
                        }
                        else -> {
                            dataToDisplay = createArray(item)
                            stopShimmering()
                        }
                    }
                }
                // Code 4: securities details with two buttons; SuccessNewServiceTransactionsMarket
                // handles the bottom click.
                4 -> {
                    activityDescription = response.transactionData?.activityDescription
                    if (!activityDescription.isNullOrEmpty())
                        updateBottomTitle(activityDescription)

                    response.securityDataWrapper?.securityQuoteData?.securityName?.let { updateComment(it) }

                    dataToDisplay.addAll(
                        getStockListData(
                            response.transactionData,
                            response.securityDataWrapper?.securityQuoteData
                        )
                    )

                    updateButtonConfig(
                        BottomConfig(
                            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2665))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                        )
                    )
                    setOnBottomClickListener(SuccessNewServiceTransactionsMarket(this, this@WhatsNewFragment2))
                    stopShimmering()
                }
                // Code 9: institution name, permission rows and beneficiary rows. productCode "13"
                // gets an extra first button.
                9 -> {
                    var text = response.permissionData.institutionName ?: ""
                    if (text.isNotEmpty())
                        dataToDisplay.add(Pair(StaticDataManager.getStaticText(2141), text))

                    dataToDisplay.addAll(getPermissionListData(response.transactionData, response.permissionData))
                    dataToDisplay.addAll(getBeneficiaryDetailsListData(response.transactionData))

                    if (item.whatsNewTransactionRow?.productCode == "13") {
                        updateButtonConfig(
                            BottomConfig(
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(6403))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                            )
                        )
                    } else {
                        updateButtonConfig(
                            BottomConfig(
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
                            )
                        )
                    }

                    setOnBottomClickListener(SuccessNewServiceTransactionsWorld(item, this@WhatsNewFragment2, this))
                    stopShimmering()
                }
                // Code 8: the branch number is needed for the withdraw details. Without it nothing
                // is requested and the list is set empty.
                8 -> {
                    val branchNumber = response.transactionData.contraBranchNumber
                    if (branchNumber != null) {
                        mViewModel.getWithdrawExtraInfo(branchNumber, response, item)
                    }
                }
                // Codes 11 and 12: the rows come from the first voucher. The party headline and
                // name are used only when there is no beneficiary name, and a beneficiary party id
                // of "0" is skipped.
                11, 12 -> {
                    activityDescription = response.transactionData.activityDescription
                    if (activityDescription != null) {
                        if (activityDescription.isNotEmpty())
                            updateBottomTitle(activityDescription)
                    }

                    val voucherWrapper = response.vouchersDetilsOutputWrapper
                    val voucher = voucherWrapper.vouchers?.getOrNull(0)
                    val beneficiaryName = voucher?.beneficiaryFullName
                    val voucherNumber = voucher?.voucherNumber
                    val beneficiaryPartyId = voucher?.beneficiaryPartyId

                    response.transactionData.eventDate?.let {
                        if (it.isNotEmpty()) dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2137),
                                it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                            )
                        )
                    }

                    if (!beneficiaryName.isNullOrEmpty()) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(6404),
                                beneficiaryName.toString()
                            )
                        )
                    }

                    if (beneficiaryName.isNullOrEmpty() and
                        (!response.transactionData.beneficiaryDetailsData?.partyHeadline.isNullOrEmpty()) and
                        (!response.transactionData.beneficiaryDetailsData?.partyName.isNullOrEmpty())
                    ) {
                        dataToDisplay.add(
                            Pair(
                                response.transactionData.beneficiaryDetailsData?.partyHeadline?.toString() ?: "",
                                response.transactionData.beneficiaryDetailsData?.partyName?.toString() ?: ""
                            )
                        )
                    }

                    if (response.transactionData.referenceNumber?.isNotEmpty() == true) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2138),
                                response.transactionData.referenceNumber!!.formatReferenceNumber()
                            )
                        )
                    }

                    if (beneficiaryPartyId != null && beneficiaryPartyId != "0") {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2151),
                                beneficiaryPartyId
                            )
                        )
                    }

                    if (voucherNumber != null) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2152),
                                voucherNumber.formatReferenceNumber()
                            )
                        )
                    }

                    stopShimmering()
                }
                // Code 0: the date, then the beneficiary rows, then the reference.
                0 -> {
                    dataToDisplay.add(
                        Pair(
                            getString(R.string.transfers_on_date),
                            item.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                        )
                    )
                    dataToDisplay.addAll(getBeneficiaryDetailsListData(response.transactionData))

                    if (!item.whatsNewTransactionRow?.referenceNumber.isNullOrEmpty()) {
                        dataToDisplay.add(
                            Pair(
                                getString(R.string.transfers_reference),
                                item.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                            )
                        )
                    }

                    stopShimmering()
                }
                else -> {
                    // Any other code: an open check fragment stops its shimmer. Otherwise the
                    // createArray rows are shown, unless the row is direct.
                    if (dialogCheckFrag != null) {
                        dialogCheckFrag?.handleShimmering(false)
                        dialogCheckFrag?.showCheckLayout(false)
                        dialogCheckFrag?.showBottomTextLayout(false)
                    } else {
                        if (!isDirectTransaction)
                            dataToDisplay = createArray(item)
                        stopShimmering()
                    }
                }
            }
            updateDialogListItems(dataToDisplay)
        }
    }

    /**
     * Up to two rows, each added only when both its headline and its text are non-empty; null data
     * gives an empty list.
     */
    private fun getBeneficiaryDetailsListData(data: TransactionData?): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        data?.let {
            it.beneficiaryDetailsData?.let { beneficiaryData ->
                if (!beneficiaryData.partyHeadline.isNullOrEmpty() &&
                    !beneficiaryData.partyName.isNullOrEmpty()
                ) {
                    list.add(
                        Pair(
                            beneficiaryData.partyHeadline.toString(),
                            beneficiaryData.partyName.toString()
                        )
                    )
                }
                if (!beneficiaryData.messageHeadline.isNullOrEmpty() &&
                    (!beneficiaryData.messageDetail.isNullOrEmpty())
                ) {
                    list.add(
                        Pair(
                            beneficiaryData.messageHeadline.toString(),
                            beneficiaryData.messageDetail.toString()
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * Up to three rows, each skipped when empty: the event date and agreement date converted from
     * yyyyMMdd to dd.MM.yy, and the formatted institution id.
     */
    private fun getPermissionListData(
        data: TransactionData?,
        data1: PermissionData?
    ): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        data?.let {
            if (!it.eventDate.isNullOrEmpty()) {
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2137),
                        it.eventDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                    )
                )
            }
        }
        data1?.let {
            if (!it.agreementOpeningDate.isNullOrEmpty()) {
                list.add(Pair(StaticDataManager.getStaticText(2142), it.agreementOpeningDate.dateFormat("yyyyMMdd", "dd.MM.yy")))
            }
        }
        data1?.let {
            if (it.institutionSerialId?.isNotEmpty() == true) {
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2143),
                        it.institutionSerialId?.formatReferenceNumber() ?: ""
                    )
                )
            }
        }
        return list
    }

    /**
     * Returns early only when dialogFrag exists and is hidden. It builds date, branch address and
     * reference rows; the address is city, branch number, street and building joined by spaces and
     * trimmed, and is skipped when blank. It then sets two buttons, handled by
     * UpdateDialogWithdraw.
     */
    private fun updateDialogWithdraw(data: BranchDataResponse?, moreData: WhatsNewMoreDateResponse, rowItem: WhatsNewRowItem?) {
        if (dialogFrag?.isVisible == false) {
            return
        }
        dialogFrag?.let {
            val checkInfo = ArrayList<Pair<String, String>>()
            checkInfo.add(
                Pair(StaticDataManager.getStaticText(2137),
            moreData.transactionData.eventDate?.parseToDate("yyyyMMdd")
                ?.formatToPattern("dd.MM.yy") ?: "")
            )

            data?.apply {
                val address =
                    "$cityName $branchNumber $streetName $buildingNum".trim()
                if (address.isNotEmpty()) {
                    checkInfo.add(
                        Pair(
                            StaticDataManager.getStaticText(2149),
                            address
                        )
                    )
                }
            }


            checkInfo.add(
                Pair(StaticDataManager.getStaticText(2138),
                moreData.transactionData.referenceNumber?.formatReferenceNumber() ?: "")
            )
            it.stopShimmering()
            it.updateDialogListItems(checkInfo)

            val bottomBut1 = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(6401))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton).build()
            val bottomBut2 = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton).build()
            it.updateButtonConfig(BottomConfig(bottomBut1, bottomBut2))
            it.setOnBottomClickListener(UpdateDialogWithdraw(it, this))
        }

    }

    /**
     * Date and reference rows come first. A change row follows when both changeFromBase and
     * changePer parse as numbers, then the rate. Example: changePer "1.234" and changeFromBase
     * "0.5" give "1.23%#GREEN# ↑ #GREEN#0.50", while a zero or negative change uses the #RED# down
     * marker. Locale.US keeps the decimal point.
     */
    private fun getStockListData(
        transactionData: TransactionData,
        data: SecurityQuoteData?
    ): ArrayList<Pair<String, String>> {
        val stockListData = ArrayList<Pair<String, String>>()
        var tempHashItem: Pair<String, String>

        if (!transactionData.eventDate.isNullOrEmpty()) {
            tempHashItem = Pair(StaticDataManager.getStaticText(2137),
                transactionData.eventDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy") ?: ""
            )
            stockListData.add(tempHashItem)
        }

        if (!transactionData.referenceNumber.isNullOrEmpty()) {
            tempHashItem = Pair(StaticDataManager.getStaticText(2138),
                transactionData.referenceNumber.formatReferenceNumber())
            stockListData.add(tempHashItem)
        }

        data?.let {
            val changeFromBase = it.changeFromBase?.toBigDecimalOrNull()
            val changePer = it.changePer?.toBigDecimalOrNull()

            if (changeFromBase != null && changePer != null) {
                tempHashItem = if (changeFromBase > BigDecimal.ZERO) {
                    val valueData = String.format(Locale.US, "%.2f", changePer) + "%#GREEN# ↑ #GREEN#" + String.format(Locale.US, "%.2f", changeFromBase)
                    Pair(StaticDataManager.getStaticText(2156), valueData)
                } else {
                    val valueData = String.format(Locale.US, "%.2f", changePer) + "%#RED# ↓ #RED#" + String.format(Locale.US, "%.2f", changeFromBase)
                    Pair(StaticDataManager.getStaticText(2156), valueData)
                }
                stockListData.add(tempHashItem)
            }
            if (it.rate != null) {
                tempHashItem = Pair(StaticDataManager.getStaticText(2157), it.rate)
                stockListData.add(tempHashItem)
            }
        }
        return stockListData
    }

    /**
     * Key matching ignores case. The three date keys go from yyyy-MM-dd to dd.MM.yy, the three
     * amount keys go through formatCurrencyWithDoubleZero, and EVENT_OPEN_DATE goes from
     * dd/MM/yyyy to dd.MM.yy. Any other value is returned unchanged.
     */
    private fun getFormatedText(key : String, value : String): String{
        return when(key.uppercase(Locale.getDefault())) {
            "TAARICH_ACHARON_LE_TASHLUM", "TAARICH_ERECH", "TAARICH10_TKF_MISGERET" -> {
                value.dateFormat("yyyy-MM-dd", "dd.MM.yy")
            }
            "CONFISCATION_AMT_IS", "SCHUM_NOCHECHI", "SCHUM_MISGERET" -> {
                value.formatCurrencyWithDoubleZero("")
            }
            "EVENT_OPEN_DATE" -> {
                value.dateFormat("dd/MM/yyyy", "dd.MM.yy")
            }
            else -> {
                value
            }
        }
    }

    /**
     * Builds a fresh check fragment for a credited returned cheque and puts it on the first page
     * of the existing container, keeping the similar list as the second page. Rows 1 and 2 are the
     * value date and the original creation date; row 3 appears only with a message detail. Without
     * mContainerDialog nothing is shown.
     */
    private fun handelReturnedCreditCheckInfo(data: WhatsNewMoreDateResponse, rowItem: WhatsNewRowItem) {
        dialogCheckFrag = CheckOperationsFragment()

        dialogCheckFrag?.let { frag->

            data.returnedCreditedCheque?.let { chequeList ->
                val transactionData = data.transactionData

                frag.setTitle(StaticDataManager.getStaticText(2458))

                frag.setDialogAmount(transactionData.eventAmount,
                    sumSymbol = data.transactionData.eventActivityTypeCode)
                frag.setBottomDialogSubtitle(StaticDataManager.getStaticText(2159))
                transactionData.referenceNumber?.let {
                    frag.setCheckReferenceNumber(
                        StaticDataManager.getStaticText(2164),
                        it
                    )
                }
                transactionData.activityDescription?.let {
                    frag.setBottomDialogTitle(it)
                }
                transactionData.eventAmount?.let {
                    frag.setCheckAmount(
                        StaticDataManager.getStaticText(2165),
                        it)
                }


                val checksDetails = ArrayList<ChecksRowItemWithDrawable>()

                val returnDate = transactionData.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                checksDetails.add(
                    ChecksRowItemWithDrawable(
                        1,
                        StaticDataManager.getStaticText(2167),
                        returnDate
                    )
                )

                val invoicesDate = transactionData.originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                checksDetails.add(
                    ChecksRowItemWithDrawable(
                        2,
                        StaticDataManager.getStaticText(2168),
                        invoicesDate
                    )
                )
                transactionData.beneficiaryDetailsData?.messageDetail?.let {
                    checksDetails.add(
                        ChecksRowItemWithDrawable(
                            3,
                            StaticDataManager.getStaticText(2166),
                            extraInfoList = mutableListOf(
                                it
                            )
                        )
                    )
                }


                frag.setDialogListItems(checksDetails)
                frag.setOnNavigationClickListener(ReplaceFragmentListenerAction(frag))

                frag.setCheckClickListener(ReturnedCreditChecksAction(chequeList, rowItem, transactionData, data, this))

                frag.setFooterTitle(StaticDataManager.getStaticText(1911))
                frag.confDialogButtonStrings(StaticDataManager.getStaticText(8))

                frag.setOnBottomClickListener(CloseAndCleanDialogCallback(frag, this))
                frag.setOnCloseClickListener(CloseAndCleanDialogAction(frag, this))
            }
        }

        // The container is cleared before the new pair is set and the first page is reloaded.
        mContainerDialog?.onClear()

        mContainerDialog?.setData(lifecycle, Pair(dialogCheckFrag!!, transferListDialog))
        mContainerDialog?.loadFirstFragment()
    }

    /**
     * With a bank list, builds a returned-cheque fragment and swaps it into the container. Without
     * one, dialogFrag just shows the plain rows. Row numbers grow only for rows that are added:
     * with a bank but no branch, the account row is 4.
     */
    private fun handleCheckDialog(response: WhatsNewMoreDateResponse, item: WhatsNewRowItem, banksResponse: BanksResponse?) {
        if (banksResponse != null) {
            dialogCheckFrag = CheckOperationsFragment()
            response.returnedCheque?.let { cheque ->
                dialogCheckFrag?.apply {
                    setTitle(StaticDataManager.getStaticText(2458))
                    setDialogAmount(cheque.chequeAmount, sumSymbol = response.transactionData.eventActivityTypeCode)
                    // The subtitle text depends on internal link code 5 or 6; any other code gets
                    // an empty subtitle.
                    when (response.transactionData.internalLinkCode?.toIntOrNull()) {
                        5 -> setBottomDialogSubtitle(StaticDataManager.getStaticText(2159))
                        6 -> setBottomDialogSubtitle(StaticDataManager.getStaticText(2150))
                        else -> setBottomDialogSubtitle("")
                    }
                    response.transactionData.referenceNumber?.let {
                        setCheckReferenceNumber(StaticDataManager.getStaticText(2164), it)
                    }
                    response.transactionData.activityDescription?.let { setBottomDialogTitle(it) }
                    response.transactionData.eventAmount?.let { setCheckAmount(StaticDataManager.getStaticText(2165), it) }
                    val checksRowItemWithDrawables = ArrayList<ChecksRowItemWithDrawable>()
                    var i = 1
                    checksRowItemWithDrawables.add(
                        ChecksRowItemWithDrawable(
                            i,
                            StaticDataManager.getStaticText(2167),
                            response.transactionData.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                                ?: ""
                        )
                    )
                    i++
                    checksRowItemWithDrawables.add(
                        ChecksRowItemWithDrawable(
                            i,
                            StaticDataManager.getStaticText(2168),
                            cheque.returnDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                        )
                    )
                    cheque.payingBankNumber?.toInt()?.let {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(2169),
                                mViewModel.getBankName(banksResponse.list, it),
                                BanksHelper().getDrawable(it)
                            )
                        )
                    }
                    cheque.payingBranchNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(ChecksRowItemWithDrawable(i, StaticDataManager.getStaticText(2170), it))

                    }
                    cheque.payingAccountNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(ChecksRowItemWithDrawable(i, StaticDataManager.getStaticText(2171), it))
                    }

                    cheque.referenceNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(5557),
                                it.formatReferenceNumber()
                            )
                        )
                    }

                    if (!cheque.dishonoredReasonDescription.isNullOrEmpty()) {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(2166),
                                extraInfoList = mutableListOf(cheque.dishonoredReasonDescription ?: "")
                            )
                        )
                    }
                    setDialogListItems(checksRowItemWithDrawables)

                    setCheckClickListener(
                        ReturnedChequeChecksAction(
                            cheque,
                            response,
                            item, this@WhatsNewFragment2
                        )
                    )

                    // With the file key on, a cheque that allows form generation gets the scan
                    // link and any other cheque gets the message link. With the key off, neither
                    // link is set.
                    when {
                        cheque.formGenerateEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isFileProducForReturn") -> {
                            setBottomDialogAsterixText(StaticDataManager.getStaticText(8752))
                            setBottomDialogLink(
                                StaticDataManager.getStaticText(8753),
                                ShowReturnCheckScanAction(this@WhatsNewFragment2, cheque, this)
                            )
                        }
                        StaticDataManager.getAndroidKey("isFileProducForReturn") -> {
                            setBottomDialogAsterixText(StaticDataManager.getStaticText(8751))
                            setBottomDialogLink(
                                StaticDataManager.getStaticText(8763),
                                ShowYourMessageAction(this, this@WhatsNewFragment2)
                            )
                        }
                    }

                    // The redeposit button is added only when the cheque switch is 1 and the
                    // redeposit key is on.
                    if (cheque.directChannelRedepositEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
                        confDialogButtonStrings(StaticDataManager.getStaticText(8771), StaticDataManager.getStaticText(8))
                    } else {
                        confDialogButtonStrings(StaticDataManager.getStaticText(8))

                    }
                    setLinkText(StaticDataManager.getStaticText(1911))
                    setOnNavigationClickListener(ReplaceCheckFragmentAction(this))
                    setOnBottomClickListener(RedepositCheckCallback(cheque, this@WhatsNewFragment2, this))
                    setOnCloseClickListener(CloseAndCleanDialogFromCheckAction(this, this@WhatsNewFragment2))

                }
            }

            mContainerDialog?.onClear()
            mContainerDialog?.setData(
                lifecycle,
                Pair(dialogCheckFrag!!, transferListDialog)
            )
            mContainerDialog?.loadFirstFragment()
        } else {
            dialogFrag?.stopShimmering()
            dialogFrag?.updateDialogListItems(createArray(item))
        }
    }

    /**
     * A missing partner code is routed as "-1". super is called afterwards for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 11: a financial partner was chosen
        if (resultCode == 11) {
            mWorldNavigationListener = (requireContext() as? WorldNavigationListener)
            data?.getIntExtra("financial_partner_code", -1)?.let { util ->
                DeeplinkRouter(requireActivity()).apply {
                    routingTo(
                        util.toString(),
                        mWorldNavigationListener,
                        mAllFeaturesSharedVM,
                        lifecycle, false
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * World 1, the same number the card analytics map to "whatnew_world".
     */
    override fun getWorldTag(): Int {
        return 1
    }

}
