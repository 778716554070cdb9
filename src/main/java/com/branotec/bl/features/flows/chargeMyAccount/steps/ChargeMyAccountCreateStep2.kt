/*
 * Second step of a charge-account flow fragment: it collects an optional maximum charge amount and
 * an optional last charge date, then hands them back to the shared ChargeMyAccountPopulate.
 * initView binds the views and wires the click streams, and populate fills the labels and the
 * allowed date range from the populator. collectData writes the display strings into slot2 and
 * slot3 and the raw values into permissionDetailsBody. The chosen date lives in
 * mCurrentDateSelection in yyyyMMdd form, which the date dialog, the delete button and collectData
 * all read or reset. The date cover click reads mMinInputDate and mMaxInputDate, so populate must
 * have run before the first tap.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateStep2VM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.SubGreyHeader
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Hosts the amount field and a date field that cannot be typed into, and defers navigation to
 * mClickButtons.
 */
class ChargeMyAccountCreateStep2 : BaseVMFlowFragment<ChargeMyAccountPopulate, ChargeMyAccountCreateStep2VM>(ChargeMyAccountCreateStep2VM::class.java) {

    private lateinit var mLayout: NestedScrollView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAmountAndDatesRangeHeader: UpperGreyHeader
    private lateinit var mComment: AppCompatTextView
    private lateinit var mMaxChargeAmountHeader: SubGreyHeader
    private lateinit var mMaxChargeAmountText: AppCompatTextView
    private lateinit var mMaxChargeAmountInput: CurrencyEditText
    private lateinit var mLastChargeDateHeader: SubGreyHeader
    private lateinit var mLastChargeDateText: AppCompatTextView
    private lateinit var mLastChargeDateInput: BaseEditText
    private lateinit var mLastChargeDateInputCalendarButton: AppCompatImageView
    private lateinit var mLastChargeDateInputCover: ClickableLinearLayout
    private lateinit var mLastChargeDateInputDeleteButton: AppCompatImageView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView
    /**
     * Selected end date as yyyyMMdd. It starts at today, the dialog overwrites it, and delete
     * resets it to today.
     */
    private lateinit var mCurrentDateSelection: String
    /**
     * Date bounds for the dialog in yyyyMMdd. populate sets them, and they become empty strings
     * when the populator has null.
     */
    private lateinit var mMinInputDate: String
    private lateinit var mMaxInputDate: String

    override fun getLayout(): Int =
        R.layout.fragment_charge_my_account_step2

    /**
     * Only SuccessReload states are handled; every other state emitted on mLiveData is ignored
     * here.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer { value ->
            (value as? ChargeMyAccountState.SuccessReload)?.run {
                successReload()
            }
        })
    }

    override fun initView(mRootView: View) {
        super.initView(mRootView)
        mRootView.apply {
            mLayout = findViewById(R.id.charge_my_account_step2_container)
            mFlowNavigationView = findViewById(R.id.charge_my_account_step2_flow_navigation_view)
            mAmountAndDatesRangeHeader = findViewById(R.id.charge_my_account_step2_amount_and_dates_range_header)
            mComment = findViewById(R.id.charge_my_account_step2_comment)
            mMaxChargeAmountHeader = findViewById(R.id.charge_my_account_step2_max_charge_amount_header)
            mMaxChargeAmountText = findViewById(R.id.charge_my_account_step2_max_charge_amount_text)
            mMaxChargeAmountInput = findViewById(R.id.charge_my_account_step2_max_charge_amount_input)
            mLastChargeDateHeader = findViewById(R.id.charge_my_account_step2_last_charge_date_header)
            mLastChargeDateText = findViewById(R.id.charge_my_account_step2_last_charge_date_text)
            mLastChargeDateInput = findViewById(R.id.charge_my_account_step2_last_charge_date_input)
            mLastChargeDateInputCalendarButton = findViewById(R.id.charge_my_account_step2_last_charge_date_input_calendar_button)
            mLastChargeDateInputCover = findViewById(R.id.charge_my_account_step2_last_charge_date_input_cover)
            mLastChargeDateInputDeleteButton = findViewById(R.id.charge_my_account_step2_last_charge_date_input_delete_button)
            mButtonsView = findViewById(R.id.charge_my_account_step2_buttons_view)
        }
        lifecycle.addObserver(mFlowNavigationView)
        // Today in yyyyMMdd, so the dialog preselects today until the user picks a date.
        mCurrentDateSelection = "yyyyMMdd".todayDate()
        mMaxChargeAmountInput.registerEditTextToKeyboardFixScroller(mLayout)
        setNavigationLogic()
        setLastChargeDateInput()
        setBottomButtons()
        setTexts()

        // The cover carries a contentDescription that is kept current, so the disabled field under
        // it is removed from accessibility to avoid a second announcement.
        mLastChargeDateInput.mEditText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mLastChargeDateInput.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mLastChargeDateInputDeleteButton.contentDescription = getString(R.string.delete)
    }

    private fun setNavigationLogic() {
        mFlowNavigationView.run {
            // Back press is forwarded to mClickButtons; with a null mClickButtons the tap does
            // nothing.
            mClicks = {
                mClickButtons?.onBack()
            }
        }
    }

    private fun setLastChargeDateInput() {
        mLastChargeDateInput.run {
            // The field is disabled so it cannot be typed into; a date can only arrive through the
            // dialog opened from the cover.
            mEditText.isEnabled = false
            showClearBtn(false)
        }

        // throttleFirst lets the first tap through and drops taps for the next 1000 ms, so a
        // double tap opens a single dialog.
        val disposable1 = RxView.clicks(mLastChargeDateInputCover)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    hideKeyboard()
                    if (mLastChargeDateInput.mEditText.text != null) {
                        val dialog = DateCalenderDialog(lifecycle)
                        dialog.show(requireContext(),
                                mMinInputDate,
                                "yyyyMMdd",
                                mMaxInputDate,
                                "yyyyMMdd",
                                mCurrentDateSelection) { chosenDate ->
                            mCurrentDateSelection = chosenDate.dateFormat("dd.MM.yyyy", "yyyyMMdd")
                            // The dialog returns dd.MM.yyyy. It is kept as yyyyMMdd for
                            // collectData and the next preselection, and shown in the shorter
                            // dd.MM.yy form.
                            mLastChargeDateInput.mEditText.setText(chosenDate.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                            mLastChargeDateInput.setHint(StaticDataManager.getStaticText(3878))
                            mLastChargeDateInputDeleteButton.visible()

                            mMaxChargeAmountInput.clearFocus()

                            // The cover's spoken text becomes the shown date followed by the date
                            // label text.
                            mLastChargeDateInputCover.contentDescription = "${mLastChargeDateInput.mEditText.text} ${mLastChargeDateText.text}"
                        }
                    }

                    // With the currency symbol removed, an amount of 0, 0.0 or 0.00 is cleared
                    // back to its hint, so a zero never stays in the field when the user moves to
                    // the date.
                    val amount = mMaxChargeAmountInput.text.replace(getString(R.string.general_nis_symbol), "")
                    if (amount == "0" || amount == "0.0" || amount == "0.00") {
                        mMaxChargeAmountInput.mEditText.setText("")
                        mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
                    }

                    mMaxChargeAmountInput.clearFocus()
                }

        // Delete is throttled in the same way. It clears the shown date and hides itself until a
        // new date is chosen.
        val disposable2 = RxView.clicks(mLastChargeDateInputDeleteButton)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    hideKeyboard()
                    mLastChargeDateInput.mEditText.setText("")
                    // The placeholder hint is restored with a leading space before the static
                    // text.
                    mLastChargeDateInput.setHint(" ${StaticDataManager.getStaticText(3871)}")
                    mLastChargeDateInputDeleteButton.invisible()
                    // Resetting to today means the next dialog opens on today, not on the date
                    // just removed.
                    mCurrentDateSelection = "yyyyMMdd".todayDate()

                    // The spoken text goes back to the placeholder text plus the date label,
                    // matching the text set in populate.
                    mLastChargeDateInputCover.contentDescription = "${StaticDataManager.getStaticText(3871)} ${mLastChargeDateText.text}"
                }

        // Both subscriptions go into the base class's mBaseCompositeDisposable instead of being
        // held here.
        mBaseCompositeDisposable.addAll(disposable1, disposable2)
    }

    private fun setBottomButtons() {
        // One big enabled NEXT button. conditionSatisfied returns true, so the step never blocks
        // proceeding.
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(3851))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
        )

        mButtonsView.run {
            setBottomConfig(mButtonConfig)
            // Focus is cleared first so the amount field is no longer being edited when
            // mClickButtons proceeds.
            mLeftClicked = {
                mMaxChargeAmountInput.clearFocus()
                mClickButtons?.onProceed()
            }
        }
        lifecycle.addObserver(mButtonsView)
    }

    private fun setTexts() {
        // Header and hint texts come from StaticDataManager by numeric id; the amount field uses
        // the same text for its header and its top hint.
        mAmountAndDatesRangeHeader.setHeaderTitle(StaticDataManager.getStaticText(3867), UpperGreyHeader.HeaderSize.SMALL_94())
        mMaxChargeAmountHeader.setHeaderText(StaticDataManager.getStaticText(3868))
        mMaxChargeAmountInput.setInitialTopHint(StaticDataManager.getStaticText(3868))
        mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
        mLastChargeDateHeader.setHeaderText(StaticDataManager.getStaticText(3870))
        mLastChargeDateInput.setHint(StaticDataManager.getStaticText(3871))
    }

    private fun successReload() {
        // Clears the reload flag on the current populator; nothing happens if the live data or its
        // value is null.
        getPopulatorLiveData()?.value?.isNeedsToReloadStep1And2 = false
    }

    override fun populate(populator: ChargeMyAccountPopulate?) {
        populator?.run {
            // The navigation strip gets slot1 only when it is non-null, so the list may be empty,
            // and 1 is passed as the selective animation index.
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
                mutableListOf<String>().also {
                    slot1?.let { slot1It ->
                        it.add(slot1It)
                    }
                },
                1
            )

            // populate can run before initView has bound the views, so each text view is written
            // only once its lateinit field is set.
            if (::mComment.isInitialized) {
                mComment.text = messageDescription
            }

            if (::mMaxChargeAmountText.isInitialized) {
                mMaxChargeAmountText.text = amountMessagesDescription
                mMaxChargeAmountInput.setAdditionalAccessibilityText(amountMessagesDescription ?: "")
            }

            if (::mLastChargeDateText.isInitialized) {
                mLastChargeDateText.text = dateMessagesDescription
                // Until a date is picked, the cover reads the placeholder text followed by the
                // date message.
                mLastChargeDateInputCover.contentDescription = "${StaticDataManager.getStaticText(3871)} $dateMessagesDescription"
            }

            // The bounds are stored even when the view checks above fail, so a later dialog can
            // use them.
            mMinInputDate = minInputDate ?: ""
            mMaxInputDate = maxInputDate ?: ""
        }
        if (::mMaxChargeAmountInput.isInitialized) {
            // After a 200 ms delay, focus is cleared from both the wrapper and its inner EditText
            // so the amount field does not open the keyboard when the step appears.
            mMaxChargeAmountInput.postDelayed({
                mMaxChargeAmountInput.clearFocus()
                mMaxChargeAmountInput.mEditText.clearFocus()
            }, 200)
        }
    }

    override fun collectData(populator: ChargeMyAccountPopulate) {
        populator?.run {
            // The symbol is stripped before comparing with zero. An empty or zero amount sends the
            // hint text as slot2 and an empty maxAmount.
            val amount = mMaxChargeAmountInput.text!!.replace(getString(R.string.general_nis_symbol), "")
            if (mMaxChargeAmountInput.text.isNullOrEmpty() || amount == "" || amount == "0" || amount == "0.0" || amount == "0.00") {
                mMaxChargeAmountInput.mEditText.setText("")
                mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
                slot2 = StaticDataManager.getStaticText(3869)
                permissionDetailsBody.maxAmount = ""
            } else {
                slot2 = mMaxChargeAmountInput.text
                // A nonzero amount keeps its formatted text for slot2, while maxAmount drops the
                // symbol and the commas, so "1,500.00" with a symbol becomes "1500.00".
                permissionDetailsBody.maxAmount = mMaxChargeAmountInput.text!!.replace(getString(R.string.general_nis_symbol), "").replace(",", "")
            }


            // With a date shown, slot3 is a static prefix plus dd.MM.yy and endDate is the
            // yyyyMMdd value. With none, slot3 is the placeholder text and endDate is empty.
            if (mLastChargeDateInput.text.isNotEmpty()) {
                slot3 = "${StaticDataManager.getStaticText(2709)} ${mCurrentDateSelection.dateFormat("yyyyMMdd", "dd.MM.yy")}"
                permissionDetailsBody.endDate = mCurrentDateSelection
            } else {
                slot3 = StaticDataManager.getStaticText(3871)
                permissionDetailsBody.endDate = ""
            }
        }
    }

    override fun conditionSatisfied(): Boolean =
            true

    override fun cleanStepOnBack(data: ChargeMyAccountPopulate?) {
        super.cleanStepOnBack(data)
        // The base cleanup runs first, then focus is cleared so the amount field is not left
        // focused when navigating back.
        mMaxChargeAmountInput.clearFocus()
    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE shrinks the window for the keyboard, which lets the amount field's
        // scroller keep the input visible.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

}
