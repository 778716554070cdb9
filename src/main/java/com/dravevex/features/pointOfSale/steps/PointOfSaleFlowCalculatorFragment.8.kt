package com.dravevex.features.pointOfSale.steps

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocuseCurrencyEditText
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.melnovan.MockUtils
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import java.util.concurrent.TimeUnit

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private var mMinLastMonthAmount: Int = 0
    private var mMaxLastMonthAmount: Int = 0
    private var mSeekbarProgress: Int = 0
    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText
    private var mFromSlider: Boolean = false
    private var mFromEditText: Boolean = false
    private var mIsStopEditText: Boolean = false
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mLastMonthAmountSeekbar: AppCompatSeekBar
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mThirdLayout: ConstraintLayout
    private lateinit var mSeekbarWrapper: ConstraintLayout
    private lateinit var mPeriodWrapper: ConstraintLayout
    private lateinit var mWhatDifferenceIcon: AppCompatImageView
    private lateinit var mRegularRouteCard: ConstraintLayout
    private lateinit var mBalloonRouteCard: ConstraintLayout
    private lateinit var mRoutesSubtitleError: AppCompatTextView
    private lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mScrollView: NestedScrollView

    private var scrollTo = 0

    private fun initSeekBar() {
        // Posted so progress is applied after the seekbar is laid out. A saved last-payment amount
        // wins over mSeekbarProgress.
        mLastMonthAmountSeekbar.post {
            if(populatorLiveData?.value?.mLastPaymentAmount == null) {
                mLastMonthAmountSeekbar.progress = mSeekbarProgress
            }else{
                mLastMonthAmountSeekbar.progress = populatorLiveData?.value?.mLastPaymentAmount?.toInt()?:mSeekbarProgress
            }
        }

        // Marks the slider as the source before dragging starts, so the text change caused by
        // setMoneyValue is not handled as typed input in afterTextChanged.
        mLastMonthAmountSeekbar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mFromEditText = false
                mFromSlider = true
            }
            false // let the seekbar handle the touch as well
        }

        mLastMonthAmountSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are handled, so progress set from code (edit text clamping,
                // restore) does not loop back into the edit text.
                if (fromUser) {
                    // Zero means no last-month amount, so the results are hidden but keep their
                    // layout space.
                    if (progress == 0) {
                        mMonthlyRepaymentSubTitle.setText(R.string.default_format)
                        mNominalInterestSubTitle.setText(R.string.default_format)

                        mThirdLayout.visibility = View.INVISIBLE
                        mPosCalcResultsBalloon.visibility = View.INVISIBLE
                    } else {
                        mLastMonthAmountEditText.moneyValue = progress.toDouble(), false
                        if (mFlexiblePaymentInfoSelected?.periods != null) {
                            getPercentage(0.0)
                        }
                    }

                    mFromEditText = false
                    mFromSlider = true
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The request is sent once on release, not on every progress tick while dragging.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                //Start all Progress View - ImageViews & TextView.
                startShimmering()
                startBalloonShimmering()

                // The amount is stored in the populator before the request, because the view model
                // call reads it from populatorLiveData.
                populatorLiveData?.value?.mLastPaymentAmount = mLastMonthAmountEditText.moneyValue.toString()

                if (MockUtils.isMockEnable()) {
                    // Mock mode skips the network: amounts above 80000 give 41.0, anything else
                    // gives 39.0.
                    getPercentage(if(mLastMonthAmountEditText.moneyValue.toInt() > 80000) 41.0 else 39.0)
                } else {
                    mViewModel.getFlexiblePaymentPercentage(populatorLiveData)
                }
            }

        })
    }

    private fun initEditText() {
        var startTouching = false
        mLastMonthAmountEditText.mEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
                // Clearing the field resets all results and moves the seekbar back to 0.
                if (p0.toString() == "") {
                    mThirdLayout.visibility = View.GONE
                    mMonthlyRepaymentText.text = ""
                    mMonthlyRepaymentSubTitle.text = ""
                    mNominalInterestText.text = ""
                    mNominalInterestSubTitle.text = ""
                    mPosCalcResultsBalloon.visibility = View.GONE
                    mLastMonthAmountSeekbar.progress = 0

                    if (mFlexiblePaymentInfoSelected?.periods != null) {
                        getPercentage(0.0)
                    }
                }

                // Only formatted currency text is handled, and only when the slider is not the
                // source. This keeps slider-driven updates from starting a second request.
                if (!mFromSlider && p0.toString().contains("₪")) {
                    mFromEditText = true

                    // Typed amounts are clamped onto the seekbar range. A request is sent only for
                    // an in-range amount; out-of-range values show error 7 (above max) or 6 (below
                    // min) when mFilterList has a selection.
                    if (mLastMonthAmountEditText.moneyValue.toInt() > mMaxLastMonthAmount) {
                        mLastMonthAmountSeekbar.progress = mMaxLastMonthAmount
                        if (mFilterList.circleSelected)
                            showError(ConditionError.SEVEN.conditionNumber)
                    } else if (mLastMonthAmountEditText.moneyValue.toInt() < mMinLastMonthAmount) {
                        mLastMonthAmountSeekbar.progress = mMinLastMonthAmount
                        getPercentage(0.0)
                        if (mFilterList.circleSelected)
                            showError(ConditionError.SIX.conditionNumber)
                    } else {
                        mLastMonthAmountSeekbar.progress = mLastMonthAmountEditText.moneyValue.toInt()
                        mIsStopEditText = true
                        //Start all Progress View - ImageViews & TextView.
                        startShimmering()
                        startBalloonShimmering()
                        populatorLiveData?.value?.mLastPaymentAmount =
                            mLastMonthAmountEditText.moneyValue.toString()
                        if (MockUtils.isMockEnable())
                            getPercentage(if(mLastMonthAmountEditText.moneyValue.toInt() > 80000) 41.0 else 39.0)
                        else
                            mViewModel.getFlexiblePaymentPercentage(populatorLiveData)
                    }
                    // The edit-text source flag is reset after each handled change.
                    mFromEditText = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // startTouching is set on the first touch of the field and never cleared here, so from
            // then on every text change marks the edit text as the source.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (startTouching) {
                    mFromSlider = false
                    mFromEditText = true
                }
            }

        })

        mLastMonthAmountEditText.mEditText.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN)
                startTouching = true
            false
        }
    }

    private fun initSelectRouteButtons() {
        // throttleFirst drops repeat clicks within BUTTON_DURATION milliseconds.
        val registerRegistrarCheckBox = RxView.clicks(mRegularRouteCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // Runs when no route is chosen yet or the balloon route was active; clicking the
                // already selected regular route does nothing.
                if (populatorLiveData?.value?.mBalloonRouteSelected == null
                    || populatorLiveData?.value?.mBalloonRouteSelected == true
                ) {
                    hideKeyboard(this)
                    //Hide results under Calculate Button.
                    mPosCalcResultsBalloon.visibility = View.GONE
                    //Clean not selected route data.
                    populatorLiveData?.value?.mBalloonRouteSelected = false
                    // The last payment amount belongs only to the balloon route, so it is dropped
                    // when leaving it.
                    populatorLiveData?.value?.mLastPaymentAmount = null
                    setPeriodsByRoute()
                    initOtherPeriodData()
                    //Hiding the Routes Error subtitle.
                    mRoutesSubtitleError.visibility = View.GONE

                    mRegularRouteCard.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.btn_routed_selected
                    )
                    mBalloonRouteCard.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.btn_routed_unselected
                    )

                    mSeekbarWrapper.visibility = View.GONE
                    mPeriodWrapper.visibility = View.VISIBLE

                    //Scroll View.
                    scrollTo = 1150
                    mScrollView.post {
                        ObjectAnimator.ofInt(
                            mScrollView,
                            "scrollY",
                            scrollTo + mMoreDetailsExpandable.bottom
                        )
                            .setDuration(700)
                            .start()
                    }

                    // Recalculates right away only if mFilterList already has a selection.
                    if (mFilterList.circleSelected) {
                        doCalculate()
                    }
                }
            }

        val registerBalloonCheckBox = RxView.clicks(mBalloonRouteCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // Runs when the balloon route is not yet selected (null or false).
                if (populatorLiveData?.value?.mBalloonRouteSelected != true) {
                    hideKeyboard(this)
                    //Hide results under Calculate Button.
                    mPosCalcResultsBalloon.visibility = View.INVISIBLE

                    // Reset before initSeekBar so the seekbar starts at 0 unless a saved amount
                    // exists.
                    mSeekbarProgress = 0
                    //Clean not selected route data.
                    populatorLiveData?.value?.mBalloonRouteSelected = true
                    setPeriodsByRoute()
                    initOtherPeriodData()
                    //Hiding the Routes Error subtitle.
                    mRoutesSubtitleError.visibility = View.INVISIBLE

                    mBalloonRouteCard.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.btn_routed_selected
                    )
                    mRegularRouteCard.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.btn_routed_unselected
                    )

                    mSeekbarWrapper.visibility = View.VISIBLE
                    mPeriodWrapper.visibility = View.GONE

                    // Listeners are set again on each balloon selection. The set calls replace the
                    // previous listeners.
                    initSeekBar()

                    //Scroll View.
                    scrollTo = 600
                    mScrollView.post {
                        ObjectAnimator.ofInt(
                            mScrollView,
                            "scrollY",
                            scrollTo + mMoreDetailsExpandable.bottom
                        )
                            .setDuration(700)
                            .start()
                    }

                    if (mFilterList.circleSelected) {
                        doCalculate()
                    }
                }
            }

        val registerWhatDifferenceIcon = RxView.clicks(mWhatDifferenceIcon)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // If the balloon card still shows the unselected drawable, the balloon route is
                // selected first. performClick reaches the RxView click subscription above.
                if (mBalloonRouteCard.background.isSameAs(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.btn_routed_unselected
                        )
                    )
                ) {
                    mBalloonRouteCard.performClick()
                }
                // The popup is shown only while the fragment is attached.
                if (isAdded) {
                    alertPopup(
                        getStringByKey("k_flexible_what_diff_title"),
                        getStringByKey("k_flexible_what_diff_content")
                    )
                }

            }

        // Keeps the subscriptions in the base disposable so they are disposed with the fragment.
        mBaseCompositeDisposable.addAll(registerRegistrarCheckBox, registerBalloonCheckBox, registerWhatDifferenceIcon)
    }

    /**
     * conditionNumber is the value passed to showError; NO_ERROR uses 10.
     */
    enum class ConditionError(var conditionNumber: Int) {
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5),
        SIX(6),
        SEVEN(7),
        EIGHT(8),
        NINE(9),
        NO_ERROR(10)
    }
}
