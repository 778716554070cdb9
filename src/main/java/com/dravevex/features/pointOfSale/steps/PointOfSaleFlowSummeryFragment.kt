/*
 * Shows the loan summary step of a point-of-sale flow, filling four tables, two subtitles and an
 * expandable details block from the check-or-approve response held in populatorLiveData. If that
 * response already exists when initView runs, the screen is filled at once. Otherwise it waits on
 * the view model's mPublisher, where the chain runs as follows: an OTP-required event leads to
 * callOTP, OTP success leads to callOnPerform, OnPerform leads to onApprove, and OnApproveSuccess
 * fills the screen and rebuilds the button. The flags mIsPosOfCar and mGotoBranch are read from
 * the populate and shared by every fill method, so they must be set before successApprove runs,
 * because they choose texts, rows, the header title and the button label.
 */
package com.dravevex.features.pointOfSale.steps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.pointOfSale.model.OTPSession
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowSummeryVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.model.CaError
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Flow step bound to PointOfSalePopulate and PointOfSaleFlowSummeryVM; the base class receives the
 * view-model class so it can supply mViewModel.
 */
class PointOfSaleFlowSummeryFragment :
    BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowSummeryVM>(
        PointOfSaleFlowSummeryVM::class.java
    ) {

    /**
     * Header whose title switches between static text 56 and 33 on mGotoBranch; it is also the
     * accessibility focus view.
     */
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mSubTitleAmount: AppCompatTextView
    private lateinit var mTableAmountView: TableView

    private lateinit var mSubTitlePeriod: AppCompatTextView
    private lateinit var mTablePeriodView: TableView

    private lateinit var mSubTitleInterest: AppCompatTextView
    private lateinit var mTableInterestView: TableView

    /**
     * Filled only in successApprove: the first of these two subtitles gets the interest margin,
     * the second gets today's date.
     */
    private lateinit var mSubTitleInterestSecond: AppCompatTextView
    private lateinit var mSubTitleInterestThird: AppCompatTextView
    private lateinit var mTableInterestSecondView: TableView

    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * The expandable block hosts mMoreDetailsLayout; the wrappers show or hide a whole bullet row,
     * while the text views hold its wording.
     */
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mMoreDetailsLayout: LinearLayout
    private lateinit var mMoreDetailsText1Wrapper: LinearLayout
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    private lateinit var mMoreDetailsText3Wrapper: LinearLayout
    private lateinit var mMoreDetailsText3: AppCompatTextView
    private lateinit var mMoreDetailsText4Wrapper: LinearLayout
    private lateinit var mMoreDetailsText4: AppCompatTextView
    private lateinit var mMoreDetailsText5Wrapper: LinearLayout
    private lateinit var mMoreDetailsText5: AppCompatTextView
    /**
     * True for the car flow; adds bullet 4 and, unless going to branch, the commission row.
     */
    private var mIsPosOfCar = false
    /**
     * True when the response says the customer must go to a branch; it changes the header, the
     * button label and bullets 1, 2 and 4.
     */
    private var mGotoBranch = false

    override fun getLayout(): Int {
        return R.layout.fragment_pos_loan_summery
    }

    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.pos_summery_header)
        mSubTitleAmount = view.findViewById(R.id.sub_title1)
        mSubTitleAmount.text = GreenStaticDataManager.getStaticText(405)
        mTableAmountView = view.findViewById(R.id.list1)
        // The shimmer count matches the three rows successApprove puts in this table; the other
        // tables use 5, 1 and 1 in the same way.
        mTableAmountView.setNumOfShimmers(3)
        mTableAmountView.setTableMarginTop(9)

        mSubTitlePeriod = view.findViewById(R.id.sub_title2)
        mSubTitlePeriod.text =
            GreenStaticDataManager.getStaticText(621)
        mTablePeriodView = view.findViewById(R.id.list2)
        mTablePeriodView.setNumOfShimmers(5)
        mTablePeriodView.setTableMarginTop(9)

        mSubTitleInterest = view.findViewById(R.id.sub_title3)
        mSubTitleInterest.text =
            GreenStaticDataManager.getStaticText(624)
        mTableInterestView = view.findViewById(R.id.list3)
        mTableInterestView.setNumOfShimmers(1)
        mTableInterestView.setTableMarginTop(9)

        mSubTitleInterestSecond = view.findViewById(R.id.sub_title4)

        mSubTitleInterestThird = view.findViewById(R.id.sub_title5)

        mTableInterestSecondView = view.findViewById(R.id.list4)
        mTableInterestSecondView.setNumOfShimmers(1)
        mTableInterestSecondView.setTableMarginTop(9)

        mMoreDetailsExpandable = view.findViewById(R.id.pos_summery_more_expandable)
        // Inflated with no parent, which is what the InflateParams suppression covers; it stays
        // detached until setMoreDetailsExpandableText adds it to the expandable block.
        mMoreDetailsLayout = LayoutInflater.from(requireContext()).inflate(
            R.layout.item_text_3_bullets_tribe, null
        ) as LinearLayout
        mMoreDetailsText1Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_1_wrapper_tribe)
        mMoreDetailsText3Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        // Bullet 3 is always shown, bullets 4 and 5 are revealed later, and bullet 2 has no
        // wrapper lookup, so its row is never hidden here.
        mMoreDetailsText3Wrapper.visibility = View.VISIBLE
        mMoreDetailsText4Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_4_wrapper_tribe)
        mMoreDetailsText5Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_5_wrapper_tribe)
        mMoreDetailsText1 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        mMoreDetailsText2 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        mMoreDetailsText3 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        mMoreDetailsText4 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_4_tribe)
        mMoreDetailsText5 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_5_tribe)

        // A response already in the populate means the approve step has happened, so the flags are
        // read and the screen is filled now; without one, the tables keep their shimmers until
        // OnApproveSuccess.
        if (populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2 != null) {
            mIsPosOfCar = populatorLiveData?.value?.isPosOfCarFlow ?: false
            mGotoBranch = populatorLiveData?.value?.goToBranch ?: false
            successApprove()
        } else {
            // mIsPosOfCar is not touched on this path and stays at its default false.
            mGotoBranch = false
        }

        // The header title and the button text in initBtnLogic are set here from mGotoBranch as
        // it stands now, and set again on OnApproveSuccess, so initBtnLogic must run after this
        // block.
        if (mGotoBranch) {
            mUpperGreyHeader.setHeaderTitle(
                GreenStaticDataManager.getStaticText(56))
        } else {
            mUpperGreyHeader.setHeaderTitle(
                GreenStaticDataManager.getStaticText(33)
            )
        }

        mButtonsView = view.findViewById(R.id.pos_summery_buttons_view)
        // The left button is the one that proceeds; its click handler is set in initBtnLogic.
        mButtonsView.enableLeftButton()
        initBtnLogic()
    }

    /**
     * Fills the five bullets from the two flags, then attaches the layout and expands it; it must
     * run after the flags are set, as successApprove ensures.
     */
    private fun setMoreDetailsExpandableText() {
        if (!mGotoBranch) {
            mMoreDetailsText1.text =
                GreenStaticDataManager.getStaticText(630)
            mMoreDetailsText1.contentDescription =
                GreenStaticDataManager.getStaticText(630)
        } else {
            // In the branch case, bullet 1 is hidden instead of given text.
            mMoreDetailsText1Wrapper.visibility = View.GONE
        }

        // The flag picks which FYI message becomes bullet 2: with mGotoBranch true, the loop looks
        // for id 11400139. If nothing matches, bullet 2 keeps its layout text, and if several
        // entries match, the last one wins.
        val msgId = if (mGotoBranch) 11400139 else 11400140
        populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.messages?.global?.getAsJsonArray(
            "FYI"
        )?.let {
            for (i in 0 until it.size()) {
                val fyiObj = it[i]
                // Each FYI element must be a JSON object with a numeric "id"; for a missing id
                // Gson's get returns null, and the asInt call then throws.
                if (fyiObj.asJsonObject.get("id").asInt == msgId) {
                    mMoreDetailsText2.text = fyiObj.asJsonObject.get("message").asString
                    mMoreDetailsText2.contentDescription =
                        fyiObj.asJsonObject.get("message").asString
                }
            }
        }

        mMoreDetailsText3.text =
            GreenStaticDataManager.getStaticText(622)
        mMoreDetailsText3.contentDescription =
            GreenStaticDataManager.getStaticText(622)

        // Bullet 4 appears only in the car flow, with text 678 when going to branch and 677
        // otherwise.
        if (mIsPosOfCar) {
            mMoreDetailsText4Wrapper.visibility = View.VISIBLE
            if (mGotoBranch) {
                mMoreDetailsText4.text =
                    GreenStaticDataManager.getStaticText(678)
                mMoreDetailsText4.contentDescription =
                    GreenStaticDataManager.getStaticText(678)
            } else {
                mMoreDetailsText4.text =
                    GreenStaticDataManager.getStaticText(677)
                mMoreDetailsText4.contentDescription =
                    GreenStaticDataManager.getStaticText(677)
            }
        }
        mMoreDetailsText5Wrapper.visibility = View.VISIBLE
        mMoreDetailsText5.text =
            GreenStaticDataManager.getStaticText(918)
        mMoreDetailsText5.contentDescription =
            GreenStaticDataManager.getStaticText(918)
        mMoreDetailsExpandable.visibility = View.VISIBLE
        mMoreDetailsExpandable.addView(mMoreDetailsLayout)
        // Posting defers expandOnStart until after the current UI pass, when the just-added layout
        // is part of the view hierarchy.
        mMoreDetailsExpandable.post {
            mMoreDetailsExpandable.expandOnStart()
        }
        mMoreDetailsExpandable.setTitle(
            GreenStaticDataManager.getStaticText(670))
        // On collapse, only the title is reset to text 670; the state-change and expand callbacks
        // do nothing.
        mMoreDetailsExpandable.setOnStateChangeListener(object :
            ExpandableLayoutWithTitle.OnStateChangeListener {
            override fun onStateChange(
                layout: ExpandableLayoutWithTitle?,
                state: ExpandableLayoutWithTitle.State?
            ) {

            }

            override fun onCollapse(layout: ExpandableLayoutWithTitle?) {
                mMoreDetailsExpandable.setTitle(
                    GreenStaticDataManager.getStaticText(670))
            }

            override fun onExpand(layout: ExpandableLayoutWithTitle?) {

            }
        })
    }

    /**
     * Builds a single big NEXT button whose label depends on mGotoBranch, so it is called again
     * after the flag can change on OnApproveSuccess. Adding mButtonsView as an observer a second
     * time is ignored by the AndroidX lifecycle registry.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val buttonText = if (mGotoBranch) {
            GreenStaticDataManager.getStaticText(502)
        } else {
            GreenStaticDataManager.getStaticText(627)
        }
        val mToolbarBtnConfig = BottomButtonConfig.Builder()
            .setText(buttonText)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig =
            BottomConfig(mToolbarBtnConfig)
        mButtonsView.setBottomConfig(mButtonConfig)

        // Proceeding goes through mClickButtons; if that is null, the click does nothing.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
        // Events other than the three handled below fall through to the empty else branch.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { event: PointOfSaleOrderState ->
            when (event) {
                is PointOfSaleOrderState.OnPerform -> {
                    performSuccess()
                }
                is PointOfSaleOrderState.OnApproveSuccess -> {
                    // The flags are re-read from the populate before filling, because the view
                    // model may have changed them during approve.
                    mIsPosOfCar = populatorLiveData?.value?.isPosOfCarFlow ?: false
                    mGotoBranch = populatorLiveData?.value?.goToBranch ?: false
                    successApprove()
                    mUpperGreyHeader.setHeaderTitle(
                        GreenStaticDataManager.getStaticText(if (mGotoBranch) 56 else 33))
                    // Rebuilds the button so its label matches the mGotoBranch just read.
                    initBtnLogic()
                }
                is PointOfSaleOrderState.OnStartPosLoanRequestOtpStepRequired -> {
                    // The OTP result decides what comes next: success re-enters the chain through
                    // callOnPerform.
                    callOTP()
                }
                else -> {}
            }
        })
    }

    private fun performSuccess() {
        // Hands the same populate to the view model for approval; its outcome returns through
        // mPublisher and is handled in observe.
        mViewModel.onApprove(populatorLiveData)
    }

    /**
     * Fills every table and subtitle from the check-or-approve response; mIsPosOfCar and
     * mGotoBranch must already be set.
     */
    private fun successApprove() {
        // When entering from status, the car flag is recomputed from offerFlowType and written
        // back into the populate. For example, "POS_CAR" gives true and any other value or null
        // gives false, overriding what the caller set.
        if (populatorLiveData?.value?.mFromStatus == true) {
            populatorLiveData?.value?.let {
                val offerFlowType =
                    it.mCheckOrApproveResponseModelWSO2?.data?.loanRequest?.offerFlowType
                it.isPosOfCarFlow = offerFlowType == "POS_CAR"
            }
            mIsPosOfCar = populatorLiveData?.value?.isPosOfCarFlow ?: false
        }
        setMoreDetailsExpandableText()

        val tableItems = ArrayList<TableItem>()
        // formatCurrency applies only to the amount string, and the currency symbol is prepended
        // after formatting; a missing amount reaches formatCurrency as the text "null".
        tableItems.add(
            TableItem(
                GreenStaticDataManager.getStaticText(36),
                getString(R.string.nis_symbol)
                        + populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.loanDefinition?.amount.toString()
                    .formatCurrency("")
            )
        )
        tableItems.add(
            TableItem(
                GreenStaticDataManager.getStaticText(35),
                populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.loanDefinition?.loanPurposeCode?.desc.toString()
            )
        )
        // Shows branch and account joined by a dash, taken from the session rather than from the
        // response.
        tableItems.add(
            TableItem(
                GreenStaticDataManager.getStaticText(931),
                "${SessionManager.getInstance().branchNumber}-${SessionManager.getInstance().accountNumber}"
            )
        )
        mTableAmountView.setTableItem(tableItems)
        mTableAmountView.setTextSize(14f)

        // The period table always starts with four rows: payment count with the unit text 59,
        // first and last payment dates converted from yyyy-MM-dd to dd.MM.yy, and the first
        // payment amount.
        val tableItems2 = ArrayList<TableItem>()
        tableItems2.add(
            TableItem(
                GreenStaticDataManager.getStaticText(344),
                "${populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.numberOfPayments} ${
                    GreenStaticDataManager.getStaticText(
                        59
                    )
                }"
            )
        )
        tableItems2.add(
            TableItem(
                GreenStaticDataManager.getStaticText(74),
                CreditTimeUtils().convertDateFormat(
                    populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.loanDefinition?.firstPaymentDate.toString(),
                    "yyyy-MM-dd",
                    "dd.MM.yy"
                )
            )
        )
        tableItems2.add(
            TableItem(
                GreenStaticDataManager.getStaticText(75),
                CreditTimeUtils().convertDateFormat(
                    populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.lastPaymentDate.toString(),
                    "yyyy-MM-dd",
                    "dd.MM.yy"
                )
            )
        )
        tableItems2.add(
            TableItem(
                GreenStaticDataManager.getStaticText(39),
                getString(R.string.nis_symbol)
                        + populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.firstPayment.toString()
                    .formatCurrency("")
            )
        )

        // There are three cases. A requested period of "2" uses text 938, and an unselected
        // balloon route uses text 623; both get the payment count substituted and show the
        // periodic payment. A balloon value of true or null falls to the FYI rows, because the
        // check is "== false".
        if (populatorLiveData?.value?.mRequestedLoanPeriod == "2") {
            tableItems2.add(
                TableItem(
                    GreenStaticDataManager.getStaticText(938).findAndReplace(populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.numberOfPayments.toString()),
                    getString(R.string.nis_symbol)
                            + populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.periodicPayment.toString()
                        .formatCurrency("")
                )
            )

        } else if (populatorLiveData?.value?.mBalloonRouteSelected == false) {
            tableItems2.add(
                TableItem(
                    GreenStaticDataManager.getStaticText(623).findAndReplace(populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.numberOfPayments.toString()),
                    getString(R.string.nis_symbol)
                            + populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.periodicPayment.toString()
                        .formatCurrency("")
                )
            )
        } else {
            // FYI messages of the submit response, falling back to the calculation response
            val messages =
                if (populatorLiveData?.value?.mSubmitResponseModelWSO2?.messages?.global?.getAsJsonArray(
                        "FYI"
                    ) != null
                ) populatorLiveData?.value?.mSubmitResponseModelWSO2?.messages?.global?.getAsJsonArray(
                    "FYI"
                ) else
                    populatorLiveData?.value?.mCalcResponseModelWSO2?.messages?.global?.getAsJsonArray(
                        "FYI"
                    )

            // Adds one row per FYI entry with id 11400152 (periodic payment) or 11400154 (last
            // payment amount), titled by the entry's message, in array order. If neither id
            // appears, the table keeps only its four base rows.
            messages?.let {
                for (i in 0 until it.size()) {
                    val fyiObj = it[i]
                    if (fyiObj.asJsonObject.get("id").asInt == 11400152) {
                        val title =
                            fyiObj.asJsonObject.get("message").asString
                        val price = getString(R.string.nis_symbol) +
                                populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.periodicPayment.toString()
                                    .formatCurrency("")
                        tableItems2.add(TableItem(title, price))
                    }
                    if (fyiObj.asJsonObject.get("id").asInt == 11400154) {
                        val title = fyiObj.asJsonObject.get("message").asString
                        val price = getString(R.string.nis_symbol) +
                                populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.lastPaymentAmount.toString()
                                    .formatCurrency("")
                        tableItems2.add(TableItem(title, price))
                    }
                }
            }
        }

        mTablePeriodView.setTableItem(tableItems2)
        mTablePeriodView.setTextSize(14f)

        // One row holds the annual rate with "%" appended; the margin, also with "%", is
        // substituted into text 932 for the subtitle above the second interest table.
        val tableItems3 = ArrayList<TableItem>()
        val interestType =
            GreenStaticDataManager.getStaticText(533)
        val annualRate =
            "${populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.loanInterest?.annualInterestRate.toString()}%"
        tableItems3.add(TableItem(interestType, annualRate))
        mSubTitleInterestSecond.text =
            GreenStaticDataManager.getStaticText(932).findAndReplace("${populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.loanInterest?.interestRateMargin.toString()}%")
        // Content descriptions mirror the displayed text so screen readers read the substituted
        // values.
        mSubTitleInterestSecond.contentDescription = mSubTitleInterestSecond.text.toString()
        mTableInterestView.setTableItem(tableItems3)
        mTableInterestView.setTextSize(14f)

        val tableItems4 = ArrayList<TableItem>()
        // Formats with the default locale to two decimals, so 4.5 becomes "4.50%", and some
        // locales use a comma instead of the point.
        val adaptiveRate =
            String.format(
                "%.2f",
                populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.loanInterest?.adjustedInterestRate
            ) + "%"
        tableItems4.add(
            TableItem(
                GreenStaticDataManager.getStaticText(626),
                adaptiveRate
            )
        )

        // The commission row appears only in a car flow that is not going to branch, so this table
        // has one or two rows.
        if (mIsPosOfCar && !mGotoBranch) {
            val methodTitle =
                GreenStaticDataManager.getStaticText(914)
            val title =
                getString(R.string.nis_symbol) + populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.data?.calculatedLoanDetails?.collectionTermCommissionTotal.toString()
            tableItems4.add(TableItem(methodTitle, title))
        }

        mTableInterestSecondView.setTableItem(tableItems4)
        mTableInterestSecondView.setTextSize(14f)

        var dateString =
            GreenStaticDataManager.getStaticText(934)
        // Today's date in dd.MM.yy is substituted into text 934 through the non-extension form of
        // findAndReplace.
        val date = SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(Date())
        dateString = findAndReplace(dateString, date)
        mSubTitleInterestThird.text = dateString
        mSubTitleInterestThird.contentDescription = mSubTitleInterestThird.text.toString()
    }

    // OTP
    private fun callOTP() {
        // Needs the fragment to be attached to an AppCompatActivity, because the cast throws
        // otherwise. Success re-enters the chain through callOnPerform, an error shows a fixed
        // message in a business error dialog, and cancel navigates back with an empty callback.
        OTPSession().onOtpRequired(
            activity as AppCompatActivity,
            object : ICaOtp {
                override fun onCaOtpSuccess() {
                    mViewModel.callOnPerform(populatorLiveData)
                }

                override fun onCaOtpError(caError: CaError) {
                    showBusinessErrorDialog(
                        this@PointOfSaleFlowSummeryFragment,
                        "אירעה תקלה זמנית שלא מאפשרת לבצע את הפעולה. אנא נסה שוב",
                        true
                    )
                }

                override fun onCaOtpCancel() {
                    mClickButtons?.onBack {}
                }

            }
        )
    }

    override fun requestViewForAccessibility(): View {
        // Gives accessibility focus to the header when the screen opens.
        return mUpperGreyHeader
    }

    /**
     * Writes nothing into the populate, because this step only reads data.
     */
    override fun collectData(populate: PointOfSalePopulate) {

    }

    override fun conditionSatisfied(): Boolean {
        // Returns true unconditionally, so this step never blocks progress on its own state.
        return true
    }

    /**
     * Ignores the argument; the screen reads populatorLiveData in initView and on events instead.
     */
    override fun populate(populate: PointOfSalePopulate?) {
    }

    /**
     * Fixed name reported for this screen.
     */
    override fun getScreenName(): String? = "PosSummeryScreen"
}
