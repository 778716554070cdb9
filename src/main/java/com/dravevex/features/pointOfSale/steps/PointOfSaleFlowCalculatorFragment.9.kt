package com.dravevex.features.pointOfSale.steps

import android.animation.ObjectAnimator
import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import android.widget.LinearLayout
import android.view.View
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.utills.CreditFiveCirclesView
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

/**
 * Calculator step of the point-of-sale flow. It handles route choice, the flexible percentage
 * option and the calculation results.
 */
class PointOfSaleFlowCalculatorFragment: BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private lateinit var mRegularRouteCard: ConstraintLayout
    private lateinit var mBalloonRouteCard: ConstraintLayout
    private lateinit var mSeekbarWrapper: ConstraintLayout
    private lateinit var mSeekbarPercentage40: AppCompatTextView
    private lateinit var mSeekbarPercentage50: AppCompatTextView
    private lateinit var mSeekbarPercentage40Line: View
    private lateinit var mSeekbarPercentage50Line: View
    private var mFlexiblePaymentInfoSelected : FlexiblePaymentInfoObject? = null
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mThirdLayout: ConstraintLayout
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mPeriodWrapper: ConstraintLayout
    internal lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mLastMonthAmountSeekbarNote: AppCompatTextView
    private lateinit var mRoutesSubtitleError: AppCompatTextView
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mMoreDetailsText4Wrapper: LinearLayout

    private var scrollTo = 0
    private var mFromSlider = false
    private var mIsStopTracking = false
    private var mIsStopEditText = false

    companion object {
        private fun onBalloonRouteSelected(mFragment: PointOfSaleFlowCalculatorFragment, it: Any) {
            // Returns early when the balloon route is already selected, so tapping it again
            // neither resets period data nor scrolls again.
            if ((mFragment.populatorLiveData?.value as PointOfSalePopulate?)?.mBalloonRouteSelected != null &&
                (mFragment.populatorLiveData?.value as PointOfSalePopulate?)?.mBalloonRouteSelected == true) return
            (mFragment.populatorLiveData?.value as PointOfSalePopulate?)?.mBalloonRouteSelected = true

            // Periods are set for the balloon route before the other period data is rebuilt from
            // them.
            mFragment.setPeriodsByRoute()
            mFragment.initOtherPeriodData()

            mFragment.mRoutesSubtitleError.visibility = View.GONE
            mFragment.mBalloonRouteCard.background =
                ContextCompat.getDrawable(mFragment.requireContext(), R.drawable.btn_routed_selected)
            mFragment.mRegularRouteCard.background =
                ContextCompat.getDrawable(mFragment.requireContext(), R.drawable.btn_routed_unselected)

            mFragment.mSeekbarWrapper.visibility = View.VISIBLE
            mFragment.mPeriodWrapper.visibility = View.VISIBLE
            // The offset is added to the expandable section's bottom, so the final scroll target
            // moves with that section's laid-out height.
            mFragment.scrollTo = 1720
            // Posting defers the animation until after layout, so the bottom value used above
            // reflects the newly shown seekbar and period sections.
            mFragment.mScrollView.post {
                ObjectAnimator.ofInt(
                    mFragment.mScrollView,
                    "scrollY",
                    mFragment.mMoreDetailsExpandable.bottom + mFragment.scrollTo
                ).setDuration(700).start()
            }

            mFragment.mMoreDetailsText4Wrapper.visibility = View.GONE
            // A new calculation is only requested when a period circle is already selected;
            // otherwise the results wait for a period choice.
            if (mFragment.mFilterList.circleSelected) mFragment.doCalculate()
        }

        private fun onWhatDifferenceClicked(mFragment: PointOfSaleFlowCalculatorFragment, it: Any) {
            mFragment.openWhatDifferenceDialog()
        }
    }

    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { stateEvent ->
            when (stateEvent) {
                is PointOfSaleOrderState.SocialSecurityIncomeSuccess ->
                    checkSocialSecurityData(stateEvent.data)
                is PointOfSaleOrderState.OnBusinessBlock ->
                    showBusinessErrorDialog(
                        this,
                        stateEvent.error.globalErrors[0].message.orEmpty(),
                        true
                    )
                is PointOfSaleOrderState.OnCalcSuccess ->
                    setCalcResult(stateEvent.data)
                is PointOfSaleOrderState.OnApproveSuccess -> {
                    // Any approval method other than these two adds no flow steps, but the loader
                    // is still stopped and the flow proceeds.
                    if (stateEvent.approvalMethod == "BRANCH") {
                        addStepsToFlow(mViewModel.addNextFlow(true))
                        (populatorLiveData?.value as PointOfSalePopulate?)?.goToBranch = true
                    } else if (stateEvent.approvalMethod == "AUTOMATIC") {
                        addStepsToFlow(mViewModel.addNextFlow(false))
                        (populatorLiveData?.value as PointOfSalePopulate?)?.goToBranch = false
                    }
                    stopLoader()
                    mClickButtons?.onProceed()
                }
                is PointOfSaleOrderState.OnCheckSuccess -> {
                    // A successful check is followed by approval, and its result comes back as
                    // OnApproveSuccess.
                    mViewModel.onApprove(populatorLiveData)
                }
                is PointOfSaleOrderState.OnGetPercentageSuccess -> {
                    getPercentage(stateEvent.data!!)
                }
            }
        })
    }

    /**
     * Marks the 40% or 50% seekbar option from the returned percentage, stores the choice, and
     * recalculates or clears the results.
     */
    private fun getPercentage(mGetPercentage: Double) {
        var percent = 40
        // Strictly above 40 counts as the 50% option: 45.0 selects 50, while exactly 40.0 stays at
        // 40.
        if (mGetPercentage > 40.0) {
            (populatorLiveData?.value as PointOfSalePopulate?)?.mIsFlexible50 = true
            // in case of getPercentage is 50%
            percent = 50
            mSeekbarPercentage50.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.pos_blue_marine)
            )
            mSeekbarPercentage50.setTypeface(null, Typeface.BOLD)
            mSeekbarPercentage50Line
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pos_blue_marine))

            mSeekbarPercentage40
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            mSeekbarPercentage40.setTypeface(null, Typeface.NORMAL)
            mSeekbarPercentage40Line.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )

            mLastMonthAmountSeekbarNote.visibility = View.VISIBLE
        } else {
            (populatorLiveData?.value as PointOfSalePopulate?)?.mIsFlexible50 = false

            mSeekbarPercentage40.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.pos_blue_marine)
            )
            mSeekbarPercentage40.setTypeface(null, Typeface.BOLD)
            mSeekbarPercentage40Line
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pos_blue_marine))

            mSeekbarPercentage50
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            mSeekbarPercentage50.setTypeface(null, Typeface.NORMAL)
            mSeekbarPercentage50Line.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )

            mLastMonthAmountSeekbarNote.visibility = View.GONE
        }

        var firstTime = false
        mFlexiblePaymentInfoSelected = getPaymentInfoSelected(percent)

        // The requested period is kept only if a circle is selected and the chosen percentage's
        // payment info offers it. For example, a requested 36 with periods [24, 36] triggers a new
        // calculation.
        if (mFilterList.circleSelected &&
            mFlexiblePaymentInfoSelected?.periods?.find {
                it == (populatorLiveData?.value as PointOfSalePopulate?)?.mRequestedLoanPeriod?.toInt()
            } != null
        ) {
            firstTime = true
            doCalculate()
        }

        // In every other case the requested period and all shown results are cleared, so stale
        // figures from the other percentage are never shown.
        if (!firstTime) {
            (populatorLiveData?.value as PointOfSalePopulate?)?.mRequestedLoanPeriod = null
            mThirdLayout.visibility = View.GONE

            mFilterList.setAllButtonsUnselected()
            mMonthlyRepaymentText.text = ""
            mMonthlyRepaymentSubTitle.text = ""
            mNominalInterestText.text = ""
            mNominalInterestSubTitle.text = ""
            mPosCalcResultsBalloon.text = ""
        }

        // Reset tracking flags
        when {
            // Only the first matching flag is cleared. If both are set, mIsStopEditText stays true
            // until the next call.
            mIsStopTracking -> {
                mFromSlider = false
                mIsStopTracking = false
            }
            mIsStopEditText -> {
                mIsStopEditText = false
            }
        }

        // Period data and the filter list are rebuilt after the selected payment info has changed.
        initOtherPeriodData()

        initFilterPeriodList()
    }

}
