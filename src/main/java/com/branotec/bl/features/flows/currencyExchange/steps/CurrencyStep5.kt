/*
 * Final screen of the currency exchange wizard. It shows shimmer placeholders until its view model
 * reports a result, then fills in the debit and credit summary, the commissions, the execution
 * date and a table of exchange details. initView binds the views, builds the two bottom buttons
 * and starts shimmering. observe sends a CurrencySuccessStep5 state to onSuccess, which stops
 * shimmering and calls setCommissionsSum; that method in turn fills the details table through
 * setTableView. populate stores the CurrencyPopulate whose selected currency descriptions label
 * the summary, so it is read only when the success state is handled.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyStep5VM
import com.branotec.bl.features.flows.foreignTransfer.ForeignTransferIntroActivity
import com.branotec.bl.features.flows.terminalexchange.TerminalExchangeIntroActivity
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.Commissions
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Result step of the flow. Every lateinit view below is bound in initializeView, which initView
 * calls, so onSuccess and handleShimmering must not run before initView.
 */
class CurrencyStep5 : BaseVMFlowFragment<CurrencyPopulate, CurrencyStep5VM>(CurrencyStep5VM::class.java) {
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTableView: TableView
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var hiuvSumSummery: AppCompatTextView
    private lateinit var zikuiSummery: AppCompatTextView
    private lateinit var zikuiSum: AppCompatTextView
    private lateinit var zikuiBTxt: AppCompatTextView
    private lateinit var hiuvBTxt: AppCompatTextView
    private lateinit var hiuvSum: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var titleView: AppCompatTextView

    private lateinit var shimmerAnim: ShimmerProfile
    private lateinit var shimmerTitle: ShimmerTextView
    private lateinit var shimmerSubTitle: ShimmerTextView
    private lateinit var shimmerSubTitle2: ShimmerTextView
    private lateinit var shimmerOrderTitle: ShimmerTextView
    private lateinit var shimmerOrderTitle2: ShimmerTextView
    private lateinit var mCurrencyBorder2Step5: View
    private lateinit var mCurrencyBorder1Step5: View
    private lateinit var mFragmentCurrencyExchangeStep5SecondLine: View
    private lateinit var mExpandableCommission: ExpandableLayoutWithTitle
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mCurrencyStep5AmlotTitle: AppCompatTextView
    private lateinit var mCurrencyStep5NotificationMessage: AppCompatTextView
    private lateinit var mReciveAtDate: AppCompatTextView

    /**
     * Wizard data from earlier steps, kept only to label the debit and credit lines in
     * setCommissionsSum; it stays null until populate is called.
     */
    private var currencyPopulator: CurrencyPopulate? = null

    override fun getLayout() = R.layout.fragment_currency_exchange_step5

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            "currency_exchange_step5_success",
            Analytic.AnalyticCustomEventProvider.Firebase
        )
        Analytic.reportFacebookStandardEvent("fb_mobile_add_payment_info")
    }

    override fun populate(item: CurrencyPopulate?) {
        currencyPopulator = item
    }

    /**
     * Leaves populate unchanged because this screen gathers no input.
     */
    override fun collectData(populate: CurrencyPopulate) {

    }

    /**
     * No validation gates this step, so the flow may always proceed from it.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun getName(): String = "currency_exchange_step5_success"

    private fun initializeView(view: View) {
        mButtonsView = view.findViewById(R.id.currency_exchange_step5_bottom_view)
        mCheckAnim = view.findViewById(R.id.currency_exchange_step5_check_animation)
        mTableView = view.findViewById(R.id.currency_exchange_step5_table_view)
        // Five placeholder rows match the largest number of rows setTableView can add: value date,
        // rate date, rate, rate fixing description and reference number.
        mTableView.setNumOfShimmers(5)
        // Must come after mButtonsView is bound, because initBottomConfig attaches the button
        // config and click handlers to it.
        initBottomConfig()
        hiuvSumSummery = view.findViewById(R.id.hiuvSumSummery)
        zikuiSummery = view.findViewById(R.id.zikuiSummery)
        zikuiSum = view.findViewById(R.id.zikuiSum)
        zikuiBTxt = view.findViewById(R.id.zikuiBTxt)
        hiuvBTxt = view.findViewById(R.id.hiuvBTxt)
        hiuvSum = view.findViewById(R.id.hiuvSum)
        subTitleView = view.findViewById(R.id.currency_exchange_step5_sub_title)
        shimmerAnim = view.findViewById(R.id.currency_exchange_step5_approve_shimmer)
        shimmerTitle = view.findViewById(R.id.currency_exchange_step5_title_shimmer)
        shimmerSubTitle = view.findViewById(R.id.currency_exchange_step5_sub_title_shimmer)
        shimmerSubTitle2 = view.findViewById(R.id.currency_exchange_step5_sub_title2_shimmer)
        shimmerOrderTitle = view.findViewById(R.id.currency_exchange_step5_order_title_shimmer)
        shimmerOrderTitle2 = view.findViewById(R.id.currency_exchange_step5_order_title2_shimmer)
        titleView = view.findViewById(R.id.currency_exchange_step5_title)
        mCurrencyBorder2Step5 = view.findViewById(R.id.currencyBorder2Step5)
        mCurrencyBorder1Step5 = view.findViewById(R.id.currencyBorder1Step5)
        mFragmentCurrencyExchangeStep5SecondLine = view.findViewById(R.id.fragment_currency_exchange_step5_second_line)
        mExpandableAttention = view.findViewById(R.id.currencyStep5Attention)
        mExpandableCommission = view.findViewById(R.id.step5AmlotCommissionsAttention)
        mCurrencyStep5AmlotTitle = view.findViewById(R.id.currencyStep5AmlotTitle)
        mCurrencyStep5NotificationMessage = view.findViewById(R.id.currency_step5_notification_message)
        mReciveAtDate = view.findViewById(R.id.step5ReciveAtDate)
    }

    override fun initView(view: View) {
        super.initView(view)
        initializeView(view)
        // Placeholders stay on until onSuccess calls handleShimmering(false).
        handleShimmering(true)
    }

    /**
     * Handles the view model's success state. It plays the check animation, marks the activity
     * result OK, swaps placeholders for content, fills the sums and table, then chooses the
     * commissions layout, the pre-order notice and the execution-date line.
     */
    private fun onSuccess(wrapper: CurrencyExchangeResponseWrapper) {
        mCheckAnim.visibility = View.VISIBLE
        mCheckAnim.playAnimation()
        // This OK result is overwritten with result code 2 if the user later presses the right
        // button, in stayInTheSameView.
        activity?.setResult(Activity.RESULT_OK)
        handleShimmering(false)
        setCommissionsSum(wrapper)

        // A zero commissions total shows the short message instead of the commissions breakdown
        if (wrapper.data?.eventCommissionsTotalAmount == "0.0" ||
            wrapper.data?.eventCommissionsTotalAmount == "0") {
                emptyCommissions(wrapper)
        } else {
            isCommissionExistSetData(wrapper)
        }

        // A rate fixing code of 1 shows the pre-order info text in the attention section; any
        // other code hides that section. Clearing the section first keeps a repeated success state
        // from stacking copies of the text.
        if (wrapper.rateFixingCode == 1) {
            val preOrderInfoText = StaticDataManager.mutualStaticData?.currencyExchange?.preorderInfoText
            mExpandableAttention.visible()
            mExpandableAttention.removeAllViews()
            val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
            textView.text = preOrderInfoText
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
            mExpandableAttention.addView(textView)
        } else {
            mExpandableAttention.gone()
        }

        // Records a user operation in UserDataManager under the currency exchange action id.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.CURRENCY_EXCHANGE.id)

        // Missing parts become empty strings, so the static text 3881 is always filled. For
        // example, a null executingTime leaves only the date. The date is converted from yyyyMMdd
        // to dd.MM.yy, and the time from HHmm to HH:mm after formatTime(4).
        val dt = wrapper.executingData?.executingDate
        val dateFormat = if (dt == null) "" else dt.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        val execTime = wrapper.executingData?.executingTime?.formatTime(4)
        val executingTime = if (execTime == null) "" else execTime.dateFormat("HHmm", "HH:mm") ?: ""
        mReciveAtDate.text = StaticDataManager.getStaticText(3881).findAndReplace(dateFormat, executingTime)
    }

    /**
     * Zero-commission layout. The title and commission section become INVISIBLE rather than GONE,
     * so they still hold their layout space while the short message shows in its place.
     */
    private fun emptyCommissions(wrapper: CurrencyExchangeResponseWrapper?) {
        mCurrencyStep5NotificationMessage.visible()
        mCurrencyStep5AmlotTitle.invisible()
        mExpandableCommission.invisible()
        mCurrencyStep5NotificationMessage.text = wrapper?.data?.foreignCurrencyCommissionFieldShortMessageText
    }

    /**
     * Layout for non-zero commissions. It hides the short message, shows the commission section,
     * builds its content from wrapper.commissions and sets the section title.
     */
    private fun isCommissionExistSetData(wrapper: CurrencyExchangeResponseWrapper?) {
        mCurrencyStep5NotificationMessage.gone()
        mCurrencyStep5AmlotTitle.visible()
        mExpandableCommission.visible()

        // Each commission goes to prepareCommissionView in list order.
        wrapper?.commissions?.forEach {
            prepareCommissionView(it)
        }

        wrapper?.data?.let {
            // The title is the total amount and the currency long description, joined by two
            // spaces.
            mExpandableCommission.setTitle("${it.eventCommissionsTotalAmount}  ${it.currencyLongDescription}")
        }
    }

    /**
     * Builds a table for one commission, adds it to the commission section, and clears the section
     * before adding. A row is added only for each non-null field, always in the order name, tariff
     * value, collected amount, collect description and price-list comment.
     */
    private fun prepareCommissionView(commissions: Commissions) {
        mExpandableCommission.removeAllViews()
        val tableView = TableView(requireContext())
        val tableData = arrayListOf<TableItem>()

        commissions.bonusDescription?.run {
            tableData.add(
                TableItem(
                    title = getString(R.string.commissions_name),
                    subTitle = this
                )
            )
        }

        // The two amount rows carry dataSign as their money symbol, while the description rows
        // carry none.
        commissions.eventCommissionRateOrAmount?.run {
            tableData.add(
                TableItem(
                    title = getString(R.string.commissions_tarif_value),
                    subTitle = this,
                    moneySymbol = commissions.dataSign
                )
            )
        }

        commissions.bonusRateOrAmount?.run {
            tableData.add(
                TableItem(
                    title = getString(R.string.commissions_collect_title),
                    subTitle = this,
                    moneySymbol = commissions.dataSign
                )
            )
        }

        commissions.commissionDescription?.run {
            tableData.add(
                TableItem(
                    title = getString(R.string.commissions_collect),
                    subTitle = this
                )
            )
        }

        commissions.priceListCommissionOriginDescription?.run {
            tableData.add(
                TableItem(
                    title = getString(R.string.currency_step_4_comment),
                    subTitle = this
                )
            )
        }

        tableView.setTableItem(tableData)
        mExpandableCommission.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
        mExpandableCommission.addView(tableView)
    }

    /**
     * Fills the main details table from the response. A null wrapper leaves the table with its
     * shimmer rows.
     */
    private fun setTableView(wrapper: CurrencyExchangeResponseWrapper?) {
        wrapper?.apply {
            val exchangeDataPrepare = exchangeData

            val dataList = ArrayList<TableItem>()

            // The two date rows are always added. A date that is missing or cannot be parsed shows
            // an empty value instead of dropping the row. Conversion is from yyyyMMdd to
            // dd.MM.yyyy.
            dataList.add(TableItem(getString(R.string.currency_step_4_dateTitle), exchangeDataPrepare.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern(
                "dd.MM.yyyy").orEmpty(), null))

            dataList.add(TableItem(getString(R.string.currency_step_4_date_rate), exchangeDataPrepare.currencyRateDate?.parseToDate(
                "yyyyMMdd")?.formatToPattern("dd.MM.yyyy").orEmpty()))

            // When a rate short message exists, it is appended to the rate row title on its own
            // line in parentheses, so a message M gives the title plus "\n(M)". Otherwise nothing
            // is appended.
            val rateFieldShortMessageText = data?.currencyRateFieldShortMessageText?.run {
                "\n($this)"
            } ?: ""
            // The rate row appears only when currencyRate is present.
            exchangeDataPrepare.currencyRate?.run {
                dataList.add(TableItem(getString(R.string.currency_step_4_date_rate_transaction) + rateFieldShortMessageText,
                    this))
            }

            exchangeDataPrepare.rateFixingDescription?.run {
                dataList.add(TableItem(StaticDataManager.getStaticText(1415),
                    this))
            }

            // The reference number row needs both executingData and its eventReferenceNumber.
            executingData?.run {
                eventReferenceNumber?.run {
                    dataList.add(TableItem(StaticDataManager.getStaticText(7151),
                        this))
                }
            }

            // Styling is applied after the items are set, on every fill.
            mTableView.setTableItem(dataList)
            mTableView.setTextSize(15f)
            mTableView.setTableMarginTop(0)
            mTableView.setTextColor(R.color.blue_marine)
        }
    }

    /**
     * Routes view model states to this screen. Only the step 5 success state and the error state
     * act; every other state is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CurrencyState.CurrencySuccessStep5 -> {
                    onSuccess(it.item)
                }
                is CurrencyState.Error -> {
                    onError()
                }
                else -> {}
            }
        }
    }

    /**
     * Shows the shared error display of the base fragment on this screen.
     */
    fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Builds the two bottom buttons with the same action, state, size and style; only their text
     * and click handlers differ. By default the left button opens the foreign transfer intro with
     * static text 1564. When the isForeignTransferEnabled key is off, it uses a string resource
     * and opens the terminal exchange intro instead.
     */
    private fun initBottomConfig() {
        var textButton = StaticDataManager.getStaticText(1564)
        var intent = Intent(context, ForeignTransferIntroActivity::class.java)
        // Without foreign transfer the left button leads to the terminal exchange flow
        if (!StaticDataManager.getAndroidKey("isForeignTransferEnabled")) {
            textButton = getString(R.string.currency_step5_left_btn)
            intent = Intent(context, TerminalExchangeIntroActivity::class.java)
        }
        val mLeftButtonConfig: BottomButtonConfig = BottomButtonConfig.Builder().setText(
            textButton
        ).setBottomAction(
            BottomButtonConfig.BottomAction.NEXT
        ).setBehaviourStates(
            BottomButtonConfig.BottomBehaviourStates.ENABLED
        ).setButtonSize(
            BottomButtonConfig.ButtonSize.SMALL_135
        ).setStyle(
            R.style.FlowPreviousEnabledButton
        ).build()

        val mRightButtonConfig: BottomButtonConfig = BottomButtonConfig.Builder().setText(
            StaticDataManager.getStaticText(31)
        ).setBottomAction(
            BottomButtonConfig.BottomAction.NEXT
        ).setBehaviourStates(
            BottomButtonConfig.BottomBehaviourStates.ENABLED
        ).setButtonSize(
            BottomButtonConfig.ButtonSize.SMALL_135
        ).setStyle(
            R.style.FlowPreviousEnabledButton
        ).build()

        mButtonConfig = BottomConfig(mLeftButtonConfig, mRightButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Left button: it clears activities above the target if one is already on the stack, opens
        // the chosen intro screen, sends a home page update with goToInnerWorld -1, then closes
        // the wizard through mClickButtons when that is set.
        mButtonsView.setMLeftClicked {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
            mClickButtons?.finishWizrd()
        }
        // Right button: it sets the result that sends the caller back to the home page, then
        // closes the wizard. Unlike the left button, it starts no new activity.
        mButtonsView.setMRightClicked {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }
        lifecycle.addObserver(mButtonsView)
    }

    /**
     * Replaces the earlier OK result with result code 2 and the go_to_inner_world and
     * go_to_zero_state extras. It also sends a matching home page update with world 6, request
     * code 8 and result code 2, so the home page can react either through the activity result or
     * through the live data.
     */
    private fun stayInTheSameView() {
        val intentToHome = Intent()
        intentToHome.putExtra("go_to_inner_world", 6)
        intentToHome.putExtra("go_to_zero_state", true)
        activity?.setResult(2, intentToHome)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(6, buildTheWorld = true, resultCode = 2, requestCode = 8)
        )
    }

    /**
     * Closing from the toolbar sends the same home page update as the left button, but does not
     * start an activity.
     */
    override fun toolbarCloseListeners() {
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
    }

    /**
     * Back from the toolbar behaves the same as close.
     */
    override fun toolbarBackListeners() {
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
    }

    /**
     * Switches between the loading and the result layouts. It does nothing when the fragment has
     * no view, which guards calls after the view is destroyed. With true, the six shimmer views
     * are VISIBLE and animating. With false, they stop and become GONE, and the check animation,
     * titles, borders and second line are shown.
     */
    private fun handleShimmering(isVisible: Boolean) {
        if (view != null) {
            if (isVisible) {
                shimmerAnim.startShimmering()
            } else {
                shimmerAnim.stopShimmering()
            }

            if (isVisible) {
                shimmerTitle.startShimmering()
            } else {
                shimmerTitle.stopShimmering()
            }

            if (isVisible) {
                shimmerSubTitle.startShimmering()
            } else {
                shimmerSubTitle.stopShimmering()
            }

            if (isVisible) {
                shimmerSubTitle2.startShimmering()
            } else {
                shimmerSubTitle2.stopShimmering()
            }

            if (isVisible) {
                shimmerOrderTitle.startShimmering()
            } else {
                shimmerOrderTitle.stopShimmering()
            }

            if (isVisible) {
                shimmerOrderTitle2.startShimmering()
            } else {
                shimmerOrderTitle2.stopShimmering()
            }

            for (view in arrayListOf(
                shimmerAnim, shimmerTitle, shimmerSubTitle, shimmerSubTitle2, shimmerOrderTitle, shimmerOrderTitle2

            )) {
                if (isVisible) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
            }

            for (view in arrayListOf(
                mCheckAnim,
                titleView,
                subTitleView,
                mCurrencyBorder1Step5,
                mCurrencyBorder2Step5,
                mFragmentCurrencyExchangeStep5SecondLine
            )) {
                if (isVisible) {
                    // INVISIBLE rather than GONE keeps the hidden content's space, so the layout
                    // does not jump when loading ends.
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }
            }

            // Runs on both calls, so the summary text color does not depend on the loading state.
            for (textView in arrayListOf(
                hiuvSumSummery, zikuiSummery, zikuiSum, zikuiBTxt, hiuvBTxt, hiuvSum, subTitleView
            )) {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.blue_marine))
            }
        }
    }

    /**
     * Fills the debit (hiuv) and credit (zikui) summary. It treats accounts[0] as the debit
     * account and accounts[1] as the credit account, so a non-null accounts list needs at least
     * two entries or get(1) throws. It ends by filling the details table.
     */
    private fun setCommissionsSum(wrapper: CurrencyExchangeResponseWrapper?) {
        val accounts = wrapper?.accounts
        val account1 = accounts?.get(0)
        val account2 = accounts?.get(1)
        val hiuv = getString(R.string.currency_step_4_hiuv_b)
        hiuvBTxt.text = hiuv + currencyPopulator?.originRightCurrencyItemSelected?.currencyLongDescription
        // A sum is written only when CurrencyHelper resolves the account's currency code.
        // Otherwise the sum view keeps its layout text.
        val hiuvCurrency = CurrencyHelper().getCurrency(account1?.currencyCode)
        hiuvCurrency?.run {
            hiuvSum.formatCurrency(wrapper?.exchangeData?.calculatedDebitEventAmount.toString(), 0.8f, this)
        }

        val zikui = getString(R.string.currency_step_4_zikui_b)
        zikuiBTxt.text = zikui + currencyPopulator?.targetLeftCurrencyItemSelected?.currencyShortedDescription
        val zikuiCurrency = CurrencyHelper().getCurrency(account2?.currencyCode)
        zikuiCurrency?.run {
            zikuiSum.formatCurrency(wrapper?.exchangeData?.calculatedCreditEventAmount.toString(), 0.8f, this)
        }
        // A debit account type code of 5 shows the exchange amount short message. Any other code
        // shows the code and its long description, so a code C with description D gives "C D"; a
        // null code leaves the text null.
        when (accounts?.get(0)?.detailedAccountTypeCode?.toInt()) {
            5 -> {
                hiuvSumSummery.text = wrapper?.data?.exchangeAmountFieldShortMessageText
            }
            else -> hiuvSumSummery.text = account1?.detailedAccountTypeCode?.let { "$it ${account1.detailedAccountTypeLongDescription}" }
        }

        // The credit line branches on the second account's currency code, not its type code. Code
        // 1 shows the exchange amount short message without touching visibility, while any other
        // code forces the line visible and shows the type code and description.
        when (accounts?.get(1)?.currencyCode) {
            1 -> zikuiSummery.text = wrapper?.data?.exchangeAmountFieldShortMessageText
            else -> {
                zikuiSummery.visibility = View.VISIBLE
                zikuiSummery.text = account2?.detailedAccountTypeCode?.let { "$it ${account2.detailedAccountTypeLongDescription}" }
            }
        }

        // A null or empty party comment hides the subtitle. Otherwise the subtitle shows the
        // comment label followed by the comment.
        val partyComment = wrapper?.exchangeData?.partyComment
        if (partyComment.isNullOrEmpty()) {
            subTitleView.gone()
        } else {
            subTitleView.text = "${getString(R.string.currency_step5_comment)} $partyComment"
        }

        // The details table is filled last, after the summary, from the same wrapper.
        setTableView(wrapper)
    }

}
