package com.dravevex.features.pointOfSale.steps

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.dravevex.base.dialog.ExplanationWithSubTitlesDialogTribe
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Loan calculator step of the point-of-sale flow. Holds the view references, state flags
 * and values the screen keeps while the user works with the calculator.
 */
class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>(PointOfSaleFlowCalculatorVM::class.java) {

    private var mAlreadyAppliedGrace: Int = 0

    private var mApprovedOther: Boolean = false
    
    /**
     * Every lateinit reference in this class must be assigned before it is first read. Reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBalloonRouteCard: ConstraintLayout
    
    private lateinit var mBalloonRouteSubtitle: AppCompatTextView
    
    private lateinit var mBalloonRouteTitle: AppCompatTextView
    
    private lateinit var mButtonConfig: BottomConfig
    
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonsWrapper: ConstraintLayout
    
    private lateinit var mDarkBackground: View

    /**
     * This is internal rather than private, so other code in the same module can reach this view
     * directly.
     */
    internal lateinit var mFilterList: CreditFiveCirclesView
    
    /**
     * The first payment date and its temporary copy are separate nullable fields. Either one can
     * be unset while the other holds a value.
     */
    private var mFirstPaymentDate: String? = null
    /**
     * This stays null until a flexible payment option is chosen.
     */
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null
    

    private lateinit var mFilterPaymentDayList: POSFourCirclesView

    private var mFromEditText: Boolean = false
    
    private var mFromSlider: Boolean = false

    private var mIsFlexibleMode: Boolean = false
    private var mIsPosOfCar: Boolean = false
    private var mIsStopEditText: Boolean = false
    private var mIsStopTracking: Boolean = false
    
    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText

    private lateinit var mLastMonthAmountMax: AppCompatTextView
    private lateinit var mLastMonthAmountMin: AppCompatTextView
    private lateinit var mLastMonthAmountTitle: AppCompatTextView
    private lateinit var mLastMonthAmountSeekbar: AppCompatSeekBar
    private lateinit var mLastMonthAmountSeekbarNote: AppCompatTextView


    /**
     * The two option lists are lateinit. Reading either one before assignment throws instead of
     * returning an empty list.
     */
    private lateinit var mListOfPaymentDay: ArrayList<String>
    private lateinit var mListOfPeriods: ArrayList<String>

    /**
     * The dialogs are nullable fields rather than lateinit, so a missing instance shows up as null
     * instead of an exception.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Both last-month bounds start at zero, so the minimum and maximum are equal until real values
     * are set.
     */
    private var mMaxLastMonthAmount: Int = 0
    /**
     * This stays null until a bound is stored. Any comparison against the period range must handle
     * the unset case first.
     */
    private var mMaxPeriodInMonth: Int? = null
    private var mMinLastMonthAmount: Int = 0
    /**
     * This is null until assigned, like mMaxPeriodInMonth.
     */
    private var mMinPeriodInMonth: Int? = null
    
    private lateinit var mMoreCancelButton: AppCompatTextView
    
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    
    private lateinit var mMoreDetailsLayout: LinearLayout

    
    private lateinit var mMoreDetailsText3Wrapper: LinearLayout
    
    private lateinit var mMoreDetailsText4Wrapper: LinearLayout
    
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    private lateinit var mMoreDetailsText3: AppCompatTextView
    private lateinit var mMoreDetailsText4: AppCompatTextView
    private lateinit var mMoreSplitCreditLine:View

    private lateinit var mMoreDetailsTextWrapper: LinearLayout



    private lateinit var mMonthlyPaymentTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentWrapper: ConstraintLayout
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mNominalInterestTitle: AppCompatTextView
    private lateinit var mNominalInterestWrapper: ConstraintLayout


    private lateinit var mNominalShimmer: ShimmerTextView
    private lateinit var mNominalSTShimmer: ShimmerTextView
    private lateinit var mMonthlyShimmer: ShimmerTextView
    private lateinit var mMonthlySTShimmer: ShimmerTextView
    private lateinit var mPosCalcAmountSumTitle: AppCompatTextView
    private lateinit var mPosCalcAmountTitle: AppCompatTextView

    private lateinit var mPosCalcPaymentPeriodSubTitle: AppCompatTextView
    private lateinit var mPosCalcPaymentPeriodTitle: AppCompatTextView

    private lateinit var mPosCalcPaymentTitle: AppCompatTextView
    private lateinit var mPosCalcPaymentSubTitle: AppCompatTextView

    private lateinit var mPosCalcFirstPaymentTitle: AppCompatTextView
    private lateinit var mPosCalcFirstPaymentSubTitle: AppCompatTextView

    /**
     * This is internal, so code elsewhere in the module can read or update this date view
     * directly.
     */
    internal lateinit var mPosCalcFirstPaymentDate: AppCompatTextView

    private lateinit var mPosCalcPaymentPostponedBtn: AppCompatTextView
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    
    private lateinit var mOtherApproveButtonView: BottomBarView

    private lateinit var mOtherPeriod: FocusEditText
    
    private lateinit var mOtherPeriodValueTv: AppCompatTextView

    private lateinit var mPeriodWrapper: ConstraintLayout


    private lateinit var mPosCalcResultsBalloonShimmer: ShimmerTextView


    
    private lateinit var mRegularRouteCard: ConstraintLayout
    
    private lateinit var mRegularRouteSubtitle: AppCompatTextView
    
    private lateinit var mRegularRouteTitle: AppCompatTextView
    
    private lateinit var mRoutesSubtitle: AppCompatTextView

    private lateinit var mRoutesSubtitleError: AppCompatTextView
    
    private lateinit var mRoutesTitle: AppCompatTextView
    
    private lateinit var mScrollView: NestedScrollView

    private lateinit var mSecondLayout: ConstraintLayout
    

    private lateinit var mSeekbarPercentage40: AppCompatTextView
    private lateinit var mSeekbarPercentage40Line: View

    private lateinit var mSeekbarPercentage50: AppCompatTextView
    private lateinit var mSeekbarPercentage50Line: View

    private var mSeekbarProgress: Int = 0
    /**
     * Unlike the other layout references, this wrapper is nullable rather than lateinit, so every
     * use must handle null.
     */
    private var mSeekbarWrapper: ConstraintLayout? = null

    private lateinit var mSelectRoutesWrapper: View

    private lateinit var mThirdLayout: ConstraintLayout

    private lateinit var mTopView: ConstraintLayout
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private var mWhatDifferenceDialogTribe: ExplanationWithSubTitlesDialogTribe? = null
    private lateinit var mWhatDifferenceIcon: AppCompatImageView



    
    private var scrollTo: Int = 0

    private var mOtherPeriodValue: String = ""

    private var mTempFirstPaymentDate: String? = null
    /**
     * This is internal and mutable, so code in the same module can change it as well as this
     * class. It is null until something sets it.
     */
    internal var mTempSelectedDate: String? = null


    
    /**
     * This is the layout resource the base flow fragment uses for this calculator step.
     */
    override fun getLayout(): Int = com.dravevex.R.layout.fragment_pos_loan_calculator

}
