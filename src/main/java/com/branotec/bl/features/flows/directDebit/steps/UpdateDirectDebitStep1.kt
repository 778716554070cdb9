/*
 * Shows the first step of editing an existing direct debit: a shimmer placeholder stays up until
 * the view model emits SuccessUpdateInit, and then the init response is copied into the shared
 * DirectDebitPopulate. The screen is filled from that populator and the shimmer is hidden. The
 * user edits the amount, the debit day, the number of payments, a frequency (five tag-style
 * buttons) and a linkage method picked in a dialog. Selecting a linkage method with code 2 or 3
 * locks the frequency buttons back to the frequency that came from the server. When proceeding,
 * conditionSatisfied runs the three input validators, and collectData writes the edited values
 * back into the populator for the next step.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.directDebit.dialog.SelectLinkageMethodDialog
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.features.flows.directDebit.viewModel.UpdateDirectDebitStep1VM
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.bl.model.response.directDebit.ExecutingFrequencyCode
import com.branotec.bl.model.response.directDebit.FrequencyObj
import com.branotec.bl.model.response.directDebit.LinkageMethod
import com.branotec.bl.model.response.directDebit.LinkageMethodsObj
import com.branotec.bl.model.response.directDebit.StandingOrderDetails
import com.branotec.bl.model.response.directDebit.StandingOrderTypes
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Flow step fragment bound to UpdateDirectDebitStep1VM; data reaches it through observe and the
 * populator live data, and leaves it through collectData.
 */
class UpdateDirectDebitStep1 : BaseVMFlowFragment<DirectDebitPopulate, UpdateDirectDebitStep1VM>(
        UpdateDirectDebitStep1VM::class.java) {

    private lateinit var mScroll: ScrollView
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mTopDetailsTv: AppCompatTextView
    private lateinit var mAmountTitleTv: AppCompatTextView
    private lateinit var mAmountEd: CurrencyEditText
    private lateinit var mFrequencyTitleTv: AppCompatTextView
    private lateinit var mFrequencyExplanationTv: AppCompatTextView
    private lateinit var mDayInMothEd: BaseEditText
    private lateinit var mPaymentsTimesEd: BaseEditText
    private lateinit var mAdditionalDetailsTitleTv: AppCompatTextView
    private lateinit var mLinkageMethodEd: BaseEditText
    private lateinit var mLinkageMethodCover: View
    private lateinit var mLinkageMethodImage: AppCompatImageView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mOneMonthBtn: AppCompatButton
    private lateinit var mTwoMonthBtn: AppCompatButton
    private lateinit var mThreeMonthBtn: AppCompatButton
    private lateinit var mHalfYearBtn: AppCompatButton
    private lateinit var mOneYearBtn: AppCompatButton

    private lateinit var mTopDetailsShimmer1: ShimmerTextView
    private lateinit var mTopDetailsShimmer2: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mFreqShimmer1: ShimmerTextView
    private lateinit var mFreqShimmer2: ShimmerTextView
    private lateinit var mFreqShimmer3: ShimmerTextView
    private lateinit var mAdditionalShimmer: ShimmerTextView

    private lateinit var mButtonConfig: BottomConfig
    /**
     * Button order here is the index used for frequency selection, for the labels and for
     * redrawing, so it must match the order of the frequency list.
     */
    private lateinit var mRadioButtonsList: List<AppCompatButton>

    /**
     * Holds the linkage methods whose selected flags decide the label, the button lock and the
     * method handed on in collectData; the dialog callback replaces it.
     */
    private var mLinkageMethodsDataList: List<LinkageMethod>? = null
    /**
     * The frequency that came from the server, restored into mSelectedFrequency whenever a locking
     * linkage method is chosen.
     */
    private var mDefaultSelectedFrequency: FrequencyObj? = null
    /**
     * The current frequency choice; it becomes null if a button index has no matching entry, and
     * it is written to the populator in collectData.
     */
    private var mSelectedFrequency: FrequencyObj? = null
    /**
     * False while the selected linkage method has code 2 or 3; it decides whether the selected
     * button is drawn in the enabled or the disabled style.
     */
    private var mIsRadioButtonsEnable: Boolean = true

    override fun getLayout(): Int {
        return R.layout.fragment_update_direct_debit_step_1
    }

    /**
     * Order matters: initViews must run first because every later call touches its lateinit
     * fields, and the button list must exist before data arrives so setTextAndData can compare
     * sizes. The shimmer stays on until observe delivers the init data.
     */
    override fun initView(view: View) {
        super.initView(view)
        initViews(view)
        initFrequencyRadioBtns()
        initTexts()
        initProceedBtnLogic()
        showShimmer(true)
        initAmountEd()
        mDayInMothEd.registerEditTextToKeyboardFixScroller(mScroll)
    }

    /**
     * Returns to the lobby with argument 0; overridePendingTransition is called after
     * startActivity so the slide animation applies to that transition.
     */
    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()
        startActivity(context?.let { DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0) })
        activity?.overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_right,
                R.anim.credit_fragment_slide_out_to_left
        )
    }

    /**
     * Binds every view once; nothing else in the fragment can run safely before this.
     */
    private fun initViews(view: View) {
        mScroll = view.findViewById(R.id.update_direct_debit_step_1_scroll)
        mHeaderTitle = view.findViewById(R.id.update_direct_debit_step_1_header)
        mTopDetailsTv = view.findViewById(R.id.update_direct_debit_step_1_top_text_details)
        mAmountTitleTv = view.findViewById(R.id.update_direct_debit_step_1_amount_title)
        mAmountEd = view.findViewById(R.id.update_direct_debit_step_1_amount_ed)
        mAmountEd.showClearBtn(true)
        mFrequencyTitleTv = view.findViewById(R.id.update_direct_debit_step_1_frequency_title)
        mFrequencyExplanationTv = view.findViewById(R.id.update_direct_debit_step_1_frequency_explanation_text)
        mDayInMothEd = view.findViewById(R.id.update_direct_debit_step_1_day_in_month)
        mPaymentsTimesEd = view.findViewById(R.id.update_direct_debit_step_1_when_to_finish_ed)
        mAdditionalDetailsTitleTv = view.findViewById(R.id.update_direct_debit_step_1_additional_details_title)
        mLinkageMethodEd = view.findViewById(R.id.update_direct_debit_step_1_linkage_method_ed)
        mLinkageMethodCover = view.findViewById(R.id.update_direct_debit_step_1_linkage_method_cover)
        mLinkageMethodImage = view.findViewById(R.id.update_direct_debit_step_1_linkage_method_arrow)
        mButtonsView = view.findViewById(R.id.update_direct_debit_step_1_buttons_view)
        mOneMonthBtn = view.findViewById(R.id.update_direct_debit_step_1_month_btn)
        mTwoMonthBtn = view.findViewById(R.id.update_direct_debit_step_1_two_month_btn)
        mThreeMonthBtn = view.findViewById(R.id.update_direct_debit_step_1_three_month_btn)
        mHalfYearBtn = view.findViewById(R.id.update_direct_debit_step_1_six_month_btn)
        mOneYearBtn = view.findViewById(R.id.update_direct_debit_step_1_twelve_month_btn)

        mTopDetailsShimmer1 = view.findViewById(R.id.update_direct_debit_step_1_top_text_shimmer_1)
        mTopDetailsShimmer2 = view.findViewById(R.id.update_direct_debit_step_1_top_text_shimmer_2)
        mAmountShimmer = view.findViewById(R.id.update_direct_debit_step_1_amount_shimmer)

        mFreqShimmer1 = view.findViewById(R.id.update_direct_debit_step_1_freq_shimmer_1)
        mFreqShimmer2 = view.findViewById(R.id.update_direct_debit_step_1_freq_shimmer_2)
        mFreqShimmer3 = view.findViewById(R.id.update_direct_debit_step_1_freq_shimmer_3)

        mAdditionalShimmer = view.findViewById(R.id.update_direct_debit_step_1_additional_shimmer)
    }

    /**
     * Each click is throttled so only the first tap within Constants.BUTTON_DURATION milliseconds
     * passes. The tapped button is restyled as selected and the frequency at the same index is
     * picked, so index 0..4 must line up with mRadioButtonsList. This runs from setTextAndData, so
     * the buttons do nothing before init data arrives, and buttons disabled by
     * setDisabledTimesButton emit no clicks.
     */
    private fun initFrequencyRadioButtons() {
        mBaseCompositeDisposable.addAll(
                RxView.clicks(mOneMonthBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    setEnableTimesButton(mOneMonthBtn)
                    selectFrequencyByIndex(0)
                },
                RxView.clicks(mTwoMonthBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    setEnableTimesButton(mTwoMonthBtn)
                    selectFrequencyByIndex(1)
                },
                RxView.clicks(mThreeMonthBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    setEnableTimesButton(mThreeMonthBtn)
                    selectFrequencyByIndex(2)
                },
                RxView.clicks(mHalfYearBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    setEnableTimesButton(mHalfYearBtn)
                    selectFrequencyByIndex(3)
                },
                RxView.clicks(mOneYearBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    setEnableTimesButton(mOneYearBtn)
                    selectFrequencyByIndex(4)
                }
        )
    }

    /**
     * Fixes the button-to-index mapping; the same index is used on the populator's frequency list.
     */
    private fun initFrequencyRadioBtns() {
        mRadioButtonsList = listOf(
                mOneMonthBtn, mTwoMonthBtn, mThreeMonthBtn, mHalfYearBtn, mOneYearBtn
        )
    }

    /**
     * Sets all static labels and hints by text id. The linkage field's inner edit text is disabled
     * with no clear button, so it can only change through the cover view and the dialog.
     */
    private fun initTexts() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(4208))
        mFrequencyTitleTv.text = StaticDataManager.getStaticText(4040)
        mAmountTitleTv.text = StaticDataManager.getStaticText(4024)
        mAdditionalDetailsTitleTv.text = StaticDataManager.getStaticText(4027)
        mPaymentsTimesEd.setHint(StaticDataManager.getStaticText(4045))
        mLinkageMethodEd.setHint(StaticDataManager.getStaticText(4028))
        mDayInMothEd.setHint(StaticDataManager.getStaticText(4206))
        mDayInMothEd.setText(StaticDataManager.getStaticText(4207))
        mLinkageMethodEd.mEditText.isEnabled = false
        mLinkageMethodEd.showClearBtn(false)
    }

    /**
     * Registers the bottom bar as a lifecycle observer and gives it one enabled NEXT button; its
     * tap handler is only attached later in setTextAndData.
     */
    private fun initProceedBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(3))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
    }

    /**
     * Real content is set INVISIBLE rather than GONE so the layout keeps its size while the
     * shimmer views, which are GONE when not loading, take their place; each shimmer's animation
     * is started or stopped along with its visibility.
     */
    private fun showShimmer(shimmering: Boolean) {
        // Show/hide fields
        mTopDetailsTv.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mAmountEd.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mFrequencyExplanationTv.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mDayInMothEd.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mPaymentsTimesEd.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mLinkageMethodEd.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mLinkageMethodCover.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mLinkageMethodImage.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mOneMonthBtn.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mTwoMonthBtn.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mThreeMonthBtn.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mHalfYearBtn.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE
        mOneYearBtn.visibility = if (shimmering) View.INVISIBLE else View.VISIBLE

        // Show/hide shimmers
        mTopDetailsShimmer1.visibility = if (shimmering) View.VISIBLE else View.GONE
        mTopDetailsShimmer2.visibility = if (shimmering) View.VISIBLE else View.GONE
        mAmountShimmer.visibility = if (shimmering) View.VISIBLE else View.GONE
        mFreqShimmer1.visibility = if (shimmering) View.VISIBLE else View.GONE
        mFreqShimmer2.visibility = if (shimmering) View.VISIBLE else View.GONE
        mFreqShimmer3.visibility = if (shimmering) View.VISIBLE else View.GONE
        mAdditionalShimmer.visibility = if (shimmering) View.VISIBLE else View.GONE

        if (shimmering) mTopDetailsShimmer1.startShimmering() else mTopDetailsShimmer1.stopShimmering()
        if (shimmering) mTopDetailsShimmer2.startShimmering() else mTopDetailsShimmer2.stopShimmering()
        if (shimmering) mAmountShimmer.startShimmering() else mAmountShimmer.stopShimmering()
        if (shimmering) mFreqShimmer1.startShimmering() else mFreqShimmer1.stopShimmering()
        if (shimmering) mFreqShimmer2.startShimmering() else mFreqShimmer2.stopShimmering()
        if (shimmering) mFreqShimmer3.startShimmering() else mFreqShimmer3.stopShimmering()
        if (shimmering) mAdditionalShimmer.startShimmering() else mAdditionalShimmer.stopShimmering()
    }

    /**
     * Only two states matter here: SuccessUpdateInit fills the screen and Error shows the screen
     * error; every other state is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is DirectDebitState.SuccessUpdateInit -> initData(it.data)
                is DirectDebitState.Error -> showError()
                else -> {}
            }
        })
    }

    /**
     * Copies the init response into the populator, then draws the screen. When the populator has
     * no value nothing is copied, but setTextAndData and setBottomText still run, so the listeners
     * are attached and the shimmer is hidden.
     */
    private fun initData(initData: UpdateDirectDebitStep1VM.UpdateInitData) {
        val standingOrderType: StandingOrderTypes? = initData.updateDirectDebitInitFlowResponse.standingOrderTypes
        val standingOrderDetails: StandingOrderDetails? = initData.updateDirectDebitInitFlowResponse.standingOrderDetails
        val executingFrequencyCode: ExecutingFrequencyCode? = initData.updateDirectDebitInitFlowResponse.executingFrequencyCode
        val linkageMethodsObj: LinkageMethodsObj? = initData.updateDirectDebitInitFlowResponse.LinkageMethodsObj

        getPopulatorLiveData()?.value?.let { populator ->
            standingOrderDetails?.apply {
                populator.amount = standingOrderAmount
                populator.selectedStartDate = dateFormat(executingDate, "yyyyMMdd", "dd.MM.yyyy")
                populator.linkageMethodsList = linkageMethodsObj
                populator.selectedPaymentsTimes = standingOrderDetails.paymentsNumber
                populator.maxAmount = maxStandingOrderAmount
                populator.minAmount = minStandingOrderAmount
                populator.startDayInMoth = debitDayInMonth
            }
            standingOrderType?.apply {
                // Built from the order type's credited account fields plus the bank and branch
                // names carried in initData; the bank and branch numbers are turned into text with
                // string templates.
                populator.selectedAddressee = AddresseeData(
                    creditedAccountName,
                    null,
                    creditedAccountName,
                    initData.bankName,
                    "$creditedBankNumber",
                    "$creditedBranchNumber",
                    creditedAccountNumber,
                    initData.branchName,
                    true
                )
            }
            // selected frequency
            populator.selectedExecutingFrequency = generateSelectedFrequency(executingFrequencyCode)
            // Both the current and the default frequency start as the server's frequency, so a
            // later lock can return to it.
            mSelectedFrequency = populator.selectedExecutingFrequency
            mDefaultSelectedFrequency = populator.selectedExecutingFrequency

            // The full frequency list supplies the button labels and the index lookups.
            populator.executingFrequenciesList = executingFrequencyCode

            // generate linkage method
            populator.linkageMethodsList = generateLinkageMethod(linkageMethodsObj)
        }
        // The screen is drawn before the bottom texts; both read the populator filled just above.
        setTextAndData()
        setBottomText()
    }

    /**
     * Fills every field from the populator and then wires the interactive parts. The top text
     * reads, for example, "name, bank, <text 21> branchNumber - branchName, <text 36>
     * accountNumber".
     */
    private fun setTextAndData() {
        getPopulatorLiveData()?.value?.let { populator ->

            // add receiver data to top text
            if (populator.selectedAddressee != null) {
                val accountName = "${populator.selectedAddressee?.accountName}"
                val bankName = "${populator.selectedAddressee?.bankName}"
                val branchNumber = "${populator.selectedAddressee?.deliveryBranchNumber}"
                val accountNumber = "${populator.selectedAddressee?.deliveryAccountNumber}"
                val branchName = "${populator.selectedAddressee?.branchName}"
                val text = accountName + ", " +
                        bankName + ", " +
                        StaticDataManager.getStaticText(21) + " " +
                        branchNumber + " - " +
                        branchName + ", " +
                        StaticDataManager.getStaticText(36) + " " +
                        accountNumber
                mTopDetailsTv.text = text
            }

            // add day in moth data
            mDayInMothEd.mEditText.setText("${populator.startDayInMoth}")

            // add linkage methods data
            if (populator.linkageMethodsList != null) {
                // Also sets the linkage label and may lock the frequency buttons, depending on the
                // selected method's code.
                initLinkageMethod(populator.linkageMethodsList!!)
            }

            // apply frequency
            if (populator.executingFrequenciesList?.frequencies?.size == mRadioButtonsList.size) {
                populator.executingFrequenciesList?.frequencies?.let { fre ->
                    mRadioButtonsList.forEachIndexed { i, btn ->
                        btn.text = fre[i]?.productLabel
                    }
                }
            }

            // apply payments number
            mPaymentsTimesEd.setText(populator.selectedPaymentsTimes.toString())

            // pre-fill the amount field
            mAmountEd.mEditText.setText("100")
            // The amount is parsed as a Double and shown without a fraction when it is whole, so
            // "150.0" becomes "150" while "150.5" stays as it is.
            mAmountEd.text = parseToIntIfNeeded(populator.amount.toDouble())
        }

        // Attached only now, after the frequency list is in the populator, so
        // selectFrequencyByIndex has data to read.
        initFrequencyRadioButtons()

        mLinkageMethodEd.registerEditTextToKeyboardFixScroller(mScroll)
        // A tap on the bottom button asks the flow host to proceed; with no host set, nothing
        // happens.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        // Runs last so the content becomes visible only after it has been filled.
        showShimmer(false)
    }

    /**
     * Finds the position in the frequency list whose code equals the current selection and
     * restyles the button at that same position. If nothing matches, for example when the
     * selection is null, no button changes. A match must lie within the five button positions
     * because the index is used directly on mRadioButtonsList.
     */
    private fun drawRelevantTimesSelectButtons() {
        getPopulatorLiveData()?.value?.let { populator ->
            populator.executingFrequenciesList?.frequencies?.forEachIndexed { i, freObj ->
                if (freObj.code == mSelectedFrequency?.code) {
                    if (mIsRadioButtonsEnable) {
                        setEnableTimesButton(mRadioButtonsList[i])
                    } else {
                        setDisabledTimesButton(mRadioButtonsList[i])
                    }
                }
            }
        }
    }

    /**
     * Disables every button; the chosen one gets white text and the disabled-selected drawable,
     * and the rest get grey text and the disabled-unselected drawable.
     */
    private fun setDisabledTimesButton(btn: AppCompatButton) {
        mRadioButtonsList.forEach { b ->
            if (b == btn) {
                b.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                b.setBackgroundResource(R.drawable.tag_disabled_selected)
            } else {
                b.setTextColor(Color.parseColor("#b5b5b5"))
                b.setBackgroundResource(R.drawable.tag_disabled_unselected)
            }
            b.isEnabled = false
        }
    }

    /**
     * The check number % 1 > 0 tests for a fractional part: 12.5 % 1 is 0.5, so 12.5 prints as
     * "12.5", while 12.0 % 1 is 0, so it prints as "12".
     */
    private fun parseToIntIfNeeded(number: Double): String {
        return if (number % 1 > 0)
            number.toString()
        else
            number.toInt().toString()
    }

    /**
     * Marks the entry whose code equals the object's own code as selected and leaves the other
     * flags as they are; the same object is returned, now changed.
     */
    private fun generateLinkageMethod(linkageMethodsObj: LinkageMethodsObj?): LinkageMethodsObj? {
        linkageMethodsObj?.linkageMethods?.forEach { method ->
            if (method.code == linkageMethodsObj.code) method.selected = true
        }
        return linkageMethodsObj
    }

    /**
     * Returns the first frequency whose code equals the response's code, or null when there is no
     * list or no match.
     */
    private fun generateSelectedFrequency(executingFrequencyCode: ExecutingFrequencyCode?): FrequencyObj? {
        executingFrequencyCode?.frequencies?.forEach { fr ->
            if (fr.code == executingFrequencyCode.code) {
                return fr
            }
        }
        return null
    }

    private fun selectFrequencyByIndex(i: Int) {
        // The selection becomes null when there is no populator, no frequency list or no entry at that index.
        mSelectedFrequency = getPopulatorLiveData()?.value?.executingFrequenciesList?.frequencies?.getOrNull(i)
    }

    /**
     * The error is shown on this screen; the fields are left as they are.
     */
    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Acts only when frequencyEditTextFocus is set: it focuses the payments field, shows the
     * keyboard and clears the text. Resetting the flag makes this happen once per request.
     */
    override fun populate(populate: DirectDebitPopulate?) {
        populate?.apply {
            if (populate.frequencyEditTextFocus) {
                mPaymentsTimesEd.mEditText.requestFocus()
                populate.frequencyEditTextFocus = false
                context?.let { it.showKeyboard(mPaymentsTimesEd.mEditText) }
                mPaymentsTimesEd.mEditText.setText("")
            }
        }
    }

    /**
     * Enables all five buttons again; the chosen one gets white text and the selected drawable,
     * and the rest get the unselected drawable.
     */
    private fun setEnableTimesButton(selectedButton: AppCompatButton) {
        mRadioButtonsList.forEach {
            if (it == selectedButton) {
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                it.setBackgroundResource(R.drawable.tag_selected)
            } else {
                it.setTextColor(Color.parseColor("#03284b"))
                it.setBackgroundResource(R.drawable.tag_unselected)
            }
            it.isEnabled = true
        }
    }

    /**
     * Writes the screen values into the populator. The amount goes through BigDecimal, so its
     * scale is kept (for example "150.50"). An empty payments field keeps the earlier value. The
     * day in month is parsed with toInt, so it expects the numeric text that validateDayInMoth
     * checks for. If several linkage methods are flagged as selected, the last one wins.
     */
    override fun collectData(populate: DirectDebitPopulate) {
        populate?.let {
            val amount = BigDecimal(mAmountEd.moneyValueString).toString()
            it.amount = amount
            if (mPaymentsTimesEd.mEditText.text.toString().isNotEmpty()) {
                it.selectedPaymentsTimes = mPaymentsTimesEd.mEditText.text.toString().toInt()
            }
            getPopulatorLiveData()?.value?.startDayInMoth = mDayInMothEd.mEditText.text.toString().toInt()
            getPopulatorLiveData()?.value?.selectedAddressee = populate.selectedAddressee
            getPopulatorLiveData()?.value?.selectedExecutingFrequency = mSelectedFrequency
            mLinkageMethodsDataList?.forEach { linkage ->
                if (linkage.selected) populate.selectedLinkageMethod = linkage
            }
        }
        // Clears any payments error that is still showing and closes the keyboard before the flow
        // moves on.
        mPaymentsTimesEd.hideErrorComponent()
        hideKeyboard()
    }

    /**
     * All three validators run before any result is checked, so every invalid field shows its own
     * error in one pass; only an invalid amount scrolls the view, to the amount field's y
     * position.
     */
    override fun conditionSatisfied(): Boolean {
        var value = true
        val validAmount = validateAmount()
        val validFrequency = validatePaymentsFrequency()
        val validStartDate = validateDayInMoth()
        if (!validAmount) {
            value = false
            mScroll.scrollTo(0, mAmountEd.y.toInt())
        }
        if (!validFrequency) {
            value = false
        }
        if (!validStartDate) {
            value = false
        }

        return value
    }

    /**
     * Accepts 1 to 31 inclusive; the empty check short-circuits before toInt. For example, "0" and
     * "32" fail while "1" and "31" pass; on failure the field is cleared and shows an error.
     */
    private fun validateDayInMoth(): Boolean{
        if (mDayInMothEd.mEditText?.text?.isEmpty() == true || mDayInMothEd.mEditText.text.toString().toInt() > 31 ||
                mDayInMothEd.mEditText.text.toString().toInt() < 1) {
            mDayInMothEd.clearTextAndShowError(StaticDataManager.getStaticText(4207))
            return false
        }
        return true
    }

    /**
     * Accepts 2 to 999 payments inclusive, so "1" and "1000" fail while "2" and "999" pass. With
     * no populator value the check is skipped and returns true.
     */
    private fun validatePaymentsFrequency(): Boolean {
        getPopulatorLiveData()?.value?.let {
            val minValue = 2
            val maxValue = 999
            if (mPaymentsTimesEd.mEditText.text.isNullOrEmpty() || mPaymentsTimesEd.mEditText.text.toString().toInt() < minValue ||
                    mPaymentsTimesEd.mEditText.text.toString().toInt() > maxValue) {
                // The maximum is put into the message template, and the same 999 is hard-coded in
                // setBottomText, so both must change together.
                mPaymentsTimesEd.clearTextAndShowError(findAndReplace(StaticDataManager.getStaticText(4011), "$maxValue"))
                hideKeyboard()
                return false
            }
        }
        return true
    }

    /**
     * Both bounds are inclusive, so an amount equal to the minimum or the maximum passes; with no
     * populator value there are no bounds and any amount passes.
     */
    private fun validateAmount(): Boolean {
        val amount: BigDecimal = BigDecimal(mAmountEd.moneyValueString)
        val minAmount: BigDecimal? = getPopulatorLiveData()?.value?.let { it.minAmount.toBigDecimal() }
        val maxAmount: BigDecimal? = getPopulatorLiveData()?.value?.let { it.maxAmount.toBigDecimal() }

        if (minAmount != null && maxAmount != null) {
            if (amount < minAmount || amount > maxAmount) {
                // invalid data, override text
                val newAmount = StaticDataManager.getStaticText(4098)
                // The error uses the same template and format as the helper text in setBottomText,
                // with the minimum as plain text and the maximum number-formatted.
                mAmountEd.error = findAndReplace(
                    newAmount,
                    minAmount.toString(),
                    maxAmount.toString().formatNumbers()
                )
                return false
            }
        }

        return true
    }

    /**
     * Keeps the list, shows the selected method's label and applies its button lock, then makes
     * the cover view open the dialog, because the field itself is disabled.
     */
    private fun initLinkageMethod(linkagesList: LinkageMethodsObj) {
        mLinkageMethodsDataList = linkagesList.linkageMethods
        linkagesList.linkageMethods?.forEach {
            if (it.selected) {
                mLinkageMethodEd.mEditText.setText(it.linkageMethodLabel)
                determentAndDrawNewTimesButtns()
            }
        }

        mBaseCompositeDisposable.add(
                RxView.clicks(mLinkageMethodCover)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                    showSelectLinkageDialog()
                }
        )
    }

    /**
     * The dialog starts from the current list; its callback replaces the list and redraws the
     * label and the frequency buttons.
     */
    private fun showSelectLinkageDialog() {
        val title = StaticDataManager.getStaticText(4026)
        val dialog = SelectLinkageMethodDialog(title, requireContext(), lifecycle) { list ->
            mLinkageMethodsDataList = list
            determentAndDrawNewTimesButtns()
        }
        mLinkageMethodsDataList?.let { dialog.setLinkageMethodsList(it) }
        dialog.show()
    }

    /**
     * For each selected method, this sets the label and works out the lock. Codes 2 and 3 disable
     * the buttons and reset the frequency to the server default, and any other code enables them
     * again. The buttons are then redrawn, so with several selected entries the last one's state
     * stands.
     */
    private fun determentAndDrawNewTimesButtns() {
        mLinkageMethodsDataList?.forEach {
            if (it.selected) {
                mLinkageMethodEd.mEditText.setText(it.linkageMethodLabel)
                mIsRadioButtonsEnable = it.code != 3 && it.code != 2
                if (!mIsRadioButtonsEnable) {
                    mSelectedFrequency = mDefaultSelectedFrequency
                }
                drawRelevantTimesSelectButtons()
            }
        }
    }

    /**
     * Gives the inner edit text the transfers_step_2_amount id and a hint, and makes the Enter key
     * close the keyboard.
     */
    private fun initAmountEd() {
        mAmountEd.mEditText.id = R.id.transfers_step_2_amount
        mAmountEd.setInitialHint(StaticDataManager.getStaticText(4038))
        mAmountEd.showText()
        mAmountEd.showClearBtn(true)

        mBaseCompositeDisposable.addAll(
            mAmountEd.onEnterKeyEvent.subscribe { hideKeyboard() }
        )
    }

    /**
     * Helper texts under each field: the amount range uses the same format as the amount error,
     * the day field uses the day error text, and the payments text puts in the same 999 limit.
     */
    private fun setBottomText() {
        getPopulatorLiveData()?.value?.let { populator ->
            val bottomAmount = findAndReplace(
                    StaticDataManager.getStaticText(4098),
                    populator.minAmount.toBigDecimal().toString(),
                    populator.maxAmount.toBigDecimal().toString().formatNumbers()
            )
            mAmountEd.setBottomText(bottomAmount)
        }
        mDayInMothEd.setBottomText(StaticDataManager.getStaticText(4207))
        mPaymentsTimesEd.setBottomText(findAndReplace(
                StaticDataManager.getStaticText(4011),
                "999")
        )
    }

    /**
     * Nothing on this step is reset when the user goes back.
     */
    override fun cleanStepOnBack(populate: DirectDebitPopulate?) {
    }

    /**
     * Resize mode shrinks the window for the keyboard, which the keyboard scroll fix on the day
     * and linkage fields works with.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
