/*
 * Drives the loan-purpose step of the credit flow: the user picks a purpose from a grid, and the
 * choice is written into the shared populate value before the flow moves on. initView builds the
 * main grid and fills it with shimmer placeholders, and observe then reacts to view-model states.
 * Balance states fill the two-slot balance header, a loaded loan request replaces the placeholders
 * with real purposes (plus an expandable second grid beyond eight), and an error message opens a
 * dialog. A tap proceeds only once, guarded by `clicked`, until cleanStepOnBack resets it;
 * populate reports analytics and updates the DWH screen path.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import unnamed.GenericDialogLoginListener
import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.adapter.CreditAdditionalReasonListAdapter
import com.dravevex.features.greenCredit.adapter.CreditReasonListAdapterShimmer
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_LOAN_PURPOSE
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_PURPOSE
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowLoanTargetVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.util.concurrent.TimeUnit

class GreenCreditFlowLoanTarget :
    BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowLoanTargetVM>(
        GreenCreditFlowLoanTargetVM::class.java
    ) {

    private lateinit var mTitle: UpperGreyHeader
    private lateinit var mAdapter: CreditReasonListAdapterShimmer
    private lateinit var mAdditionalAdapter: CreditAdditionalReasonListAdapter
    private lateinit var mGreenReasonList: RecyclerView
    private lateinit var mGreenAdditionalReasonList: RecyclerView
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    /**
     * Null until an error message arrives; kept so onDestroyView can dismiss the dialog together
     * with the view.
     */
    private var mAlertDialog: AlertDialog? = null
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mExpendTitle: AppCompatTextView
    private lateinit var mMoreReasons: AppCompatImageView
    /**
     * Scrolled to its bottom once the additional purposes finish expanding.
     */
    lateinit var mScrollView: NestedScrollView
    /**
     * The first delayed tap handler to run sets this, and any later handler skips saving and
     * proceeding; only cleanStepOnBack clears it again.
     */
    private var clicked = false

    /**
     * Returns true unconditionally, so this step adds no check of its own.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun observe() {
        // Uses this fragment as the lifecycle owner; states not matched below are ignored by the
        // empty else branch.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    // Passes the populate value carried by the state, and the override below also
                    // clears `clicked`, so a purpose can be picked again after a reload.
                    cleanStepOnBack(it.data?.value)
                }
                is CreditOrderState.SuccessBalance -> updateBalance(it)
                is CreditOrderState.ErrorBalance -> onBalanceFailed(it.error)
                is CreditOrderState.InitLoanRequestSuccess -> initAdapter(it.data)
                is CreditOrderState.ComposedError -> getError(it.error)
                else -> {}
            }
        }
    }

    private fun getError(message: String?) {
        // A null message shows no dialog at all.
        message?.let {
            // `context!!` throws if the fragment is no longer attached when the error arrives.
            GenericDialog(context!!, GenericDialogLoginListener()).apply {

                // Not cancelable, so only the dialog buttons close it.
                cancelable = false
                isBgTransparent = false
                this.setTitle(GreenStaticDataManager.getStaticText(88))

                setMessage(message)
                setNegativeBtnText(getString(R.string.general_close))

                // Each default listener is attached only when its flag is set, and each receives
                // both the dialog and this fragment.
                if (isCloseFragmentAfterError) closeClickListener(GenericDialogCloseFragmentOnCloseClick(this, this@GreenCreditFlowLoanTarget))
                if (isPositiveDefaultCallback) positiveClickListener(
                    GenericDialogCloseFragmentOnPositiveClick(this, this@GreenCreditFlowLoanTarget)
                )

                if (isNegativeDefaultCallback) negativeClickListener(
                    GenericDialogCloseFragmentOnNegativeClick(this, this@GreenCreditFlowLoanTarget)
                )

                // Kept in mAlertDialog so the dialog can be dismissed when the view is destroyed.
                mAlertDialog = create()
                mAlertDialog?.show()
            }
        }
    }

    override fun populate(data: GreenCreditPopulate?) {
        //region analytics
        activity?.let { activity ->
            LoansAnalytics.reporter?.reportScreenViewEvent(
                "credit_multichannel_approval_purpose",
                activity
            )
        }

        LoansAnalytics.reporter?.reportCustomEvent(
            CREDIT_MULTI_PURPOSE,
            Providers.LoansAnalyticCustomEventProvider.Facebook
        )
        //endregion

        //region DWH
        data?.mDwhPrevScreen = data?.mDwhCurrentScreen
        // Shifts the current screen into previous, then marks this screen as 1; when data is null
        // every assignment here is skipped.
        data?.mDwhCurrentScreen = 1

        // From a first screen (previous 0) the path restarts as "1"; arriving from screen 3 with
        // path "1,3" it becomes "1,3,1".
        if (data?.mDwhPrevScreen != 0) {
            data?.mDwhCurrentScreenPath =
                data?.mDwhCurrentScreenPath + "," + data?.mDwhCurrentScreen
        } else {
            data?.mDwhCurrentScreenPath = data?.mDwhCurrentScreen.toString()
        }
        data?.mDwhFlow = 101
//endregion

        // region DWH update and Report
        mViewModel.reportDwh(
            data?.mDwhCurrentScreen,
            300,
            data?.mDwhPrevScreen,
            data?.mDwhFlow,
            "",
            0,
            data?.mDwhCurrentScreenPath,
            10396
        )
        //endregion

        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }

    override fun getLayout() = R.layout.fragment_green_credit_flow_loan_target

    override fun onDestroyView() {
        // Dismissed before the view goes away so the dialog window is not left attached to a
        // destroyed view.
        mAlertDialog?.dismiss()
        mAlertDialog = null
        super.onDestroyView()
    }

    override fun initView(view: View) {

        mTitle = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mTitle.setHeaderTitle(GreenStaticDataManager.getStaticText(28))

        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)
        mExpendTitle = view.findViewById(R.id.additional_reason_title)
        mExpandableContainer = view.findViewById(R.id.expandable_layout_container)
        mMoreReasons = view.findViewById(R.id.more_credit_icon)
        mGreenAdditionalReasonList = view.findViewById(R.id.creditAdditionalReasonList)
        mGreenReasonList = view.findViewById(R.id.creditReasonList)
        // initAdapters must run first: initShimmer reads the lateinit mAdapter and would throw if
        // it were not yet assigned.
        initAdapters()
        initShimmer()

    }

    private fun updateBalance(balance: CreditOrderState.SuccessBalance?) {
        // The balance is also kept as strings on the shared populate value; a null balance stores
        // null.
        populatorLiveData?.value?.currentBalance = balance?.data?.currentBalance?.toString()
        populatorLiveData?.value?.currentAccountLimitsAmount =
            balance?.data?.currentAccountLimitsAmount?.toString()
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot1_title),
                    balance?.data?.currentBalance
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot2_title),
                    balance?.data?.currentAccountLimitsAmount
                )
            )
            .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }


    private fun onBalanceFailed(error: String?) {
        // On failure both slots show the not-available text with the false flag instead of
        // amounts.
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot1_title),
                    getString(R.string.osh_not_available), false
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot2_title),
                    getString(R.string.osh_not_available), false
                )
            )
            .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    override fun cleanStepOnBack(dataToClear: GreenCreditPopulate?) {
        super.cleanStepOnBack(dataToClear)
        clicked=false
    }

    private fun initAdapter(data: PutLoanRequest?) {
        // Drops the first entry when its productPurposeCode is 0, so [0, 5, 7] becomes [5, 7]; the
        // removal changes the received list itself.
        if (data?.loanPurpose?.values?.firstOrNull() != null && data.loanPurpose?.values?.firstOrNull()?.productPurposeCode == 0) {
            data.loanPurpose?.values?.removeAt(0)
        }
        initTargets(data?.loanPurpose?.values)
        // Only more than eight purposes open the second grid: eleven give eight main and three
        // additional, exactly eight give none.
        if (data?.loanPurpose?.values != null && (data.loanPurpose?.values?.size ?: 0) > 8) {
            initMoreTargets(data.loanPurpose?.values)
        }
    }

    private fun initAdapters() {

        // The lambda receives the tapped position in the main grid.
        mAdapter = CreditReasonListAdapterShimmer(lifecycle) {
            //region Facebook and Firebase report
            CREDIT_MULTI_LOAN_PURPOSE.second?.put(
                "button",
                "credit_multichannel_purpose_${populatorLiveData?.value?.mLoanRequestInit?.loanPurpose?.values?.get(
                    it
                )?.productPurposeCode}"
            )
            LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_MULTI_LOAN_PURPOSE,
                Providers.LoansAnalyticCustomEventProvider.Facebook,
                Providers.LoansAnalyticCustomEventProvider.Firebase
            )
            //endregion
            //region save the picked loan product code and loan product description
            mGreenReasonList.postDelayed({
                // Runs 500 ms after the tap; several quick taps each post a runnable, but only the
                // first to run saves and proceeds.
                if (!clicked) {
                    saveUserData(it)
                    mClickButtons?.onProceed()
                    clicked = true
                }
            }, 500)
            //endregion
        }

        // Two-column grid; nested scrolling is off so the surrounding NestedScrollView does the
        // scrolling.
        mGreenReasonList.layoutManager = GridLayoutManager(mGreenReasonList.context, 2)
        mGreenReasonList.adapter = mAdapter
        mGreenReasonList.isNestedScrollingEnabled = false
    }

    private fun initShimmer() {
        // Placeholder items shown until InitLoanRequestSuccess replaces them through initTargets.
        mAdapter.setItems((mViewModel).getShimmerItemList())
    }

    private fun initTargets(list: ArrayList<ValuesItem>?) { // init rv of targets
        list?.let {
            // Caps the main grid at eight items: twelve purposes show indices 0 to 7, five show
            // all five.
            if (list.size >= 8) {
                val firstLoanTarget = list.subList(0, 8)
                mAdapter.setItems(firstLoanTarget)
            } else {
                val firstLoanTarget = list.subList(0, list.size)
                mAdapter.setItems(firstLoanTarget)
            }
        }
    }

    override fun collectData(data: GreenCreditPopulate) {

    }

    /**
     * Called only when more than eight purposes exist, so subList(8, size) below is never empty.
     */
    private fun initMoreTargets(list: ArrayList<ValuesItem>?) {
        //show the expandable list of the targets beyond the first 8
        mExpendTitle.visibility = View.VISIBLE
        mMoreReasons.visibility = View.VISIBLE
        mAdditionalAdapter = CreditAdditionalReasonListAdapter(lifecycle) {
            //region save the picked loan product code and loan product description
            mGreenReasonList.postDelayed({
                if (!clicked) {
                    // Maps a position in the additional grid back to the full list: position 2
                    // becomes index 10.
                    saveUserData(it + 8)
                    mClickButtons?.onProceed()
                    clicked = true
                }
            }, 500)
            //endregion
        }
        mGreenAdditionalReasonList.layoutManager =
            GridLayoutManager(mGreenAdditionalReasonList.context, 2)
        mGreenAdditionalReasonList.adapter = mAdditionalAdapter
        mGreenAdditionalReasonList.isNestedScrollingEnabled = false
        list?.let {
            val additionalLoanTarget = list.subList(8, list.size)
            mAdditionalAdapter.setItems(additionalLoanTarget)
        }
        // Throttled header clicks toggle the extra grid; the subscription is held in
        // mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(
            RxView.clicks(mExpendTitle).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            ).subscribe {
                // The arrow is at 0 degrees when collapsed and at 180 degrees when expanded.
                if (mExpandableContainer.isExpanded) {
                    mMoreReasons.rotation = 0F
                    mExpandableContainer.collapse()
                } else {
                    mExpandableContainer.expand()
                    mMoreReasons.rotation = 180F
                    mExpandableContainer.expand()
                    // Once fully expanded, scrolls to the bottom so the expanded purposes come
                    // into view.
                    mExpandableContainer.setOnExpansionUpdateListener { _, state ->
                        if (state == ExpandableLayoutContainer.EXPANDED) mScrollView.post {
                            // Scrolls to the bottom of the first child, or to 0 if the scroll view
                            // has no child.
                            mScrollView.smoothScrollTo(0, mScrollView.getChildAt(0)?.bottom ?: 0)
                        }
                    }
                }
            }
        )
    }

    //save the picked loan product code and loan product description
    private fun saveUserData(index: Int) {
        // Reads the purpose at this index from mLoanRequestInit rather than from the adapters,
        // storing the code as a string; an index beyond that list throws.
        populatorLiveData?.value?.loanPurpose =
            populatorLiveData?.value?.mLoanRequestInit?.loanPurpose?.values?.get(index)?.productPurposeCode?.toString()
        populatorLiveData?.value?.loanPurposeDescription =
            populatorLiveData?.value?.mLoanRequestInit?.loanPurpose?.values?.get(index)?.hebrewPurposeDescription
    }
}
