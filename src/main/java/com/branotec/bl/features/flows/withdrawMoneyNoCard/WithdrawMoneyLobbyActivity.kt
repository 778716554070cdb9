/*
 * Shows a lobby of pending card-less cash withdrawal requests and lets the user cancel a request,
 * repeat it, refresh its password, read how to withdraw, or start a new withdrawal. The view model
 * pushes states through mLiveData, and observe sends each one to successInit, onEmptyState, an
 * error dialog or a single-row update. The lateinit views and mAdapter are set in initView, so
 * every handler that touches them depends on it having run first. The row positions sent with
 * refreshPassword come back in SuccessRefreshPassword and BlockBusinessError and index
 * mWithdrawFormattedListDetailsList, so that list and the adapter rows must stay aligned between
 * the request and the reply. startFlow records the type code and the "other" flag, then launches
 * WithdrawMoneyNewFlowActivity with request code 31, and onActivityResult decides whether to
 * close, forward a result or reload.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.features.EmptyViewWithLink
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter.WithdrawMoneyLobbyAdapter
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawLobbyVM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.request.windrawMoneyNoCard.CancelRequest
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.withdrawMoneyNoCard.ExtraData
import com.branotec.bl.model.response.withdrawMoneyNoCard.VerificationPasswordResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalResponse
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.bl.model.withdrawMoneyNoCard.WithdrawMoneyButton
import com.branotec.bl.model.withdrawMoneyNoCard.WithdrawMoneyLobbyButtons
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

class WithdrawMoneyLobbyActivity : BaseVMActivity<WithdrawLobbyVM>() {

    /**
     * Built once on first use; the ids 1 to 4 given to these buttons are what the row click
     * handler in initRecycleViewLogic switches on.
     */
    private val mAdapterButtons by lazy {
        initAdapterButtons()
    }

    /**
     * Rebuilt on each successful load from requests that have a beneficiary full name, and passed
     * to the new flow as "history_list".
     */
    private val mBeneficiaryHistoryList = ArrayList<BeneficiaryHistoryItem>()
    /**
     * Type code sent to the new flow: startFlow sets 1401 for the plain path and 1402 for the
     * "other" path, and handelDuplicateWithdraw copies it from the tapped item.
     */
    private var mActivityTypeCode = 1401
    private var isOtherWithdraw = false

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mToolbar: ToolbarView
    private lateinit var mOtherWithdraw: AppCompatTextView
    private lateinit var mZeroState: EmptyViewWithLink
    private lateinit var mEmptyStateText: AppCompatTextView
    private lateinit var mWhiteDivider: View
    private lateinit var mAdapter: WithdrawMoneyLobbyAdapter
    /**
     * Amount of each request, truncated with toInt, in the same reversed order as the list rows;
     * sent to the new flow as "amount_btn".
     */
    private var mListOfAmountButtons: ArrayList<Int> = ArrayList()
    private var mBalanceAndCreditLimit: BalanceAndCreditLimit? = null

    /**
     * Backing list for the rows: the title item sits at index 0 and the requests follow in reverse
     * response order. Positions from the adapter callback index into this list.
     */
    private var mWithdrawFormattedListDetailsList: ArrayList<WithdrawalRequestDetailsItem> =
        ArrayList()
    /**
     * When non-null, the new flow receives it as "duplicate_data"; each path that starts a fresh
     * withdrawal sets it back to null first.
     */
    var mWithdrawRequestDetailsItem: WithdrawalRequestDetailsItem? = null
    private var mCancelDialog: AlertDialog? = null
    /**
     * Set when a repeat withdrawal is launched so that further row button taps are ignored;
     * onResume clears it when the user returns.
     */
    private var mDisableFlag = false
    /**
     * Event number of the request being cancelled, kept so otpIsRequired can resend the same
     * cancel after OTP succeeds; -1 means no cancel is pending.
     */
    private var eventNumber : Long = -1L

    private var mBackButton = true

    private val mAtmDatePref: String by DelegatePrefs.preference(this, "atm_date", "")

    /**
     * Read once per activity instance, so a later change to the "atm_date" preference is not seen
     * here. The adapter, the how-to dialog and the password refresh all use this value.
     */
    private val mAtmDate: String by lazy { mAtmDatePref }

    override fun onCreate(transientBundle: Bundle?) {
        super.onCreate(transientBundle)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the row buttons after a return from the repeat flow.
        mDisableFlag = false
        // Deep-link query parameters take priority for the analytics event and are cleared after
        // copying, so they are reported only once. Otherwise the placement comes from the intent
        // extra and defaults to "other". Example: a deep link carrying placement reports that map
        // on the first resume, and a second resume reports the intent extra instead.
        val properties = if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink).also {
                DeepLinkData.mQueryParametersFlowDeepLink.clear()
            }
        } else {
            ArrayMap<String, String>(1).also {
                it["placement"] = intent.getStringExtra("placement") ?: "other"
            }
        }

        Analytic.reportCustomEvent(
            "status_cash_withdrawal_click" to properties,
            Analytic.AnalyticCustomEventProvider.Firebase
        )

        Analytic.reportScreenViewEvent("cash_withdrawal_lobby_step1", this)
    }

    private fun showCancelDialog(item: WithdrawalRequestDetailsItem) {
        // Stops a second cancel dialog from stacking on top of the first after quick repeated
        // taps.
        if (mCancelDialog?.isShowing == true) {
            return
        }

        mCancelDialog = createGenericDialog {
            cancelable = true
            isBgTransparent = false
            setLeftButtonHighlight(true)

            // The title is static text 1220 with the currency symbol resource removed, then passed
            // through findAndReplace with the symbol followed by the formatted request amount.
            setTitle((StaticDataManager.getStaticText(1220).replace(getString(R.string.nis_symbol), "")).findAndReplace(getString(R.string.nis_symbol) + item.eventAmount.toString().formatNumbers()))

            if (item.beneficiaryPhoneNumberPrefix != null && item.beneficiaryPhoneNumber != null && item.activityTypeCode == 1402) {
                setMessage(StaticDataManager.getStaticText(1221) + " \u2066" + item.beneficiaryPhoneNumber + "\u2066-\u20660" + item.beneficiaryPhoneNumberPrefix)
            }

            setIconResource(R.drawable.ic_info_icon)

            setPositiveBtnText(StaticDataManager.getStaticText(15))
            setNegativeBtnText(StaticDataManager.getStaticText(18))

            // Shows placeholder rows while the cancel runs, and stores eventNumber so that an OTP
            // requirement can retry the same cancel.
            positiveClickListener {
                initShimmer()
                eventNumber = item.eventNumber
                mViewModel.cancelWithdraw(CancelRequest(item.eventNumber))
            }

            negativeClickListener {
            }
        }.create()
        mCancelDialog?.show()
    }

    /**
     * Non-cancelable dialog that shows the exception text; no click listeners are attached here.
     */
    private fun showError(exception: BranotecException) {
        mAlertDialog = createGenericDialog {
            cancelable = false
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(exception.messageText)
            setPositiveBtnText(getString(R.string.general_approve))
            setNegativeBtnText(getString(R.string.general_close))
        }.create()
        mAlertDialog?.show()
    }

    private fun startActivityFlow() {
        // Only the toolbar is shared with the next screen as a named transition element.
        val views = arrayOf<View>(mToolbar)

        // shared elements for the scene transition, system bars included
        val pairs = ArrayList<Pair<View, String?>>()
        // The system bar backgrounds join the transition only when findViewById finds them,
        // because it may return null.
        findViewById<View>(android.R.id.statusBarBackground)?.let {
            pairs.add(Pair.create(it, "android:status:background"))
        }
        findViewById<View>(android.R.id.navigationBarBackground)?.let {
            pairs.add(Pair.create(it, "android:navigation:background"))
        }
        for (view in views) {
            pairs.add(Pair.create(view, ViewCompat.getTransitionName(view)))
        }

        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs.toTypedArray())
        val intent = Intent(this, WithdrawMoneyNewFlowActivity::class.java)
        // Everything the new flow needs travels as extras: the balance, the path flag, the
        // history, the type code, the amount list and the item to repeat, if any.
        intent.putExtra("bac", mBalanceAndCreditLimit)
        intent.putExtra("other_withdraw", isOtherWithdraw)
        intent.putExtra("history_list", mBeneficiaryHistoryList)
        intent.putExtra("type_code", mActivityTypeCode)
        intent.putExtra("amount_btn", mListOfAmountButtons)
        intent.putExtra("duplicate_data", mWithdrawRequestDetailsItem)
        // Request code 31 is the one matched in onActivityResult.
        startActivityForResult(intent, 31, options.toBundle())
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdraw_money_no_card_lobby
    }

    override fun initView() {
        findViews()
        initToolBar()
        initRecycleViewLogic()
        initBtnsLogic()
    }

    /**
     * Runs from initView and again on every successful load through setWithdrawalResponse, and
     * each run replaces the bottom bar config and its click handler.
     */
    private fun initBtnsLogic() {
        // This flag is captured by the click lambda and blocks repeat taps for 2000 ms after a
        // tap; each run of this method creates a fresh flag.
        var canLeftButtonClick = true
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(getString(R.string.withdraw_lobby_new_withdraw))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
        mBottomBarView.setBottomConfig(mButtonConfig)
        lifecycle.addObserver(mBottomBarView)
        mBottomBarView.setMLeftClicked {
            if (canLeftButtonClick) {
                canLeftButtonClick = false
                mWithdrawRequestDetailsItem = null
                // Plain new withdrawal: no duplicate data, not "other", type 1401.
                startFlow(false, 1401)
                Handler(Looper.getMainLooper()).postDelayed({ canLeftButtonClick = true }, 2000)
            }
        }

        var canOtherWithdrawClick = true
        // Two guards apply here: throttleFirst drops clicks that come within
        // Constants.BUTTON_DURATION ms of the last one, and the flag blocks clicks for 2000 ms.
        mBaseCompositeDisposable.add(
            RxView.clicks(mOtherWithdraw)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (canOtherWithdrawClick) {
                        canOtherWithdrawClick = false
                        mWithdrawRequestDetailsItem = null
                        startFlow(true, 1402)
                        Handler(Looper.getMainLooper()).postDelayed({
                            canOtherWithdrawClick = true
                        }, 2000)
                    }
                })
    }

    private fun initToolBar() {
        // The first listener only finishes. The second sets result code 3 before finishing, so the
        // calling screen can tell the two exits apart.
        mToolbar.setToolbarListeners(this.lifecycle, {
            finish()
        }, {
            setResult(3)
            finish()
        })

        // mBackButton controls whether a back button is shown; it changes only through result 4
        // and is applied again on result 5.
        mToolbar.applyConfig(ToolbarConfig(getString(R.string.withdraw_intro_header_title),
                UserDataManager.mNickNameWithAccount, mBackButton))
    }

    /**
     * Stores the balance for the new flow even when it is null, but updates the header only when
     * it is non-null, so a null value leaves the previous header in place.
     */
    private fun initInfoHeader (mBalanceAndCreditLimit: BalanceAndCreditLimit?) {
        this.mBalanceAndCreditLimit = mBalanceAndCreditLimit
        mBalanceAndCreditLimit?.let {
            mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(2732), mBalanceAndCreditLimit.currentBalance))
                .setSlotTwo(InfoHeaderModel(getString(R.string.terminal_exchange_slot2_title), mBalanceAndCreditLimit.withdrawalBalance)).build()

            mAccountBalanceView.applyConfig(mInfoHeaderConfig)
        }
    }

    override fun observe() {
        // Each state carries its own payload; states that are not matched here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.SuccessRetrieve -> {
                    successInit(it.data, it.balance)
                }
                is WithdrawMoneyState.Error -> {
                    showError(it.error)
                }
                is WithdrawMoneyState.EmptyState -> {
                    onEmptyState(data = it.data)
                }
                is WithdrawMoneyState.SuccessCancelWithdraw -> {
                    updateWithdrawIsCancelled()
                }
                is WithdrawMoneyState.SuccessRefreshPassword -> {
                    updateNewPassword(it.response, it.data)
                }
                is WithdrawMoneyState.BlockBusinessError -> {
                    onBlockBusinessError(it.e, it.data)
                }
                is WithdrawMoneyState.onMultiBusinessBlock -> {
                    // The multi-block handler finishes the activity once it completes.
                    handleMultiBusinessBlockError(it.e) { finish() }
                }
                else -> {}
            }
        }
    }

    /**
     * Ignores the caller's completion callback and always finishes after the base general-error
     * handling.
     */
    override fun handleGeneralError(completeClick: (() -> Unit)?) {
        super.handleGeneralError {
            finish()
        }
    }

    /**
     * The empty state hides the list and its controls and shows the zero-state view, but it still
     * records the balance so a new flow started from here receives it.
     */
    private fun onEmptyState(data: BalanceAndCreditLimit?) {
        visible(mEmptyStateText)
        mEmptyStateText.text = StaticDataManager.getStaticText(4653)
        gone(mAccountBalanceView)
        gone(mBottomBarView)
        gone(mOtherWithdraw)
        gone(mRecyclerView)
        gone(mWhiteDivider)
        visible(mZeroState)
        handelEmptyState()
        initInfoHeader(data)
    }

    /**
     * The ids set here are what the row click handler switches on: 1 cancels, 2 repeats, 3
     * refreshes the password and 4 shows how to withdraw.
     */
    private fun initAdapterButtons(): WithdrawMoneyLobbyButtons {
        val buttonOne = WithdrawMoneyButton(getString(R.string.withdraw_lobby_cancel_withdraw), 1)
        val buttonGeneratePassword = WithdrawMoneyButton(StaticDataManager.getStaticText(1247), 3)
        val buttonWithdrawNow = WithdrawMoneyButton(StaticDataManager.getStaticText(1250), 2)
        val buttonHowToWithdraw = WithdrawMoneyButton(getString(R.string.withdraw_lobby_how_to_withdraw), 4)

        return WithdrawMoneyLobbyButtons(buttonOne, buttonGeneratePassword, buttonWithdrawNow, buttonHowToWithdraw)
    }

    private fun initRecycleViewLogic() {
        // The adapter receives mAtmDate and the button set. Its callback switches on button.id and
        // does nothing while mDisableFlag is true.
        mAdapter = WithdrawMoneyLobbyAdapter(this.lifecycle, mAtmDate, mAdapterButtons) { button, item, position ->
            if (!mDisableFlag) {
                when (button.id) {
                    1 -> {
                        showCancelDialog(item)
                    }

                    2 -> {
                        handelDuplicateWithdraw(item)
                    }

                    3 -> {
                        generateNewPasswordLogic(item, position)
                    }

                    4 -> {
                        showHowToWithdrawDialog(item)
                    }
                }
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Shows placeholder rows until the view model delivers data.
        initShimmer()
    }

    /**
     * Switches the screen from the empty layout to the list layout, then fills the rows and the
     * header.
     */
    private fun successInit(response: WithdrawalResponse, balanceAndCreditLimit: BalanceAndCreditLimit?) {
        visible(mWhiteDivider)
        visible(mAccountBalanceView)
        gone(mEmptyStateText)
        visible(mBottomBarView)
        visible(mOtherWithdraw)
        visible(mRecyclerView)
        gone(mZeroState)
        setWithdrawalResponse(response)
        initInfoHeader(balanceAndCreditLimit)
    }

    private fun setWithdrawalResponse(response: WithdrawalResponse) {
        initBtnsLogic()
        initRecycleViewLogic()

        // A null list returns early. The adapter then keeps the placeholder items set by
        // initRecycleViewLogic, and the history and amount lists keep their earlier contents.
        val withdrawlRequestDetailsList = response.withdrawlRequestDetailsList ?: return

        mWithdrawFormattedListDetailsList = ArrayList()
        // The title item at index 0 shifts every request row to position 1 or later. Example: a
        // response [A, B, C] gives rows [title, C, B, A] and amounts [C, B, A].
        mWithdrawFormattedListDetailsList.add(0, WithdrawalRequestDetailsItem(ExtraData(false, false, StaticDataManager.getStaticText(1257))))

        // the requests are shown in reverse order under the title item
        mListOfAmountButtons.clear()
        for (item: WithdrawalRequestDetailsItem in withdrawlRequestDetailsList.filterNotNull().reversed()) {
            mWithdrawFormattedListDetailsList.add(item)
            mListOfAmountButtons.add(item.eventAmount.toInt())
        }

        mAdapter.setItems(mWithdrawFormattedListDetailsList)

        mBeneficiaryHistoryList.clear()

        // The history keeps the original response order. The continue inside the argument list
        // skips any item without a full name, and the other missing fields become "".
        for (item: WithdrawalRequestDetailsItem in withdrawlRequestDetailsList.filterNotNull()) {
            mBeneficiaryHistoryList.add(
                BeneficiaryHistoryItem(
                    beneficiaryFullName = item.beneficiaryFullName ?: continue,
                    beneficiaryCertificateTypeCode = item.beneficiaryCertificateTypeCode,
                    beneficiaryPartyId = item.beneficiaryPartyId ?: "",
                    countryId = item.countryId,
                    eventAmount = item.eventAmount,
                    beneficiaryPhoneNumber = item.beneficiaryPhoneNumber ?: "",
                    beneficiaryPhoneNumberPrefix = item.beneficiaryPhoneNumberPrefix ?: "",
                    partyId = item.partyId ?: ""
                )
            )
        }
    }

    /**
     * A repeat withdrawal keeps the item as duplicate data and picks the path from its type code:
     * 1402 goes to the "other" path and anything else goes to the plain 1401 path.
     */
    private fun handelDuplicateWithdraw(withdrawMoneyTermItem: WithdrawalRequestDetailsItem) {
        mDisableFlag = true
        mWithdrawRequestDetailsItem = withdrawMoneyTermItem
        if (withdrawMoneyTermItem.activityTypeCode == 1402) {
            startFlow(true, 1402)
        } else {
            startFlow(false, 1401)
        }
    }

    /**
     * Replaces the adapter contents with two placeholder items and leaves
     * mWithdrawFormattedListDetailsList unchanged.
     */
    private fun initShimmer() {
        val list = arrayListOf(WithdrawalRequestDetailsItem(ExtraData(false, true)),
            WithdrawalRequestDetailsItem(ExtraData(true, false)))

        mAdapter.setItems(list)
    }

    /**
     * Reloads after a successful cancel, and the fresh result arrives through observe.
     */
    private fun updateWithdrawIsCancelled() {
        mViewModel.load()
    }

    /**
     * An item without a password is shown with an empty string.
     */
    private fun showHowToWithdrawDialog(withdrawMoneyTermItem: WithdrawalRequestDetailsItem) {
        WithdrawMoneyHowToWithdrawDialog(this, lifecycle).setDialogTexts(
            withdrawMoneyTermItem.verificationPassword ?: "",
            mAtmDate,
            getString(R.string.withdraw_dialog_ending_hour)
        )
    }

    /**
     * Sets the row's password shimmer, then asks for a new password. The date is reformatted from
     * dd.MM.yy to ddMMyy, for example "05.03.24" becomes "050324". A missing password is sent as
     * "-1", and the position comes back with the reply or the error.
     */
    private fun generateNewPasswordLogic(withdrawMoneyTermItem: WithdrawalRequestDetailsItem, position: Int) {
        mWithdrawFormattedListDetailsList[position].extraData.isGeneratePasswordShimmer = true
        mAdapter.notifyItemChanged(position)
        mViewModel.refreshPassword(
            mAtmDate.dateFormat("dd.MM.yy", "ddMMyy"),
            withdrawMoneyTermItem.verificationPassword
                ?: "-1",
            position
        )
    }

    /**
     * Uses the position returned in the state, which is valid only if the row list has not been
     * rebuilt since the request was sent.
     */
    private fun updateNewPassword(item: VerificationPasswordResponse, position: Int) {
        val from = mWithdrawFormattedListDetailsList[position]
        from.extraData.isGeneratePasswordShimmer = false
        from.verificationPassword = item.verificationPassword
        mAdapter.notifyItemChanged(position)
    }

    private fun findViews() {
        mAccountBalanceView = findViewById(R.id.withdraw_money_lobby_header)
        mRecyclerView = findViewById(R.id.withdraw_money_lobby_list)
        // Empty header config that stays in place until a non-null balance arrives.
        mInfoHeaderConfig = InfoHeaderConfig()
        mBottomBarView = findViewById(R.id.withdraw_money_lobby_withdraw_button)
        mToolbar = findViewById(R.id.withdraw_money_no_card_lobby_toolbar)
        mOtherWithdraw = findViewById(R.id.withdraw_money_lobby_extra_text)
        mZeroState = findViewById(R.id.withdraw_money_lobby_empty_state)
        mWhiteDivider = findViewById(R.id.withdraw_money_lobby_white_divider)
        mEmptyStateText = findViewById(R.id.withdraw_money_lobby_empty_state_text)
    }

    private fun handelEmptyState() {
        visible(mZeroState)
        mZeroState.setButtonConfigEmptyPage(BottomButtonConfig.Builder().
        setText(getString(R.string.withdraw_lobby_new_withdraw)).
        setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED).
        setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).
        setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())

        mZeroState.setTextEmptyLinkText(getString(R.string.withdraw_lobby_other_withdraw))
        mZeroState.setLottieEmptyPage(R.raw.zero_status_present_animation)
        mZeroState.startEnterAnimation(lifecycle)

        mZeroState.setButtonsClickListener {
            mWithdrawRequestDetailsItem = null
            startFlow(false, 1401)
        }

        mZeroState.setLinkClickListener {
            mWithdrawRequestDetailsItem = null
            startFlow(true, 1402)
        }
    }

    /**
     * Public entry point used by every path that starts the new flow; it sets both fields before
     * the intent is built.
     */
    fun startFlow(isOtherWithdraw: Boolean, activityTypeCode: Int) {
        this.isOtherWithdraw = isOtherWithdraw
        mActivityTypeCode = activityTypeCode
        startActivityFlow()
    }

    /**
     * When OTP succeeds, the cancel is resent with the stored eventNumber, which is then reset.
     * Cancelling OTP closes the lobby, and a failure does nothing.
     */
    override fun otpIsRequired(mTransactionId: Int) {
        OtpContainerDialog.start(supportFragmentManager) { status ->
            when (status) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    mViewModel.cancelWithdraw(CancelRequest(eventNumber))
                    eventNumber = -1
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> { }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    finish()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    startActivityForResult(status.intent,status.requestCode)
                }
                else -> {}
            }
        }
    }

    /**
     * A cancelled request 10 closes the lobby. For request 31, results OK and cancelled close it;
     * result 2 forwards "go_to_inner_world" (defaulting to 0) with result 2; result 4 updates only
     * mBackButton, which is true when data is null but false when the extra is missing; result 5
     * reapplies the toolbar and reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == RESULT_CANCELED) {
            finish()
        }
        when (requestCode) {
            31 -> {
                when (resultCode) {
                    RESULT_OK -> finish()

                    RESULT_CANCELED -> finish()

                    2 -> {
                        val intent = Intent()
                        intent.putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                        setResult(2, intent)
                        finish()
                    }

                    4 -> {
                        mBackButton = data?.getBooleanExtra("should_show_back_button", false) ?: true
                    }

                    5 -> {
                        mToolbar.applyConfig(ToolbarConfig(getString(R.string.withdraw_intro_header_title),
                            UserDataManager.mNickNameWithAccount, mBackButton))
                        mViewModel.load()
                    }
                }
            }
        }
    }

    override fun getViewModelClass(): Class<WithdrawLobbyVM> {
        return WithdrawLobbyVM::class.java
    }

    /**
     * data is the row position from a password refresh, and it is used to clear that row's shimmer
     * on the button, close and back-press paths alike.
     */
    private fun onBlockBusinessError(error: BranotecException, data: Int?) {
        mAlertDialog = createGenericDialog {
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(error.messageText)
            setPositiveBtnText(getString(R.string.general_close))
            positiveClickListener {
                removeShimmerFromCode(data)
                mDialog?.dismiss()
            }
            closeClickListener {
                removeShimmerFromCode(data)
                mDialog?.dismiss()
            }
            backPressEvent {
                removeShimmerFromCode(data)
                mDialog?.dismiss()
            }
        }.create()

        mAlertDialog?.show()
    }

    /**
     * A null position means no row is waiting for a password, so there is nothing to undo.
     */
    fun removeShimmerFromCode(data: Int?) {
        if (data != null) {
            mWithdrawFormattedListDetailsList[data].extraData.isGeneratePasswordShimmer = false
            mAdapter.notifyItemChanged(data)
        }
    }
}
