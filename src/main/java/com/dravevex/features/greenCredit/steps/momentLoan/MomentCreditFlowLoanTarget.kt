/*
 * Shows the loan purpose step of a credit flow as a grid of choices and, once one is picked,
 * stores it in the shared populate value and moves the flow on. initView binds the views and fills
 * the main grid with shimmer placeholders. observe then routes view model states: a loan request
 * response replaces the placeholders with real purposes, and balance states fill the account
 * header. The first 8 purposes go in the main grid and any others in an expandable second grid. A
 * tap is acted on after a 500 ms delay, only once, until cleanStepOnBack clears the clicked flag.
 */
package com.dravevex.features.greenCredit.steps.momentLoan

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.greenCredit.adapter.CreditAdditionalReasonListAdapter
import com.dravevex.features.greenCredit.adapter.CreditReasonListAdapterShimmer
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_LOAN_PURPOSE
import com.dravevex.features.greenCredit.marketing.CREDIT_IMMEDIATELY_PURPOSE
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditFlowLoanTargetVM
import com.dravevex.features.greenCredit.viewModels.momentCredit.MomentCreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.ValuesItem
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.util.concurrent.TimeUnit

class MomentCreditFlowLoanTarget : BaseVMFlowFragment<MomentCreditPopulate, MomentCreditFlowLoanTargetVM>(MomentCreditFlowLoanTargetVM::class.java) {

    /**
     * Set once a tap has saved a purpose and called onProceed, so later taps are ignored until
     * cleanStepOnBack resets it.
     */
    private var clicked: Boolean = false
    private lateinit var mMRIInitUpperGreyHeader: UpperGreyHeader
    private lateinit var mAdapter: CreditReasonListAdapterShimmer
    private lateinit var mGreenReasonList: RecyclerView
    private lateinit var mGreenAdditionalReasonList: RecyclerView
    private lateinit var mTitle: UpperGreyHeader
    private lateinit var mAdditionalAdapter: CreditAdditionalReasonListAdapter
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mExpendTitle: AppCompatTextView
    private lateinit var mMoreReasons: AppCompatImageView
    private lateinit var mInfoHeaderConfig:  InfoHeaderConfig
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    lateinit var mScrollView: NestedScrollView

    /**
     * The step places no condition on moving forward.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun collectData(populate: MomentCreditPopulate) {
    }

    override fun observe() {
        // Observes with the fragment as lifecycle owner, so states arrive only while it is active;
        // states not listed here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is MomentCreditOrderState.ReLoadFragLoanTarget -> cleanStepOnBack(it.data?.value)
                is MomentCreditOrderState.InitLoanRequestSuccess -> {
                    initAdapter(it.data)
                }
                is MomentCreditOrderState.SuccessBalance -> {
                    updateBalance(it)
                }
                is MomentCreditOrderState.ErrorBalance -> {
                    onBalanceFailed(it.error)
                }
                else -> {}
            }
        }
    }

    override fun getLayout(): Int = R.layout.fragment_moment_credit_flow_loan_target

    override fun populate(populate: MomentCreditPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_purpose", it)
        }
        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_IMMEDIATELY_PURPOSE, Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        // Marks this as screen 1 and uses that same number, as text, for the screen path passed to
        // the report below.
        populate?.mDwhCurrentScreen = 1
        populate?.mDwhCurrentScreenPath = populate?.mDwhCurrentScreen.toString()
        mViewModel.reportDwh(
            populate?.mDwhCurrentScreen,
            300     ,
            populate?.mDwhPrevScreen,
            null,
            "",
            0,
            populate?.mDwhCurrentScreenPath,
            10397
        )
        (activity as MomentCreditFlowActivity).setBackEnable(true)
    }

    override fun initView(view: View) {
        super.initView(view)
        mMRIInitUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mTitle = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
        mExpendTitle = view.findViewById(R.id.additional_reason_title)
        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)
        mMoreReasons = view.findViewById(R.id.more_credit_icon)
        mGreenAdditionalReasonList = view.findViewById(R.id.creditAdditionalReasonList)
        mGreenReasonList = view.findViewById(R.id.creditReasonList)
        mMRIInitUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(28))
        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)
        // initAdapters must run first, because initShimmer uses the lateinit mAdapter it creates;
        // the placeholders stay until a loan request response arrives.
        initAdapters()
        initShimmer()
    }

    private fun updateBalance(it: MomentCreditOrderState.SuccessBalance) {
        // Keeps both amounts in the shared populate value as strings, or null when the response
        // field is null.
        populatorLiveData?.value?.currentBalance = it.data?.currentBalance?.toString()
        populatorLiveData?.value?.currentAccountLimitsAmount =
            it.data?.currentAccountLimitsAmount?.toString()
        mInfoHeaderConfig =InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot1_title),
                    it.data?.currentBalance
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot2_title),
                    it.data?.currentAccountLimitsAmount
                )
            )
            .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    private fun onBalanceFailed(it: String) {
        // The error text is not shown; both slots fall back to the not available string with the
        // flag set to false.
        mInfoHeaderConfig =InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot1_title),
                    getString(R.string.osh_not_available),
                    false
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot2_title),
                    getString(R.string.osh_not_available),
                    false
                )
            )
            .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    override fun cleanStepOnBack(populate: MomentCreditPopulate?) {
        super.cleanStepOnBack(populate)
        // Lets the user pick a purpose again after coming back to this step.
        clicked = false
    }

    private fun initAdapters() {
        // The callback gets the tapped index in the main grid, which matches the index in the full
        // purpose list because that grid holds its first 8 items.
        mAdapter = CreditReasonListAdapterShimmer(lifecycle) { position ->
            CREDIT_IMMEDIATELY_LOAN_PURPOSE.second?.put(
                "button",
                "credit_immediately_purpose_loan_${populatorLiveData?.value?.mInitLoanRequestResponse?.loanPurpose?.values?.get(
                    position
                )?.loanPurpose}"
            )
            // The same event name built from the purpose code goes to Firebase through the shared
            // pair and to Facebook directly; for code 3 it is credit_immediately_purpose_loan_3.
            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_IMMEDIATELY_LOAN_PURPOSE, Providers.LoansAnalyticCustomEventProvider.Firebase
            )
            LoansAnalytics.reporter?.reportCustomEvent("credit_immediately_purpose_loan_${populatorLiveData?.value?.mInitLoanRequestResponse?.loanPurpose?.values?.get(
                position
            )?.loanPurpose}", Providers.LoansAnalyticCustomEventProvider.Facebook)
            // Every tap in the delay window posts a callback, but only the first finds clicked
            // false; saveUserData runs before onProceed so the chosen purpose is stored before the
            // flow moves on.
            mGreenReasonList.postDelayed( {
                if (!clicked) {
                    saveUserData(position)
                    mClickButtons?.onProceed()
                    clicked = true
                }
            } , 500)
        }
        // Two columns, so 8 purposes make 4 rows.
        mGreenReasonList.layoutManager = GridLayoutManager(
            mGreenReasonList.context,
            2
        )
        mGreenReasonList.adapter = mAdapter
        // The grid does no scrolling of its own and moves with the outer NestedScrollView.
        mGreenReasonList.isNestedScrollingEnabled = false
    }

    private fun initShimmer() {
        mAdapter.setItems(mViewModel.getShimmerItemList())
    }

    private fun initAdapter(response: InitLoanRequestResponse?) {
        // a leading entry with purpose code 0 is not shown
        if (response?.loanPurpose?.values?.getOrNull(0) != null && response?.loanPurpose?.values?.get(0)
                ?.loanPurpose == 0
        ) {
            // Drops the leading entry in place, so every later index refers to the list without
            // it.
            response?.loanPurpose?.values?.removeAt(0)
        }
        //init first 8 fixed
        initTargets(response?.loanPurpose?.values)
        // The second grid is built only when there are more than 8 purposes; with 11 values and a
        // leading code 0, 10 remain, and items 8 and 9 go to the second grid.
        if (response?.loanPurpose?.values != null && (response?.loanPurpose?.values?.size ?: 0) > 8) {
            initMoreTargets(response?.loanPurpose?.values)
        }
    }

    private fun initTargets(list: ArrayList<ValuesItem>?) {
        list?.let {
            // With 5 purposes all 5 are shown; with 12 only indices 0 to 7.
            if (it.size >= 8)
                mAdapter.setItems(it.subList(0, 8))
            else mAdapter.setItems(it.subList(0, it.size))
        }
    }

    private fun initMoreTargets(list: ArrayList<ValuesItem>?) {
        // Shows the title and the arrow icon that open the extra purposes.
        mExpendTitle.visibility = View.VISIBLE
        mMoreReasons.visibility = View.VISIBLE
        mAdditionalAdapter = CreditAdditionalReasonListAdapter(lifecycle) { position ->
            mGreenReasonList.postDelayed( {
                if (!clicked) {
                    // Adds 8 because the second grid starts at index 8 of the full list, so its
                    // position 1 saves index 9.
                    saveUserData(position + 8)
                    mClickButtons?.onProceed()
                    clicked = true
                }
            } , 500)
        }
        mGreenAdditionalReasonList.layoutManager =
            GridLayoutManager(mGreenAdditionalReasonList.context, 2)
        mGreenAdditionalReasonList.adapter = mAdditionalAdapter
        mGreenAdditionalReasonList.isNestedScrollingEnabled = false
        list?.let {
            // Items from index 8 to the end.
            mAdditionalAdapter.setItems(it.subList(8, list.size))
        }
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // fast double tap cannot both expand and collapse.
        val disposable = RxView.clicks(mExpendTitle)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Toggles the container; the arrow is turned 180 degrees while it is open and back
                // to 0 when closed.
                if (mExpandableContainer.isExpanded) {
                    mMoreReasons.rotation = 0f
                    mExpandableContainer.collapse()
                } else {
                    mExpandableContainer.expand()
                    mMoreReasons.rotation = 180f
                    mExpandableContainer.expand()
                    // When the expansion finishes, scrolls to the bottom of the scroll view's
                    // first child so the newly shown purposes come into view; post runs the scroll
                    // after the pending layout pass.
                    mExpandableContainer.setOnExpansionUpdateListener { _, state ->
                        if (state == ExpandableLayoutContainer.EXPANDED) mScrollView.post {
                            mScrollView.smoothScrollTo(0, mScrollView.getChildAt(0)?.bottom ?: 0)
                        }
                    }
                }
            }
        // Kept in the base composite disposable so the click subscription is disposed with the
        // fragment's others.
        mBaseCompositeDisposable.add(disposable)
    }


    private fun saveUserData(position: Int) {
        // Reads the purpose by index from the response held in the populate value and stores its
        // code as a string along with its description.
        populatorLiveData?.value?.mLoanPurpose =
            populatorLiveData?.value?.mInitLoanRequestResponse?.loanPurpose?.values?.get(position)?.loanPurpose?.toString()
        populatorLiveData?.value?.mLoanRequestedPurposeDescription =
            populatorLiveData?.value?.mInitLoanRequestResponse?.loanPurpose?.values?.get(
                position
            )?.loanRequestedPurposeDescription
    }
}
