/*
 * Runs the second step of a deposit-opening flow. It shows the step-1 values (start date,
 * withdrawal period, renewal switch and renewal count), lets the user edit them, and re-sends a
 * step-2 request to the view model when a value really changes. Edits are caught when a field
 * loses focus, or when a global-layout listener sees the root view return to its keyboard-less
 * height. Each value is compared with a saved "Temp" snapshot, so unchanged input sends nothing.
 * Results arrive through observe(). conditionSatisfied() waits for the pending request,
 * re-validates, may resend and defer the move, replays a stored business block, and decides
 * whether flow index 2 is skipped.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.openNewDeposit.view.DepositPeriodView
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep2VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.response.openNewDepositResponse.Indicator
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.PeriodEditText
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * The view model class is handed to the base by its class object; the populate type is the flow's
 * shared data object, which this step reads from and writes back to.
 */
class NewDepositStep2 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep2VM>(NewDepositStep2VM::class.java) {

    private lateinit var mScrollView: NestedScrollView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSemiTitle: AppCompatTextView
    private lateinit var mSemiTitle2: AppCompatTextView
    private lateinit var mWhenToDeposit: BaseEditText
    private lateinit var mWhenToDepositCover: ClickableLinearLayout
    private lateinit var mWhenToDepositImage: AppCompatImageView
    private lateinit var mInterestNote: AppCompatTextView
    private lateinit var mWithdrawalPeriod: PeriodEditText
    private lateinit var mWithdrawalPeriodText: AppCompatTextView
    lateinit var mRenewalSwitch: SwitchBtnView
    private lateinit var mRenewalSwitchText: AppCompatTextView
    private lateinit var mRenewalSwitchHiddenText: AppCompatTextView
    private lateinit var mRenewalLayout: LinearLayout
    private lateinit var mHowManyTimesLayout: LinearLayout
    private lateinit var mHowManyTimesDisabledText: AppCompatTextView
    private lateinit var mHowManyTimes: BaseEditText
    lateinit var mDepositPeriodView: DepositPeriodView
    private lateinit var mBottomBarView: BottomBarView

    /**
     * Filled in populate() from step1Response.calendarDate as a string. It is the starting date of
     * the calendar dialog, and collectData() compares it with the step-1 validity date.
     */
    private var startingDate = ""
    /**
     * Upper bound for the renewal count. It stays 0 when maxRenewalNumber is null, and then every
     * positive count fails checkHowManyTimesValidity().
     */
    private var mHowManyTimesMax: Int = 0
    /**
     * Cleared by sendStep2Request() and set again by a success or a business block;
     * conditionSatisfied() returns false while it is false.
     */
    private var isFinishedWithNetworkRequest = false
    /**
     * Message of the last block, which conditionSatisfied() shows again instead of advancing.
     */
    private var businessBlockError = ""
    /**
     * Set when conditionSatisfied() had to send a fresh request. initDepositView() then calls
     * onProceed() by itself when the response succeeds. A business block or a new populate()
     * clears it.
     */
    private var isNeedsToGoToTheNextStep = false
    /**
     * Cleared on every request and set by onBusinessBlock(); while set, conditionSatisfied() shows
     * the dialog again and blocks the move.
     */
    var isBusinessBlockReceived = false
    /**
     * Guards the one-time field setup in populate(); cleanStepOnBack() resets it so a later entry
     * rebuilds the fields from step 1.
     */
    private var isScreenAlreadyLoaded = false
    /**
     * Last values accepted or sent for the three inputs; a change check fires a request only when
     * the current text differs from its snapshot.
     */
    private var mWhenToDepositTemp = ""
    private var mWithdrawalPeriodTemp = ""
    private var mHowManyTimesTemp = ""
    /**
     * True when the response's next exit date differs from its payment date, so the period view
     * shows three points instead of two.
     */
    var isDepositViewWith3Plants = false

    // Keyboard listener
    private var isKeyboardOpen = false
    /**
     * Guards removal: reading globalLayoutListener before it is first assigned would throw,
     * because it is lateinit.
     */
    private var isKeyboardListenerRegistered = false
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Captured in setScreenHeightWithoutKeyboard(), so populate() must run before any field gains
     * focus and registers the keyboard listener.
     */
    private lateinit var mRootView: View
    /**
     * Root content height with no keyboard, the reference that registerKeyboardListener() compares
     * each layout pass against.
     */
    private var screenHeightWithoutKeyboard: Int = 0

    override fun getLayout(): Int = R.layout.fragment_new_deposit_flow_card_step2

    override fun observe() {
        // Routes view-model states. A limit differs from a block only in hiding the deposit period
        // view; every other state is ignored.
        mViewModel.mLiveData.observe(this, { state: OpenNewDepositState? ->
            when (state) {
                is OpenNewDepositState.Step2Success -> {
                    initDepositView(state.data)
                }
                is OpenNewDepositState.OnBusinessBlock -> {
                    onBusinessBlock(state.e.messageText, state.behaviour, false)
                }
                is OpenNewDepositState.OnBusinessLimit -> {
                    onBusinessBlock(state.e.messageText, state.behaviour, true)
                }
                else -> {}
            }
        })
    }

    /**
     * Binds the views and sets up the parts that need no data; anything taken from step 1 waits
     * for populate().
     */
    override fun initView(view: View) {
        super.initView(view)

        mScrollView = view.findViewById(R.id.new_deposit_step2_scroll)
        mFlowNavigationView = view.findViewById(R.id.new_deposit_step2_flow_nav)
        mUpperGreyHeader = view.findViewById(R.id.new_deposit_step2_upper_grey)
        mSemiTitle = view.findViewById(R.id.new_deposit_step2_semi_title)
        mSemiTitle2 = view.findViewById(R.id.new_deposit_step2_semi_title_2)
        mWhenToDeposit = view.findViewById(R.id.new_deposit_step2_when_ed)
        mWhenToDepositCover = view.findViewById(R.id.new_deposit_step2_cover)
        mWhenToDepositImage = view.findViewById(R.id.new_deposit_step2_calendar_img)
        mInterestNote = view.findViewById(R.id.new_deposit_step2_when_note)
        mWithdrawalPeriod = view.findViewById(R.id.new_deposit_step2_day_to_withdrawal_ed)
        mWithdrawalPeriodText = view.findViewById(R.id.new_deposit_step2_withdrawal_text)
        mRenewalSwitch = view.findViewById(R.id.new_deposit_step2_renewal_switch)
        mRenewalSwitchText = view.findViewById(R.id.new_deposit_step2_renewal_switch_text)
        mRenewalSwitchHiddenText = view.findViewById(R.id.new_deposit_step2_renewal_disabled_text)
        mRenewalLayout = view.findViewById(R.id.new_deposit_step2_renewal_layout)
        mHowManyTimesLayout = view.findViewById(R.id.new_deposit_step2_how_many_times_layout)
        mHowManyTimesDisabledText = view.findViewById(R.id.new_deposit_step2_how_many_times_disabled_text)
        mHowManyTimes = view.findViewById(R.id.new_deposit_step2_how_many_times_ed)
        mBottomBarView = view.findViewById(R.id.new_deposit_step2_bottom_bar)
        mDepositPeriodView = view.findViewById(R.id.new_deposit_step2_period_view)

        initStaticTexts()
        initBottomBtnAppearance()
        initBottomBtnClick()
        confWhenToDepositEditText()
    }

    /**
     * Called from populate(), so it runs on every entry into the step. The breadcrumb holds the
     * product name and the formatted amount, each added only when non-null, so the list has 0 to 2
     * items with index 1 animated. Tapping item 0 finishes the wizard and item 1 goes back.
     */
    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)

        val navList = ArrayList<String>()
        getPopulatorLiveData()?.value?.productName?.let { navList.add(it) }
        getPopulatorLiveData()?.value?.step2requestBody?.depositingAmount?.let {
            navList.add(it.formatCurrencyWithDoubleZero())
        }
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(navList, 1)
        mFlowNavigationView.mClicks = { index ->
            when (index) {
                0 -> {
                    mClickButtons?.finishWizrd()
                }
                1 -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

    private fun initStaticTexts() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(3659))
        mSemiTitle.setText(StaticDataManager.getStaticText(3660))
        mWhenToDeposit.setHint(StaticDataManager.getStaticText(2295))
    }

    /**
     * A single enabled NEXT button; its click is wired separately in initBottomBtnClick().
     */
    private fun initBottomBtnAppearance() {
        mBottomBarView.cancelEnterAnimation()
        mBottomBarView.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(3))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        )
    }

    private fun initBottomBtnClick() {
        mBottomBarView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    /**
     * Stores the response in the populate object; conditionSatisfied() later reads its
     * depositInterestDataList from there. Dates arrive as yyyyMMdd and are shown as dd.MM.yy; a
     * missing or unparsable date becomes an empty string.
     */
    private fun initDepositView(response: NewDepositStep2Response) {
        visible(mSemiTitle2)
        visible(mDepositPeriodView)
        mWhenToDepositCover.isEnabled = true

        getPopulatorLiveData()?.value?.step2Response = response
        mDepositPeriodView.setShimmering(false)
        val validityDate = response.validityDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
        val paymentDate = response.paymentDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""

        // If withdrawal date is equal to payment date, display only 2 plants, if not display 3 plants.
        if (response.nextExitDate != response.paymentDate) {
            isDepositViewWith3Plants = true
            val nextExitDate = response.nextExitDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
            mDepositPeriodView.setData(
                DepositPeriodView.DepositPeriodData(
                StaticDataManager.getStaticText(3667), validityDate,
                StaticDataManager.getStaticText(3668), nextExitDate,
                StaticDataManager.getStaticText(3669), paymentDate))
        }
        else {
            isDepositViewWith3Plants = false
            mDepositPeriodView.setData(
                DepositPeriodView.DepositPeriodData(
                StaticDataManager.getStaticText(3667), validityDate,
                null, null,StaticDataManager.getStaticText(3669), paymentDate))
        }

        // sendStep2Request() disabled the switch; it comes back 1500 ms after the result is shown.
        mDepositPeriodView.postDelayed({
            mRenewalSwitch.enable(true)
        }, 1500)

        // Marks the request done. If conditionSatisfied() was waiting on this request to move on,
        // the move happens here.
        isFinishedWithNetworkRequest = true
        if (isNeedsToGoToTheNextStep) {
            mClickButtons?.onProceed()
        }
    }

    /**
     * isHideDepositView is true for limits (from observe) and, when called from
     * conditionSatisfied(), when the period view is already gone. Recording the block and clearing
     * the auto-proceed flag makes the next proceed attempt show this dialog again instead of
     * advancing.
     */
    private fun onBusinessBlock(errorMsg: String, behaviour: Int, isHideDepositView: Boolean) {
        if (isHideDepositView) {
            gone(mSemiTitle2)
            gone(mDepositPeriodView)
        } else {
            visible(mSemiTitle2)
            visible(mDepositPeriodView)
        }
        mWhenToDepositCover.isEnabled = true
        isFinishedWithNetworkRequest = true
        isBusinessBlockReceived = true
        isNeedsToGoToTheNextStep = false
        this.businessBlockError = errorMsg

        val mAlertDialog = createGenericDialog {
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            cancelable = false
            isBgTransparent = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(errorMsg)
            setPositiveBtnText(StaticDataManager.getStaticText(8))

            // Behaviour 1 only dismisses, so the user stays on the step to change inputs; any
            // other value also steps back in the flow. conditionSatisfied() always passes 1.
            positiveClickListener {
                if (behaviour != 1) {
                    mDialog?.dismiss()
                    mClickButtons?.onBack()
                } else {
                    mDialog?.dismiss()
                }
            }

            closeClickListener {
                if (behaviour != 1) {
                    mDialog?.dismiss()
                    mClickButtons?.onBack()
                } else {
                    mDialog?.dismiss()
                }
            }
        }.create()
        mAlertDialog?.show()
    }

    /**
     * On focus gain, the field's text is snapshotted and keyboard watching starts. On focus loss,
     * watching stops, and the change check runs only if the keyboard was last seen open; if it had
     * already closed, the layout listener has run the check.
     */
    private fun registerOutOfFocusListeners() {
        mWithdrawalPeriod.mEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                unregisterKeyboardListener()
                if (isKeyboardOpen) {
                    initiatePeriodTextFieldWasChanged()
                }
            } else {
                mWithdrawalPeriodTemp = mWithdrawalPeriod.text
                registerKeyboardListener(true)
            }
        }
        mHowManyTimes.mEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                unregisterKeyboardListener()
                if (isKeyboardOpen) {
                    initiateHowManyTextFieldWasChanged()
                }
            } else {
                mHowManyTimesTemp = mHowManyTimes.text
                registerKeyboardListener(false)
            }
        }
    }

    /**
     * Removed before leaving the step, so clearing focus during navigation does not trigger
     * requests.
     */
    private fun unregisterOutOfFocusListeners() {
        mWithdrawalPeriod.mEditText.onFocusChangeListener = null
        mHowManyTimes.mEditText.onFocusChangeListener = null
    }

    /**
     * Reads the content view's height before any keyboard is shown; this becomes the
     * closed-keyboard reference.
     */
    private fun setScreenHeightWithoutKeyboard() {
        activity?.let {
            mRootView = it.findViewById(android.R.id.content)
            val r = Rect()
            mRootView.getWindowVisibleDisplayFrame(r)
            screenHeightWithoutKeyboard = mRootView.height
        }
    }

    /**
     * Each layout pass compares the root height with the reference. For example, with a reference
     * of 2000 px the root might shrink to 1200 px while the keyboard is up, so isKeyboardOpen
     * becomes true; back at 2000 px the change check runs for the focused field. The check may run
     * on many passes, and the Temp snapshot stops repeated sends.
     */
    private fun registerKeyboardListener(isPeriod: Boolean) {
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            mRootView.getWindowVisibleDisplayFrame(r)
            if (mRootView.height == screenHeightWithoutKeyboard) {
                isKeyboardOpen = false
                if (isPeriod) {
                    initiatePeriodTextFieldWasChanged()
                } else {
                    initiateHowManyTextFieldWasChanged()
                }
            } else {
                isKeyboardOpen = true
            }
        }
        // isPeriod, captured by the lambda, picks which field's change check runs.
        mRootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        isKeyboardListenerRegistered = true
    }

    /**
     * Safe to call repeatedly; only the first call after a register removes the listener.
     */
    private fun unregisterKeyboardListener() {
        if (isKeyboardListenerRegistered) {
            mRootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            isKeyboardListenerRegistered = false
        }
    }

    /**
     * Returns true only when the period text differs from its snapshot and all visible inputs are
     * valid; then it updates the snapshot and sends. Invalid input shows errors and keeps the old
     * snapshot, so a later fix still counts as a change. The scroll to the bottom brings the
     * loading period view into sight.
     */
    private fun initiatePeriodTextFieldWasChanged(): Boolean {
        if (mWithdrawalPeriod.text != mWithdrawalPeriodTemp) {
            if (checkInputsValidity(true)) {
                mScrollView.smoothScrollTo(mScrollView.x.toInt(), mScrollView.height)
                mWithdrawalPeriodTemp = mWithdrawalPeriod.text
                sendStep2Request()
                return true
            }
        }
        return false
    }

    /**
     * The same check for the renewal count, applied only while its layout is visible; the renewal
     * switch hides that layout when it is on.
     */
    private fun initiateHowManyTextFieldWasChanged(): Boolean {
        if (mHowManyTimesLayout.isVisible()) {
            if (mHowManyTimes.text != mHowManyTimesTemp) {
                if (checkInputsValidity(true)) {
                    mScrollView.smoothScrollTo(mScrollView.x.toInt(), mScrollView.height)
                    mHowManyTimesTemp = mHowManyTimes.text
                    sendStep2Request()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The edit text itself is disabled and the cover takes the clicks, throttled by
     * BUTTON_DURATION ms so a fast double tap opens one dialog. Clearing focus on both fields
     * first runs their focus listeners, so pending edits are handled before the calendar opens.
     */
    private fun confWhenToDepositEditText() {
        mWhenToDeposit.mEditText.isEnabled = false
        mWhenToDeposit.showClearBtn(false)
        mBaseCompositeDisposable.add(RxView.clicks(mWhenToDepositCover)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mWithdrawalPeriod.mEditText.clearFocus()
                mHowManyTimes.mEditText.clearFocus()
                // The calendar opens only when this date is non-null, because openCalendarPopup()
                // does nothing with a null argument.
                val calendarEndDate = getPopulatorLiveData()?.value?.step1Response?.calendarDate
                openCalendarPopup(calendarEndDate)
            })
    }

    /**
     * Three modes come from the step-1 indicator: hidden, disabled (read-only text) and editable.
     * A null indicator leaves the views as the layout defines them.
     */
    private fun handleRequestedRenewalNumber(step1Indication: Indicator?, requestedRenewalNumber: Int?) {
        if (step1Indication == null) {
            return
        } else {
            if (step1Indication.hidden == true) {
                // The access is prohibited
                gone(mHowManyTimesDisabledText)
                gone(mHowManyTimes)
            } else if (step1Indication.disabled == true) {
                // Text only field
                if (getPopulatorLiveData()?.value?.step1Response?.productRenewalIndication != 1) {
                    visible(mHowManyTimesDisabledText)
                    mHowManyTimesDisabledText.text = requestedRenewalNumber?.let {
                        StaticDataManager.getStaticText(3666).findAndReplace(it.toString())
                    }
                    gone(mHowManyTimes)
                    mHowManyTimesLayout.setPadding(0, dpToPx(10), 0, 0)
                } else {
                    gone(mHowManyTimesDisabledText)
                    gone(mHowManyTimes)
                }
            } else {
                // The field can be edited
                gone(mHowManyTimesDisabledText)
                visible(mHowManyTimes)
                mHowManyTimes.setHint(StaticDataManager.getStaticText(3665))
                mHowManyTimesLayout.setPadding(0, dpToPx(20), 0, 0)
                // The snapshot is filled as well, so the pre-filled value does not count as a user
                // change.
                requestedRenewalNumber?.let {
                    mHowManyTimes.text = requestedRenewalNumber.toString()
                    mHowManyTimesTemp = requestedRenewalNumber.toString()
                }
            }
        }
    }

    /**
     * Same three modes as the renewal count, applied to the withdrawal period field and its
     * read-only text.
     */
    private fun handlePeriodUntilNextEvent(step1Indication: Indicator?, periodRangeDescription: String?, periodUntilNextEvent: Int?) {
        if (step1Indication == null) {
            return
        } else {
            if (step1Indication.hidden == true) {
                // The access is prohibited
                gone(mWithdrawalPeriod)
                gone(mWithdrawalPeriodText)
            } else if (step1Indication.disabled == true) {
                // Text only field.
                visible(mWithdrawalPeriodText)
                // The placeholder in the static text is replaced with the number followed by the
                // range description, separated by a space.
                mWithdrawalPeriodText.text = StaticDataManager.getStaticText(3662).findAndReplace("$periodUntilNextEvent $periodRangeDescription")
            } else {
                visible(mWithdrawalPeriod)
                gone(mWithdrawalPeriodText)
                // The field can be edited
                mWithdrawalPeriod.setEditTextLength(10)
                mWithdrawalPeriod.setHint(StaticDataManager.getStaticText(3661))
                mWithdrawalPeriod.setPeriodAndValue(periodRangeDescription ?: "", "$periodUntilNextEvent")
                mWithdrawalPeriodTemp = periodRangeDescription ?: ""
            }
        }
    }

    /**
     * Hidden removes all renewal views. Disabled shows only the text, picked for indication 1 or
     * 2; any other value leaves the text unchanged. Editable shows the switch.
     */
    private fun handleProductRenewalIndication(step1Indication: Indicator?, productRenewalRedication: Int?) {
        if (step1Indication == null) {
            return
        } else {
           if (step1Indication.hidden == true) {
                // The access is prohibited
                gone(mRenewalSwitch)
                gone(mRenewalSwitchText)
               gone(mRenewalSwitchHiddenText)
            } else if (step1Indication.disabled == true) {
                // Switch disabled
                gone(mRenewalSwitch)
                gone(mRenewalSwitchText)
                visible(mRenewalSwitchHiddenText)
                mRenewalLayout.setPadding(0, dpToPx(10), 0, 0)
                productRenewalRedication?.let {
                    when (productRenewalRedication) {
                        1 -> {
                           mRenewalSwitchHiddenText.text = StaticDataManager.getStaticText(3682)
                        }
                        2 -> {
                            mRenewalSwitchHiddenText.text = StaticDataManager.getStaticText(3681)
                        }
                    }
                }
            } else {
                mRenewalLayout.setPadding(0, dpToPx(30), 0, 0)
                // The switch can be edited
                visible(mRenewalSwitch)
                // Starts disabled; initDepositView() enables it once a step-2 response has been
                // shown.
                mRenewalSwitch.enable(false)
                visible(mRenewalSwitchText)
                mRenewalSwitchText.text = StaticDataManager.getStaticText(3663)
                // The nested posts delay the toggle by two turns of the main thread's message
                // queue, so it happens after the current populate() pass. The switch is on only
                // when the indication is 2.
                mRenewalSwitch.post {
                    productRenewalRedication?.let {
                        mRenewalSwitch.post {
                            mRenewalSwitch.toggle(productRenewalRedication == 2)
                        }
                    }
                }
                // A switch click snapshots the period text if that field has focus, so its later
                // focus loss does not send a duplicate. It then posts a new request. When the
                // switch is off (false), the renewal count is shown; when on, it is hidden.
                mRenewalSwitch.mOnSwitchClicked = {
                    mScrollView.smoothScrollTo(mScrollView.x.toInt(), mScrollView.height)
                    if (mWithdrawalPeriod.hasFocus()) {
                        mWithdrawalPeriodTemp = mWithdrawalPeriod.text
                    }
                    mDepositPeriodView.post { sendStep2Request() }
                    if (!it) {
                        visible(mHowManyTimesLayout)
                    } else {
                        gone(mHowManyTimesLayout)
                    }
                }
                gone(mRenewalSwitchHiddenText)
            }
        }
    }

    /**
     * max is only checked for null. The dialog gets startingDate, the yyyyMMdd format, and the
     * step-1 validity date, or today when that is null.
     */
    private fun openCalendarPopup(max: String?) {
        max?.let {
            hideKeyboard()
            val tomorrow = getPopulatorLiveData()?.value?.step1Response?.validityDate ?: "yyyyMMdd".todayDate()
            DateCalenderDialog(lifecycle).show(
                requireContext(),
                startingDate,
                "yyyyMMdd",
                tomorrow
            ) { new ->
                getPopulatorLiveData()?.value?.step1Response?.validityDate = new.dateFormat("dd.MM.yyyy", "yyyyMMdd")

                val todayString = "dd.MM.yy".todayDate()
                val ddMMyyyyDate = new.dateFormat("dd.MM.yyyy", "dd.MM.yy")

                // Today's date gets a today label as a prefix and hides the interest note; any
                // other date shows the note.
                val when2Dep = if (ddMMyyyyDate == todayString) {
                    displayInterestNote(false)
                    StaticDataManager.getStaticText(2604) + ", " + ddMMyyyyDate
                }
                else {
                    displayInterestNote(true)
                    ddMMyyyyDate
                }
               mWhenToDeposit.mEditText.setText(when2Dep)

                // The cover carries the spoken label, including the chosen value, in place of the
                // inner widget.
                mWhenToDeposit.setWidgetImportantForAccessibility(false)
                mWhenToDepositCover.contentDescription = StaticDataManager.getStaticText(2295) + " " + when2Dep

                // A request is sent only when the chosen date differs from the last accepted one.
                if (mWhenToDepositTemp != ddMMyyyyDate) {
                    mScrollView.smoothScrollTo(mScrollView.x.toInt(), mScrollView.height)
                    sendStep2Request()
                    mWhenToDepositTemp = ddMMyyyyDate
                }
            }
        }
    }

    private fun displayInterestNote(isShow: Boolean) {
        if (isShow) {
            mInterestNote.text = StaticDataManager.getStaticText(3699)
            visible(mInterestNote)
        }
        else {
            gone(mInterestNote)
        }
    }

    /**
     * Locks the date cover and the switch, marks a request as pending and clears any earlier block
     * before building the body. Each value comes from its widget when visible, and otherwise from
     * the step-1 response.
     */
    private fun sendStep2Request() {
        mWhenToDepositCover.isEnabled = false
        mRenewalSwitch.enable(false)
        isFinishedWithNetworkRequest = false
        isBusinessBlockReceived = false

        mDepositPeriodView.hideView()
        mDepositPeriodView.setShimmering(true)

        val populatorOld = getPopulatorLiveData()?.value
        getPopulatorLiveData()?.value?.step2requestBody?.let {
            if (mWithdrawalPeriod.isVisible()) {
                it.periodUntilNextEvent = mWithdrawalPeriod.periodValue
            }
            // Switch on gives 2 and off gives 1; a hidden switch falls back to the step-1 value.
            it.productRenewalIndication = if (mRenewalSwitch.isVisible()) {
                if (mRenewalSwitch.getCurrentState()) 2
                else 1
            } else {
                populatorOld?.step1Response?.productRenewalIndication
            }
            // With indication 1 the count is 0. Otherwise a visible field sends its number (0 when
            // empty), and a hidden field sends the step-1 value. For example, switch on with the
            // field hidden sends step 1's requestedRenewalNumber.
            it.requestedRenewalNumber = when(it.productRenewalIndication) {
                1 -> {
                    0 // When product renewal indication = 1, send 0 as requestedRenewalNumber
                }
                else -> {
                    if (mHowManyTimesLayout.isVisible() && mHowManyTimes.isVisible()) {
                        if (mHowManyTimes.text.isEmpty()) {
                            0
                        } else {
                            mHowManyTimes.text.toInt()
                        }
                    } else {
                        populatorOld?.step1Response?.requestedRenewalNumber
                    }
                }
            }

            it.interestCreditedMethodCode = populatorOld?.step1Response?.interestCreditedMethodCode?.code
            if(populatorOld?.commisionStatus == 3 && populatorOld?.productNumber.equals("206", ignoreCase = false)){
                it.interestCreditedMethodCode = populatorOld?.commisionStatus
            }
            // Payment code, dates and product number are copied unchanged from the populate
            // object.
            it.interestPaymentCode = populatorOld?.step1Response?.interestPaymentCode?.code
            it.validityDate = populatorOld?.step1Response?.validityDate
            it.nextExitDate = populatorOld?.step1Response?.nextExitDate
            it.productNumber = populatorOld?.productNumber

            populatorOld?.iscommisionStatus203Block = false
        }
        getPopulatorLiveData()?.value?.step2requestBody?.let { mViewModel.sendOpenDepositStep2(it) }
    }

    /**
     * Any period value of 0 or less is invalid. With showError, the message is set and the parent
     * is asked to bring the field into view.
     */
    private fun checkPeriodValidity(showError: Boolean): Boolean {
        if (mWithdrawalPeriod.periodValue <= 0) {
            if (showError) {
                mWithdrawalPeriod.setError(StaticDataManager.getStaticText(3638))
                val parent = mWithdrawalPeriod.parent
                parent.requestChildFocus(mWithdrawalPeriod, mWithdrawalPeriod)
            }
            return false
        }
        return true
    }

    /**
     * Valid counts run from 1 to mHowManyTimesMax. With a max of 5, an empty field or "0" gets the
     * first message, "7" gets the max message, and "3" passes.
     */
    private fun checkHowManyTimesValidity(showError: Boolean): Boolean {
        if (mHowManyTimes.text.isEmpty() || mHowManyTimes.text.toInt() <= 0) { // Check number reside between 1 - #
            if (showError) {
                mHowManyTimes.setError(StaticDataManager.getStaticText(1169))
                val parent = mHowManyTimes.parent
                parent.requestChildFocus(mHowManyTimes, mHowManyTimes)
            }
            return false
        } else {
            if (mHowManyTimes.text.toInt() > mHowManyTimesMax) {
                if (showError) {
                    mHowManyTimes.setError(StaticDataManager.getStaticText(3636).findAndReplace(mHowManyTimesMax.toString()))
                    val parent = mHowManyTimes.parent
                    parent.requestChildFocus(mHowManyTimes, mHowManyTimes)
                }
                return false
            }
        }
        return true
    }

    /**
     * Checks only visible fields. The period check runs on its own line, so its error still shows
     * when the count check already failed.
     */
    private fun checkInputsValidity(showError: Boolean): Boolean {
        var valid = true
        if (mHowManyTimesLayout.isVisible() && mHowManyTimes.isVisible()) {
            valid = valid && checkHowManyTimesValidity(showError)
        }
        if (mWithdrawalPeriod.isVisible()) {
            val periodValid = checkPeriodValidity(showError)
            valid = valid && periodValid
        }
        return valid
    }

    /**
     * Returns false while a request is pending. Unless the step is already waiting to
     * auto-proceed, it validates and, if the period or count changed, sends a request and defers
     * the move to initDepositView(). Because of the short-circuit, a changed period means the
     * count is not checked on that call.
     */
    override fun conditionSatisfied(): Boolean {
        if (!isFinishedWithNetworkRequest) {
            return false
        } else if (!isNeedsToGoToTheNextStep) { // After business block, first rule: If the errors handled then try to send request again
            if (!checkInputsValidity(true)) {
                return false
            }
            if (initiatePeriodTextFieldWasChanged() || initiateHowManyTextFieldWasChanged()) {
                isNeedsToGoToTheNextStep = true
                return false
            }
        }
        // Second rule proceed to business block if exists
        if (isBusinessBlockReceived) {
            // If the response contains business block and the deposit list isn't empty show the error.
            // However, if the response contains a business block and the deposit list is empty, hide the deposit list view and return
            onBusinessBlock(businessBlockError, 1, mDepositPeriodView.visibility == View.GONE)
            return false
        }
        // Otherwise go to next step or finish
        unregisterOutOfFocusListeners()
        unregisterKeyboardListener()
        mScrollView.smoothScrollTo(0, 0)

        // Check if need to skip step 2
        val step1attr = getPopulatorLiveData()?.value?.step1Response?.metadata?.attributes
        // Skipping is proposed when step 1 has no attributes, or when both the interest credit
        // method and the payment code are hidden or disabled.
        var toSkip = if (step1attr == null) {
            true
        } else {
            if ((step1attr.interestCreditedMethodCode?.hidden == true
                        || step1attr.interestCreditedMethodCode?.disabled == true) && (step1attr.interestPaymentCode?.hidden == true || step1attr.interestPaymentCode?.disabled == true)) {
                true
            } else {
                false
            }
        }

        // Even then, an interest item with attributes where any of the six fields is not hidden
        // cancels the skip. Items without attributes are ignored, and a null list keeps the skip.
        if (toSkip) {
            getPopulatorLiveData()?.value?.step2Response?.depositInterestDataList?.let { it ->
                for (item in it) {
                    val innerAttr = item.metadata?.attributes
                    if (innerAttr != null) {
                        val innerCondition = (innerAttr.interestBaseDescription?.hidden == true
                                && innerAttr.statedAnnualInterestRate?.hidden == true
                                && innerAttr.adjustedInterest?.hidden == true
                                && innerAttr.interestTypeDescription?.hidden == true
                                && innerAttr.spreadPercent?.hidden == true
                                && innerAttr.linkagePercent?.hidden == true)
                        if (!innerCondition) {
                            toSkip = false
                            break
                        }
                    }
                }
            }
        }

        if (toSkip) {
            addStepToSkip(2)
        } else {
            removeStepToSkip(2)
        }
        return true
    }

    /**
     * Every entry resets the auto-proceed flag, the navigation and the focus listeners; the fields
     * are filled from step 1 only on the first entry after a reset.
     */
    override fun populate(populate: NewDepositFlowPopulate?) {

        isNeedsToGoToTheNextStep = false
        mWithdrawalPeriod.clearFocus()
        initNavigation()
        registerOutOfFocusListeners()
        if (!isScreenAlreadyLoaded) {
            val prepopulate = populate?.step1Response
            prepopulate?.let {
                // A missing validity date defaults to today so the date field always has a value.
                if (prepopulate.validityDate == null)
                    prepopulate.validityDate = "yyyyMMdd".todayDate()

                startingDate = prepopulate.calendarDate.toString()

                // maxRenewalNumber is held as a string. For example, "12" limits input to 2
                // characters and sets a max of 12; null gives a 1-character limit and a max of 0.
                mHowManyTimes.setBottomText(StaticDataManager.getStaticText(3636).findAndReplace(prepopulate.maxRenewalNumber.toString()))
                mHowManyTimes.setFilter(arrayOf(FilterTypes.LengthFilter(prepopulate.maxRenewalNumber?.length ?: 1)))
                mHowManyTimesMax = prepopulate.maxRenewalNumber?.toInt() ?: 0

                var whenToDeposit = ""
                // Matches the calendar's display: today's date gets the today label as a prefix.
                if (prepopulate.validityDate == "yyyyMMdd".todayDate()) {
                    whenToDeposit = StaticDataManager.getStaticText(2604) + ", " +
                            prepopulate.validityDate!!.dateFormat("yyyyMMdd", "dd.MM.yy")
                } else {
                    whenToDeposit = prepopulate.validityDate!!.dateFormat("yyyyMMdd", "dd.MM.yy")
                }
                mWhenToDeposit.mEditText.setText(whenToDeposit)
                mWhenToDepositTemp = whenToDeposit
                mWhenToDepositCover.contentDescription = StaticDataManager.getStaticText(2295) + " " + whenToDeposit
                mWhenToDeposit.setWidgetImportantForAccessibility(false)

                // Renewal Details
                mSemiTitle2.text = StaticDataManager.getStaticText(3659)
                handlePeriodUntilNextEvent(prepopulate.metadata?.attributes?.periodUntilNextEvent,
                    prepopulate.periodRangeDescription, prepopulate.periodUntilNextEvent)
                handleProductRenewalIndication(prepopulate.metadata?.attributes?.productRenewalIndication,
                    prepopulate.productRenewalIndication)
                handleRequestedRenewalNumber(prepopulate.metadata?.attributes?.requestedRenewalNumber,
                    prepopulate.requestedRenewalNumber)

                // Posted so the focus is cleared after any focus the layout pass hands out.
                mWithdrawalPeriod.mEditText.post {
                    mWithdrawalPeriod.mEditText.clearFocus()
                }
            }

            setScreenHeightWithoutKeyboard()
            isScreenAlreadyLoaded = true
        }
        // A request is sent after returning by the bubble, or when the skip flag is explicitly
        // false. A null flag with no bubble only sets the flag to false, so the next populate()
        // call sends.
        if (populate?.backByBubble == true || populate?.isSkipStep2Request == false) {
            populate?.backByBubble = false
            sendStep2Request()
        } else {
            populate?.isSkipStep2Request = false
        }
    }

    /**
     * Flags whether the chosen deposit date differs from startingDate, the calendar date captured
     * in populate().
     */
    override fun collectData(populate: NewDepositFlowPopulate) {
        getPopulatorLiveData()?.value?.isWhenToDepositDateChanged = startingDate != getPopulatorLiveData()?.value?.step1Response?.validityDate
    }

    /**
     * Adjust-resize lets the content view shrink when the keyboard opens, which is what the
     * keyboard listener's height comparison detects.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Stops watching, scrolls to the top and clears the loaded flag so the next entry rebuilds
     * from step 1. It also turns the switch on and shows the renewal count layout.
     */
    override fun cleanStepOnBack(populate: NewDepositFlowPopulate?) {
        super.cleanStepOnBack(populate)
        unregisterOutOfFocusListeners()
        unregisterKeyboardListener()
        mScrollView.scrollTo(0, 0)
        isScreenAlreadyLoaded = false
        mRenewalSwitch.toggle(true)
        visible(mHowManyTimesLayout)
    }

    /**
     * Closing from the toolbar marks the activity result as cancelled.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_CANCELED)
    }
}
