/*
 * Drives one step of a multi-step flow where the user edits a charge permission: a maximum charge
 * amount, a last charge date and a short goal text. Data arrives in two stages from the view
 * model: SuccessInitUpdate stores the init response and requests the permission goal, and
 * FinishedGetPermissionGoal then fills every field and removes the loading shimmers. The date
 * picker works on state kept in fields: the allowed range in mMinInputDate and mMaxInputDate, and
 * the chosen date in mCurrentDateSelection in yyyyMMdd form. When the user proceeds, collectData
 * copies the fields into the flow's populator, turning empty or zero values into empty strings.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps

import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateState
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.SubGreyHeader
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInitUpdateResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The populator type is shared across the flow's steps. This step writes institutionName and
 * originalPermissionGoal while loading, and writes the permission details and the new goal in
 * collectData.
 */
class ChargeMyAccountUpdateStep1 : BaseVMFlowFragment<ChargeMyAccountUpdatePopulate, ChargeMyAccountUpdateStep1VM>(
    ChargeMyAccountUpdateStep1VM::class.java) {

    private lateinit var mLayout: NestedScrollView
    private lateinit var mTopHeader: UpperGreyHeader
    private lateinit var mInstitute: AppCompatTextView
    private lateinit var mInstituteShimmer: ShimmerTextView
    private lateinit var mChargeAndDateHeader: SubGreyHeader
    private lateinit var mMaxChargeAmountText: AppCompatTextView
    private lateinit var mMaxChargeAmountTextUpperShimmer: ShimmerTextView
    private lateinit var mMaxChargeAmountTextBottomShimmer: ShimmerTextView
    lateinit var mMaxChargeAmountInput: CurrencyEditText
    private lateinit var mMaxChargeAmountInputShimmer: ShimmerTextView
    private lateinit var mLastChargeDateText: AppCompatTextView
    private lateinit var mLastChargeDateTextUpperShimmer: ShimmerTextView
    private lateinit var mLastChargeDateTextBottomShimmer: ShimmerTextView
    lateinit var mLastChargeDateInput: BaseEditText
    private lateinit var mLastChargeDateInputShimmer: ShimmerTextView
    private lateinit var mLastChargeDateInputCalendarButton: AppCompatImageView
    /**
     * Taps on this view open the date picker, because the date edit text itself is disabled in
     * setLastChargeDateInput.
     */
    private lateinit var mLastChargeDateInputCover: View
    /**
     * Shown once a date is present and hidden by its own click handler, which also clears the
     * date.
     */
    lateinit var mLastChargeDateInputDeleteButton: AppCompatImageView
    private lateinit var mPermissionGoalHeader: SubGreyHeader
    private lateinit var mPermissionGoalInput: BaseEditText
    private lateinit var mPermissionGoalInputShimmer: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    /**
     * initData reads this field, so successInitUpdate must assign it before
     * FinishedGetPermissionGoal is handled. If it is read before then, the lateinit access throws.
     */
    private lateinit var mInitUpdateResponse: ChargeMyAccountInitUpdateResponse

    /**
     * These stay empty until initData copies the range from the response. While either one is
     * empty, a tap on the cover only hides the keyboard.
     */
    private var mMinInputDate: String = ""
    private var mMaxInputDate: String = ""
    /**
     * Always in yyyyMMdd form. It gives the picker its initial selection, and collectData sends it
     * as endDate only when the date input shows text.
     */
    var mCurrentDateSelection: String = ""

    override fun getLayout(): Int {
        return R.layout.fragment_charge_my_account_update_step1
    }

    /**
     * Binds every view, then wires the date input, the bottom button and the static texts. Values
     * from the server are filled in later by initData.
     */
    override fun initView(view: View) {
        super.initView(view)
        mLayout = view.findViewById(R.id.charge_my_account_update_step1_container)
        mTopHeader = view.findViewById(R.id.charge_my_account_update_step1_flow_header)
        mInstitute = view.findViewById(R.id.charge_my_account_update_step1_institute)
        mInstituteShimmer = view.findViewById(R.id.charge_my_account_update_step1_institute_shimmer)
        mChargeAndDateHeader = view.findViewById(R.id.charge_my_account_update_step1_charge_and_date_header)
        mMaxChargeAmountText = view.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_text)
        mMaxChargeAmountTextUpperShimmer = view.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_text_upper_shimmer)
        mMaxChargeAmountTextBottomShimmer = view.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_text_bottom_shimmer)
        mMaxChargeAmountInput = view.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_input)
        mMaxChargeAmountInputShimmer = view.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_input_shimmer)
        mLastChargeDateText = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_text)
        mLastChargeDateTextUpperShimmer = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_text_upper_shimmer)
        mLastChargeDateTextBottomShimmer = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_text_bottom_shimmer)
        mLastChargeDateInput = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_input)
        mLastChargeDateInputShimmer = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_input_shimmer)
        mLastChargeDateInputCalendarButton = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_input_calendar_button)
        mLastChargeDateInputCover = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_input_cover)
        mLastChargeDateInputDeleteButton = view.findViewById(R.id.charge_my_account_update_step1_last_charge_date_input_delete_button)
        mPermissionGoalHeader = view.findViewById(R.id.charge_my_account_update_step1_permission_goal_header)
        mPermissionGoalInput = view.findViewById(R.id.charge_my_account_update_step1_permission_goal_input)
        mPermissionGoalInputShimmer = view.findViewById(R.id.charge_my_account_update_step1_permission_goal_input_shimmer)
        mButtonsView = view.findViewById(R.id.charge_my_account_update_step1_buttons_view)

        //Behavior
        mPermissionGoalInput.registerEditTextToKeyboardFixScroller(mLayout)
        setLastChargeDateInput()
        setBottomButtons()
        setTexts()

        // A zero max amount is cleared back to the "no limit" hint when the goal input gets focus
        mPermissionGoalInput.mEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The currency symbol is stripped so that only the digits are compared. Only the
                // exact strings "0", "0.0" and "0.00" count as zero; any other form of zero is
                // kept.
                val mMaxChargeAmountInputValue = mMaxChargeAmountInput.text.replace(getString(R.string.general_nis_symbol),"")
                if (mMaxChargeAmountInputValue.equals("0") || mMaxChargeAmountInputValue.equals("0.0") || mMaxChargeAmountInputValue.equals("0.00")) {
                    mMaxChargeAmountInput.mEditText.setText("")
                    mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
                }
            }
        }
    }

    /**
     * States other than the three handled here fall into the empty else branch and change nothing
     * on screen.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is ChargeMyAccountUpdateState.SuccessInitUpdate -> {
                    successInitUpdate(state.data)
                }
                is ChargeMyAccountUpdateState.FinishedGetPermissionGoal -> {
                    finishedPermissionGoal(state.data)
                }
                is ChargeMyAccountUpdateState.Error -> {
                    showErrorOnCurrentScreen()
                }
                else -> {}
            }
        }
    }

    /**
     * The second request is chained here, so the screen only fills after both responses arrive. If
     * the populator or its value is null, an empty id is sent.
     */
    private fun successInitUpdate(data: ChargeMyAccountInitUpdateResponse) {
        mInitUpdateResponse = data
        mViewModel.getPermissionGoal(getPopulatorLiveData()?.value?.idProductDetails ?: "")
    }

    private fun finishedPermissionGoal(data: ChargeMyAccountGetPermissionGoalResponse) {
        // This saves the server's goal as the original before initData copies it into the edit
        // text, which gives later steps a baseline to compare the new goal against.
        getPopulatorLiveData()?.value?.originalPermissionGoal = data.partyComments ?: ""
        initData()
        // The current comment length is passed, falling back to zero when the response has no
        // comment.
        mPermissionGoalInput.setChangeLengthFilter(MAX_TEXT_LENGTH, data.partyComments?.length ?: 0)
    }

    /**
     * stopLoading runs first because it sets the default hints. The lines after it override those
     * hints when the response carries a value, such as the top hint for a positive amount or the
     * date hint.
     */
    private fun initData() {
        stopLoading()

        getPopulatorLiveData()?.value?.institutionName = mInitUpdateResponse.institutionName

        mInstitute.text = mInitUpdateResponse.institutionName
        mMinInputDate = mInitUpdateResponse.minInputDate.toString()
        mMaxInputDate = mInitUpdateResponse.maxInputDate.toString()
        // Only a positive amount is shown. A null or zero amount leaves the empty field with the
        // "no limit" hint that stopLoading set.
        mInitUpdateResponse.maxAmount?.let { maxAmount ->
            if (maxAmount.toFloat() > 0.0f) {
                mMaxChargeAmountInput.startState = false
                mMaxChargeAmountInput.setText(maxAmount.formatCurrency())
                mMaxChargeAmountInput.setInitialTopHint(StaticDataManager.getStaticText(3868))
            }
        }

        val endDate = mInitUpdateResponse.endDate
        // A value of "0" is treated as no end date. The display uses dd.MM.yy while the stored
        // selection keeps the server's yyyyMMdd, so the server value is saved unconverted.
        if (endDate != null && !endDate.equals("0")) {
            mLastChargeDateInput.setText(endDate.dateFormat("yyyyMMdd", "dd.MM.yy"))
            mCurrentDateSelection = endDate
            mLastChargeDateInput.setHint(StaticDataManager.getStaticText(3878))
        } else {
            // With no end date, the picker opens on today's date, converted from the ISO timestamp
            // pattern to yyyyMMdd.
            mCurrentDateSelection = UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd").toString()
        }

        // Each message gets ". " appended, including the last one, so two messages A and B become
        // "A. B. ". A null or empty list leaves the text empty.
        var maxChargeAmountText = ""
        mInitUpdateResponse.amountExplanationList?.forEach { text ->
            maxChargeAmountText += text.messageDescription+". "
        }
        mMaxChargeAmountText.text = maxChargeAmountText

        var lastChargeDateText = ""
        mInitUpdateResponse.dateExplanationList?.forEach { text ->
            lastChargeDateText += text.messageDescription+". "
        }
        mLastChargeDateText.text = lastChargeDateText

        // This runs again after the date text may have been set, so the delete button becomes
        // visible when a server end date filled the input.
        setLastChargeDateInput()
        mPermissionGoalInput.mEditText.setText(getPopulatorLiveData()?.value?.originalPermissionGoal)
    }

    /**
     * The edit text is disabled and its clear button hidden, so the only ways to change the date
     * are the picker and the delete button.
     */
    private fun setLastChargeDateInput() {

        mLastChargeDateInput.mEditText.isEnabled = false
        mLastChargeDateInput.showClearBtn(false)

        if (mLastChargeDateInput.text.isNotEmpty()) {
            mLastChargeDateInputDeleteButton.visible()
        }

        var mSubscription: Disposable? = null
        var mClearSubscription: Disposable? = null

        // throttleFirst keeps only the first tap in each 1000 ms window, so a double tap cannot
        // open two pickers.
        mSubscription = RxView.clicks(mLastChargeDateInputCover).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            hideKeyboard()
            if (mMinInputDate.isNotEmpty() && mMaxInputDate.isNotEmpty()) {
                mLastChargeDateInput.mEditText.text?.let {
                    // The bounds and the initial selection are passed in yyyyMMdd. The callback
                    // returns dd.MM.yyyy, which is converted to yyyyMMdd for storage and to
                    // dd.MM.yy for display.
                    DateCalenderDialog(lifecycle).show(requireContext(), mMinInputDate, "yyyyMMdd", mMaxInputDate, "yyyyMMdd", mCurrentDateSelection) { dateText ->
                        mCurrentDateSelection = dateText.dateFormat("dd.MM.yyyy", "yyyyMMdd")
                        mLastChargeDateInput.mEditText.setText(dateText.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                        mLastChargeDateInput.setHint(StaticDataManager.getStaticText(3878))
                        mLastChargeDateInputDeleteButton.visible()
                        mMaxChargeAmountInput.clearFocus()
                    }
                }
                // This runs right after the dialog is shown, not after a date is picked, so a zero
                // amount is cleared as soon as the picker opens.
                val mMaxChargeAmountInputValue = mMaxChargeAmountInput.text.replace(getString(R.string.general_nis_symbol),"")
                if (mMaxChargeAmountInputValue.equals("0") || mMaxChargeAmountInputValue.equals("0.0") || mMaxChargeAmountInputValue.equals(
                        "0.00")) {
                    mMaxChargeAmountInput.mEditText.setText("")
                    mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
                }
                mMaxChargeAmountInput.clearFocus()
            }
        }

        // The placeholder hint is restored with a leading space. Resetting the selection to today
        // makes the next picker open on today's date. invisible() keeps the button's space in the
        // layout.
        mClearSubscription = RxView.clicks(mLastChargeDateInputDeleteButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            hideKeyboard()
            mLastChargeDateInput.mEditText.setText("")
            mLastChargeDateInput.setHint(" "+StaticDataManager.getStaticText(3871))
            mLastChargeDateInputDeleteButton.invisible()
            mCurrentDateSelection = UserDataManager.todayDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd").toString()
        }


        // Both subscriptions go into the base fragment's composite disposable, so they are
        // disposed along with it.
        mBaseCompositeDisposable.addAll(mSubscription, mClearSubscription)
    }

    /**
     * Configures a single enabled NEXT button. Its left-click handler drops focus from both inputs
     * and then asks the flow to proceed; if mClickButtons is null, nothing proceeds.
     */
    private fun setBottomButtons() {
        val bottomButton: BottomButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(bottomButton)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.mLeftClicked = {
            mMaxChargeAmountInput.clearFocus()
            mPermissionGoalInput.clearFocus()
            mClickButtons?.onProceed()
        }

        // The bar is registered as a lifecycle observer so it follows the fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
    }

    private fun setTexts() {
        mTopHeader.setHeaderTitle(StaticDataManager.getStaticText(3919), UpperGreyHeader.HeaderSize.SMALL_94())
        mChargeAndDateHeader.setHeaderText(StaticDataManager.getStaticText(3916))
        mPermissionGoalHeader.setHeaderText(StaticDataManager.getStaticText(3863))
        mPermissionGoalInput.setBottomText(StaticDataManager.getStaticText(3864))
        // The goal text is limited to MAX_TEXT_LENGTH characters and filtered for emoji and
        // special characters. finishedPermissionGoal later calls setChangeLengthFilter with the
        // loaded text's length.
        mPermissionGoalInput.setFilter(
            arrayOf(
                FilterTypes.LengthFilter(MAX_TEXT_LENGTH),
                FilterTypes.EmojiFilter,
                FilterTypes.DisableSpecialCharsFilter
            )
        )
    }

    /**
     * Stops and removes all eight shimmer placeholders, then sets the empty-state hints that
     * initData may override.
     */
    private fun stopLoading() {
        mInstituteShimmer.stopShimmering()
        mMaxChargeAmountTextUpperShimmer.stopShimmering()
        mMaxChargeAmountTextBottomShimmer.stopShimmering()
        mMaxChargeAmountInputShimmer.stopShimmering()
        mLastChargeDateTextUpperShimmer.stopShimmering()
        mLastChargeDateTextBottomShimmer.stopShimmering()
        mLastChargeDateInputShimmer.stopShimmering()
        mPermissionGoalInputShimmer.stopShimmering()

        mInstituteShimmer.gone()
        mMaxChargeAmountTextUpperShimmer.gone()
        mMaxChargeAmountTextBottomShimmer.gone()
        mMaxChargeAmountInputShimmer.gone()
        mLastChargeDateTextUpperShimmer.gone()
        mLastChargeDateTextBottomShimmer.gone()
        mLastChargeDateInputShimmer.gone()
        mPermissionGoalInputShimmer.gone()

        mMaxChargeAmountInput.setInitialTopHint(StaticDataManager.getStaticText(3868))
        mMaxChargeAmountInput.setInitialHint(StaticDataManager.getStaticText(3869))
        mLastChargeDateInput.setHint(StaticDataManager.getStaticText(3871))
    }

    /**
     * The step never blocks proceeding; empty and zero inputs are normalised in collectData
     * instead.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(resultPopulator: ChargeMyAccountUpdatePopulate?) {
        // empty
    }

    /**
     * Example: an input of "1,500.00" plus the currency symbol is sent as "1500.00", while "0.00"
     * or an empty field is sent as "" and the field is cleared. A cleared date sends "" even
     * though mCurrentDateSelection holds today's date.
     */
    override fun collectData(resultPopulator: ChargeMyAccountUpdatePopulate) {
        resultPopulator?.let {
            val mMaxChargeAmountInputValue = mMaxChargeAmountInput.text.replace(getString(R.string.general_nis_symbol),"")
            if (mMaxChargeAmountInput.text.isEmpty() || mMaxChargeAmountInputValue.equals("0") || mMaxChargeAmountInputValue.equals("0.0") || mMaxChargeAmountInputValue.equals("0.00")) {
                it.permissionDetailsBody.maxAmount = ""
                mMaxChargeAmountInput.mEditText.setText("")
            } else {
                it.permissionDetailsBody.maxAmount = mMaxChargeAmountInput.text.replace(getString(R.string.general_nis_symbol),"").replace(",", "")
            }
            if (mLastChargeDateInput.text.isNotEmpty()) {
                it.permissionDetailsBody.endDate = mCurrentDateSelection
            } else {
                it.permissionDetailsBody.endDate = ""
            }
            if (mPermissionGoalInput.text.isNotEmpty()) {
                it.newPermissionGoal = mPermissionGoalInput.text
            } else {
                it.newPermissionGoal = ""
            }
        }
    }

    /**
     * Focus is dropped from the amount input when the user navigates back from this step.
     */
    override fun cleanStepOnBack(resultPopulator: ChargeMyAccountUpdatePopulate?) {
        super.cleanStepOnBack(resultPopulator)
        mMaxChargeAmountInput.clearFocus()
    }

    /**
     * Resize mode shrinks the window when the keyboard opens, so the scroll container can bring
     * the goal input into view.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object {
        /**
         * The character limit for the goal text, used by the input filter and by the change-length
         * filter.
         */
        private const val MAX_TEXT_LENGTH = 25
    }

}
