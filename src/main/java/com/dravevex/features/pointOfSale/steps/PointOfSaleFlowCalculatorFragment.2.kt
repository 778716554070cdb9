package com.dravevex.features.pointOfSale.steps

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * This is the calculator step of the point-of-sale flow. Every value it shows is read from the
 * PointOfSalePopulate held in populatorLiveData, and every data lookup falls back when that is
 * absent.
 */
class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private lateinit var mTopView: ConstraintLayout
    private lateinit var mDarkBackground: View

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mPosCalcAmountTitle: AppCompatTextView
    private lateinit var mPosCalcAmountSumTitle: AppCompatTextView

    private lateinit var mPosCalcPaymentTitle: AppCompatTextView
    private lateinit var mPosCalcPaymentSubTitle: AppCompatTextView
    private lateinit var mFilterPaymentDayList: POSFourCirclesView

    private lateinit var mSecondLayout: ConstraintLayout
    private lateinit var mPeriodWrapper: ConstraintLayout
    private lateinit var mPosCalcFirstPaymentTitle: AppCompatTextView
    private lateinit var mPosCalcFirstPaymentSubTitle: AppCompatTextView
    internal lateinit var mPosCalcFirstPaymentDate: AppCompatTextView
    private lateinit var mPosCalcPaymentPeriodTitle: AppCompatTextView
    private lateinit var mPosCalcPaymentPeriodSubTitle: AppCompatTextView
    internal lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mMoreCancelButton: AppCompatTextView
    private lateinit var mOtherApproveButtonView: BottomBarView
    private lateinit var mOtherPeriodValueTv: AppCompatTextView
    private lateinit var mPosCalcPaymentPostponedBtn: AppCompatTextView
    private lateinit var mMoreSplitCreditLine: View

    private lateinit var mThirdLayout: ConstraintLayout
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mNominalShimmer: ShimmerTextView
    private lateinit var mNominalSTShimmer: ShimmerTextView
    private lateinit var mMonthlyShimmer: ShimmerTextView
    private lateinit var mMonthlySTShimmer: ShimmerTextView
    private lateinit var mMonthlyPaymentTitle: AppCompatTextView
    private lateinit var mNominalInterestTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentWrapper: ConstraintLayout
    private lateinit var mNominalInterestWrapper: ConstraintLayout

    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mMoreDetailsLayout: LinearLayout
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    private lateinit var mMoreDetailsText3: AppCompatTextView
    private lateinit var mMoreDetailsText4: AppCompatTextView
    private lateinit var mMoreDetailsTextWrapper: LinearLayout
    private lateinit var mMoreDetailsText3Wrapper: LinearLayout
    private lateinit var mMoreDetailsText4Wrapper: LinearLayout

    private lateinit var mButtonsWrapper: ConstraintLayout
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mScrollView: NestedScrollView

    private lateinit var mFirstPaymentDate: String
    internal lateinit var mTempSelectedDate: String

    /**
     * This stays empty until a custom period passes validation in the approve handler.
     */
    private var mOtherPeriodValue = ""

    /**
     * A null value means no bound; the approve handler then skips that check.
     */
    private var mMaxPeriodInMonth: Int? = null
    private var mMinPeriodInMonth: Int? = null

    private var mIsPosOfCar = false

    private lateinit var mSelectRoutesWrapper: View
    private lateinit var mRoutesTitle: AppCompatTextView
    private lateinit var mRoutesSubtitle: AppCompatTextView
    private lateinit var mRoutesSubtitleError: AppCompatTextView
    private lateinit var mRegularRouteCard: ConstraintLayout
    private lateinit var mRegularRouteTitle: AppCompatTextView
    private lateinit var mRegularRouteSubtitle: AppCompatTextView
    private lateinit var mBalloonRouteCard: ConstraintLayout
    private lateinit var mBalloonRouteTitle: AppCompatTextView
    private lateinit var mBalloonRouteSubtitle: AppCompatTextView
    private lateinit var mSeekbarWrapper: ConstraintLayout
    private lateinit var mLastMonthAmountTitle: AppCompatTextView
    private lateinit var mLastMonthAmountMin: AppCompatTextView
    private lateinit var mLastMonthAmountMax: AppCompatTextView
    private lateinit var mLastMonthAmountSeekbarNote: AppCompatTextView
    private lateinit var mSeekbarPercentage50: AppCompatTextView
    private lateinit var mSeekbarPercentage50Line: View
    private lateinit var mSeekbarPercentage40: AppCompatTextView
    private lateinit var mSeekbarPercentage40Line: View
    private lateinit var mLastMonthAmountSeekbar: AppCompatSeekBar
    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText

    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    private lateinit var mPosCalcResultsBalloonShimmer: ShimmerTextView
    private lateinit var mWhatDifferenceIcon: AppCompatImageView

    private var mIsFlexibleMode = false
    /**
     * These range fields stay 0 outside flexible mode, because they are set only in the flexible
     * branch of initView.
     */
    private var mMinLastMonthAmount = 0
    private var mMaxLastMonthAmount = 0
    private var mSeekbarProgress = 0
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null
    private var mApprovedOther = false


    override fun initView(view: View) {
        super.initView(view)
        // This is false when the populator is missing, is not a PointOfSalePopulate, or reports
        // false.
        mIsPosOfCar =
            (populatorLiveData?.value as? PointOfSalePopulate)?.isPosOfCarFlow() == true

        mTopView = view.findViewById(R.id.top_layout)
        mDarkBackground = view.findViewById(R.id.pos_calculator_dark_bg)

        mScrollView = view.findViewById(R.id.pos_calculator_scroll)

        val formatter = CreditTimeUtils()


        // The minimum first payment date is converted from yyyy-MM-dd to dd.MM.yy. If any link in
        // the chain is null, toString() passes the text "null" to convertDateFormat.
        mFirstPaymentDate =
            formatter.convertDateFormat(
                (populatorLiveData?.value as? PointOfSalePopulate)?.getMPOSCarStartResponse()?.data?.getLoanOptions()?.getFirstPaymentDate()?.getMin()
                    .toString(), "yyyy-MM-dd", "dd.MM.yy"
            )

        // Both fields start equal. mTempSelectedDate is internal, so other code in the module can
        // change it, while mFirstPaymentDate keeps the converted minimum.
        mTempSelectedDate = mFirstPaymentDate

        val isFlexible50 =
            (populatorLiveData?.value as? PointOfSalePopulate)?.getMIsFlexible50() == true
        // The 40 option is used whenever the flag is false, null, or the populator is missing. The
        // result may be null, and the min and default amounts below then fall back to 0.
        mFlexiblePaymentInfoSelected = getPaymentInfoSelected(if (isFlexible50) 50 else 40)

        mUpperGreyHeader =
            view.findViewById(R.id.pos_calculator_title_upper_grey_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(612))

        mPosCalcAmountTitle = view.findViewById(R.id.pos_calculator_amount_title)
        mPosCalcAmountTitle.text = GreenStaticDataManager.getStaticText(36)
        mPosCalcAmountSumTitle = view.findViewById(R.id.pos_calculator_amount_sum_title)
        // "%,d" adds the locale's grouping separator, so 120000 shows as "120,000" in an English
        // locale. A null amount is formatted as the text "null".
        mPosCalcAmountSumTitle.formatPreFixSymbol(
            mPosCalcAmountSumTitle.context.getString(R.string.nis_symbol),
            String.format(
                "%,d",
                (populatorLiveData?.value as? PointOfSalePopulate)?.getMPOSCarStartResponse()?.data?.getLoanDefinition()?.getAmount()
            ),
            0.6f
        )

        mPosCalcPaymentTitle = view.findViewById(R.id.pos_calculator_payment_title)
        mPosCalcPaymentTitle.text = GreenStaticDataManager.getStaticText(613)
        mPosCalcPaymentSubTitle = view.findViewById(R.id.pos_calculator_payment_sub_title)
        mPosCalcPaymentSubTitle.text = GreenStaticDataManager.getStaticText(353)
        mFilterPaymentDayList = view.findViewById(R.id.pos_calculator_payment_list)
        initFilterPaymentList()


        mSecondLayout = view.findViewById(R.id.second_section_wrapper)
        mPeriodWrapper = view.findViewById(R.id.pos_calculator_period_wrapper)

        mPosCalcFirstPaymentTitle = view.findViewById(R.id.pos_calculator_first_payment_title)
        mPosCalcFirstPaymentTitle.text = GreenStaticDataManager.getStaticText(74)

        mPosCalcFirstPaymentSubTitle = view.findViewById(R.id.pos_calculator_first_payment_sub_title)
        mPosCalcFirstPaymentSubTitle.text =
            GreenStaticDataManager.getStaticText(if (mIsPosOfCar) 679 else 675)

        mPosCalcFirstPaymentDate = view.findViewById(R.id.pos_calculator_first_payment_date)
        mPosCalcPaymentPostponedBtn = view.findViewById(R.id.pos_postponed_payment)
        mPosCalcPaymentPostponedBtn.text = GreenStaticDataManager.getStaticText(619)
        setGraceDialog()

        mPosCalcPaymentPeriodTitle = view.findViewById(R.id.pos_calculator_payment_period_title)
        mPosCalcPaymentPeriodTitle.text = GreenStaticDataManager.getStaticText(73)
        mPosCalcPaymentPeriodSubTitle =
            view.findViewById(R.id.pos_calculator_payment_period_sub_title)
        mPosCalcPaymentPeriodSubTitle.text = GreenStaticDataManager.getStaticText(317)
        mFilterList = view.findViewById(R.id.pos_calculator_period_split_list)

        mOtherPeriod = view.findViewById(R.id.more_edit_text)
        mOtherPeriod.mErrorText.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // This runs before mMoreCancelButton, mOtherApproveButtonView, mOtherPeriodValueTv and
        // mMoreSplitCreditLine are assigned. Anything it reads from those fields at this point
        // would throw UninitializedPropertyAccessException.
        initOtherPeriodData()

        mMoreCancelButton = view.findViewById(R.id.more_cancel)
        mOtherApproveButtonView = view.findViewById(R.id.more_approve_button_view)
        mOtherPeriodValueTv = view.findViewById(R.id.pos_calculator_more_value)
        mMoreSplitCreditLine = view.findViewById(R.id.pos_calculator_more_split_credit_line_view)

        initFilterPeriodList()

        mThirdLayout = view.findViewById(R.id.third_section_wrapper)
        mNominalInterestText = view.findViewById(R.id.pos_calculator_nominal_interest)
        mNominalInterestSubTitle =
            view.findViewById(R.id.pos_calculator_nominal_interest_sub_title)
        mMonthlyRepaymentText = view.findViewById(R.id.pos_calculator_monthly_repayment)
        mMonthlyRepaymentSubTitle =
            view.findViewById(R.id.pos_calculator_monthly_repayment_sub_title)

        mNominalShimmer = view.findViewById(R.id.pos_calculator_nominal_interest_shimmer)
        mNominalSTShimmer = view.findViewById(R.id.pos_calculator_nominal_interest_st_shimmer)
        mMonthlyShimmer = view.findViewById(R.id.pos_calculator_monthly_repayment_shimmer)
        mMonthlySTShimmer = view.findViewById(R.id.pos_calculator_monthly_repayment_st_shimmer)

        mMonthlyRepaymentWrapper =
            view.findViewById(R.id.pos_calculator_monthly_repayment_wrapper)
        mMonthlyPaymentTitle = view.findViewById(R.id.pos_calculator_monthly_repayment_title)

        mNominalInterestWrapper = view.findViewById(R.id.pos_calculator_interest_wrapper)
        mNominalInterestTitle = view.findViewById(R.id.pos_calculator_nominal_interest_title)

        mMonthlyPaymentTitle.text = GreenStaticDataManager.getStaticText(221)
        mNominalInterestTitle.text = GreenStaticDataManager.getStaticText(533)

        mMoreDetailsExpandable = view.findViewById(R.id.pos_calculator_more_expandable)
        // Inflating with a null root means no parent layout params are applied. The view is
        // attached later through mMoreDetailsExpandable.addView.
        mMoreDetailsLayout =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_text_3_bullets_tribe, null) as LinearLayout

        mMoreDetailsText1 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        mMoreDetailsText1.text = GreenStaticDataManager.getStaticText(653)
        mMoreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(653)

        mMoreDetailsText2 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        mMoreDetailsText2.text = GreenStaticDataManager.getStaticText(654)
        mMoreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(654)

        mMoreDetailsTextWrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_wrapper_tribe)

        mMoreDetailsText3Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        // Bullet 3 is always shown. Bullet 4 is made visible only in the non-flexible branch.
        mMoreDetailsText3Wrapper.visibility = View.VISIBLE

        mMoreDetailsText3 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        mMoreDetailsText3.text = GreenStaticDataManager.getStaticText(385)
        mMoreDetailsText3.contentDescription = GreenStaticDataManager.getStaticText(385)

        mMoreDetailsText4Wrapper =
            mMoreDetailsLayout.findViewById(R.id.item_text_4_wrapper_tribe)

        mMoreDetailsExpandable.addView(mMoreDetailsLayout)
        mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))

        mButtonsWrapper = view.findViewById(R.id.pos_calculator_buttons_wrapper)
        mButtonsView = view.findViewById(R.id.pos_calculator_buttons_view)

        // Flexible mode depends only on whether flexible payment info exists. It is independent of
        // getMIsFlexible50, which only picks the option at line 162.
        mIsFlexibleMode =
            (populatorLiveData?.value as? PointOfSalePopulate)?.getMPOSCarStartResponse()?.data?.getLoanOptions()?.getFlexiblePaymentInfo() != null

        // The route, seekbar and balloon fields below are assigned only in this branch. Reading
        // any of them when mIsFlexibleMode is false throws UninitializedPropertyAccessException.
        if (mIsFlexibleMode) {
            mSelectRoutesWrapper = view.findViewById(R.id.select_routes_wrapper)
            mSelectRoutesWrapper.visibility = View.VISIBLE

            mRoutesTitle = mSelectRoutesWrapper.findViewById(R.id.select_route_title)
            mRoutesTitle.text = GreenStaticDataManager.getStaticText(907)

            mRoutesSubtitle = mSelectRoutesWrapper.findViewById(R.id.select_route_subtitle)
            mRoutesSubtitleError = mSelectRoutesWrapper.findViewById(R.id.select_route_subtitle_error)

            mRegularRouteCard = mSelectRoutesWrapper.findViewById(R.id.select_route_regular_card)
            mBalloonRouteCard = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_card)

            mRoutesSubtitle.text = GreenStaticDataManager.getStaticText(911)
            mRoutesSubtitleError.text = GreenStaticDataManager.getStaticText(984)

            mRegularRouteTitle = mSelectRoutesWrapper.findViewById(R.id.select_route_regular_title)
            mRegularRouteTitle.text = GreenStaticDataManager.getStaticText(908)

            mRegularRouteSubtitle = mSelectRoutesWrapper.findViewById(R.id.select_route_regular_subtitle)
            mRegularRouteSubtitle.text = GreenStaticDataManager.getStaticText(912)

            mBalloonRouteTitle = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_title)
            mBalloonRouteTitle.text = GreenStaticDataManager.getStaticText(909)

            mBalloonRouteSubtitle = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_subtitle)
            mBalloonRouteSubtitle.text = GreenStaticDataManager.getStaticText(913)

            mSeekbarWrapper = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_wrapper)

            mLastMonthAmountTitle = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_last_month_amount_title)
            mLastMonthAmountTitle.text = GreenStaticDataManager.getStaticText(910)

            mSeekbarPercentage50 = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_percentage_50)

            mSeekbarPercentage50Line = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_percentage_50_line)

            mSeekbarPercentage40 = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_percentage_40)
            // Only the 40 label is set bold here. The 50 label keeps its layout style.
            mSeekbarPercentage40.setTypeface(null, Typeface.BOLD)

            mSeekbarPercentage40Line = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_percentage_40_line)

            mLastMonthAmountSeekbar = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_last_month_amount_seekbar)

            mLastMonthAmountSeekbarNote = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_note)
            mLastMonthAmountSeekbarNote.setTypeface(null, Typeface.BOLD)
            mLastMonthAmountSeekbarNote.text = GreenStaticDataManager.getStaticText(991)

            mLastMonthAmountEditText = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_last_month_amount)
            // This is the starting value for both the slider progress and the amount field. It is
            // 0 when no option or default amount is available.
            mSeekbarProgress = mFlexiblePaymentInfoSelected?.getDefaultLastPaymentAmount()?.toInt() ?: 0
            mLastMonthAmountEditText.setText(mSeekbarProgress.toString())

            mLastMonthAmountMin = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_min)
            mMinLastMonthAmount = mFlexiblePaymentInfoSelected?.getLastPaymentAmountRange()?.getMin()
                ?.toInt() ?: 0
            mLastMonthAmountMin.text = (getString(R.string.nis_symbol) +
                    formatCurrency(mMinLastMonthAmount.toString(), ""))
            // Text 49 gets the grouped minimum in place of its placeholder, e.g. 15000 becomes
            // "15,000", for screen readers. The visible label above uses the shekel symbol
            // instead.
            mLastMonthAmountMin.contentDescription = GreenStaticDataManager.getStaticText(49).findAndReplace(
                String.format("%,d", mMinLastMonthAmount, 0.6f)
            )

            mLastMonthAmountMax = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_max)
            // The upper bound comes from the 50 option's range even when the 40 option is
            // selected, then from the 40 option, then 0. The lower bound above comes only from the
            // selected option.
            mMaxLastMonthAmount =
                getPaymentInfoSelected(50)?.getLastPaymentAmountRange()?.getMax()?.toInt()
                    ?: getPaymentInfoSelected(40)?.getLastPaymentAmountRange()?.getMax()
                        ?.toInt() ?: 0
            mLastMonthAmountMax.text = getString(R.string.nis_symbol) +
                    formatCurrency(mMaxLastMonthAmount.toString(), "")
            // Text 50 is filled the same way with the grouped maximum.
            mLastMonthAmountMax.contentDescription = GreenStaticDataManager.getStaticText(50).findAndReplace(
                String.format("%,d", mMaxLastMonthAmount, 0.6f)
            )

            mPosCalcResultsBalloon = view.findViewById(R.id.pos_calculator_results_balloon)
            mPosCalcResultsBalloonShimmer = view.findViewById(R.id.pos_calculator_results_balloon_shimmer)

            mWhatDifferenceIcon = view.findViewById(R.id.select_route_mark)

            initSeekBar()
            initEditText()
            initSelectRouteButtons()
        } else {
            // mMoreDetailsText4 is assigned only here, so it stays uninitialized in flexible mode.
            mMoreDetailsText4Wrapper.visibility = View.VISIBLE

            mMoreDetailsText4 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_4_tribe)
            mMoreDetailsText4.text = GreenStaticDataManager.getStaticText(933)
            mMoreDetailsText4.contentDescription = GreenStaticDataManager.getStaticText(933)
        }

        initBtnLogic()

        mButtonsView.enableLeftButton()

        mBaseCompositeDisposable.add(
            RxView.clicks(mMoreCancelButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Cancel brings back the second section and the period list and re-runs
                    // initOtherPeriodData. mApprovedOther and mOtherPeriodValue keep whatever
                    // values they had.
                    mSecondLayout.visibility = View.VISIBLE
                    mFilterList.visibility = View.VISIBLE
                    initOtherPeriodData()
                }
        )

        // The approve button for a custom period is configured once here and then hidden until
        // shown elsewhere.
        mOtherApproveButtonView.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(GreenStaticDataManager.getStaticText(331))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            )
        )

        mOtherApproveButtonView.setVisibility(View.GONE)

        mOtherApproveButtonView.mLeftClicked = {
            // An empty entry shows text 325 and raises the keyboard. Nothing is stored and no
            // calculation runs.
            if (mOtherPeriod.getText().length > 0) {

                // Both bounds are inclusive, and a null bound skips its check. With min 12 and max
                // 60, an entry of 11 raises condition FOUR, 61 raises EIGHT, and 12 and 60 pass.
                if (mMinPeriodInMonth != null && mOtherPeriod.getText().toInt() < mMinPeriodInMonth!!) {
                    showError(ConditionError.FOUR.conditionNumber)
                    return@setMLeftClicked
                }

                if (mMaxPeriodInMonth != null && mOtherPeriod.getText().toInt() > mMaxPeriodInMonth!!) {
                    showError(ConditionError.EIGHT.conditionNumber)
                    return@setMLeftClicked
                }

                // mApprovedOther is set to true only after both range checks pass.
                mApprovedOther = true
                mFilterList.visibility = View.VISIBLE
                mOtherApproveButtonView.visibility = View.GONE
                mMoreSplitCreditLine.visibility = View.INVISIBLE
                mOtherPeriodValueTv.visibility = View.VISIBLE
                // The raw text is stored rather than the parsed number. An entry of "012" passes
                // the checks as 12 but is kept and sent on as "012".
                mOtherPeriodValue = mOtherPeriod.getText()
                mOtherPeriodValueTv.setText(
                    GreenStaticDataManager.getStaticText(89).findAndReplace(mOtherPeriodValue)
                )
                mThirdLayout.visibility = View.VISIBLE

                (populatorLiveData?.value as? PointOfSalePopulate)?.setMRequestedLoanPeriod(
                    mOtherPeriodValue
                )
                doCalculate()
            } else {
                mOtherPeriod.setError(GreenStaticDataManager.getStaticText(325))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
        }
    }
}
