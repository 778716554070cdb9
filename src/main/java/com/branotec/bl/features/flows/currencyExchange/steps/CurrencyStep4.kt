/*
 * Shows the fourth screen of a currency exchange flow: the amounts to be debited and credited, a
 * table of exchange details, any commissions, and a rate timer with a refresh action. initView
 * binds the views and wires the refresh and proceed actions, populate supplies the flow's shared
 * CurrencyPopulate, and observe routes view-model states to rendering, timer pausing or error
 * handling. A success state passes through initData, which fills the amounts, commissions and
 * notices and then calls timerInitialization to choose between a running timer and an attention
 * panel by rate-fixing code. The proceed button starts disabled and is enabled by each success. It
 * is disabled again by a refresh, and by the timer ending when the selected rate-fixing code is 9.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyStep4VM
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.Commissions
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.TimerView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Fragment for step 4, typed on the flow's CurrencyPopulate data and on CurrencyStep4VM, whose
 * mLiveData emits the CurrencyState values handled in observe.
 */
class CurrencyStep4 : BaseVMFlowFragment<CurrencyPopulate, CurrencyStep4VM>(CurrencyStep4VM::class.java) {
    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mCurrencyStep4AmlotTitle: AppCompatTextView
    private lateinit var mCurrencyStep4AmlotTitleShimmer: ShimmerTextView
    private var currencyPopulator: CurrencyPopulate? = null

    private lateinit var mTimerView: TimerView
    private var mTableView: TableView? = null

    private var mTargetItemWrapper: CurrencyLeftExchangeWrapper? = null

    /**
     * Rate-fixing codes compared against both the code the user selected (rateFix) and the code
     * returned with the data (dataRateFixCode).
     */
    private val CURRENT_RATE = 1
    private val IMMEDIATE_RATE = 9

    /**
     * Both start at 1 and are overwritten in timerInitialization on every success state; rateFix
     * is later read by the timer's finish callback.
     */
    private var rateFix: Int? = 1
    private var dataRateFixCode: Int? = 1

    private lateinit var mCurrencyStep4MessageDescription: AppCompatTextView
    private lateinit var mCurrencyStep4NotificationMessage: AppCompatTextView
    private lateinit var mFragmentCurrencyChangeStep4SecondLine: View
    private lateinit var mFragmentCurrencyChangeStep4SecondLineShimmer: View
    private lateinit var mExpandableCommission: ExpandableLayoutWithTitle
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var hiuvSumSummery: AppCompatTextView
    private lateinit var zikuiSummery: AppCompatTextView
    private lateinit var zikuiSum: AppCompatTextView
    private lateinit var zikuiBTxt: AppCompatTextView
    private lateinit var hiuvBTxt: AppCompatTextView
    private lateinit var hiuvSum: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    /**
     * Stores the populator for later reads by the refresh action, the amount labels and the error
     * handlers, then rebuilds the navigation and puts the table back into its loading shimmer
     * until fresh data arrives.
     */
    override fun populate(currencyPopulator: CurrencyPopulate?) {
        this.currencyPopulator = currencyPopulator

        mFlowNavigation.setItemsWithoutAnimations(currencyPopulator?.navList ?: arrayListOf())
        mTargetItemWrapper = currencyPopulator?.targetItemWrapperLeft
        mTableView?.reloadShimmer()

        addFlowNavigation(currencyPopulator)
    }

    /**
     * Collects slot1 to slot4 in order, skipping nulls, so three non-null slots give a three-item
     * bar; with a null populator the items are not set, but the click handler below is still
     * installed.
     */
    private fun addFlowNavigation(populator: CurrencyPopulate?) {
        val list = mutableListOf<String>()

        populator?.apply {
            slot1?.let {
                list.add(it)
            }
            slot2?.let {
                list.add(it)
            }
            slot3?.let {
                list.add(it)
            }
            slot4?.let {
                list.add(it)
            }

            // Index 2 is the one passed for selective animation, the third item in the list.
            mFlowNavigation.setItemsWithSelectiveIndexAnimation(
                list,
                2
            )
        }

        // Item indexes 0, 1 and 2 jump to flow steps 1, 2 and 3; any other index goes back.
        mFlowNavigation.mClicks = { index ->
            when (index) {
                0 -> {
                    mClickButtons?.goToStep(1)
                }
                1 -> {
                    mClickButtons?.goToStep(2)
                }
                2 -> {
                    mClickButtons?.goToStep(3)
                }
                else -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

    /**
     * Binds every view before any handler or data call touches the lateinit fields, so it must run
     * before observe delivers a state.
     */
    private fun initializeView(view: View) {


        mButtonsView = view.findViewById(R.id.currency_exchange_step4_buttons_view)
        hiuvSumSummery = view.findViewById(R.id.hiuvSumSummery)
        zikuiSummery = view.findViewById(R.id.zikuiSummery)
        zikuiSum = view.findViewById(R.id.zikuiSum)
        zikuiBTxt = view.findViewById(R.id.zikuiBTxt)
        hiuvBTxt = view.findViewById(R.id.hiuvBTxt)
        hiuvSum = view.findViewById(R.id.hiuvSum)
        mFlowNavigation = view.findViewById(R.id.currency_step4_navigation)

        mCurrencyStep4NotificationMessage = view.findViewById(R.id.currency_step4_notification_message)
        mCurrencyStep4MessageDescription = view.findViewById(R.id.currency_step4_message_description)
        mFragmentCurrencyChangeStep4SecondLine = view.findViewById(R.id.fragment_currency_exchange_step4_second_line)
        mFragmentCurrencyChangeStep4SecondLineShimmer = view.findViewById(R.id.fragment_currency_change_step4_second_line_shimmer)
        mExpandableCommission = view.findViewById(R.id.step4AmlotCommissionsAttention)
        mExpandableAttention = view.findViewById(R.id.currencyAttention)

        mTableView = view.findViewById(R.id.currency_exchange_step4_table_view)
        mTableView?.setTableMarginTop(9)

        mTimerView = view.findViewById(R.id.currency_exchange_upper_grey_step4_timer)
        mCurrencyStep4AmlotTitle = view.findViewById(R.id.currencyStep4AmlotTitle)
        mCurrencyStep4AmlotTitleShimmer = view.findViewById(R.id.currencyStep4AmlotTitleShimmer)

        // Registering the timer and the bottom bar as lifecycle observers lets them follow the
        // fragment's lifecycle events.
        lifecycle.addObserver(mTimerView)
        mTimerView.setTimerTitle(StaticDataManager.getStaticText(507))
        // When the countdown ends, proceeding is blocked only when the user chose the immediate
        // rate, since that rate is shown for a limited time; with the current rate the button is
        // left as it is.
        mTimerView.onFinish {
            if (rateFix == IMMEDIATE_RATE) {
                mButtonsView.disableLeftButton()
            }
        }

        // The proceed button starts DISABLED and stays so until a success state reaches initData.
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(506))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(buttonConfig)

        mButtonsView.setBottomConfig(mButtonConfig)
        lifecycle.addObserver(mButtonsView)
        // The table shows five placeholder rows while data loads.
        mTableView?.setNumOfShimmers(5)
        mTableView?.reloadShimmer()

        // populate may not have run yet, in which case currencyPopulator is null and the bar gets
        // an empty list.
        mFlowNavigation.setItemsWithoutAnimations(currencyPopulator?.navList ?: arrayListOf())
        addFlowNavigation(currencyPopulator)

    }

    /**
     * Refresh requests data again with the origin (right) and target (left) currency codes and
     * blocks proceeding until the next success; the shimmer started here is stopped in
     * timerInitialization.
     */
    private fun initBtn() {
        mTimerView.onRefreshClick {
            mViewModel.loadRefreshData(currencyPopulator?.originRightCurrencyItemSelected?.currencyCode,
                currencyPopulator?.targetLeftCurrencyItemSelected?.currencyCode)
            mButtonsView.disableLeftButton()
            mTimerView.startShimmer()
        }
        // The bar's left button is the proceed action and hands control to the flow's onProceed.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        initializeView(view)
        initBtn()
    }

    /**
     * Success renders the data, Loading pauses the timer, and the error states either show a
     * message or move the flow back; any other state is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is CurrencyState.CurrencySuccessStep4 -> {
                    initData(it.item)
                }
                is CurrencyState.Loading -> {
                    load()
                }
                is CurrencyState.Error -> {
                    showError(it.error)
                }
                is CurrencyState.ErrorBusnessLogic -> {
                    showErrorBusnessLogic(it.error)
                }
                is CurrencyState.MultiBusinessBlock -> {
                    showMultiBusinessBlockLogic(it.error)
                }
                else -> {}
            }
        })
    }

    /**
     * Marks the step as failed on the shared populator, then shows the block message only when the
     * error carries text.
     */
    private fun showMultiBusinessBlockLogic(error: BranotecException?) {
        currencyPopulator?.step4Error = true
        error?.messageText?.let {
            showErrorOnBusinessBlock(it)
        }
    }

    /**
     * While a request is in flight the refresh buttons are disabled and the countdown is stopped;
     * timerInitialization enables them again on success.
     */
    private fun load() {
        mTimerView.disableRefreshButtons()
        mTimerView.stopTimer()
    }

    /**
     * Shows the returned rate, then picks the layout by the data's code: 9 shows and starts the
     * timer and hides the attention panel; 1 hides and stops the timer, enables proceeding and
     * shows the panel. Any other code leaves timer and panel as they were.
     */
    private fun timerInitialization(dataWrapper: CurrencyExchangeResponseWrapper?) {
        mTimerView.apply {
            enableRefreshButtons()
            setCurrencyValue(dataWrapper?.exchangeData?.currencyRate)
        }

        // rateFix comes from the user's selection, while the layout decision below uses the code
        // returned by the server; the two can differ.
        rateFix = currencyPopulator?.rateFixingItemSelected?.rateFixingCode
        dataRateFixCode = dataWrapper?.rateFixingCode

        when (dataRateFixCode) {
            IMMEDIATE_RATE -> {
                with(mTimerView) {
                    visible()
                    startTimer()
                }

                mExpandableAttention.gone()


            }
            CURRENT_RATE -> {
                mTimerView.gone()
                mButtonsView.enableLeftButtonWithAnimation()
                mTimerView.stopTimer()

                with(mExpandableAttention) {
                    visible()
                }
            }
        }

        mTimerView.stopShimmer()


    }

    /**
     * Order matters: amounts and commissions first, then the attention panel, then
     * timerInitialization, which may change the panel's visibility again for codes 1 and 9.
     */
    private fun initData(dataWrapper: CurrencyExchangeResponseWrapper?) {
        mButtonsView.enableLeftButtonWithAnimation()
        setCommissionsSum(dataWrapper)
        // The total is compared as text, so only "0" and "0.0" count as no commissions; "0.00" or
        // "12.5" take the commission branch.
        if (dataWrapper?.data?.eventCommissionsTotalAmount == "0.0" || dataWrapper?.data?.eventCommissionsTotalAmount == "0") {
            emptyCommissions(dataWrapper)
        } else {
            isCommissionExistSetData(dataWrapper)
        }

        // Code 1 (the current rate) fills the attention panel with the shared pre-order text,
        // replacing any earlier content.
        if (dataWrapper?.rateFixingCode == 1) {
            val text =
                StaticDataManager.mutualStaticData?.currencyExchange?.preorderInfoText

            with(mExpandableAttention) {
                visible()
                removeAllViews()
                addView(
                    (LayoutInflater.from(requireContext()).inflate(R.layout.item_text_layout,null) as TextView).apply {
                        setText(text)
                    }
                )
            }

        } else {
            mExpandableAttention.gone()
        }

        timerInitialization(dataWrapper)
        // The description shows when the first message has a non-empty description; with no
        // messages, or an empty one, it is made invisible.
        if(dataWrapper?.messages?.getOrNull(0)?.messageDescription.isNullOrEmpty().not()){

            when (mCurrencyStep4MessageDescription.visibility){
                View.VISIBLE-> mCurrencyStep4MessageDescription
                else -> mCurrencyStep4MessageDescription.visible()
            }
             mCurrencyStep4MessageDescription.text  = dataWrapper?.messages?.getOrNull(0)?.messageDescription
            }else{
            mCurrencyStep4MessageDescription.invisible()
        }


        // Once data is drawn, the real second line replaces its shimmer placeholder and the
        // commission title shimmer is hidden.
        mFragmentCurrencyChangeStep4SecondLine.visible()
        mFragmentCurrencyChangeStep4SecondLineShimmer.invisible()
        mCurrencyStep4AmlotTitleShimmer.invisible()
    }

    /**
     * With no commissions, the short commission message replaces the commission title and panel.
     */
    private fun emptyCommissions(data: CurrencyExchangeResponseWrapper?) {
        mCurrencyStep4NotificationMessage.visible()
        mCurrencyStep4AmlotTitle.invisible()
        mExpandableCommission.invisible()
        mCurrencyStep4NotificationMessage.text =
            data?.data?.foreignCurrencyCommissionFieldShortMessageText
    }

    /**
     * Clears earlier tables so that a refresh does not stack a second set, then adds one table per
     * commission and titles the panel with the total and currency name, for example "12.5", two
     * spaces, then the long description.
     */
    private fun isCommissionExistSetData(data: CurrencyExchangeResponseWrapper?) {
        mCurrencyStep4NotificationMessage.invisible()
        mExpandableCommission.visible()
        mCurrencyStep4AmlotTitle.visible()
        mExpandableCommission.removeAllViews()
        data?.commissions?.forEach {
            prepareCommissionView(it)
        }
        data?.data?.let {
            mExpandableCommission.setTitle(it.eventCommissionsTotalAmount + "  " + it.currencyLongDescription)
        }

    }

    /**
     * The first account supplies the currency for the debit amount and the second the currency for
     * the credit amount; an amount is drawn only when CurrencyHelper resolves that account's
     * currency code.
     */
    private fun setCommissionsSum(data: CurrencyExchangeResponseWrapper?) {
        val account1 = data?.accounts?.get(0)
        val account2 = data?.accounts?.get(1)

        // Each label is a fixed resource string followed by the selected currency: the origin's
        // long description, or the target's short description.
        val aText = getString(R.string.currency_step_4_hiuv_b)
        hiuvBTxt.text = aText + currencyPopulator?.originRightCurrencyItemSelected?.currencyLongDescription
        val hCur = CurrencyHelper().getCurrency(account1?.currencyCode)
        if (hCur != null) {
            hiuvSum.formatCurrency(
                data?.exchangeData?.calculatedDebitEventAmount.toString(),
                0.8f,
                hCur
            )

        }

        val zText = getString(R.string.currency_step_4_zikui_b)

        zikuiBTxt.text = zText + currencyPopulator?.targetLeftCurrencyItemSelected?.currencyShortedDescription
        val zCur = CurrencyHelper().getCurrency(account2?.currencyCode)
        if (zCur != null) {
            zikuiSum.formatCurrency(
                data?.exchangeData?.calculatedCreditEventAmount.toString(),
                0.8f,
                zCur
            )

        }
        // Account type code 5 shows the short exchange message; any other code shows the code, a
        // space and the long description, so code "3" with description "D" gives "3 D", and a null
        // code leaves the text empty.
        val hType = data?.accounts?.get(0)?.detailedAccountTypeCode?.toInt()
        if (hType == 5) {
            hiuvSumSummery.text = data?.data?.exchangeAmountFieldShortMessageText
        } else {
            val hString = account1?.detailedAccountTypeCode?.let {

                account1?.detailedAccountTypeCode + " " + account1.detailedAccountTypeLongDescription
            }

            hiuvSumSummery.text = hString
        }

        // When the second account's currencyCode is 1, abzikui holds the message text, which can
        // never equal the Int VISIBLE, so the else branch shows that message; otherwise the
        // summary is made visible with the type code and long description.
        val zType = data?.accounts?.get(1)?.currencyCode
        val abzikui =  if(zType == 1){
            data?.data?.exchangeAmountFieldShortMessageText
        }else{

            VISIBLE
        }

        when (abzikui) {
            VISIBLE -> {
                zikuiSummery.visibility =
                   VISIBLE
                val zString = account2?.detailedAccountTypeCode?.let {
                    account2?.detailedAccountTypeCode + " " + account2.detailedAccountTypeLongDescription
                }
                zikuiSummery.text = zString
            }
            else-> {
                zikuiSummery.text = data?.data?.exchangeAmountFieldShortMessageText
            }

        }

        // Table rows are added in a fixed order: value date, rate date, rate, then the rate-fixing
        // description when present.
        data?.exchangeData?.let {

            val mLeftList: ArrayList<TableItem> = arrayListOf()

            val mDateVal = getString(R.string.currency_step_4_dateTitle)
            // Dates arrive as yyyyMMdd and are shown as dd.MM.yyyy. A missing valueDate leaves
            // the date empty.
            val calcDate = it.valueDate?.parseToDate("yyyyMMdd")
            val formatDate = calcDate?.formatToPattern("dd.MM.yyyy")?.toString().orEmpty()

            mLeftList.add(
                TableItem(
                    mDateVal,
                    formatDate,
                    null
                )
            )

            // The rate date uses the same yyyyMMdd to dd.MM.yyyy conversion; a missing or
            // unparsable date gives an empty cell.
            val mDateRate = getString(R.string.currency_step_4_date_rate)
            val calcDateRate = it.currencyRateDate?.parseToDate("yyyyMMdd")
            val rate = calcDateRate?.formatToPattern("dd.MM.yyyy").orEmpty()
            mLeftList.add(TableItem(mDateRate, rate))


            // The rate label gets the rate message on a new line in parentheses, so "Rate" with
            // message "M" becomes "Rate", newline, "(M)"; when the message is null the suffix is
            // dropped and the label stands alone.
            var mRateText: String? = "\n(${data.data?.currencyRateFieldShortMessageText})"
            if (data.data?.currencyRateFieldShortMessageText == null) {
                mRateText = null
            }

            val ratTrans = getString(R.string.currency_step_4_date_rate_transaction)
            val mRate = it.currencyRate
            // The rate row is added only when the exchange data carries a rate.
            mRate?.let { rateValue ->
                val mRateString =
                    ratTrans+ mRateText.orEmpty()

                mLeftList.add(TableItem(mRateString, rateValue))
            }

            it.rateFixingDescription?.let { description ->
                mLeftList.add(
                    TableItem(
                        StaticDataManager.getStaticText(1415),
                        description
                    )
                )
            }

            mTableView?.setTableItem(mLeftList)

            // Sets the table's text size to 15 after the rows are in.
            mTableView?.setTextSize(TABLE_TEXT_ZOOM_LEVEL.toFloat())
        }

    }

    /**
     * Builds up to five rows, each only when its field is non-null; the two amount rows also carry
     * dataSign, which is passed through to TableItem.
     */
    private fun prepareCommissionView(data: Commissions) {
        // Each call appends one commission's table; isCommissionExistSetData clears the panel
        // before the loop.

        val tableView = TableView(requireContext())
        val mLeftList: ArrayList<TableItem> = arrayListOf()

        data.bonusDescription?.let {
            val mName = getString(R.string.commissions_name)
            mLeftList.add(TableItem(mName, it))
        }
        data.eventCommissionRateOrAmount?.let {
            val mTarivName = getString(R.string.commissions_tarif_value)

            mLeftList.add(TableItem(mTarivName, it, data.dataSign))
        }

        data.bonusRateOrAmount?.let {
            val mCalcAmountName = getString(R.string.commissions_collect_title)
            mLeftList.add(TableItem(mCalcAmountName, it, data.dataSign))
        }

        data.commissionDescription?.let {
            val mCollectComName = getString(R.string.commissions_collect)
            mLeftList.add(TableItem(mCollectComName, it))
        }

        data.priceListCommissionOriginDescription?.let {
            val mCalcAmountName = getString(R.string.currency_step_4_comment)
            mLeftList.add(TableItem(mCalcAmountName, it))
        }
        tableView.setTableItem(mLeftList)
        mExpandableCommission.addView(tableView)

    }

    /**
     * Network-level errors are shown on the previous screen rather than on this one.
     */
    private fun showError(message: BranotecException?) {
        showErrorOnPreviousScreen(message?.messageText)
    }

    /**
     * Records the failure and its text on the shared populator before moving back; a null message
     * is stored as the text "null". Codes 212 to 215 return to step 2, and every other code,
     * including a null one, returns to step 3.
     */
    private fun showErrorBusnessLogic(message: BranotecException?) {
        currencyPopulator?.step4Error = true
        currencyPopulator?.step4StringError = message?.messageText.toString()
        when (message?.errorCode) {
            213, 215, 214, 212 -> {
                mClickButtons?.goToStep(2)
            }

            else -> {
                mClickButtons?.goToStep(3)
            }
        }
    }

    override fun getLayout() = R.layout.fragment_currency_exchange_step4

    override fun collectData(populate: CurrencyPopulate) {

    }

    /**
     * This step places no entry condition of its own on the flow.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    companion object {
        private const val TABLE_TEXT_ZOOM_LEVEL = 15
    }

    /**
     * Identifier string returned as this step's name.
     */
    override fun getName() = "currency_exchange_step4"

}
