package com.dravevex.features.pointOfSale.steps

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.melnovan.MockUtils
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

// Calculator logic of the point of sale flow: the continue check, the shimmer
// show and hide helpers, the button setup and the seek bar wiring.
class PointOfSaleFlowCalculatorFragment :
    BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private var mFromSlider = false
    private var mFromEditText = false
    private var mIsStopTracking = false
    private var mMinLastMonthAmount = 0
    private var mMaxLastMonthAmount = 0

    private lateinit var mSeekbarWrapper: ConstraintLayout
    private lateinit var mFilterPaymentDayList: POSFourCirclesView
    private lateinit var mPosCalcResultsBalloonShimmer: ShimmerTextView
    private lateinit var mDarkBackground: View
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    private lateinit var mPosCalcPaymentPostponedBtn: AppCompatTextView
    private lateinit var mMonthlySTShimmer: ShimmerTextView
    private lateinit var mNominalSTShimmer: ShimmerTextView
    private lateinit var mNominalShimmer: ShimmerTextView
    private lateinit var mMonthlyShimmer: ShimmerTextView
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mLastMonthAmountSeekbar: AppCompatSeekBar
    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText

    private fun checkAndContinue() {
        if (conditionSatisfied()) {
            mDarkBackground.visibility = View.VISIBLE
            mButtonsView.startLoadingAnimation {
                // Selections and the postpone button are locked before the request, so they can't
                // change while the income check runs.
                mFilterPaymentDayList.setButtonClickable(false)
                mFilterList.setButtonClickable(false)
                mPosCalcPaymentPostponedBtn.isClickable = false
                // A null code or subCode is passed as the string "null", because toString() on a
                // nullable gives that text.
                mViewModel.checkSocialSecurityIncome(
                    getPopulatorLiveData(),
                    getPopulatorLiveData()?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.loanTypeCode?.code.toString(),
                    "0",
                    getPopulatorLiveData()?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.loanTypeCode?.subCode.toString()
                )
            }
        } else {
            onConditionNotSatisfied(getPopulatorLiveData()?.value)
        }
    }

    private fun startShimmering() {
        mNominalShimmer.visibility = View.VISIBLE
        mMonthlyShimmer.visibility = View.VISIBLE
        mMonthlyRepaymentText.visibility = View.GONE
        mNominalInterestText.visibility = View.GONE
    }

    private fun startBalloonShimmering() {
        mNominalSTShimmer.visibility = View.VISIBLE
        mMonthlySTShimmer.visibility = View.VISIBLE
        mMonthlyRepaymentSubTitle.visibility = View.GONE
        mNominalInterestSubTitle.visibility = View.GONE
        // Clears the old balloon value so it isn't left showing under the shimmer.
        mPosCalcResultsBalloon.text = ""
        mPosCalcResultsBalloonShimmer.visibility = View.VISIBLE
    }

    private fun stopShimmering() {
        mNominalShimmer.visibility = View.GONE
        mMonthlyShimmer.visibility = View.GONE
        mNominalSTShimmer.visibility = View.GONE
        mMonthlySTShimmer.visibility = View.GONE
        // The balloon shimmer may not be bound yet
        if (::mPosCalcResultsBalloonShimmer.isInitialized) {
            mPosCalcResultsBalloonShimmer.visibility = View.GONE
        }
        mMonthlyRepaymentText.visibility = View.VISIBLE
        mNominalInterestText.visibility = View.VISIBLE
        mMonthlyRepaymentSubTitle.visibility = View.VISIBLE
        mNominalInterestSubTitle.visibility = View.VISIBLE
    }

    private fun initBtnLogic() {
        // Lets the button view follow the fragment lifecycle.
        lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // The left click is the only path into the continue check.
        mButtonsView.mLeftClicked = {
            checkAndContinue()
        }
    }

    @SuppressLint("ClickableViewAccessibility", "NewApi")
    private fun initSeekBar() {
        mLastMonthAmountSeekbar.thumbOffset = 3
        mLastMonthAmountSeekbar.max = mMaxLastMonthAmount
        // Setting min needs API 26, which is why NewApi is suppressed above.
        mLastMonthAmountSeekbar.min = mMinLastMonthAmount
        if (getPopulatorLiveData()?.value?.mBalloonRouteSelected == true) {
            mSeekbarWrapper.visibility = View.VISIBLE
        }
        val fragment = this

        // Posted so the ready handler runs after the seek bar has been laid out.
        mLastMonthAmountSeekbar.post { onSeekBarReady(fragment) }

        mLastMonthAmountSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var tempProgress = 0
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Does nothing while mFromEditText is set, so a progress change doesn't write back
                // into the edit text.
                if (!mFromEditText) {
                    mFromSlider = true
                    // Round the slider value down to whole hundreds
                    tempProgress = progress / 100 * 100
                    // Compares against the rounded value so that moves inside the same hundred
                    // don't rewrite the text or restart the shimmer. For example, progress 1,250
                    // and 1,299 both give 1,200.
                    if (mLastMonthAmountEditText.getMoneyValue_2() != tempProgress.toString()) {
                        mLastMonthAmountEditText.setText(tempProgress.toString())

                        // Results are only recalculated once a circle is selected, so the shimmer
                        // is skipped otherwise.
                        if (mFilterList.getCircleSelected()) {
                            startShimmering()
                            startBalloonShimmering()
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mIsStopTracking = true
                // Stores the amount in the populator before the percentage request, so that
                // request reads the value the user settled on.
                getPopulatorLiveData()?.value?.mLastPaymentAmount = mLastMonthAmountEditText.getMoneyValue().toString()
                // In mock mode a fixed percentage is used: 41.0 above 80000, otherwise 39.0.
                if (MockUtils.isMockEnable()) {
                    getPercentage(
                        if (mLastMonthAmountEditText.getMoneyValue().toInt() > 80000) 41.0 else 39.0
                    )
                } else {
                    mViewModel.getFlexiblePaymentPercentage(getPopulatorLiveData())
                }
            }
        })

        mLastMonthAmountSeekbar.setOnTouchListener { view, event -> onSeekBarTouch(fragment, view, event) }
    }
}
