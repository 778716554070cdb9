/*
 * Shows the summary step of a loan request flow: three tables (amount and purpose, period and
 * payments, interest), an interest disclaimer and an expandable list of bullet messages, all
 * filled from responses the view model publishes. initView binds the views, writes the static
 * headings, builds the bottom button in a disabled state and may report the screen view. observe
 * then reacts to two states: an approval-init result fills the tables and enables the button,
 * while a branch-approval result records the offer id, resets the request and saves it. All steps
 * share the LoanRequestPopulate held in populatorLiveData, and serviceSucceeded links branch
 * approval to the later analytics and warehouse reports.
 */
package com.dravevex.features.loanRequest.steps

import android.annotation.SuppressLint
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.paris.utils.setPaddingTop
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.common.dialog.LoanGeneralTermsDialog
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowDetailsVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.BulletsView
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader

/**
 * A flow step whose populated model is LoanRequestPopulate and whose view model is
 * LoanRequestFlowDetailsVM.
 */
class LoanRequestFlowSummaryFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowDetailsVM>(LoanRequestFlowDetailsVM::class.java) {

    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        super.initView(view)

        mUpperGreyHeader = view.findViewById(R.id.summary_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))

        mSubTitleAmount = view.findViewById(R.id.amount_and_purpose_title)
        mSubTitleAmount.text = GreenStaticDataManager.getStaticText(388)

        mTableAmountView =
            view.findViewById(R.id.amount_and_purpose_table) as TableView
        // Each table gets its shimmer count and top margin here, before any data arrives; updateUi
        // later replaces them with real rows.
        mTableAmountView.setNumOfShimmers(3)
        mTableAmountView.setTableMarginTop(9)

        mSubTitlePeriod = view.findViewById(R.id.period_and_payments_title)
        mSubTitlePeriod.text = GreenStaticDataManager.getStaticText(621)

        mTablePeriodView =
            view.findViewById(R.id.period_and_payments_table) as TableView
        mTablePeriodView.setNumOfShimmers(5)
        mTablePeriodView.setTableMarginTop(9)

        mSubTitleInterest = view.findViewById(R.id.interests_title)
        moreInterestsDetailsIcon = view.findViewById(R.id.more_interests_details_icon)
        mSubTitleInterest.text = GreenStaticDataManager.getStaticText(624)

        mTableInterestView =
            view.findViewById(R.id.interests_table) as TableView
        mTableInterestView.setNumOfShimmers(2)
        mTableInterestView.setTableMarginTop(9)

        mSubTitleInterestSecond = view.findViewById(R.id.interests_disclaimer)

        mMoreDetailsExpandable = view.findViewById(R.id.summary_more_expandable)

        mButtonsView = view.findViewById(R.id.summary_buttons_view)

        // The button is wired before any data arrives, so it starts out disabled until updateUi
        // enables it.
        initBtnLogic()

        // Both flags are read with !!, so the populator must have them set before the view is
        // built. The screen view is reported here only when the user came from neither the
        // calculator nor the status screen. In the other two cases it is reported on
        // SuccessApprovalInit, which is when the response deciding the reported path arrives.
        val mFromCalculator = populatorLiveData?.value?.mFromCalculator
        if (!mFromCalculator!!) {
            val mFromStatus = populatorLiveData?.value?.mFromStatus
            if (!mFromStatus!!)
                reportAnalytics()
        }
    }

    /**
     * Makes the expandable visible and adds a new BulletsView holding the given lines, then opens
     * it with the static title.
     */
    private fun setMoreDetailsExpandableText(it: List<String>) {
        mMoreDetailsExpandable.visibility = View.VISIBLE
        val bulletView = BulletsView(requireContext(), null)
        bulletView.setPaddingTop(32)
        bulletView.setBullets(it)
        mMoreDetailsExpandable.addView(bulletView)
        // Expanding is posted so it runs after the bullet view just added is attached to the
        // layout.
        mMoreDetailsExpandable.post { mMoreDetailsExpandable.expandOnStart() }
        mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(670))
        mMoreDetailsExpandable.setOnStateChangeListener(object :
            ExpandableLayoutWithTitle.OnStateChangeListener {
            override fun onExpand(title: ExpandableLayoutWithTitle?) {
            }

            // Collapsing puts the static title back; the expand and state-change callbacks do
            // nothing.
            override fun onCollapse(title: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(670))
            }

            override fun onStateChange(
                title: ExpandableLayoutWithTitle?,
                state: ExpandableLayoutWithTitle.State?
            ) {
            }

        })
    }

    private fun initBtnLogic() {
        // The bottom bar follows this fragment's view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        // The label depends on mGotoBranch, which is read once when the button config is built.
        val bottomText = if (mGotoBranch) {
            GreenStaticDataManager.getStaticText(502)
        } else {
            GreenStaticDataManager.getStaticText(627)
        }
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(bottomText)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // The left button is the one that moves the flow on, through the host's onProceed callback
        // if one is set.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        mButtonsView.disableLeftButton()
    }

    override fun observe() {
        // The subscription is added to the base composite disposable. States other than the two
        // handled here are ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { data ->
            when (data) {
                is LoanRequestOrderState.SuccessApprovalInit -> {
                    // reportToDwh only acts when serviceSucceeded is already true, that is, after
                    // a branch approval was received.
                    reportToDwh()
                    if (populatorLiveData?.value?.mFromCalculator == true || populatorLiveData?.value?.mFromStatus == true)
                        reportAnalytics()
                    data.data?.let { response ->
                        updateUi(response)
                    }
                }
                is LoanRequestOrderState.BrunchApprovalSuccess -> {
                    // serviceSucceeded is set before branchSuccess runs, so later reports treat
                    // this flow as a branch path.
                    serviceSucceeded = true
                    populatorLiveData?.value?.mAfterHanna = true
                    branchSuccess(data.data)
                }
                else -> {}
            }
        })
    }

    private fun branchSuccess(data: BrunchApprovalResponse?) {
        // The ndlId becomes the offer id, and an empty PutLoanRequest replaces any earlier request.
        // A null response leaves the offer id null.
        populatorLiveData?.value?.mCreditOfferId = data?.ndlId

        // This is read before mLoanRequestInit is replaced below, so it holds the previous
        // request's values. The let is not null-safe on its receiver, so a missing request gives
        // the text "null @@ null".
        mDwhCreditDetails = populatorLiveData?.value?.mLoanRequestInit.let {
            "${it?.unitedCreditTypeCode} @@ ${it?.secondarySymbolization}"
        }

        // PutLoanRequest has no ndlId field: the id is kept in mCreditOfferId above.
        populatorLiveData?.value?.mLoanRequestInit = PutLoanRequest()

        // The view model saves the whole populator, with the new offer id and the emptied request.
        mViewModel.saveRequest(populatorLiveData)
    }

    private fun updateUi(response: ImplementLoanResponse) {
        // Bullets are ordered as fee messages, then a static heading, the messages, and a closing
        // static line. For example, fee [a] and messages [b, c] give [a, heading, b, c, closing].
        // The expandable is only shown when messages is non-null, so fee messages alone are not
        // displayed.
        val bulletsList = mutableListOf<String>()
        response.feeMessages?.let { bulletsList.addAll(it) }
        response.messages?.let {
            bulletsList.add(GreenStaticDataManager.getStaticText(387))
            // Entries that are not Strings are dropped.
            bulletsList.addAll(it.filterIsInstance<String>())
            bulletsList.add(GreenStaticDataManager.getStaticText(394))
            setMoreDetailsExpandableText(bulletsList)
        }

        val tableList = mutableListOf<TableItem>()
        // A null loan amount yields an empty cell. Otherwise the currency symbol is prefixed and
        // formatCurrency is called with an empty argument, while the payment rows below pass the
        // symbol to formatCurrency.
        tableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(36),
                response.loanDataForPB?.loanAmount?.toString()
                    ?.let { getString(R.string.nis_symbol) + it.formatCurrency("") }.orEmpty()
            )
        )

        tableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(35),
                response.loanRequestedPurposeDescription ?: ""
            )
        )
        mTableAmountView.setTableItem(ArrayList(tableList))
        mTableAmountView.setTextSize(14F)

        val periodTableList = mutableListOf<TableItem>()
        // The period cell joins the requested period and a static unit word with one space.
        periodTableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(344),
                "${response.requestedLoanPeriod} ${GreenStaticDataManager.getStaticText(59)}"
            )
        )

        // Both dates come in as yyyy-MM-dd and are shown as dd.MM.yy through CreditTimeUtils.
        periodTableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(74),
                CreditTimeUtils().convertDateFormat(
                    response.formattedFirstPaymentDate.toString(),
                    "yyyy-MM-dd",
                    "dd.MM.yy"
                )
            )
        )

        periodTableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(75),
                CreditTimeUtils().convertDateFormat(
                    response.lastPaymentDate.toString(),
                    "yyyy-MM-dd",
                    "dd.MM.yy"
                )
            )
        )

        // A null next-payment amount gives an empty cell. currentPaymentAmount is converted with
        // toString directly and formatted either way.
        periodTableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(39),
                response.nextPaymentAmountInCurrentMonth?.toString()
                    ?.let { it.formatCurrency(getString(R.string.nis_symbol)) }.orEmpty()
            )
        )

        periodTableList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(395),
                response.currentPaymentAmount.toString()
                    .formatCurrency(getString(R.string.nis_symbol))
            )
        )

        mTablePeriodView.setTableItem(ArrayList(periodTableList))
        mTablePeriodView.setTextSize(14F)

        // The rate followed by a percent sign is passed to findAndReplace on the static disclaimer
        // template.
        mSubTitleInterestSecond.text =
            GreenStaticDataManager.getStaticText(932).findAndReplace(
                "${response.primeSpreadRate}%"
            )

        // The content description copies the final text, so accessibility services read the
        // substituted rate.
        mSubTitleInterestSecond.contentDescription = mSubTitleInterestSecond.text.toString()

        // Each click builds a new dialog with three term and explanation pairs. mapOf keeps
        // insertion order, so the pairs appear in the order written here.
        moreInterestsDetailsIcon.setOnClickListener {
            LoanGeneralTermsDialog(requireContext(), lifecycle).apply {
                setTitle(GreenStaticDataManager.getStaticText(363))
                setTerms(
                    mapOf(
                        Pair(
                            GreenStaticDataManager.getStaticText(365),
                            GreenStaticDataManager.getStaticText(368)
                        ),
                        Pair(
                            GreenStaticDataManager.getStaticText(333),
                            GreenStaticDataManager.getStaticText(366)
                        ),
                        Pair(
                            GreenStaticDataManager.getStaticText(533),
                            GreenStaticDataManager.getStaticText(367)
                        )
                    )
                )
                setBottomText(GreenStaticDataManager.getStaticText(385))
                setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) {
                    dismiss()
                }
            }
        }

        val tableInterestList = mutableListOf<TableItem>()
        // Rates are formatted to two decimals with a percent sign, for example 3.456 becomes
        // "3.46%". A null rate gives an empty cell.
        tableInterestList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(533),
                response.nominalInterestRate?.let { "%.2f".format(it) + "%" }.orEmpty()
            )
        )

        tableInterestList.add(
            TableItem(
                GreenStaticDataManager.getStaticText(626),
                response.adjustedInterestRate?.let { "%.2f".format(it) + "%" }.orEmpty()
            )
        )

        mTableInterestView.setTableItem(ArrayList(tableInterestList))
        mTableInterestView.setTextSize(14F)

        // Enabling happens only after every table is filled, so the user cannot proceed from a
        // half-built summary.
        mButtonsView.enableLeftButton()
    }

    /**
     * Runs only for a flow that came from the status screen and then received a branch approval.
     * The current screen becomes the previous one, and the current screen, flow and path are set
     * before reporting. The free-text field joins the path, the session integrity header and
     * mDwhCreditDetails with " @@ ".
     */
    private fun reportToDwh() {
        if (populatorLiveData?.value?.mFromStatus!! && serviceSucceeded) {
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 120
            populatorLiveData?.value?.mDwhFlow = 107
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreen.toString()

            mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " +
                        SessionManager.getInstance().integrityHeader + " @@ " +
                        mDwhCreditDetails,
                10396,
                0,
                "",
                0,
                0,
                ""
            )
        }
    }

    private fun reportAnalytics() {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "credit_multichannel_summary",
                it
            )
        }
        reportCustomEvent(populatorLiveData?.value)
    }

    /**
     * The path is "branch" when coming from status after a branch approval, "immediate" when
     * coming from the calculator, and "green" otherwise. For example, mFromStatus true,
     * serviceSucceeded false and mFromCalculator false give "green". The event goes to both the
     * Firebase and Facebook providers.
     */
    private fun reportCustomEvent(data: LoanRequestPopulate?) {
        val params = ArrayMap<String, String>()

        if (data?.mFromStatus!! && serviceSucceeded) {
            params["path"] = "branch"
        } else if (data.mFromCalculator!!) {
            params["path"] = "immediate"
        } else
            params["path"] = "green"

        LoansAnalytics.reporter?.reportCustomEvent(
            "credit_multichannel_summary" to params,
            Providers.LoansAnalyticCustomEventProvider.Firebase,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
        )
    }

    /**
     * The upper header is the view handed to the base for accessibility focus.
     */
    override fun requestViewForAccessibility(): UpperGreyHeader {
        return mUpperGreyHeader
    }

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_flow_summary
    }

    /**
     * This step writes nothing back into the populator when the flow moves on.
     */
    override fun collectData(populator: LoanRequestPopulate) {
    }

    /**
     * The step always allows proceeding; the disabled button is the only gate before data loads.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getScreenName(): String? = "LoanRequestSummeryScreen"

    /**
     * Nothing is drawn from the populator here; the content comes only from the view model's
     * published states.
     */
    override fun populate(data: LoanRequestPopulate?) {
    }

    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSubTitleAmount: AppCompatTextView
    private lateinit var mTableAmountView: TableView
    private lateinit var mSubTitleInterest: AppCompatTextView
    private lateinit var mTableInterestView: TableView
    private lateinit var mSubTitleInterestSecond: AppCompatTextView
    private lateinit var mSubTitlePeriod: AppCompatTextView
    private lateinit var mTablePeriodView: TableView
    private lateinit var moreInterestsDetailsIcon: AppCompatImageView

    /**
     * Set only on BrunchApprovalSuccess; it decides both the DWH report and the "branch" analytics
     * path.
     */
    private var serviceSucceeded = false
    /**
     * Filled in branchSuccess and appended to the DWH free-text field; it stays null until a
     * branch approval arrives.
     */
    private var mDwhCreditDetails: String? = null
    /**
     * Chooses the bottom button label in initBtnLogic.
     */
    private var mGotoBranch: Boolean = false
}
