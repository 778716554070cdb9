/*
 * Runs the confirmation step of a terminal currency-exchange flow. initView builds the header,
 * navigation chips, timer and a proceed button that starts disabled, then observe turns view-model
 * states into screen updates. A success state runs init, which applies the rate-fixing mode from
 * the shared populator, fills the summary, commission and extra-info tables, starts the countdown
 * and enables the button. A timer refresh disables the button again until the next init. Errors
 * are shown on a previous screen, and business blocks first write flags onto the populator.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.SummaryFlowView
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP5_FACEBOOK_CUSTOM_EVENT
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep5VM
import com.branotec.bl.model.SummaryItem
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.CommissionsItem
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep5Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.TimerView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.ArrayList
import java.util.Locale

/**
 * The type arguments tie the fragment to the shared TerminalPopulate flow data, and the view-model
 * class is passed to the base fragment.
 */
class TerminalStep5 : BaseVMFlowFragment<TerminalPopulate, TerminalStep5VM>(TerminalStep5VM::class.java) {

    /**
     * All views are lateinit and are assigned only in initView, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mTimerView: TimerView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Built once in initView with the DISABLED state, so the user cannot proceed until init
     * enables the left button.
     */
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mSummaryList: SummaryFlowView
    private lateinit var mSummarySubTitle: AppCompatTextView
    private lateinit var mSummaryTitle: AppCompatTextView
    private lateinit var mExpandableCommission: ExpandableLayoutWithTitle
    private lateinit var mExpandableExtraInfo: ExpandableLayoutWithTitle
    /**
     * The two extra lines and the separator below are shown and hidden together by showTimer,
     * always opposite to the timer.
     */
    private lateinit var mCommissionExtra1: AppCompatTextView
    private lateinit var mCommissionExtra2: AppCompatTextView
    private lateinit var mSeparator: View
    private lateinit var mAttention: ExpandableLayoutWithTitle


    override fun getName(): String {
        return "terminal_confirmation_step5"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_terminal_step5
    }

    /**
     * Sends one custom event to the Facebook analytics provider for this step.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            TERMINAL_STEP5_FACEBOOK_CUSTOM_EVENT,
            Analytic.AnalyticCustomEventProvider.Facebook
        )
    }

    /**
     * Builds the navigation labels from slot1, slot2 and slot3 in that order, skipping nulls, so a
     * null slot2 yields two labels. A null populator leaves the navigation untouched.
     */
    override fun populate(populatorData: TerminalPopulate?) {
        val values: MutableList<String> = mutableListOf()
        populatorData?.let { tempData ->
            tempData.slot1?.let { slot1 ->
                values.add(slot1)
            }
            tempData.slot2?.let { slot2 ->
                values.add(slot2)
            }
            tempData.slot3?.let { slot3 ->
                values.add(slot3)
            }
            mFlowNavigationView.setItemsWithoutAnimations(values)
        }
    }

    /**
     * Leaving backwards hides the timer and restores the commission extras. Passing null to
     * onFinish stands in place of the callback that showTimer(true) registers, and the populator
     * is marked with backFromConfirm.
     */
    override fun cleanStepOnBack(populatorData: TerminalPopulate?) {
        showTimer(false)
        mTimerView.onFinish(null)
        populatorData?.apply {
            this.backFromConfirm = true
        }
    }

    /**
     * This step sets no data condition of its own; proceeding is gated by the bottom button, which
     * init enables.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * The confirmation step only reads the populator, so there is nothing to write back.
     */
    override fun collectData(populatorData: TerminalPopulate) {
        // do nothing
    }

    /**
     * Views must be found first, because initBtn, initAttention and initNavigation below all use
     * the fields assigned here.
     */
    override fun initView(view: View) {
        super.initView(view)

        mUpperGreyHeader  = view.findViewById(R.id.terminal_exchange_upper_grey_step5_header)
        mFlowNavigationView  = view.findViewById(R.id.terminal_exchange_step5_floating)
        mButtonsView  = view.findViewById(R.id.terminal_exchange_step5_buttons_view)
        mTimerView  = view.findViewById(R.id.terminal_exchange_upper_grey_step5_timer)
        mSummaryList  = view.findViewById(R.id.terminal_exchange_step5_summary)
        mSummaryTitle  = view.findViewById(R.id.terminal_exchange_step5_commission_title)
        mSummarySubTitle  = view.findViewById(R.id.terminal_exchange_step5_commission_sub_title)
        mExpandableCommission  = view.findViewById(R.id.terminal_exchange_step5_expandable_commissions)
        mCommissionExtra1  = view.findViewById(R.id.terminal_exchange_step5_commission_extra1)
        mCommissionExtra2  = view.findViewById(R.id.terminal_exchange_step5_commission_extra2)
        mExpandableExtraInfo  = view.findViewById(R.id.terminal_exchange_step5_expandable_extra_info)
        mAttention  = view.findViewById(R.id.terminal_exchange_step5_expandable_attention)
        mSeparator  = view.findViewById(R.id.terminal_exchange_step5_commission_extra2_separator)

        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        // These views receive lifecycle events through the fragment view's lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        viewLifecycleOwner.lifecycle.addObserver(mTimerView)

        // The button starts DISABLED, and only init's enableLeftButtonWithAnimation makes it
        // usable.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.terminal_exchange_step_5_confirm_btn))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        initBtn()
        // The attention text is set once here and is not rebuilt by later responses.
        initAttention(StaticDataManager.getStaticText(1353))
        initNavigation()

        // These texts are set once; only their visibility changes later, through showTimer.
        mCommissionExtra1.text = StaticDataManager.getStaticText(1350)
        mCommissionExtra2.text = StaticDataManager.getStaticText(1351)
    }

    /**
     * Maps a chip index to a flow step. Indexes 0 and 1 go to the step with the same number, 2
     * goes to step 2, and any other index goes back. Because mClickButtons is nullable, a click
     * does nothing while it is null.
     */
    private fun initNavigation() {
        mFlowNavigationView.apply {
            this@TerminalStep5.viewLifecycleOwner.lifecycle.addObserver(this)
            mClicks = { item ->
                when (item) {
                    0 -> mClickButtons?.goToStep(0)
                    1 -> mClickButtons?.goToStep(1)
                    2 -> {
                        // The reload flag is written onto the populator before goToStep(2), so it
                        // is already set when that navigation happens.
                        getPopulatorLiveData()?.value?.isSlot4ReloadNeed = true
                        mClickButtons?.goToStep(2)
                    }
                    else -> mClickButtons?.onBack()
                }
            }
        }
    }

    /**
     * Runs at the start of every successful response and resets shouldCleanScreenStep4 to false.
     * Without a populator value nothing changes, and the timer keeps its current visibility.
     */
    private fun initLogic() {
        getPopulatorLiveData()?.value?.apply {
            shouldCleanScreenStep4 = false
            // rate fixing code 9 shows the timer, 1 shows the fixed-rate subtitle
            when (terminalExchangeBodyStep3.rateFixingCode) {
                9 -> showTimer(true)
                1 -> {
                    mUpperGreyHeader.setHeaderSubTitle(
                        StaticDataManager.getStaticText(1351)
                    )
                    showTimer(false)
                }
                else -> showTimer(false)
            }
        }
    }

    /**
     * Swaps the timer with the commission extras. When shown, the finish callback disables the
     * proceed button once the countdown ends. It stays disabled until a later init enables it
     * again.
     */
    private fun showTimer(isTimerShown: Boolean) {
        if (isTimerShown) {
            mCommissionExtra1.gone()
            mCommissionExtra2.gone()
            mSeparator.gone()
            mTimerView.visible()
            mTimerView.onFinish {
                mButtonsView.disableLeftButtonWithAnimation()
            }
        } else {
            mCommissionExtra1.visible()
            mCommissionExtra2.visible()
            mSeparator.visible()
            mTimerView.gone()
        }
    }

    /**
     * Clears the container first, so repeated calls replace the attention text instead of stacking
     * copies. The item is inflated with no parent and then added as the only child.
     */
    private fun initAttention(attentionText: String?) {
        mAttention.apply {
            removeAllViews()
            val textView =
                LayoutInflater.from(this@TerminalStep5.context)
                    .inflate(R.layout.item_text_layout, null) as TextView
            textView.apply {
                text = attentionText
            }
            addView(textView)
        }
    }

    /**
     * A refresh click asks the view model for a new rate, disables proceeding and shimmers the
     * timer. init later stops the shimmer and re-enables both.
     */
    private fun initBtn() {
        mTimerView.apply {
            setTimerTitle(StaticDataManager.getStaticText(507))
            this.onRefreshClick {
                mViewModel.refreshCurrencyRate()
                mButtonsView.disableLeftButton()
                mTimerView.startShimmer()
            }
        }

        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Observes with the fragment itself as lifecycle owner. Success runs init, Error runs
     * showError, Loading runs load and BusinessBlock runs businessError; any other state is
     * ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is TerminalState.SuccessInitStep5 -> init(state.data)
                is TerminalState.Error -> showError(state.error)
                is TerminalState.Loading -> load()
                is TerminalState.BusinessBlock -> businessError(state.data)
                else -> {}
            }
        }
    }

    /**
     * initLogic runs first so the timer's visibility is settled before the timer is filled and
     * started. The refresh and proceed buttons are enabled even when the response is null.
     */
    private fun init(response: TerminalExchangeStep5Response?) {
        initLogic()
        mTimerView.enableRefreshButtons()
        mButtonsView.enableLeftButtonWithAnimation()
        response?.let { tempData ->

            mSummaryTitle.text =
                StaticDataManager.getStaticText(208).findAndReplace(
                    tempData.amountMessage?.messageDescription ?: ""
                )

            mTimerView.apply {
                this.setCurrencyValue(tempData.currencyRate)
                // The countdown value is replaced only when the response carries a timer;
                // otherwise the previous count is kept. startTimer runs in either case.
                tempData.timer?.let { timer ->
                    this.setTimerCountValue(timer.toLong())
                }
                startTimer()
            }

            val toDisplayList: ArrayList<SummaryItem?> = arrayListOf()
            // The amount is converted to Float and then truncated to Int, so 150.75 shows as 150,
            // followed by the populator's slot1 text.
            tempData.eventAmount?.let { staticEventAmount ->
                val toFormatFloat  = staticEventAmount.toFloat()
                toDisplayList.add(
                    SummaryItem(
                        getString(R.string.terminal_exchange_step_5_currency_title),
                        "${toFormatFloat.toInt()} ${getPopulatorLiveData()?.value?.slot1}"
                    )
                )

            }
            tempData.beneficiaryFullName?.let { staticBeneficiaryFullName ->
                toDisplayList.add(
                    SummaryItem(
                        getString(R.string.terminal_exchange_step_5_beneficiary),
                        staticBeneficiaryFullName
                    )
                )
            }
            // The label is static text with the amount message substituted, or an empty string
            // when the message is missing. The currency comes from debitCurrencyCode.
            tempData.calculatedDebitEventAmount?.let { staticCalculatedDebitEventAmount ->
                toDisplayList.add(
                    SummaryItem(
                        StaticDataManager.getStaticText(207).findAndReplace(
                            tempData.amountMessage?.messageDescription ?: ""
                        ),
                        staticCalculatedDebitEventAmount,
                        CurrencyHelper().getCurrency(tempData.debitCurrencyCode)
                    )
                )
            }
            // The delivery date is reformatted from the yyyyMMdd pattern to dd.MM.yy.
            tempData.deliveryDate?.let { staticDeliveryDate ->
                toDisplayList.add(
                    SummaryItem(
                        getString(R.string.terminal_exchange_step_5_date),
                        staticDeliveryDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                    )
                )
            }

            // Rows exist only for non-null fields, always in this order: amount, beneficiary,
            // debit amount, delivery date.
            mSummaryList.setItems(toDisplayList)


            val eventCommissionsTotalAmount = tempData.eventCommissionsTotalAmount
            // The US locale with %,.2f gives comma grouping and two decimals, so 1234.5 becomes
            // 1,234.50, shown after the shekel symbol.
            mSummarySubTitle.formatPreFixSymbol(getString(R.string.nis_symbol), java.lang.String.format(
                Locale.US, "%,.2f", eventCommissionsTotalAmount?.toFloat()
            ), 0.6f)

            // The container is cleared on every init so a refreshed response does not duplicate
            // tables. It is hidden when the list is null or empty.
            mExpandableCommission.apply {
                removeAllViews()
                val commissionsItemList = tempData.commissions
                if (commissionsItemList != null && commissionsItemList.size > 0) {
                    visible()
                    commissionsItemList.forEachIndexed { index, commission ->
                        prepareCommissionView(commission) {
                            // Only the last position gets false, so with three commissions the
                            // first two tables end with a divider row and the third does not.
                            index != commissionsItemList.size - 1
                        }
                    }
                } else {
                    gone()
                }
            }

            prepareExtraInfo(
                tempData.debitDetailedAccountTypeCode,
                tempData.debitDetailedAccountTypeDescription,
                tempData.beneficiaryFullName,
                tempData.beneficiaryPartyShortId,
                tempData.valueDate,
                tempData.beneficiaryPhoneNumberPrefix,
                tempData.beneficiaryPhoneNumber,
                tempData.phoneNumberPrefix,
                tempData.phoneNumber
            )

        }
        // Runs even when the response is null, ending the shimmer started by a refresh click.
        mTimerView.stopShimmer()
    }

    /**
     * While loading, refresh is blocked, the countdown stops and the summary shimmers until the
     * next state arrives.
     */
    private fun load() {
        mTimerView.disableRefreshButtons()
        mTimerView.stopTimer()
        mSummaryList.reloadShimmer()
    }

    /**
     * Inline, so the showDivider lambda is inlined at the call site. A null commission adds no
     * table. Rows appear only for present fields, in a fixed order, and the divider-flag row
     * always comes last.
     */
    private inline fun prepareCommissionView(
        tempCommissionData: CommissionsItem?,
        showDivider: () -> Boolean
    ) {
        tempCommissionData?.let { tempData ->
            val tableView = TableView(requireContext())
            val model: ArrayList<TableItem> = arrayListOf()
            tempData.commissionDescription?.let {
                model.add(TableItem(
                    getString(R.string.commissions_name), it
                ))
            }
            // Needs a non-empty string. The sign prefix is empty when dataSign is null, so sign
            // "-" and rate "0.5" give "-0.5".
            if (!tempData.eventCommissionRateOrAmount.isNullOrEmpty()) {
                model.add(TableItem(
                    getString(R.string.commissions_tarif_value), "${tempData.dataSign ?: ""}${tempData.eventCommissionRateOrAmount}"
                ))
            }
            tempData.collectionValue?.let {
                model.add(TableItem(
                    getString(R.string.commissions_collect_title), "${tempData.dataSign ?: ""}${it.formatNumbers()}"
                ))
            }
            tempData.collectionValueDescription?.let {
                model.add(TableItem(
                    getString(R.string.commissions_collect_description), it
                ))
            }
            tempData.nisCommissionAmount?.let {
                model.add(TableItem(
                    getString(R.string.commissions_amount_to_pay), getString(R.string.nis_symbol) + it
                ))
            }
            model.add(TableItem(showDivider()))
            tableView.setTableItem(model)
            mExpandableCommission.addView(tableView)
        }
    }

    /**
     * Rebuilds the extra-info table from scratch. Paired rows are added only when both parts are
     * non-null: the account row shows description then code, and a phone prefix P with number N
     * shows as "P-N". The table is added even when no row qualifies.
     */
    private fun prepareExtraInfo(
        debitDetailedAccountTypeCode: String?,
        debitDetailedAccountTypeDescription: String?,
        beneficiaryFullName: String?,
        beneficiaryPartyShortId: String?,
        valueDate: String?,
        beneficiaryPhoneNumberPrefix: String?,
        beneficiaryPhoneNumber: String?,
        phoneNumberPrefix: String?,
        phoneNumber: String?,
    ) {
        mExpandableExtraInfo.apply {
            removeAllViews()
            val tableView = TableView(requireContext())
            val model: ArrayList<TableItem> = arrayListOf()
            if (debitDetailedAccountTypeCode != null && debitDetailedAccountTypeDescription != null) {
                model.add(TableItem(
                    getString(R.string.general_account_to_charge), "$debitDetailedAccountTypeDescription $debitDetailedAccountTypeCode"
                ))
            }
            if (beneficiaryFullName != null) {
                model.add(TableItem(
                    getString(R.string.terminal_exchange_step_5_beneficiary_name), beneficiaryFullName
                ))
            }
            if (beneficiaryPartyShortId != null) {
                model.add(TableItem(
                    getString(R.string.general_id_number), beneficiaryPartyShortId
                ))
            }
            // The value date uses the same yyyyMMdd to dd.MM.yy conversion as the delivery date.
            if (valueDate != null) {
                model.add(TableItem(
                    getString(R.string.general_date_to_charge), valueDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                ))
            }
            if (beneficiaryPhoneNumberPrefix != null && beneficiaryPhoneNumber != null) {
                model.add(TableItem(
                    getString(R.string.terminal_exchange_step_5_beneficiary_phone), "$beneficiaryPhoneNumberPrefix-$beneficiaryPhoneNumber"
                ))
            }
            if (phoneNumberPrefix != null && phoneNumber != null) {
                model.add(TableItem(
                    getString(R.string.terminal_exchange_step_5_delivery_phone), "$phoneNumberPrefix-$phoneNumber"
                ))
            }
            tableView.setTableItem(model)
            addView(tableView)
        }
    }

    /**
     * Passes only the message text, which is null when the exception is null.
     */
    private fun showError(exception: BranotecException?) {
        showErrorOnPreviousScreen(exception?.messageText)
    }

    /**
     * Marks the populator as blocked and stores messageCode as the error string before choosing
     * the flag passed on with the message.
     */
    private fun businessError(data: BranotecException) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = data.messageCode
        var tempIntFlag = -9999999
        // Error codes 32 and 11 give flag 2. Code 41 gives flag 3 and also records hasErrorOnStep4
        // and the code on the populator. Every other code keeps the initial value.
        if (data.errorCode == 32 || data.errorCode == 11)
            tempIntFlag = 2
        else if (data.errorCode == 41) {
            tempIntFlag = 3
            getPopulatorLiveData()?.value?.hasErrorOnStep4 = true
            getPopulatorLiveData()?.value?.errorCode = data.errorCode
        }
        showErrorOnBusinessBlock(data.messageText, tempIntFlag)
    }
}
