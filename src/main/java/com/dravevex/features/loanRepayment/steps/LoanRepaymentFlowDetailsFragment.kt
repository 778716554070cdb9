/*
 * Shows the summary screen of a loan payoff request as one step of a fragment-managed flow. The
 * payment type and change codes in the flow's shared populate data decide the breadcrumb labels,
 * the shimmer row count, the header title and whether the spread-method row appears. Results come
 * from the view model's publisher: an approval result, or a back-navigation result carrying a
 * stored response, fills the header, detail table and second legal text, while a business block
 * opens an error dialog. initView must run before any result arrives, because the lateinit views
 * it assigns are used when rendering.
 */
package com.dravevex.features.loanRepayment.steps

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.base.view.FlowNavigationView
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowDetailsVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader

class LoanRepaymentFlowDetailsFragment :
        BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowDetailsVM>(LoanRepaymentFlowDetailsVM::class.java) {

    //UI
    private lateinit var mTableView: TableView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSecondLegalTextShimmering: ShimmerTextView
    private lateinit var mSecondLegalDotImg: AppCompatImageView
    private lateinit var mLegalTxt1: AppCompatTextView
    private lateinit var mLegalTxt2: AppCompatTextView
    private var mExistingLoansListShimmer: ShadowLayout? = null
    private var mLoansAmountTitleShimmer: ShimmerTextView? = null
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mParentView: LinearLayout

    override fun getLayout() = R.layout.fragment_repayment_details

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mFlowNavigationView = view.findViewById(R.id.loan_repayment_details_navigator)
        mSubTitle = view.findViewById(R.id.sub_title)
        mSubTitle.text = GreenStaticDataManager.getStaticText(427)
        mTableView = view.findViewById(R.id.list)
        // Payment type "2" adds the spread-method row in payoffApprovalSuccess, so the table has 8
        // rows instead of 7; a null code counts as not "2" and gives 7.
        mTableView.setNumOfShimmers(if(populatorLiveData?.value?.mPaymentTypeCode.equals("2")) 8 else 7)
        mLegalTxt1 = view.findViewById(R.id.legal_text)
        mLegalTxt1.text = GreenStaticDataManager.getStaticText(432)
        mLegalTxt2 = view.findViewById(R.id.second_legal_text)
        mButtonsView = view.findViewById(R.id.green_credit_step1_buttons_view)
        // The left button is the one whose click is wired to proceed in initBtnLogic.
        mButtonsView.enableLeftButton()
        mSecondLegalTextShimmering = view.findViewById(R.id.second_legal_TextShimmering)
        mSecondLegalDotImg = view.findViewById(R.id.dot2_img)
        mParentView = view.findViewById(R.id.parent_view)

        initBtnLogic()
        initNavigation()
    }

    private fun initBtnLogic() {
        // Registering the bar as a lifecycle observer lets it react to the fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Pressing the left button asks the flow host to move to the next step; nothing is
        // collected first, since collectData is empty.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * The step never blocks progress, so onConditionNotSatisfied is left empty.
     */
    override fun conditionSatisfied() = true

    override fun onConditionNotSatisfied(mPopulate: LoanRepaymentPopulate?) {
    }

    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                // Only these three states are handled; any other state emitted by the publisher is
                // ignored here.
                if(it is LoanRepaymentOrderState.SuccessPayoffApprovalRequest) {
                    payoffApprovalSuccess(it.data)
                }else if(it is LoanRepaymentOrderState.PayoffBackSuccess) {
                    // The response is read from the value held in the state's data, and rendering
                    // is skipped if any link in that chain is null.
                    it.data?.value?.mLoanRepaymentDetailsResponse?.let { response -> payoffApprovalSuccess(response) }
                }else if(it is LoanRepaymentOrderState.BusinessBlock) {
                    showBusinessErrorDialog(this, it.message, it.finishFlow)
                }
            }
        )
    }

    /**
     * Codes are read from populatorLiveData, while displayed values come from the populate
     * argument.
     */
    override fun populate(populate: LoanRepaymentPopulate?) {
        val items = ArrayList<String>()
        // Type "1" yields two breadcrumb items: a fixed label and the payoff date.
        if(populatorLiveData?.value?.mPaymentTypeCode.equals("1")) {
            items.add(GreenStaticDataManager.getStaticText(475))
            // The payoff date is converted from yyyyMMdd to dd.MM.yy for display.
            items.add(populate?.payoffDate?.toString()?.dateFormat("yyyyMMdd", "dd.MM.yy").toString())
        }else {
            items.add(populate?.mPaymentTypeDescription.toString())
            // Otherwise three items are built: the type description, an amount label whose prefix
            // text depends on whether the change code is "1", and the payoff date.
            if(populatorLiveData?.value?.mPaymentChangeCode.equals("1")) {
                items.add("${GreenStaticDataManager.getStaticText(473)} ${populate?.mPaymentAmount?.formatCurrency(
                    getString(R.string.nis_symbol)
                )}")
            }else {
                items.add("${GreenStaticDataManager.getStaticText(474)} ${populate?.mPaymentAmount?.formatCurrency(
                    getString(R.string.nis_symbol)
                )}")
            }
            items.add(populate?.payoffDate?.toString()?.dateFormat("yyyyMMdd", "dd.MM.yy").toString())
        }

        // The last index is animated as selected, e.g. index 2 when three items were built;
        // initNavigation maps clicks on the earlier indexes to backward jumps.
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(items, items.size - 1)
    }

    private fun startLoading() {
        mExistingLoansListShimmer?.visible()
    }

    /**
     * Called once a result arrives, it swaps the shimmer placeholder of the second legal text for
     * the real text and its dot.
     */
    private fun stopLoading() {
        mExistingLoansListShimmer?.gone()
        mLoansAmountTitleShimmer?.gone()
        mSecondLegalDotImg.visibility = View.VISIBLE
        mSecondLegalTextShimmering.visibility = View.GONE
        mLegalTxt2.visibility = View.VISIBLE
    }

    private fun payoffApprovalSuccess(result: LoanRepaymentDetailsResponse) {
        stopLoading()
        if(populatorLiveData?.value?.mPaymentTypeCode.equals("1"))
            // The header title likewise depends on whether the payment type is "1".
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(431))
        else
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(465))

        val tableItems = ArrayList<TableItem>()
        // The first row's value is static text 402 directly followed by the interest type
        // description.
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(413), "${GreenStaticDataManager.getStaticText(
            402)}${result.interestTypeDescription}"))
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(467), result.debtAmount?.formatCurrency().toString()))
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(404), "${result.interestRate}%"))
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(428), result.paymentAmount?.formatCurrency().toString()))
        // This conditional row is the eighth row counted when the shimmers were configured in
        // initView.
        if(populatorLiveData?.value?.mPaymentTypeCode.equals("2")) {
            tableItems.add(TableItem(GreenStaticDataManager.getStaticText(466), result.paymentsSpreadMethodDescription.toString()))
        }
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(435), result.payoffDate?.dateFormat("yyyyMMdd", "dd.MM.yy").toString()))
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(439), result.prepaymentCommissionAmt?.formatCurrency().toString()))
        tableItems.add(TableItem(GreenStaticDataManager.getStaticText(408), result.creditSerialNumber.toString()))
        mTableView.setTableItem(tableItems)
        // The text size is applied after the items are set.
        mTableView.setTextSize(15f)

        // The second legal text comes from the FYI message with one of these codes
        result.fyiMessage?.forEach {
            // If several messages match, the later one in the list overwrites the earlier; if none
            // match, mLegalTxt2 keeps whatever text it already had.
            if(it?.messageCode == 5015 || it?.messageCode == 14103001)
                mLegalTxt2.text = it?.messageDescription
        }

    }

    /**
     * The step writes nothing back into the populate object.
     */
    override fun collectData(populate: LoanRepaymentPopulate) {
    }

    override fun getScreenName(): String? = null

    /**
     * The parent layout is the view handed over for accessibility focus.
     */
    override fun requestViewForAccessibility() = mParentView
    override fun cleanStepOnBack(populate: LoanRepaymentPopulate) {
        super.cleanStepOnBack(populate)
    }

    /**
     * Click indexes follow the breadcrumb order built in populate, so the step counts must match
     * the item count for each payment type.
     */
    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            if(populatorLiveData?.value?.mPaymentTypeCode.equals("1")) {
                // With two items, index 0 undoes the view model changes and jumps back two steps,
                // while index 1, the current step, falls through to a plain back.
                when(it) {
                    0 -> {
                        // Undo runs before the jump so the shared populate data is rolled back
                        // before earlier steps show it again.
                        mViewModel.undo(populatorLiveData)
                        mClickButtons?.jumpBackwardOverNumberOfSteps(2)
                    }
                    else -> {
                        // An empty completion callback is passed, so nothing extra happens after
                        // the back navigation.
                        mClickButtons?.onBack {

                        }
                    }
                }
            } else {
                // With three items, index 0 jumps back three steps and index 1 jumps back two,
                // each after an undo; index 2, the current step, does a plain back.
                when(it) {
                    0 -> {
                        mViewModel.undo(populatorLiveData)
                        mClickButtons?.jumpBackwardOverNumberOfSteps(3)
                    }
                    1 -> {
                        mViewModel.undo(populatorLiveData)
                        mClickButtons?.jumpBackwardOverNumberOfSteps(2)
                    }
                    else -> {
                        mClickButtons?.onBack {

                        }
                    }
                }
            }
        }
    }
}
