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

/**
 * This is the "what's new" world screen, built from fragment_whats_new_layout2 and backed by
 * WhatsNewModel.
 */
class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>(WhatsNewModel::class.java) {

    private var transferListDialog: SimilarActionsListDialog? = null
    var mLayoutManager: LinearLayoutManager? = null
    var mSmoothScroller: SmoothScroll? = null
    var mExplanationDialog: ExplanationDialog? = null

    var mIndirectMessagesWebViewDialog: IndirectMessagesWebViewDialog? = null

    @PublishedApi
    internal var dialogFrag: InfoOperationsFragment?=null

    @PublishedApi
    internal var dialogCheckFrag: CheckOperationsFragment?=null

    @PublishedApi
    internal var directDialog: InfoOperationsDirectFragment?=null
    private var mRedCircleView: AppCompatImageView? = null
    private var mWhiteBgHelper: LinearLayoutCompat? = null
    private var mBackgroundImage: AppCompatImageView? = null
    private var mBottomHider: View? = null
    private var mMainFragmentLayout: ConstraintLayout? = null
    private var mUserOperationAlertVisible: Boolean = false
    private var mIApplicationUpdateListener: IApplicationUpdateListener? = null

    private var directSimilarTransactions: Boolean = false
    private var mGeneralClickedRow: WhatsNewRowItem? = null
    private var isDirectTransaction: Boolean = false

    private var iWhatsNewOperationalNotificationsListener: UpdateOperationalNotificationsListener? = null

    private var mNoNeedToScrollToZeroPosition: Boolean = false

    private var operationalMessage: OperationalAlertData? = null

    private var isLoadingNewData: Boolean = false
    private var mCardListVisible: Boolean = false
    private var mCardsExpandedSize: Int = 0
    private var mChecksLoader: ChecksLoadingDialog? = null
    private var mChecksOperationsDialog: ChecksOperationsDialog? = null
    private var mContainerDialog: ContainerDialog? = null
    private var mCurrentOptionalMessage: String? = null
    private var mIndirectMessagesObserver: Observer<WhatsNewState>? = null
    private var mQuickScrollAny: QuickScrollToAny? = null
    private var mQuickScrollStart: QuickScroll? = null
    private var mUpdateInfoDialog: UpdateInfoDialog? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var myObserver: Observer<WhatsNewDataBus>? = null
    private var saveInstanceDone: Boolean = false
    private var canClick: Boolean = true


    private var mIsWithPlasticCards: String? = "withPlasticCards"
    var isFirstRegularListLoading: Boolean = true

    lateinit var resultLauncherRescanCheck: ActivityResultLauncher<Intent>


    private var mWorldNavigationListener: WorldNavigationListener? = null

    private var mWhatNewUnderLineRV: RecyclerView? = null

    private var isoperationalButtonsEvent: Boolean = false
    private var mOrigOperationAlertHeight: Int? = 0
    private var mWhatsNewOperationalButtonsEvent: WhatsNewOperationalButtonsEvent? = null
    private var mWhatsNewOperationalButtonsEventNewCrm: String? = null
    private var operationalButtonsEventDoAction: Boolean = false

    private fun setErrorRegister(e: BranotecException, clickedPosition: Int) {
        // The row is flagged as failed and the whole list is redrawn before the error dialog
        // opens. context!! throws if the fragment is no longer attached.
        mWhatsNewAdapter?.mItems?.get(clickedPosition)?.setRegistrationFailed(true)
        mWhatsNewAdapter?.notifyDataSetChanged()

        createGenericDialog(context!!) {
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(e.messageText)
            setPositiveBtnText(getString(R.string.general_approve))
            setNegativeBtnText(getString(R.string.general_close))
            setCancelable(true)
        }?.show()
    }


    private fun showChecksDialog(checkList: ArrayList<Check>, item: GeneralRowItem) {
        val checkItems = arrayListOf<CheckItem>()
        // Each check's index in checkList becomes its CheckItem id, so the clicked index can be
        // handed straight to the viewer as CHECK_NUM.
        checkList.forEachIndexed { index, check ->
            checkItems += CheckItem(index, check.amount, check.number)
        }

        // A null eventDate becomes an empty string before the year-month-day value is reformatted
        // to day.month.two-digit year.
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
            // Any dialog already shown under this tag is removed in the same transaction, so
            // repeated taps leave only one checks dialog on screen, and the back stack entry lets
            // Back close it.
            this@WhatsNewFragment2.childFragmentManager.findFragmentByTag(ChecksOperationsDialog::class.java.simpleName)?.let { transaction.remove(it) }
            transaction.addToBackStack(null)
            addToLifeCycle(this@WhatsNewFragment2.lifecycle)
            show(transaction, ChecksOperationsDialog::class.java.simpleName)
            setType(4)

            setTitle(StaticDataManager.getStaticText(2458))
            setDialogAmount(item.eventAmount, type = type)

            // The number of checks is passed as text into the static title, so three checks give
            // "3".
            setBottomDialogTitle(StaticDataManager.getStaticText(1918).findAndReplace(checkList.size.toString()))

            setGeneralList(generalDataList)
            setChecksList(checkItems)
            setOnClickListener { clickedIndex ->
                startChecksViewerActivity(checkList, item, clickedIndex)
            }
            setShareVisible(true)
            // A true flag from the bottom button opens the checks activity; false only closes this
            // dialog.
            setOnBottomClickListener {
                if (it) startChecksActivity()
                else dismiss()
            }
            // The loader stays up until the checks dialog is actually displayed, so the user never
            // sees a blank gap between them.
            setOnShowListener {
                mChecksLoader?.apply {
                    if (isShowing) hide()
                }
            }
        }
    }

    fun startChecksViewerActivity(allChecks: ArrayList<Check>, selectedItem: GeneralRowItem, clickedPosition: Int) {
        activity?.apply {
            // If the fragment is detached, activity is null and no viewer is started.
            startActivity<ChecksViewerActivity> {
                putExtra(CHECK_NUM, clickedPosition)
                putExtra(IS_CHECKS_AS_XML, false)
                putExtra(ALL_CHECKS_KEY, allChecks)
            }
        }
    }

    private fun initRescanCheckLauncher() {
        // Registration has to happen while the fragment is being created, before it starts. Until
        // this runs, the lateinit launcher is unset and reading it throws
        // UninitializedPropertyAccessException.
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

    override fun initView(view: View) {
        mWhatNewUnderLineRV = view.findViewById(R.id.whats_new_under_line)

        mBackgroundImage = view.findViewById(R.id.whats_new_main_bg_picture)
        mBottomHider = view.findViewById(R.id.whatsnew_header_bottom_hider)

        mRedCircleView = view.findViewById(R.id.red_circle_view)
        mWhiteBgHelper = view.findViewById(R.id.white_bg_helper)
        mMainFragmentLayout = view.findViewById(R.id.whats_new_main_fragment)
        // This is reset on every view creation, so the first list load after a recreated view
        // counts as a first load again.
        isFirstRegularListLoading = true
        initRecyclerView()
        initAdapterListener()
        initBackgroundImage()
        initSharedData()
        initRescanCheckLauncher()
    }

    private fun initSharedData() {
        mAllFeaturesSharedVM.initObserver()
        mIndirectMessagesObserver = Observer {
            when (it) {
                is WhatsNewState.SuccessIndirectMessages -> initIndirectMessages(it.indirectMessagesObject, it.indirectMsgLink)
                is WhatsNewState.SuccessUpdateInfo -> showUpdateInfoDialog(it.data)
            }
        }
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. If mPreLoaded
        // is null, nothing is observed.
        mIndirectMessagesObserver?.let { mAllFeaturesSharedVM.mPreLoaded?.observe(this, it) }
    }

    private fun initBackgroundImage() {
        // Without a stored value this reads 1, giving the first picture. Any value outside 1 to 4
        // leaves the background unchanged.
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

    override fun observe() {
        // Adding the subscription to the composite disposable means it is released together with
        // the fragment's other subscriptions.
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { observeLambda4(this, it) }
        )

        // Using the fragment as owner stops budget bus updates once the fragment is destroyed.
        WorldRefreshManagerLiveData.TALVIRA_BUDGET_BUS.observe(this) { observeLambda6(this, it) }
    }

}
