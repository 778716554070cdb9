/*
 * Shows the user's deposit orders and their status as a list, and lets the user open an order's
 * details or cancel it. The view model's mPublisher emits DepositsStatusState values, and observe
 * routes each one to a loading, success, empty or error handler that switches shimmer titles and
 * content views on or off. On success, handleResponse turns the stored DepositsWorldsStatus into
 * DepositStatusItem rows, adding at most one year header, and gives them to DepositStatusAdapter.
 * Tapping a row opens a DepositsWorldOperationsDialog built from that order, from which a
 * confirmation can call cancelDepositOrder. The two buttons start other flows for a result, and
 * onActivityResult then either forwards the result and finishes or reloads.
 */
package com.branotec.bl.features.flows.depositStatus

import android.content.Intent
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.showGenericDialog
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.depositStatus.adapter.ClickFlow
import com.branotec.bl.features.flows.depositStatus.adapter.DepositStatusAdapter
import com.branotec.bl.features.flows.depositStatus.viewModel.DepositStatusLobbyVM
import com.branotec.bl.features.flows.depositStatus.viewModel.DepositsStatusState
import com.branotec.bl.features.flows.openNewDeposit.NewDepositLobbyActivity
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.flows.peri.PeriLobbyActivity
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.response.depositsWorld.DepositsOrderStatusData
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.disposables.CompositeDisposable

class DepositStatusLobbyActivity : BaseVMActivity<DepositStatusLobbyVM>() {

    private lateinit var mAdapter: DepositStatusAdapter
    /**
     * Holds the mPublisher subscription so that onDestroy can drop it and stop state updates
     * reaching a destroyed activity.
     */
    private val mObserverCompositeDisposable = CompositeDisposable()
    private lateinit var mToolbar: ToolbarView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmerSmall: ShimmerTextView
    private lateinit var mError: AppCompatTextView
    private lateinit var mDepositsList: RecyclerView
    private lateinit var mLine: View
    private lateinit var mDepositRightBtn: BranotecButtonView
    private lateinit var mDepositLeftBtn: BranotecButtonView
    private lateinit var mDepositExplainTitle: TextView
    private lateinit var mExplainBtn: AppCompatImageButton
    private lateinit var mDepositExplainSubTitle: AppCompatTextView
    private var mRecyclerView: RecyclerView? = null
    private lateinit var zeroImage: View
    /**
     * Current year as four digits; handleResponse sets it to null while building rows to stop
     * further year headers, then restores it.
     */
    private var mTodayYear: String? = todayDate("yyyy")
    private var mAlertGeneralError: DialogWithLottieHeaderTitleAndContent? = null
    /**
     * Today as yyyyMMdd, fixed when the activity is created, and compared as a string with each
     * order's executingDate.
     */
    private var mTodayDate: String = todayDate("yyyyMMdd")
    /**
     * The operations dialog last created, kept so a new row tap can dismiss the open one and the
     * cancel confirmation can close it.
     */
    private var mDialogFrag: DepositsWorldOperationsDialog? = null
    /**
     * Last status response that was not an empty list; handleResponse always builds rows from this
     * field, not from the state just received.
     */
    private var mDepositsStatus: DepositsWorldsStatus? = null

    override fun getViewModelClass(): Class<DepositStatusLobbyVM> {
        return DepositStatusLobbyVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.fragment_deposit_status
    }

    override fun observe() {
        // Both GoToZeroPosition and GetDepositsStatueEmpty lead to the empty view, and only the
        // Refresh success passes isRefresh = true, which also reports a result to the caller.
        mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is DepositsStatusState.Loading -> startLoading()
                is DepositsStatusState.GetDepositsStatueSuccess -> onDepositStatusSuccess(it.success)
                is DepositsStatusState.GetDepositsStatueFail -> onDepositStatusError()
                is DepositsStatusState.CancelDepositsFail -> onCancelDepositsFail()
                is DepositsStatusState.GoToZeroPosition -> onEmptyState()
                is DepositsStatusState.GetDepositsStatueEmpty -> onEmptyState()
                is DepositsStatusState.GetDepositsStatueSuccessRefresh -> onDepositStatusSuccess(it.success, true)
                else -> {}
            }
        })
    }

    override fun onDestroy() {
        mObserverCompositeDisposable.clear()
        super.onDestroy()
    }

    override fun initView() {
        mToolbar = findViewById(R.id.depositStatusToolbar)
        zeroImage = findViewById(R.id.zeroImage)
        mError = findViewById(R.id.depositStatusError)
        mDepositsList = findViewById(R.id.depositStatusDepositsList)
        mLine = findViewById(R.id.depositStatusDepositsLine)
        mDepositRightBtn = findViewById(R.id.depositStatusRightButton)
        mDepositLeftBtn = findViewById(R.id.depositStatusLeftButton)
        mTitleShimmer = findViewById(R.id.depositStatusShimmeringTitle)
        mTitleShimmerSmall = findViewById(R.id.depositStatusShimmeringTitleSmall)
        mDepositExplainTitle = findViewById(R.id.depositStatusExplainBtnTitle)
        mExplainBtn = findViewById(R.id.depositStatusExplainBtn)
        mDepositExplainSubTitle = findViewById(R.id.depositStatusExplainSubtitle)

        // createDepositsAdapter must run before confDepositsList, because confDepositsList reads
        // the lateinit mAdapter.
        setTexts()
        setToolbar()
        createDepositsAdapter()
        confDepositsList()
    }

    private fun setTexts() {
        // Texts are looked up in StaticDataManager by numeric key; key 2320 is used both for the
        // explain title and for the explanation dialog's title.
        mDepositExplainSubTitle.text = StaticDataManager.getStaticText(2321)

        mDepositExplainTitle.text = StaticDataManager.getStaticText(2320)

        mExplainBtn.setOnClickListener {
            // A new ExplanationDialog is created on each tap and tied to the activity lifecycle.
            ExplanationDialog(this@DepositStatusLobbyActivity, lifecycle).apply {
                setCloseButton(StaticDataManager.getStaticText(8))
                setDialogTexts(StaticDataManager.getStaticText(2320), StaticDataManager.getStaticText(6052))
            }
        }

        zeroImage.gone()
        mDepositRightBtn.setText(StaticDataManager.getStaticText(6051))
        mDepositRightBtn.onClick(lifecycle) {
            // The new-deposit flow is not started while PeriDepositActivity reports itself as on
            // screen, so repeated taps do nothing during that time.
            if (!PeriDepositActivity.onScreen)
                startDepositFlow()
        }
        mDepositLeftBtn.setText(StaticDataManager.getStaticText(2624))
        mDepositLeftBtn.onClick(lifecycle) {
            startPeriLobby()
        }

        // Only the right button is registered as a lifecycle observer; the left button is not.
        lifecycle.addObserver(mDepositRightBtn)
    }

    private fun setToolbar() {
        mToolbar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(2436), UserDataManager.mNickNameWithAccount, false))
        // Both toolbar callbacks close the activity.
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })
    }

    private fun onCancelDepositsFail() {
        onGeneralError()
    }

    /**
     * After the error text is shown, handleResponse renders whatever the last successful response
     * stored, or does nothing if there was none. The list view itself stays hidden as startLoading
     * left it.
     */
    private fun onDepositStatusError() {
        stopLoading()
        mError.text = StaticDataManager.getStaticText(123)
        mError.visible()
        handleResponse()
    }

    /**
     * isEmpty() == true holds only for a non-null, empty list. A null response or null list takes
     * the else branch: mDepositsStatus becomes null, the views are shown, and handleResponse adds
     * no rows.
     */
    private fun onDepositStatusSuccess(success: DepositsWorldsStatus?, isRefresh: Boolean = false) {
        stopLoading()
        if (isRefresh) {
            // On a refresh, the caller gets RESULT_OK and the home page requests are asked to
            // update with goToInnerWorld = -1.
            setResult(RESULT_OK)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
        }
        if (success?.depositsOrderStatusData?.isEmpty() == true) {
            onEmptyState()
        } else {
            mDepositsStatus = success
            mDepositExplainSubTitle.visible()
            mDepositExplainTitle.visible()
            mExplainBtn.visible()
            mDepositsList.visible()
            mLine.visible()
            handleResponse()
        }
    }

    /**
     * Only one operations dialog is open at a time: a showing one is dismissed before the new one
     * is created.
     */
    private fun fillStatusDialog(item: DepositStatusItem, type: String, position: Int) {
        if (mDialogFrag?.dialog?.isShowing == true) {
            mDialogFrag?.dismiss()
        }

        mDialogFrag = DepositsWorldOperationsDialog()
        // Each label/value row is added only when its field is non-null, so the order is always
        // product, execution date and time, value date, event number, channel description.
        item.depositsOrderStatusData?.let { data ->
            val mItems = arrayListOf<Pair<String, String>>().apply {
                data.fullProductName?.let { product ->
                    add(Pair(StaticDataManager.getStaticText(2318), product))
                }
                data.executingDate?.let { date ->
                    val hourTotal = " ${date.dateFormat("yyyyMMdd", "dd.MM.yyyy")}, ${data.formattedCreateTimezone}"
                    add(Pair(StaticDataManager.getStaticText(2317), hourTotal))
                }
                data.valueDate?.let { dateValuta ->
                    add(Pair(StaticDataManager.getStaticText(2316), dateValuta.dateFormat("yyyyMMdd", "dd.MM.yyyy")))
                }
                data.eventNumber?.let { event ->
                    add(Pair(StaticDataManager.getStaticText(2314), event.toInt().toString().formatReferenceNumber()))
                }
                data.variousChannelDescription?.let { description ->
                    add(Pair(StaticDataManager.getStaticText(2315), description))
                }
            }

            // mDialogFrag was just assigned, so this always runs. If depositsOrderStatusData is
            // null, no dialog is shown even though mDialogFrag was already replaced.
            mDialogFrag?.let { dialog ->
                createTransparentFragmentDialogToHost(dialog, mItems, data, item)
            }
        }

    }

    private fun createTransparentFragmentDialogToHost(dialog: DepositsWorldOperationsDialog, mItems: ArrayList<Pair<String, String>>, data: DepositsOrderStatusData, item: DepositStatusItem) {
        // The transaction removes any fragment already tagged with the dialog's class name and
        // adds itself to the back stack. It is then handed to DialogFragment.show(transaction,
        // tag), which adds the dialog and commits it.
        supportFragmentManager.apply {
            beginTransaction().apply {
                findFragmentByTag(DepositsWorldOperationsDialog::class.java.simpleName)?.let { remove(it) }
                addToBackStack(null)
            }.run {
                dialog.addToLifeCycle(this@DepositStatusLobbyActivity.lifecycle)
                dialog.show(this, DepositsWorldOperationsDialog::class.java.simpleName)
                dialog.addToLifeCycle(dialog.lifecycle)
                dialog.setTitle(StaticDataManager.getStaticText(29))
                data.depositingAmount?.let { amount ->
                    dialog.setDialogAmount(amount)
                }

                data.actionDescription?.let { action ->
                    dialog.setBottomDialogTitle(action)
                }

                // The status description is used as the list title unless the order executes today
                // and has cancellationStatusCode 1. For example, today's order with code 1 gets no
                // title, while code 2 or null gets one. handleResponse applies the same rule to
                // the row subtitle.
                if (data.executingDate != mTodayDate || (data.cancellationStatusCode == null || data.cancellationStatusCode != 1))
                    dialog.setListTitle(data.orderStatusDescription ?: "")
                dialog.setDialogListItems(mItems)
                // Only cancellationIndication == 2 gives two buttons, cancel and close; any other
                // value, including null, gives a single close button.
                if (data.cancellationIndication == null || data.cancellationIndication != 2) {
                    dialog.confDialogButtonStrings(StaticDataManager.getStaticText(8))
                } else {
                    dialog.confDialogButtonStrings(StaticDataManager.getStaticText(2319), StaticDataManager.getStaticText(8))
                }

                // The first lambda handles the main button: for cancellable orders it opens the
                // cancel confirmation and leaves this dialog open, otherwise it dismisses. The
                // second lambda always dismisses.
                dialog.setOnBottomClickListener({
                    if (data.cancellationIndication == null || data.cancellationIndication != 2) {
                        dialog.dismiss()
                        dialog.lifecycle.removeObserver(dialog)
                    } else {
                        showCancelTransferDialog(item)
                    }
                }) {
                    dialog.dismiss()
                    dialog.lifecycle.removeObserver(dialog)
                }
            }
        }
    }

    private fun createDepositsAdapter() {
        // Only rows with dataType "depositStatus" react, so "yearStatus" header rows ignore
        // clicks. ITEM_CLICK opens the details dialog and INFO_CLICK goes straight to the cancel
        // confirmation.
        mAdapter = DepositStatusAdapter(lifecycle) { item, position, clickFlow ->
            if (item.dataType == "depositStatus") {
                when (clickFlow) {
                    ClickFlow.ITEM_CLICK -> fillStatusDialog(item, "depositStatus", position)
                    ClickFlow.INFO_CLICK -> showCancelTransferDialog(item)
                    else -> Unit
                }
            }
        }
    }

    private fun confDepositsList() {
        mDepositsList.layoutManager = LinearLayoutManager(mDepositsList.context)
        mDepositsList.adapter = mAdapter
        mDepositsList.isNestedScrollingEnabled = false
    }

    /**
     * A null item shows nothing. On confirmation, the cancel request goes to the view model, the
     * details dialog is closed if showing, and loading starts. The outcome comes back through
     * mPublisher, where CancelDepositsFail leads to the general error dialog.
     */
    private fun showCancelTransferDialog(item: DepositStatusItem?) {
        item?.let { dataItem ->
            showGenericDialog {
                setIconResource(R.drawable.ic_info_icon)
                title = StaticDataManager.getStaticText(2313)
                positiveBtnText = StaticDataManager.getStaticText(15)
                negativeBtnText = StaticDataManager.getStaticText(18)
                setShowSeparator(false)
                positiveClickListener {
                    mViewModel.cancelDepositOrder(dataItem)
                    if (mDialogFrag?.dialog?.isShowing == true) {
                        mDialogFrag?.let {
                            it.lifecycle.removeObserver(it)
                            it.dismiss()
                        }
                    }
                    startLoading()
                }
                negativeClickListener {
                    mDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Does not hide the list views itself; on the normal path startLoading has already hidden
     * them.
     */
    private fun onEmptyState() {
        stopLoading()
        mError.visible()
        zeroImage.visible()
        mError.text = StaticDataManager.getStaticText(6053)
    }

    /**
     * Hides every content view, including the error text and zero image. stopLoading hides only
     * the shimmers, so each result handler decides which content to show again.
     */
    private fun startLoading() {
        mTitleShimmer.visible()
        mTitleShimmerSmall.visible()
        mTitleShimmer.startShimmering()
        mTitleShimmerSmall.startShimmering()
        mError.gone()
        mDepositExplainTitle.gone()
        mExplainBtn.gone()
        mDepositExplainSubTitle.gone()
        mDepositsList.gone()
        mLine.gone()
        zeroImage.gone()
    }

    private fun stopLoading() {
        mTitleShimmer.stopShimmering()
        mTitleShimmerSmall.stopShimmering()
        mTitleShimmer.gone()
        mTitleShimmerSmall.gone()
    }

    override fun onResume() {
        super.onResume()
        // A "placement" deep-link parameter takes priority over the intent extra, which defaults
        // to "other".
        if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink)
            // Clearing the shared deep-link parameters consumes them once, so a later resume falls
            // back to the intent extra.
            DeepLinkData.mQueryParametersFlowDeepLink.clear()
        } else {
            ArrayMap<String, String>(1).apply {
                put("placement", intent.getStringExtra("placement")
                        ?: "other")
            }
        }
    }

    /**
     * Example with current year Y and orders whose value dates fall in Y, Y-1, Y, Y. The first
     * order gets no header. The second sets the flag. The third is preceded by a "yearStatus"
     * header titled Y and gets initialHeader 1. The fourth skips the check because mTodayYear is
     * now null.
     */
    private fun handleResponse() {
        mRecyclerView?.visible()
        val mItems = ArrayList<DepositStatusItem>()
        mDepositsStatus?.depositsOrderStatusData?.let { depositsData ->
            // Set once an entry from another year was seen; the next entry of the current year then gets a single year header
            var needToAddYearHeader = false
            val todayYear = mTodayYear
            depositsData.forEach { item ->
                val nickName = item.productFreeText ?: item.fullProductName
                var initialHeader = 0
                // Orders without a value date never set the flag and never get a header.
                if (item.valueDate != null && mTodayYear != null) {
                    val dateInformation = item.valueDate!!.dateFormat("yyyyMMdd", "yyyy")
                    if (mTodayYear != dateInformation) {
                        needToAddYearHeader = true
                    }
                    // Nulling mTodayYear limits this header to at most one per list, because the
                    // check at line 339 then fails for every later entry. It is restored after the loop.
                    if (mTodayYear == dateInformation && needToAddYearHeader) {
                        mTodayYear = null
                        mItems.add(
                            DepositStatusItem(
                                0,
                                false,
                                false,
                                "yearStatus",
                                title = dateInformation
                            )
                        )
                        initialHeader = 1
                    }
                }

                // Subtitle is null only for an order executing today with cancellationStatusCode
                // 1.
                val subTitle: String? = if (item.executingDate != mTodayDate || (item.cancellationStatusCode == null || item.cancellationStatusCode != 1))
                    item.orderStatusDescription
                else null
                mItems.add(
                    DepositStatusItem(
                        initialHeader,
                        false,
                        false,
                        "depositStatus",
                        "0",
                        false,
                        nickName,
                        item.actionDescription,
                        item.depositingAmount,
                        subTitle,
                        dateValue = item.valueDate,
                        showInfo = true,
                        cancellationIndication = item.cancellationIndication,
                        depositsOrderStatusData = item
                    )
                )
            }
            // Restoring the year lets the next call, such as after a refresh, add its own header.
            mTodayYear = todayYear
            // Called only when the order list is non-null; otherwise the adapter keeps its
            // previous rows.
            mAdapter.setItems(mItems)
        }
    }

    private fun onGeneralError() {
        // The dialog asks SessionManager whether the user is logged in; both its button and its
        // close action dismiss the dialog and finish the activity.
        mAlertGeneralError = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(StaticDataManager.getStaticText(50))
            setContentText(StaticDataManager.getStaticText(51))
            buttonConfig(StaticDataManager.getStaticText(8))
            leftButtonClickListener {
                close()
                finish()
            }
            closeClickListener {
                close()
                finish()
            }
        }
        mAlertGeneralError?.create()?.show()
    }

    private fun startDepositFlow() {
        // The request code is not checked in onActivityResult, so this flow and the Peri lobby
        // share the same result handling.
        startActivityForResult(Intent(this, NewDepositLobbyActivity::class.java), 550).run {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private fun startPeriLobby() {
        startActivityForResult(Intent(this, PeriLobbyActivity::class.java), 540).run {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // getInt falls back to -1, and a null intent or missing extras give null. Either way the
        // reload branch runs.
        val depositsRefresh = intent?.extras?.getInt("go_to_inner_world", -1)
        // Values 1 and 4 are passed up with result code 2 and the same intent, and this screen
        // closes. Any other result, including a cancel, shows loading and reloads the statuses.
        if (depositsRefresh == 1 || depositsRefresh == 4) {
            setResult(2, intent)
            finish()
        } else {
            startLoading()
            mViewModel.load()
            setResult(RESULT_OK)
        }
    }

}
