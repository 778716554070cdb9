/*
 * Shows the summary step of a loan request flow and, on confirmation, submits the request and
 * decides which steps come next. populate fills three tables from the shared LoanRequestPopulate
 * and hides the phone section for car loans, while initView builds the collapsible details block
 * and wires the single bottom button. Pressing the button either appends upload and success steps
 * and proceeds at once, or appends only the success step and asks the view model to save. observe
 * then reacts to the view model's publisher, chaining an other-bank income and expenses save or an
 * attachment upload before calling onProceed.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowBrunchSummeryVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.features.newCustomers.utils.formatToCurrencyAndAddSimbol
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CameraAndFilesManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader

/**
 * runServices chooses what the button does: true saves the request from this screen, and false
 * hands off to an uploading step when there are files to upload. It is a var because the click
 * handler sets it to true when the file list is empty, so that choice sticks for later clicks.
 */
class LoanRequestFlowBrunchSummeryFragment(var runServices: Boolean = true) :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowBrunchSummeryVM>(
        LoanRequestFlowBrunchSummeryVM::class.java
    ) {
    /**
     * Set in populate from a non-zero car loan agency code; it decides which views are hidden and
     * which analytics are sent.
     */
    private var mIsCarLoan: Boolean = false
    private lateinit var mTableView: TableView
    private lateinit var mTableView1: TableView
    private lateinit var mTableView2: TableView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mDetailBorder1: View
    /**
     * Holds the button setup that initBtnLogic applies to mButtonsView.
     */
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUploadGrayHeader: UpperGreyHeader
    private lateinit var mUploadSubTitleOne: AppCompatTextView
    private lateinit var mUploadSubTitleTwo: AppCompatTextView
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    /**
     * Holds the two bullet texts and is added as content of the expandable section.
     */
    private lateinit var mMoreDetailsLayout: LinearLayout

    override fun getLayout() = R.layout.fragment_loan_request_brunch_summery

    override fun initView(view: View) {
        super.initView(view)
        mTableView = view.findViewById(R.id.lr_details_list)
        mTableView1 = view.findViewById(R.id.lr_details_list_1)
        mTableView2 = view.findViewById(R.id.lr_details_list_2)
        mButtonsView = view.findViewById(R.id.loan_request_summery_buttons)
        mUploadGrayHeader = view.findViewById(R.id.lr_upload_summery_gary_header_title)
        mUploadSubTitleOne = view.findViewById(R.id.lr_sub_title_1)
        mUploadSubTitleTwo = view.findViewById(R.id.lr_sub_title_2)
        mDetailBorder1 = view.findViewById(R.id.detailBorder1)
        mMoreDetailsExpandable = view.findViewById(R.id.lr_expandable)

        // The section starts expanded, which is why the header description set below uses the
        // collapse wording.
        mMoreDetailsExpandable.expandOnStart()
        mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))

        // Inflated without a parent so that it can be handed to addView on the expandable
        // afterwards.
        mMoreDetailsLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.item_text_3_bullets_tribe, null) as LinearLayout
        mMoreDetailsText1 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        // The same static text is used as the content description, so screen readers read the
        // bullet text itself.
        mMoreDetailsText1.text = GreenStaticDataManager.getStaticText(391)
        mMoreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(391)
        mMoreDetailsText2 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        mMoreDetailsText2.text = GreenStaticDataManager.getStaticText(390)
        mMoreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(390)
        mMoreDetailsExpandable.addView(mMoreDetailsLayout)

        mMoreDetailsExpandable.getHeaderView()?.contentDescription =
            GreenStaticDataManager.getStaticText(509) +
                    mMoreDetailsExpandable.context.getString(R.string.accessibility_collapse_more)


        // Only collapse and expand matter here. Each one rewrites the header description so it
        // announces what the next tap will do, and onStateChange does nothing.
        mMoreDetailsExpandable.setOnStateChangeListener(object :
            ExpandableLayoutWithTitle.OnStateChangeListener {
            override fun onStateChange(
                layout: ExpandableLayoutWithTitle?,
                state: ExpandableLayoutWithTitle.State?
            ) {
            }

            override fun onCollapse(layout: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.getHeaderView()?.contentDescription =
                    GreenStaticDataManager.getStaticText(509) +
                            mMoreDetailsExpandable.context.getString(R.string.accessibility_expand_more)
            }

            override fun onExpand(layout: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.getHeaderView()?.contentDescription =
                    GreenStaticDataManager.getStaticText(509) +
                            mMoreDetailsExpandable.context.getString(R.string.accessibility_collapse_more)
            }
        })

        // The submit action is bound to the left button, so that button is enabled before its
        // config and click handler are set.
        mButtonsView.enableLeftButton()
        initBtnLogic()
    }

    private fun initBtnLogic() {
        // Registers the bottom bar as an observer of this fragment's lifecycle so it receives the
        // fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(502))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // The submit logic runs as the block passed to startLoadingAnimation, not directly in the
        // click.
        mButtonsView.mLeftClicked = {
            mButtonsView.startLoadingAnimation {
                // With runServices false and a populate value present, the upload path is tried
                // first. A null populate value leaves runServices false, so neither branch runs.
                if (!runServices) {
                    populatorLiveData?.value?.let {
                        if (!it.mFileUploadDataArray.isNullOrEmpty()) {
                            // Appends an uploading step and then the success step, created with a
                            // false ToolbarConfig, and moves straight on. This path makes no save
                            // call from this screen.
                            addStepsToFlow(
                                listOf(
                                    FMFlow(LoanRequestFlowUploadingFragment()),
                                    FMFlow(
                                        LoanRequestFlowBrunchSuccessFragment(),
                                        ToolbarConfig(false)
                                    )
                                )
                            )
                            mClickButtons?.onProceed()
                        } else {
                            // Nothing to upload, save the request directly instead
                            runServices = true
                        }
                    }
                }
                // Reached when the fragment was built with true or when the branch above flipped
                // it. The success step is appended before saving so that it is already in the flow
                // when observe later calls onProceed.
                if (runServices) {
                    addStepsToFlow(
                        listOf(
                            FMFlow(
                                LoanRequestFlowBrunchSuccessFragment(),
                                ToolbarConfig(false)
                            )
                        )
                    )
                    // The save result arrives through mPublisher and is handled in observe.
                    populatorLiveData?.value?.let {
                        mViewModel.saveLoanRequest(it)
                    }
                }

            }
        }
    }

    override fun observe() {
        // Each state from the view model's publisher decides the next call. The subscription is
        // added to the base composite disposable.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is LoanRequestOrderState.SaveLoanRequestSuccess -> {
                    // Without files, the request is complete unless other-bank income or expenses
                    // need saving. Example: income 0 and expenses 1500 calls
                    // saveOtherIncomeExpenses and waits for SaveOtherIncomeExpensesSuccess, while
                    // income and expenses both 0 proceed immediately.
                    if (populatorLiveData?.value?.mFileUploadDataArray.isNullOrEmpty()) {
                        var repeatMethodCall = false
                        populatorLiveData?.value?.let { loanRequestPopulate ->
                            if (loanRequestPopulate.otherBanksIncome.toDouble() > 0 || loanRequestPopulate.otherBanksExpenses.toDouble() > 0) {
                                mViewModel.saveOtherIncomeExpenses(loanRequestPopulate)
                                // Hands proceeding over to the SaveOtherIncomeExpensesSuccess
                                // case, so onProceed is not called here as well.
                                repeatMethodCall = true
                            }
                        }
                        if (!repeatMethodCall)
                            mClickButtons?.onProceed()
                    } else {
                        // With files present, attachments are sent after the save, and proceeding
                        // waits for UploadFinished.
                        populatorLiveData?.value?.let { loanRequestPopulate ->
                            mViewModel.sendAttachments(loanRequestPopulate)
                        }
                    }
                }
                is LoanRequestOrderState.UploadFinished -> {
                    // Once the upload has finished, the file manager's folder is emptied before
                    // the flow moves on.
                    CameraAndFilesManager("", requireContext()).deleteAllFromFolder()
                    mClickButtons?.onProceed()
                }
                is LoanRequestOrderState.SaveOtherIncomeExpensesSuccess -> {
                    mClickButtons?.onProceed()
                }
                else -> {}
            }
        })
    }

    /**
     * Nothing is written back to the populate object, because this step only displays it.
     */
    override fun collectData(populate: LoanRequestPopulate) {}

    /**
     * Accessibility focus is requested on the upload header.
     */
    override fun requestViewForAccessibility(): View = mUploadGrayHeader

    override fun populate(populate: LoanRequestPopulate?) {
        // A non-zero agency code marks the request as a car loan.
        mIsCarLoan = populatorLiveData?.value?.carLoanData?.agencyCode != 0
        mUploadGrayHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(281))
        mUploadSubTitleOne.text = GreenStaticDataManager.getStaticText(482)
        mUploadSubTitleTwo.text = GreenStaticDataManager.getStaticText(494)

        // The first table shows purpose, amount, period and first payment date, all read from
        // mCheckLoanResponse.
        val list = ArrayList<TableItem>()
        list.add(
            TableItem(
                GreenStaticDataManager.getStaticText(35),
                "${populate?.mCheckLoanResponse?.loanRequestedPurposeDescription}"
            )
        )
        list.add(
            TableItem(
                GreenStaticDataManager.getStaticText(36),
                formatToCurrencyAndAddSimbol("${populate?.mCheckLoanResponse?.requestedLoanAmount}")
            )
        )
        list.add(
            TableItem(
                GreenStaticDataManager.getStaticText(37),
                getString(
                    R.string.loans_world_status_loan_loan_period,
                    "${populate?.mCheckLoanResponse?.requestedLoanPeriod}"
                )
            )
        )
        // Converts a timestamp in year-month-day form, with a time part, milliseconds and a
        // literal Z, into day.month.two-digit-year.
        list.add(
            TableItem(
                GreenStaticDataManager.getStaticText(38),
                CreditTimeUtils().convertDateFormat(
                    "${populate?.mCheckLoanResponse?.formattedFirstPaymentDate}",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy"
                )
            )
        )
        mTableView.setTableItem(list)
        mTableView.setTextSize(15f)

        val list1 = ArrayList<TableItem>()
        // The second table shows whether a phone number was selected. When one was, a second row
        // shows the prefix, a hyphen and the number, read from populatorLiveData rather than from
        // the populate argument.
        if (populate?.mPhoneNumberSelectedStatus == true) {
            list1.add(
                TableItem(
                    GreenStaticDataManager.getStaticText(488),
                    getString(R.string.yes)
                )
            )
            list1.add(
                TableItem(
                    GreenStaticDataManager.getStaticText(501),
                    StringBuilder()
                        .append(populatorLiveData?.value?.mPhoneNumberSelectedPrefix)
                        .append("-")
                        .append(populatorLiveData?.value?.mPhoneNumberSelected).toString()
                )
            )
        } else {
            list1.add(
                TableItem(
                    GreenStaticDataManager.getStaticText(488),
                    getString(R.string.no)
                )
            )
        }
        mTableView1.setTableItem(list1)
        mTableView1.setTextSize(15f)

        val list2 = ArrayList<TableItem>()
        // The third table holds one row with the number of files to upload.
        list2.add(
            TableItem(
                GreenStaticDataManager.getStaticText(496),
                "${populate?.mFileUploadDataArray?.size}"
            )
        )
        mTableView2.setTableItem(list2)
        mTableView2.setTextSize(15f)

        // Car loans hide the first subtitle, its border and the phone table, and send car-specific
        // analytics instead of the general event.
        if (mIsCarLoan) {
            mUploadSubTitleOne.visibility = View.GONE
            mDetailBorder1.visibility = View.GONE
            mTableView1.visibility = View.GONE

            reportCarLoanEvent()
        } else {
            reportEvent(populate)
        }
    }

    private fun reportCarLoanEvent() {
        val carLoanData = populatorLiveData?.value?.carLoanData
        // Purpose code 2 reports the new car summary and 1 reports the old car summary, each as a
        // screen view and a custom event. Any other code, or a null value, reports nothing.
        when (carLoanData?.purposeCode) {
            2 -> {
                // The screen view needs the activity, so it is skipped when none is attached, but
                // the custom event below is still sent.
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                        "loan_new_car_summary",
                        it
                    )
                }
                LoansAnalytics.reporter?.reportCustomEvent(
                    "loan_new_car_summary",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
            1 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                        "loan_old_car_summary",
                        it
                    )
                }
                LoansAnalytics.reporter?.reportCustomEvent(
                    "loan_old_car_summary",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }
    }

    private fun reportEvent(populate: LoanRequestPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "credit_multichannel_pre_banker",
                it
            )
        }
        // The path parameter records where the request started: coming from the calculator gives
        // immediate, otherwise green.
        val params = ArrayMap<String, String>()
        // The !! throws a NullPointerException if the populate value or its mFromCalculator is
        // null, so both must be set when populate runs for a loan that is not a car loan.
        if (populatorLiveData?.value?.mFromCalculator!!) {
            params["path"] = "immediate"
        } else {
            params["path"] = "green"
        }

        // The same event name and parameters go to both the Firebase and the Facebook providers.
        LoansAnalytics.reporter?.reportCustomEvent(
            Pair( "credit_multichannel_pre_banker", params),
            Providers.LoansAnalyticCustomEventProvider.Firebase,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
    }

    /**
     * This step sets no condition of its own on moving forward.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * This step reports no screen name and returns null.
     */
    override fun getScreenName(): String? = null
}
