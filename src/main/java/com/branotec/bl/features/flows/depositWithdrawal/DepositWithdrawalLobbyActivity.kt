/*
 * Shows the user's deposits as a list that supports withdrawal, topping up, a details dialog and
 * renaming, or an empty page when there are none. The view model sends two separate results
 * through one LiveData: the deposit list, or an empty-state signal, and the order-status check.
 * handleResponse draws the screen only after both have arrived, using mData and mStatusLinkVisible
 * as the two gates. Every screen launched from here uses REQUEST_CODE. onActivityResult then
 * either passes a navigation result up to the caller and finishes, or calls refreshPage, which
 * clears both gates and loads again.
 */
package com.branotec.bl.features.flows.depositWithdrawal

import android.app.Activity
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.AsteriskOperationsDialog
import com.branotec.bl.features.common.dialogs.GeneralEditTextDialog
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.depositWithdrawal.adapter.DepositWithdrawalAdapter
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalLobbyVM
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalState
import com.branotec.bl.features.flows.openNewDeposit.NewDepositLobbyActivity
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.GeneralAsteriskListItem
import com.branotec.bl.model.base.metadata.MetadataMessage
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.bl.model.response.depositWithdrawal.DepositsWithdrawalWrapperDataList
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatForPercent
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import kotlin.Pair

class DepositWithdrawalLobbyActivity : BaseVMActivity<DepositWithdrawalLobbyVM>() {

    private lateinit var mDepositsList: RecyclerView
    private lateinit var mAdapter: DepositWithdrawalAdapter
    private lateinit var mToolbar: ToolbarView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmerSmall: ShimmerTextView
    private lateinit var mZeroState: EmptyView

    /**
     * Deposit list from the last SuccessInit; null means the list response has not arrived since
     * the last refresh, so handleResponse keeps waiting.
     */
    private var mData: DepositsWithdrawalWrapperDataList? = null
    /**
     * Three states: null until the status response arrives, then true or false for whether the
     * status link is shown. Being non-null is what lets handleResponse continue.
     */
    private var mStatusLinkVisible: Boolean? = null
    /**
     * Holds the last deposit sent to the withdrawal flow; depositWithdrawalClick sets it.
     */
    private var mDepositDataItem: DepositDataItem? = null
    /**
     * Set when the view model reports no deposits; refreshPage clears it.
     */
    private var mEmptyState: Boolean = false
    /**
     * Set after the zero-state view has been configured once, so later onEmptyState calls only
     * show it again. refreshPage does not clear it.
     */
    private var showEmptyState = false

    /**
     * The details dialog currently or last shown. fillPeriDialog replaces it, and a successful
     * result or a nickname save dismisses it.
     */
    var dialogFrag: AsteriskOperationsDialog? = null
    /**
     * Nickname saved from the popup during the current details dialog. fillPeriDialog resets it so
     * a new dialog starts without it.
     */
    var mNewNickname: String? = null

    override fun getViewModelClass(): Class<DepositWithdrawalLobbyVM> = DepositWithdrawalLobbyVM::class.java

    override fun getLayout(): Int = R.layout.fragment_deposit_withdrawal_lobby

    /**
     * Each state goes to one handler. EmptyState and SuccessInit settle the list side, while
     * StatusError and SuccessStatus settle the status side. Both sides finish in handleResponse.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, { state: DepositWithdrawalState ->
            when (state) {
                is DepositWithdrawalState.GetNicknameSuccess -> onNicknameSuccess()
                is DepositWithdrawalState.GetNicknameError -> onNicknameError()
                is DepositWithdrawalState.Loading -> startLoading()
                is DepositWithdrawalState.EmptyState -> {
                    // Only the flag is set here; the empty page appears in handleResponse once the
                    // status response has also arrived.
                    this@DepositWithdrawalLobbyActivity.mEmptyState = true
                    handleResponse()
                }

                is DepositWithdrawalState.SuccessInit -> onDepositSuccess(state.data)
                is DepositWithdrawalState.Error -> onError(state.error)
                is DepositWithdrawalState.StatusError -> {
                    // A failed status call still counts as a response: it hides the link and opens
                    // the gate in handleResponse.
                    mStatusLinkVisible = false
                    if (mEmptyState) {
                        // Here mStatusLinkVisible was just set to false, so the check below always
                        // takes the setBottomLinkGone branch.
                        onEmptyState()

                        with(StaticDataManager) {
                            if (mStatusLinkVisible == true && getAndroidKey("isDepositStatusIndicationEnabled")) mZeroState.setLinkText(getStaticText(2309)) { openStatusLobby() }
                            else mZeroState.setBottomLinkGone()
                        }
                    }
                    // If the list is also empty, this calls onEmptyState a second time. The
                    // showEmptyState guard keeps the setup from running twice.
                    handleResponse()
                }

                is DepositWithdrawalState.SuccessStatus -> onStatusSuccess(state.data)
                else -> {}
            }
        })
    }

    /**
     * Opens the status gate with the link's visibility worked out from the order statuses.
     */
    private fun onStatusSuccess(data: DepositsWorldsStatus) {
        mStatusLinkVisible = shouldStatusLinkBeVisible(data)
        handleResponse()
    }

    /**
     * Waiting for both responses, doing empty state if empty, and/or doing deposits list.
     */
    private fun handleResponse() {
        // Returns at once while the status result is missing. Once it is present, the empty page
        // and the list are each drawn only if their own data is there. In the empty case mData is
        // normally null, so only the zero state appears.
        mStatusLinkVisible?.let { show ->
            if (mEmptyState) onEmptyState()
            mData?.let { data ->
                stopLoading()
                // The header's status link needs both a visible status and the remote flag to be
                // on.
                initFieldsData(data, show && StaticDataManager.getAndroidKey("isDepositStatusIndicationEnabled"))
            }
        }
    }

    /**
     * Returns true when at least one order whose cancellationStatusCode is not 9 has
     * depositPertainingCode 2. For example, entries (9,2) and (1,2) give true through the second
     * entry, a lone (9,2) gives false, and null data gives false.
     */
    private fun shouldStatusLinkBeVisible(data: DepositsWorldsStatus?): Boolean {
        data?.depositsOrderStatusData?.isEmpty()
        data?.depositsOrderStatusData?.filter {
            (it.cancellationStatusCode == 9).not()
        }?.firstOrNull {
            (it.depositPertainingCode == 2)
        }?.let { return true }

        return false
    }

    /**
     * Views must be bound before the adapter and list are set up, because confDepositsList
     * attaches mAdapter to mDepositsList.
     */
    override fun initView() {
        mToolbar = findViewById(R.id.depositWithdrawalIntroToolbar)
        mZeroState = findViewById(R.id.depositWithdrawalIntroZeroState)
        mTitleShimmer = findViewById(R.id.depositShimmeringTitle)
        mDepositsList = findViewById(R.id.depositWithdrawalIntroDepositsList)
        mTitleShimmerSmall = findViewById(R.id.depositShimmeringTitleSmall)

        setToolbar()
        createDepositsAdapter()
        confDepositsList()
    }

    private fun setToolbar() {
        mToolbar.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(6901),
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        // Both toolbar callbacks close the screen.
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })
    }

    private fun createDepositsAdapter() {
        // Each row reports which of its areas was tapped. A right tap starts a withdrawal outside
        // the dialog, a left tap tops up, and info opens the details dialog. The new-deposit and
        // status taps come from the header row.
        mAdapter = DepositWithdrawalAdapter(lifecycle) { depositDataItem, clickFlow ->
            when (clickFlow) {
                ClickFlow.RIGHT_CLICK -> {
                    depositWithdrawalClick(depositDataItem, false)
                }

                ClickFlow.LEFT_CLICK -> {
                    depositAdditionClick(depositDataItem)
                }

                ClickFlow.INFO_CLICK -> {
                    fillPeriDialog(depositDataItem)
                }

                ClickFlow.NEW_CLICK -> {
                    startDepositFlow()
                }

                ClickFlow.STATUS_CLICK -> {
                    openStatusLobby()
                }
                else -> {}
            }
        }
    }

    /**
     * The addition screen gets a fresh item that carries only the serial id, short name and
     * revalued amount.
     */
    private fun depositAdditionClick(depositDataItem: DepositDataItem) {
        val depWorld = DepositDataItem().apply {
            depositSerialId = depositDataItem.depositSerialId
            shortProductName = depositDataItem.shortProductName
            revaluedTotalAmount = depositDataItem.revaluedTotalAmount
        }

        startActivityForResult(ExistsDepositAdditionActivity.getIntent(this, depWorld, null), REQUEST_CODE)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

    }

    /**
     * Builds the details dialog for one deposit. It adds the rows in display order, leaving out
     * any row that is hidden by metadata or has no data. It then shows the dialog, sets its
     * buttons from the item's withdrawal and addition indicators, and connects the pencil subtitle
     * to the nickname popup.
     */
    private fun fillPeriDialog(item: DepositDataItem) {

        mNewNickname = null

        // Dismisses an already showing dialog before a new one replaces the reference, so only one
        // details dialog is on screen.
        if (dialogFrag?.dialog?.isShowing == true) {
            dialogFrag?.dismiss()
        }
        dialogFrag = AsteriskOperationsDialog()
        val dataList = ArrayList<GeneralAsteriskListItem>()
        val nananNewText = getString(R.string.nis_symbol) + (item.principalAmount?.formatNumbers())
        /**
         * show revaluedTotalAmount on dialog only when there is no objectiveAmount
         */
        item.revaluedTotalAmount?.let { revaluedTotalAmount ->
            if (item.objectiveAmount?.isNotBlank() == true && item.objectiveAmount?.toFloat() != 0f) {
            } else {
                // Added only when objectiveAmount is blank, missing or zero. For example,
                // objectiveAmount "0" parses to 0f and adds this row, while "5000" skips it and
                // the amount goes to setAmounts further down.
                val sumShekelEndYearItem = GeneralAsteriskListItem(
                    title = StaticDataManager.getStaticText(7111),
                    subTitle = getString(R.string.nis_symbol) + revaluedTotalAmount.formatNumbers()
                )
                dataList.add(sumShekelEndYearItem)
            }
        }

        // The lien row appears only when the item has a lien description.
        if (item.lienDescription != null) {
            val lien = GeneralAsteriskListItem(
                title = getString(R.string.lien_name),
                subTitle = item.lienDescription
            )
            dataList.add(lien)
        }

        val sumShekelStartYearItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2264),
            subTitle = nananNewText
        )
        dataList.add(sumShekelStartYearItem)

        (item.metadata?.attributes?.standingOrderAmount?.hidden ?: false).let { hide ->
            if (!hide) {
                item.standingOrderAmount?.let {
                    val standingOrderAmountItem = GeneralAsteriskListItem(
                        title = StaticDataManager.getStaticText(7460),
                        subTitle = getString(R.string.nis_symbol) + it.formatNumbers()
                    )
                    dataList.add(standingOrderAmountItem)
                }
            }
        }
        // Dates come as yyyyMMdd and are shown as dd.MM.yy; a missing date leaves the row with an
        // empty value.
        val nextInterestDateItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2257),
            subTitle = item.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        )
        dataList.add(nextInterestDateItem)

        val withDateItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2271),
            subTitle = item.endExitDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        )
        dataList.add(withDateItem)


        val startYearDateItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2265),
            subTitle = item.agreementOpeningDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        )
        dataList.add(startYearDateItem)

        // An objectiveDate of "0" is treated the same as no date.
        if (item.objectiveDate != null && item.objectiveDate != "0") {
            val maturityDateItem = GeneralAsteriskListItem(
                title = StaticDataManager.getStaticText(2267),
                subTitle = item.objectiveDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
            )
            dataList.add(maturityDateItem)
        }

        // Renewals are listed only when at least one has happened.
        if (item.renewalCounter > 0) {
            val renewalCounterItem = GeneralAsteriskListItem(
                title = StaticDataManager.getStaticText(6918),
                subTitle = item.renewalCounter.toString()
            )
            dataList.add(renewalCounterItem)
        }

        (item.metadata?.attributes?.interestTypeDescription?.hidden ?: false).let { hide ->
            if (!hide) {
                // variableInterestType
                val variableInterestTypeItem = GeneralAsteriskListItem(
                    title = StaticDataManager.getStaticText(2347),
                    subTitle = item.interestTypeDescription ?: ""
                )
                dataList.add(variableInterestTypeItem)
            }
        }

        (item.metadata?.attributes?.interestBaseDescription?.hidden ?: false).let { hide ->
            if (!hide) {
                item.interestBaseDescription?.let {
                    val variableInterestTypeItem = GeneralAsteriskListItem(
                        title = StaticDataManager.getStaticText(7455),
                        subTitle = it
                    )
                    dataList.add(variableInterestTypeItem)
                }
            }
        }

        (item.metadata?.attributes?.variableInterestDescription?.hidden ?: false).let { hide ->
            if (!hide) {
                // This title joins static text 2268 and the interest type description with a
                // space; the value is the variable interest description.
                val variableInterestTypeItem = GeneralAsteriskListItem(
                    title = StaticDataManager.getStaticText(2268) + " " + (item.interestTypeDescription ?: ""),
                    subTitle = item.variableInterestDescription ?: ""
                )
                dataList.add(variableInterestTypeItem)
            }
        }


        // When nominalInterest is null, the null is turned into text, so the value reads "null%".
        val staticInterestItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2277),
            subTitle = (item.nominalInterest?.formatForPercent()) + "%"
        )
        dataList.add(staticInterestItem)

        val effectiveInterestTypeItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2276),
            subTitle = (item.adjustedInterest?.formatForPercent()) + "%"
        )
        dataList.add(effectiveInterestTypeItem)

        val interestCalculatedCountItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2269),
            subTitle = item.interestCreditingMethodDescription ?: ""
        )
        dataList.add(interestCalculatedCountItem)

        // Hidden when the period is "0" or there is no time unit. Otherwise the period and unit
        // are put into the shared two-part string resource.
        if (item.periodUntilNextEvent != "0" && item.timeUnitDescription != null) {
            val taxYearItem = GeneralAsteriskListItem(
                title = StaticDataManager.getStaticText(2272),
                subTitle = getString(R.string.general_first_var_second_var, item.periodUntilNextEvent, item.timeUnitDescription ?: "")
            )
            dataList.add(taxYearItem)
        }

        val depositNumberItem = GeneralAsteriskListItem(
            title = StaticDataManager.getStaticText(2270),
            subTitle = item.depositSerialId ?: ""
        )
        dataList.add(depositNumberItem)

        val mListTitle = StaticDataManager.getStaticText(2251)
        // The item's short product name is put into the list title template; a missing name
        // becomes an empty string.
        val mFinalListTitle = mListTitle.findAndReplace(item.shortProductName ?: "")
        dialogFrag?.apply {
            val mFragmentTransaction = supportFragmentManager.beginTransaction()
            // A fragment left over with the same tag is removed in the same transaction that shows
            // the new one, so two copies never stack.
            val prev = supportFragmentManager
                .findFragmentByTag(AsteriskOperationsDialog::class.java.simpleName)
            if (prev != null) {
                mFragmentTransaction.remove(prev)
            }
            mFragmentTransaction.addToBackStack(null)
            // The dialog observes the activity lifecycle; each button handler below removes that
            // observer once the user acts.
            addToLifeCycle(this@DepositWithdrawalLobbyActivity.lifecycle)
            show(
                mFragmentTransaction,
                AsteriskOperationsDialog::class.java.simpleName
            )
            addToLifeCycle(lifecycle)
            setTitle(StaticDataManager.getStaticText(2283))
            item.revaluedTotalAmount?.let {
                setDialogAmount(it)
            }
            setBottomDialogTitle((item.productFreeText) ?: "")

            // The pencil subtitle is shown only when the remote flag allows nicknames. Its text is
            // 3058 when there is no nickname yet and 6916 when one exists.
            if (StaticDataManager.getAndroidKey("isDepositAndDailySavingNicknameEnabled")) {
                if (item.productFreeText.isNullOrEmpty()) {
                    setSubtitleWithImage(StaticDataManager.getStaticText(3058), R.drawable.ic_pencil_icon, true)
                } else setSubtitleWithImage(StaticDataManager.getStaticText(6916), R.drawable.ic_pencil_icon, true)
            }

            if (item.productFreeText.isNullOrEmpty()) setBottomTitleViewVisibility(View.GONE)

            setDialogListItems(
                items = dataList
            )

            // Addition to this deposit needs both indicator 1 and the remote flag; otherwise the
            // left button opens a new deposit and shows label 2466 instead of 6051.
            val isDepositAddition = item.additionEnablingIndication == 1 && StaticDataManager.getAndroidKey("isAddToExistDepositEnabled")
            val addString = StaticDataManager.getStaticText(if (isDepositAddition) 6051 else 2466)
            // Withdrawal indicator 1 gives two buttons, add on the left and withdraw on the right.
            // Any other value shows only the add button, and the second handler just detaches from
            // the lifecycle.
            if (item.withdrawalEnablingIndication == 1) {
                confDialogButtonStrings(addString, StaticDataManager.getStaticText(2260))
                setOnBottomClickListener({
                    dialogLeftClick(isDepositAddition, item)
                    this@DepositWithdrawalLobbyActivity.lifecycle.removeObserver(this)
                }, { // withdraw click
                    // fromDialog is true here, while the list's right tap passes false.
                    this@DepositWithdrawalLobbyActivity.depositWithdrawalClick(item, true)
                    this@DepositWithdrawalLobbyActivity.lifecycle.removeObserver(this)
                })
            } else {
                confDialogButtonStrings(addString)
                setOnBottomClickListener({ // add click
                    dialogLeftClick(isDepositAddition, item)
                    this@DepositWithdrawalLobbyActivity.lifecycle.removeObserver(this)
                }, {
                    this@DepositWithdrawalLobbyActivity.lifecycle.removeObserver(this)
                })
            }

            item.revaluedTotalAmount?.let { revaluedTotalAmount ->
                if (item.revaluedTotalAmount != null && revaluedTotalAmount.toFloat() != 0f &&
                    (item.objectiveAmount?.isNotBlank() == true && item.objectiveAmount?.toFloat() != 0f)
                ) {
                    setAmounts(
                        revaluedTotalAmount,
                        item.objectiveAmount!!,
                        item.productPurposeCode,
                        item.hebrewPurposeDescription
                    )
                }
            }
            // A nickname saved earlier in this dialog is written into the item first, so the popup
            // opens with the newest text instead of the value the dialog was built from.
            setOnSubtitleWitheImageClickListener {
                if (mNewNickname != null) {
                    item.productFreeText = mNewNickname
                }
                openNicknamePopup(item, true)
            }
            setListTitle(mFinalListTitle)
        }
    }

    /**
     * Uses the shared request code, so a result from the status screen follows the same rules in
     * onActivityResult.
     */
    fun openStatusLobby() {
        val intent = Intent(this@DepositWithdrawalLobbyActivity, DepositStatusLobbyActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Shows the shimmer, hides the zero state and clears both gates so handleResponse waits for a
     * fresh pair of responses. RESULT_OK tells this screen's caller that the data changed.
     */
    private fun refreshPage() {
        this.startLoading()
        this.mEmptyState = false
        this.mZeroState.gone()
        this.mData = null
        this.mStatusLinkVisible = null

        mViewModel.load()
        setResult(Activity.RESULT_OK)
    }


    /**
     * The left dialog button either adds to the current deposit or, when addition is not allowed,
     * opens the new-deposit flow.
     */
    private fun dialogLeftClick(isDepositAddition: Boolean, item: DepositDataItem) {
        if (isDepositAddition) {
            depositAdditionClick(item)
        } else {
            val intent = Intent(this, NewDepositLobbyActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * The target screen gets the item under "depositsDataItem" and a flag saying whether the tap
     * came from the details dialog.
     */
    private fun depositWithdrawalClick(mDepositDataItem: DepositDataItem, fromDialog: Boolean) {
        this.mDepositDataItem = mDepositDataItem
        val intent = Intent(this@DepositWithdrawalLobbyActivity, DepositWithdrawalFlowActivity::class.java).apply {
            putExtra("depositsDataItem", mDepositDataItem)
            putExtra(FROM_POPUP, fromDialog)
        }
        startActivityForResult(intent, REQUEST_CODE)
    }

    private fun confDepositsList() {
        mDepositsList.layoutManager = LinearLayoutManager(mDepositsList.context)
        // Nested scrolling is turned off, so the parent layout does the scrolling.
        mDepositsList.isNestedScrollingEnabled = false
        mDepositsList.adapter = mAdapter
    }

    private fun startDepositFlow(mParticipantDetails: PeriDataItem? = null) {
        val intent = Intent(this, NewDepositLobbyActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The empty page's button, text, animation and click action are set up only on the first call;
     * every call shows the view and resets the status link. A tap on the page opens the
     * new-deposit flow.
     */
    private fun onEmptyState() {
        stopLoading()
        if (!showEmptyState) {

            val config = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2099))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            with(mZeroState) {
                setButtonConfigEmptyPage(config)
                setTextEmptyPage(StaticDataManager.getStaticText(2098))
                setLottieEmptyPage(R.raw.zero_status_plant_animation)
                startEnterAnimation(lifecycle)
                setClickListener {
                    val intent = Intent(this@DepositWithdrawalLobbyActivity, NewDepositLobbyActivity::class.java)
                    startActivityForResult(intent, REQUEST_CODE)
                }
            }
        }
        this@DepositWithdrawalLobbyActivity.mZeroState.visible()

        with(StaticDataManager) {
            // The link appears only when the status check found a matching order and the remote
            // flag is on; otherwise the bottom link is hidden.
            if (mStatusLinkVisible == true && getAndroidKey("isDepositStatusIndicationEnabled")) mZeroState.setLinkText(getStaticText(2309)) { openStatusLobby() }
            else mZeroState.setBottomLinkGone()
        }

        showEmptyState = true
    }

    /**
     * Fills the list gate; the list is drawn only if the status response has already arrived.
     */
    private fun onDepositSuccess(data: DepositsWithdrawalWrapperDataList?) {
        mData = data
        handleResponse()
    }

    /**
     * While loading, the shimmering titles replace the list. stopLoading reverses each step.
     */
    private fun startLoading() {
        mTitleShimmer.visible()
        mTitleShimmerSmall.visible()
        mTitleShimmer.startShimmering()
        mTitleShimmerSmall.startShimmering()
        this.mDepositsList.gone()
    }

    private fun stopLoading() {
        mTitleShimmer.stopShimmering()
        mTitleShimmerSmall.stopShimmering()
        mTitleShimmer.gone()
        mTitleShimmerSmall.gone()
        this.mDepositsList.visible()
    }

    /**
     * Only the first wrapper is shown, as a header row carrying the status flag, then its
     * deposits, then a footer with the joined messages. An empty or missing wrapper list leaves
     * the adapter unchanged.
     */
    private fun initFieldsData(depositsList: DepositsWithdrawalWrapperDataList, showStatus: Boolean) {
        depositsList.depositsWrapperData?.takeIf { it.isNotEmpty() }?.let {
            val mMainList = ArrayList<DepositDataItem>()
            mMainList.add(DepositDataItem(isHeader = true, isStatusVisible = showStatus))
            mMainList.addAll(it[0].data)
            val message: String = getMessages(it[0].messages)
            mMainList.add(DepositDataItem(messageText = message, isFooter = true))
            mAdapter.setItems(mMainList)
        }
    }

    /**
     * Each message description is followed by a blank line; for example, "A" and "B" become
     * "A\n\nB\n\n". Null or empty input gives an empty string.
     */
    private fun getMessages(messages: List<MetadataMessage>?): String {
        val message = StringBuilder()
        messages?.forEach { msg ->
            message.append("${msg.messageDescription}\n\n")
        }
        return message.toString()
    }

    private fun onError(error: BranotecException?) {
        // A null error passes a null message to the base screen's handler.
        showErrorOnCurrentScreen(error?.messageText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {

            // getInt returns -1 when the key is missing, and a null data gives null, so neither
            // matches 1. On value 1 the value is passed up with result code 2 and this screen
            // closes.
            if (data?.extras?.getInt("go_to_inner_world", -1) == 1) {
                val intent = Intent().apply {
                    putExtra("go_to_inner_world", data.getIntExtra("go_to_inner_world", 1))
                }
                setResult(2, intent)
                finish()
                return
            }

            // Value 4 is passed up with result code 2 plus go_to_zero_state, and this screen
            // closes.
            if (data?.extras?.getInt("go_to_inner_world", -1) == 4) {
                val intent = Intent().apply {
                    putExtra("go_to_inner_world", 4)
                    putExtra("go_to_zero_state", true)
                }
                setResult(2, intent)
                finish()
                return
            }

            // We receive a result that we searched for and need to refresh the list
            if (resultCode == Activity.RESULT_OK || resultCode == 1200) {
                // The details dialog is closed too, since it may show data from before the
                // refresh.
                refreshPage()
                dialogFrag?.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Analytic.reportCustomEvent(
            Pair(
                "withdrawal_deposit_click",
                if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
                    // Deep-link parameters are copied and then cleared, so they are reported only
                    // on the first resume after the link. Later resumes fall back to the intent's
                    // placement or "other".
                    ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink).also { DeepLinkData.mQueryParametersFlowDeepLink.clear() }
                } else ArrayMap<String, String>(1).also { it["placement"] = intent.getStringExtra("placement") ?: "other" }
            ), Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    override fun handleGeneralError(onDismiss: (() -> Unit)?) {
        // The given onDismiss is replaced, so dismissing the general error always closes this
        // screen.
        super.handleGeneralError { finish() }
    }

    /**
     * Prefills the popup and uses title 6915 when the deposit already has a nickname, and title
     * 6914 with an empty field when it does not. Saving stores the text in mNewNickname, sends it
     * with "0" as the default for missing fields, shows loading and closes the details dialog. The
     * view model's reply then reloads the page.
     */
    fun openNicknamePopup(item: DepositDataItem, open: Boolean) {
        val dialog = GeneralEditTextDialog(this, lifecycle)
        with(dialog) {
            item.productFreeText?.takeIf { it.isNotEmpty() }?.let {
                setTitle(StaticDataManager.getStaticText(6915))
                setEditText(
                    bottomText = StaticDataManager.getStaticText(7454),
                    text = it)
            } ?: run {
                setTitle(StaticDataManager.getStaticText(6914))
                setEditText(bottomText = StaticDataManager.getStaticText(7454))
            }

            setRightButtonsListener(StaticDataManager.getStaticText(59)) {
                dialog.hideKeyboardAndDismissDialog()
            }
            setLeftButtonsListener(StaticDataManager.getStaticText(16)) {
                dialog.hideKeyboardAndDismissDialog()
                // Stored before the save call so the pencil handler in fillPeriDialog can show the
                // new name if that dialog is reused.
                mNewNickname = dialog.getNicknameText().toString()
                mViewModel.saveNickname(
                    DepositSaveNickname(
                        item.detailedAccountTypeCode,
                        "0",
                        item.objectiveDate ?: "0",
                        dialog.getNicknameText().toString(),
                        item.depositSerialId,
                        item.productPurposeCode ?: "0"
                    ), item.partyTextId ?: ""
                )
                startLoading()
                dialogFrag?.dismiss()

            }
        }
    }

    /**
     * Hides the keyboard from the nickname field and reloads the list so the new name is shown.
     */
    private fun onNicknameSuccess() {
        hideKeyboard(this, mDepositsList)
        refreshPage()
    }

    private fun onNicknameError() {
        // An error reply follows the same path as success: the keyboard is hidden and the page
        // reloads.
        onNicknameSuccess()
    }

    companion object {
        /**
         * Shared by every screen started from here, so onActivityResult handles all their results
         * the same way.
         */
        private const val REQUEST_CODE = 640
    }
}
