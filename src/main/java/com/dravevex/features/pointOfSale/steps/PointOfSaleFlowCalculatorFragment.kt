/*
 * Runs the loan calculator step of the point-of-sale flow. The user picks a repayment day from
 * four circles and a loan period from five circles; the fifth circle opens a free "other" entry
 * that needs its own approval. When the start response carries flexible payment info, the user
 * also picks a regular or balloon route, and the balloon route sets a last-payment amount through
 * a seek bar and an edit text that mirror each other. Every choice is written into the
 * PointOfSalePopulate held by populatorLiveData. doCalculate sends that state to the view model,
 * and the view model's results arrive through mPublisher in observe(). The continue button runs a
 * chain of view-model calls (social security check, calculation check, approve) that ends by
 * adding the next flow steps.
 */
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
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomConfig
import android.graphics.Typeface
import android.view.LayoutInflater
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import android.content.DialogInterface
import android.widget.TextView
import com.dravevex.features.pointOfSale.dialog.DateListGraceDialog
import com.dravevex.features.pointOfSale.dialog.FirstPaymentGraceDialog
import android.animation.ObjectAnimator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.branotec.utils.extenssion.hideKeyboard
import android.annotation.SuppressLint
import android.widget.SeekBar
import com.melnovan.MockUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import androidx.lifecycle.LifecycleObserver
import com.branotec.networkmanager.SessionManager
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.wso2.CalculatedLoanDetailsObject
import com.branotec.utils.extenssion.bounceViewAnim
import android.graphics.drawable.Drawable

/**
 * Loan calculator step of the point-of-sale flow. Holds the view references, state flags
 * and values the screen keeps while the user works with the calculator.
 */
/**
 * This is the calculator step of the point-of-sale flow. Every value it shows is read from the
 * PointOfSalePopulate held in populatorLiveData, and every data lookup falls back when that is
 * absent.
 */
// Calculator logic of the point of sale flow: the continue check, the shimmer
// show and hide helpers, the button setup and the seek bar wiring.
class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>(PointOfSaleFlowCalculatorVM::class.java) {

    /**
     * Number of grace months already used by the chosen repayment day. It is the second value of
     * the pair returned by getMinimumDateAfterSelectedDayWithMinimum, and setGraceDialog subtracts
     * it from the grace limit. For example, a car flow with 1 already applied offers 3 - 1 = 2
     * months.
     */
    private var mAlreadyAppliedGrace: Int = 0

    /**
     * Becomes true only when the approve button accepts an "other" period that passes the min and
     * max checks. It is reset by the fifth circle, cleanStepOnBack and nothing else. Together with
     * a non-empty mOtherPeriod, a false value means an "other" period was typed but not yet
     * approved, and the condition check receives exactly that.
     */
    private var mApprovedOther: Boolean = false

    private lateinit var mBalloonRouteCard: ConstraintLayout

    private lateinit var mBalloonRouteSubtitle: AppCompatTextView

    private lateinit var mBalloonRouteTitle: AppCompatTextView

    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mButtonsView: BottomBarView

    private lateinit var mButtonsWrapper: ConstraintLayout

    private lateinit var mDarkBackground: View

    /**
     * Five-circle loan period picker. Circles 1–4 take texts from setPeriodsByRoute, and circle 5
     * is the "other" entry.
     */
    lateinit var mFilterList: CreditFiveCirclesView

    /**
     * Earliest first-payment date from the start response, converted from yyyy-MM-dd to dd.MM.yy
     * in initView. Each repayment-day click uses it as the base for computing the minimum
     * first-payment date.
     */
    private lateinit var mFirstPaymentDate: String

    /**
     * Flexible payment option for the current 40% or 50% band. initView and getPercentage set it
     * through getPaymentInfoSelected, and it is null when the start response has no flexible info
     * or no option matches. The balloon route reads its periods and bounds from here.
     */
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null

    /**
     * Four-circle repayment day picker. Its circle texts and mListOfPaymentDay come from the same
     * static texts.
     */
    private lateinit var mFilterPaymentDayList: POSFourCirclesView

    /**
     * Set while a change typed into the last-payment edit text is being pushed into the seek bar.
     * onProgressChanged ignores progress while it is true, so the seek bar does not write the
     * value back into the edit text.
     */
    private var mFromEditText: Boolean = false

    /**
     * Set when the user touches or drags the seek bar. While it is true, afterTextChanged skips
     * the typed-input handling for text the slider itself wrote.
     */
    private var mFromSlider: Boolean = false

    /**
     * True when the start response's loanOptions carry flexiblePaymentInfo. Only in that case are
     * the route, seek bar and balloon views bound, so every lateinit field among them stays
     * unbound otherwise.
     */
    private var mIsFlexibleMode: Boolean = false

    /**
     * Chooses the car grace limit (3) over the credit and POS limit (6). It also chooses the
     * first-payment subtitle text.
     */
    private var mIsPosOfCar: Boolean = false

    /**
     * Set when an in-range typed amount starts a percentage request; getPercentage clears it.
     */
    private var mIsStopEditText: Boolean = false

    /**
     * Set when the seek bar is released and a percentage request starts. getPercentage clears it
     * together with mFromSlider.
     */
    private var mIsStopTracking: Boolean = false

    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText

    private lateinit var mLastMonthAmountMax: AppCompatTextView

    private lateinit var mLastMonthAmountMin: AppCompatTextView

    private lateinit var mLastMonthAmountTitle: AppCompatTextView

    private lateinit var mLastMonthAmountSeekbar: AppCompatSeekBar

    private lateinit var mLastMonthAmountSeekbarNote: AppCompatTextView

    /**
     * First token of each of the four repayment-day static texts, in circle order.
     * initFilterPaymentList matches the stored repayment day against it to restore the selected
     * circle.
     */
    private lateinit var mListOfPaymentDay: ArrayList<String>

    /**
     * Period texts in circle order as set by setPeriodsByRoute. The "other" circle is not
     * included. initFilterPeriodList compares the stored period against these entries to restore a
     * selection.
     */
    private lateinit var mListOfPeriods: ArrayList<String>

    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Upper bound of the last-payment amount. initView takes it from the 50% option, or from the
     * 40% option when no 50% option exists, and uses 0 when neither gives a value.
     */
    private var mMaxLastMonthAmount: Int = 0

    /**
     * Maximum "other" period in months. It is null when the current source has no range, and the
     * approve check is then skipped.
     */
    private var mMaxPeriodInMonth: Int? = null

    /**
     * Lower bound of the last-payment amount, taken from the option selected in initView, or 0
     * when absent.
     */
    private var mMinLastMonthAmount: Int = 0

    /**
     * Minimum "other" period in months. It is null when the current source has no range, and the
     * approve check is then skipped.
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

    lateinit var mPosCalcFirstPaymentDate: AppCompatTextView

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

    /**
     * Default last-payment amount, used as the seek bar progress when no amount is stored in the
     * populator. A balloon route click resets it to 0.
     */
    private var mSeekbarProgress: Int = 0

    private lateinit var mSeekbarWrapper: ConstraintLayout

    private lateinit var mSelectRoutesWrapper: View

    private lateinit var mThirdLayout: ConstraintLayout

    private lateinit var mTopView: ConstraintLayout

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private var mWhatDifferenceDialogTribe: ExplanationWithSubTitlesDialogTribe? = null

    private lateinit var mWhatDifferenceIcon: AppCompatImageView

    /**
     * Extra offset added to mMoreDetailsExpandable.bottom when doCalculate and the route clicks
     * scroll. It is set to 500 after a repayment day in non-flexible mode, 1150 for the regular
     * route and 600 for the balloon route.
     */
    private var scrollTo: Int = 0

    /**
     * Approved "other" period text. It is an empty string when no "other" period is approved.
     */
    private var mOtherPeriodValue: String = ""

    /**
     * Earliest first-payment date for the chosen repayment day. It is set by the repayment-day
     * listener, and the grace dialogs read it. It must be assigned before the postponed-payment
     * dialog's date button or left button is used.
     */
    private lateinit var mTempFirstPaymentDate: String

    /**
     * First-payment date currently shown. It starts as mFirstPaymentDate and follows repayment-day
     * picks, grace dialog picks and dialog dismissal. restored selections copy it back into
     * mPosCalcFirstPaymentDate.
     */
    internal lateinit var mTempSelectedDate: String

    
    /**
     * Layout inflated by the base fragment; initView finds every view in it.
     */
    override fun getLayout(): Int = com.dravevex.R.layout.fragment_pos_loan_calculator

    /**
     * Binds every view, fills static texts and wires listeners in dependency order. It must finish
     * before any other method here runs, because nearly all view fields are lateinit.
     */
    override fun initView(view: View) {
        // The base fragment's setup runs first; populatorLiveData is read right after it.
        super.initView(view)
        // This is false when the populator is missing or reports false.
        mIsPosOfCar =
            populatorLiveData?.value?.isPosOfCarFlow == true

        // mTopView anchors setButtonInBottom, and mDarkBackground is the overlay that
        // checkAndContinue shows and stopLoader hides.
        mTopView = view.findViewById(R.id.top_layout)
        mDarkBackground = view.findViewById(R.id.pos_calculator_dark_bg)

        mScrollView = view.findViewById(R.id.pos_calculator_scroll)

        val formatter = CreditTimeUtils()

        // When the start response has no minimum date, Kotlin's toString on null passes the text
        // "null" to the converter.
        mFirstPaymentDate =
            formatter.convertDateFormat(
                populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.firstPaymentDate?.min
                    .toString(), "yyyy-MM-dd", "dd.MM.yy"
            )

        // Until a repayment day or a grace date is chosen, the selected date equals the earliest
        // date.
        mTempSelectedDate = mFirstPaymentDate

        // Restores the band stored by getPercentage on an earlier visit: 50 when mIsFlexible50 is
        // true, otherwise 40.
        val isFlexible50 =
            populatorLiveData?.value?.mIsFlexible50 == true
        mFlexiblePaymentInfoSelected = getPaymentInfoSelected(if (isFlexible50) 50 else 40)

        mUpperGreyHeader =
            view.findViewById(R.id.pos_calculator_title_upper_grey_header)
        // Header text comes from static text 612; the header also receives accessibility focus
        // through requestViewForAccessibility.
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(612))

        mPosCalcAmountTitle = view.findViewById(R.id.pos_calculator_amount_title)
        mPosCalcAmountTitle.text = GreenStaticDataManager.getStaticText(36)
        mPosCalcAmountSumTitle = view.findViewById(R.id.pos_calculator_amount_sum_title)
        // The loan amount gets grouping separators from %,d and the NIS symbol as a prefix, with
        // 0.6f passed to formatPreFixSymbol. For example, 120000 is shown as 120,000 in a locale
        // that uses commas. A missing amount is formatted as "null".
        mPosCalcAmountSumTitle.formatPreFixSymbol(
            mPosCalcAmountSumTitle.context.getString(R.string.nis_symbol),
            String.format(
                "%,d",
                populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanDefinition?.amount
            ),
            0.6f
        )

        mPosCalcPaymentTitle = view.findViewById(R.id.pos_calculator_payment_title)
        mPosCalcPaymentTitle.text = GreenStaticDataManager.getStaticText(613)
        mPosCalcPaymentSubTitle = view.findViewById(R.id.pos_calculator_payment_sub_title)
        mPosCalcPaymentSubTitle.text = GreenStaticDataManager.getStaticText(353)
        mFilterPaymentDayList = view.findViewById(R.id.pos_calculator_payment_list)
        // The repayment-day listener set here touches views bound further down. That works because
        // the listener only fires on later clicks.
        initFilterPaymentList()

        mSecondLayout = view.findViewById(R.id.second_section_wrapper)
        mPeriodWrapper = view.findViewById(R.id.pos_calculator_period_wrapper)

        mPosCalcFirstPaymentTitle = view.findViewById(R.id.pos_calculator_first_payment_title)
        mPosCalcFirstPaymentTitle.text = GreenStaticDataManager.getStaticText(74)

        mPosCalcFirstPaymentSubTitle = view.findViewById(R.id.pos_calculator_first_payment_sub_title)
        // The first-payment subtitle depends on the flow type: text 679 for car flows, otherwise
        // 675.
        mPosCalcFirstPaymentSubTitle.text =
            GreenStaticDataManager.getStaticText(if (mIsPosOfCar) 679 else 675)

        mPosCalcFirstPaymentDate = view.findViewById(R.id.pos_calculator_first_payment_date)
        mPosCalcPaymentPostponedBtn = view.findViewById(R.id.pos_postponed_payment)
        mPosCalcPaymentPostponedBtn.text = GreenStaticDataManager.getStaticText(619)
        // Wires the postponed-payment button. Its dialog reads mPosCalcFirstPaymentDate, which is
        // bound just above.
        setGraceDialog()

        mPosCalcPaymentPeriodTitle = view.findViewById(R.id.pos_calculator_payment_period_title)
        mPosCalcPaymentPeriodTitle.text = GreenStaticDataManager.getStaticText(73)
        mPosCalcPaymentPeriodSubTitle =
            view.findViewById(R.id.pos_calculator_payment_period_sub_title)
        mPosCalcPaymentPeriodSubTitle.text = GreenStaticDataManager.getStaticText(317)
        mFilterList = view.findViewById(R.id.pos_calculator_period_split_list)

        mOtherPeriod = view.findViewById(R.id.more_edit_text)
        // The error text view is excluded from the accessibility tree. Errors are announced
        // through showErrorAndRaiseKeyboard, which is passed that same text.
        mOtherPeriod.mErrorText.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // Sets the min and max period and the field's hint before the period list is built, so
        // restored "other" selections see the right bounds.
        initOtherPeriodData()

        mMoreCancelButton = view.findViewById(R.id.more_cancel)
        mOtherApproveButtonView = view.findViewById(R.id.more_approve_button_view)
        mOtherPeriodValueTv = view.findViewById(R.id.pos_calculator_more_value)
        mMoreSplitCreditLine = view.findViewById(R.id.pos_calculator_more_split_credit_line_view)

        // Its posted restore blocks use mThirdLayout and mMoreDetailsExpandable, which are bound
        // further down. Because those blocks run after initView returns, the fields are ready by
        // then.
        initFilterPeriodList()

        mThirdLayout = view.findViewById(R.id.third_section_wrapper)
        mNominalInterestText = view.findViewById(R.id.pos_calculator_nominal_interest)
        mNominalInterestSubTitle =
            view.findViewById(R.id.pos_calculator_nominal_interest_sub_title)
        mMonthlyRepaymentText = view.findViewById(R.id.pos_calculator_monthly_repayment)
        mMonthlyRepaymentSubTitle =
            view.findViewById(R.id.pos_calculator_monthly_repayment_sub_title)

        // The four shimmer placeholders swap with the interest and monthly texts in
        // startShimmering and stopShimmering. Both "ST" shimmers cover the subtitles.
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
        // The bullet layout is inflated without a parent and attached to the expandable further
        // down.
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
        // Bullet 3 is shown in both modes; bullet 4 is shown only in the non-flexible branch
        // below.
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

        // Decides the whole layout mode. Only when this is true are the route views below bound
        // and wired.
        mIsFlexibleMode =
            populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.flexiblePaymentInfo != null

        // Everything in this branch exists only in flexible mode. stopShimmering and the condition
        // checks guard those fields with isInitialized, while the route, seek bar and balloon
        // methods assume this branch ran.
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
            // The 40% marker starts in bold as the default band; getPercentage switches the
            // emphasis.
            mSeekbarPercentage40.setTypeface(null, Typeface.BOLD)

            mSeekbarPercentage40Line = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_percentage_40_line)

            mLastMonthAmountSeekbar = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_last_month_amount_seekbar)

            mLastMonthAmountSeekbarNote = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_note)
            mLastMonthAmountSeekbarNote.setTypeface(null, Typeface.BOLD)
            mLastMonthAmountSeekbarNote.text = GreenStaticDataManager.getStaticText(991)

            mLastMonthAmountEditText = mSelectRoutesWrapper.findViewById(R.id.select_route_balloon_last_month_amount)
            // The default last-payment amount is truncated to Int and becomes both the starting
            // progress and the edit text value. It is 0 when the option gives none.
            mSeekbarProgress = mFlexiblePaymentInfoSelected?.defaultLastPaymentAmount?.toInt() ?: 0
            mLastMonthAmountEditText.setText(mSeekbarProgress.toString())

            mLastMonthAmountMin = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_min)
            // The minimum comes from the option selected above. The maximum below prefers the 50%
            // option so the slider spans both bands. For example, with a 40% option max of 80000
            // and a 50% option max of 100000, the seek bar range ends at 100000.
            mMinLastMonthAmount = mFlexiblePaymentInfoSelected?.lastPaymentAmountRange?.min
                ?.toInt() ?: 0
            mLastMonthAmountMin.text = (getString(R.string.nis_symbol) +
                    mMinLastMonthAmount.toString().formatCurrency(""))
            // The accessible description substitutes the grouped minimum into static text 49;
            // showError uses the same text for code SIX.
            mLastMonthAmountMin.contentDescription = GreenStaticDataManager.getStaticText(49).findAndReplace(
                String.format("%,d", mMinLastMonthAmount, 0.6f)
            )

            mLastMonthAmountMax = mSelectRoutesWrapper.findViewById(R.id.select_route_seekbar_max)
            mMaxLastMonthAmount =
                getPaymentInfoSelected(50)?.lastPaymentAmountRange?.max?.toInt()
                    ?: getPaymentInfoSelected(40)?.lastPaymentAmountRange?.max
                        ?.toInt() ?: 0
            mLastMonthAmountMax.text = getString(R.string.nis_symbol) +
                    mMaxLastMonthAmount.toString().formatCurrency("")
            // The accessible description substitutes the grouped maximum into static text 50;
            // showError uses the same text for code SEVEN.
            mLastMonthAmountMax.contentDescription = GreenStaticDataManager.getStaticText(50).findAndReplace(
                String.format("%,d", mMaxLastMonthAmount, 0.6f)
            )

            mPosCalcResultsBalloon = view.findViewById(R.id.pos_calculator_results_balloon)
            mPosCalcResultsBalloonShimmer = view.findViewById(R.id.pos_calculator_results_balloon_shimmer)

            mWhatDifferenceIcon = view.findViewById(R.id.select_route_mark)

            // The seek bar goes first so its bounds exist before the edit text can clamp against
            // them. The route buttons are wired last.
            initSeekBar()
            initEditText()
            initSelectRouteButtons()
        } else {
            // Non-flexible mode shows an extra fourth bullet in the details expandable.
            mMoreDetailsText4Wrapper.visibility = View.VISIBLE

            mMoreDetailsText4 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_4_tribe)
            mMoreDetailsText4.text = GreenStaticDataManager.getStaticText(933)
            mMoreDetailsText4.contentDescription = GreenStaticDataManager.getStaticText(933)
        }

        // initBtnLogic sets the continue button to DISABLED. The next line enables it right away,
        // and setCalcResult enables it again after each calculation.
        initBtnLogic()

        mButtonsView.enableLeftButton()

        // Cancelling the "other" entry shows the period circles again and reloads the bounds and
        // hint for the current route.
        mBaseCompositeDisposable.add(
            RxView.clicks(mMoreCancelButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mSecondLayout.visibility = View.VISIBLE
                    mFilterList.visibility = View.VISIBLE
                    initOtherPeriodData()
                }
        )

        // Small approve button for the "other" period. It stays hidden until the fifth period
        // circle is clicked.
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

        // Validates the typed "other" period against the current bounds before accepting it. For
        // example, with bounds 12 to 96, entering 6 gives error FOUR, 120 gives EIGHT, and 36 is
        // approved. An empty field shows static text 325 instead.
        mOtherApproveButtonView.mLeftClicked = setMLeftClicked@{
            if (mOtherPeriod.getText().length > 0) {

                if (mMinPeriodInMonth != null && mOtherPeriod.getText().toInt() < mMinPeriodInMonth!!) {
                    showError(ConditionError.FOUR.conditionNumber)
                    return@setMLeftClicked
                }

                if (mMaxPeriodInMonth != null && mOtherPeriod.getText().toInt() > mMaxPeriodInMonth!!) {
                    showError(ConditionError.EIGHT.conditionNumber)
                    return@setMLeftClicked
                }

                // Marks the period as approved, swaps the input for a read-only label and shows
                // the results section.
                mApprovedOther = true
                mFilterList.visibility = View.VISIBLE
                mOtherApproveButtonView.visibility = View.GONE
                mMoreSplitCreditLine.visibility = View.INVISIBLE
                mOtherPeriodValueTv.visibility = View.VISIBLE
                mOtherPeriodValue = mOtherPeriod.getText()
                mOtherPeriodValueTv.setText(
                    GreenStaticDataManager.getStaticText(89).findAndReplace(mOtherPeriodValue)
                )
                mThirdLayout.visibility = View.VISIBLE

                // The approved period is stored as the requested period text, then recalculated.
                // doCalculate shows an error instead if other conditions are still unmet.
                populatorLiveData?.value?.mRequestedLoanPeriod = 
                    mOtherPeriodValue
                
                doCalculate()
            } else {
                mOtherPeriod.setError(GreenStaticDataManager.getStaticText(325))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
        }
    }

    /**
     * Grace month limits. setGraceDialog subtracts mAlreadyAppliedGrace from one of these values
     * depending on mIsPosOfCar.
     */
    private val CARS_NUMBER_OF_GRACES: Int = 3
    private val CREDIT_AND_POS_NUMBER_OF_GRACES: Int = 6

    private fun resetFilterViews() {
        mFilterList.setAllButtonsUnselected()
        mFilterList.visibility = View.VISIBLE
        mOtherApproveButtonView.visibility = View.GONE
        mMoreSplitCreditLine.visibility = View.INVISIBLE
    }

    // Finds the flexible payment option whose maximal last-payment percent equals the given value
    private fun getPaymentInfoSelected(lastPaymentPercent: Int): FlexiblePaymentInfoObject? {
        // Returns the first option whose lastPaymentPercentRange max equals the argument. It
        // returns null when the populator, the response or the list is missing, or when no option
        // matches.
        return populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.flexiblePaymentInfo?.find {
            it.lastPaymentPercentRange?.max == lastPaymentPercent
        }
    }

    /**
     * Reloads the "other" period bounds and the hint. The balloon route takes them from the
     * selected flexible option, and any other state takes them from loanOptions. Null bounds
     * appear as "null" in the hint text and also disable the matching approve check.
     */
    private fun initOtherPeriodData() {
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            mMaxPeriodInMonth = mFlexiblePaymentInfoSelected?.periodRangeInMonth?.max
            mMinPeriodInMonth = mFlexiblePaymentInfoSelected?.periodRangeInMonth?.min
        } else {
            mMaxPeriodInMonth = populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.periodRangeInMonth?.max
            mMinPeriodInMonth = populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.periodRangeInMonth?.min
        }
        // The same filled-in static text 312 serves as both the visible hint and the spoken
        // description, after the accessibility prefix.
        mOtherPeriod.setBottomText(GreenStaticDataManager.getStaticText(312).findAndReplace(mMinPeriodInMonth.toString(), mMaxPeriodInMonth.toString()))
        mOtherPeriod.mEditText.contentDescription = "${getString(R.string.green_credit_accessibility_repayment)}${GreenStaticDataManager.getStaticText(312).findAndReplace(mMinPeriodInMonth.toString(), mMaxPeriodInMonth.toString())}"
    }

    /**
     * Each click on the postponed-payment button builds a new FirstPaymentGraceDialog, preset with
     * the shown date. Its date button opens a DateListGraceDialog that lists grace dates. Both
     * dialogs write the picked date into the view, mTempSelectedDate and the populator's
     * selectedPaymentDate.
     */
    private fun setGraceDialog() {
        mBaseCompositeDisposable.add(RxView.clicks(mPosCalcPaymentPostponedBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            val dialog = FirstPaymentGraceDialog(requireContext(), lifecycle)
            dialog.setCloseButtonImage(R.drawable.ic_close_gray)
            dialog.setTitle(GreenStaticDataManager.getStaticText(646))
            dialog.setSelectedDate(mPosCalcFirstPaymentDate.text.toString())
            dialog.setLeftButtonsListener(GreenStaticDataManager.getStaticText(114)) {
                    // The left button puts back mTempFirstPaymentDate, the earliest date for the
                    // chosen repayment day, and stores it in the populator.
                    mPosCalcFirstPaymentDate.text = mTempFirstPaymentDate
                    populatorLiveData?.value?.selectedPaymentDate = mTempFirstPaymentDate
                    dialog.dismiss()
            }
            // Holds the date-button subscription so the dismiss listener can remove it from the
            // composite. Without removal, every opening would leave a subscription on a discarded
            // dialog's button.
            var dateClicks: Disposable? = null
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(p0: DialogInterface?) {
                    // On any dismiss, the date shown on screen becomes the selected date,
                    // whichever button closed the dialog.
                    mTempSelectedDate = mPosCalcFirstPaymentDate.text.toString()
                    populatorLiveData?.value?.selectedPaymentDate = mTempSelectedDate
                    dateClicks?.let { mBaseCompositeDisposable.remove(it) }
                }
            })
            mBaseCompositeDisposable.add(RxView.clicks(dialog.mDateButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                val graceDateDialog = DateListGraceDialog(requireContext(), lifecycle, object : DateListGraceDialog.SelectedDateListener {
                    // A picked grace date updates the screen, the open dialog's label and the
                    // populator in one step.
                    override fun onSelectDate(date: String) {
                        mTempSelectedDate = date
                        mPosCalcFirstPaymentDate.text = date
                        dialog.setSelectedDate(date)
                        populatorLiveData?.value?.selectedPaymentDate = mTempSelectedDate
                    }
                })

                graceDateDialog.setCloseButtonImage(R.drawable.ic_close_gray)
                graceDateDialog.setTitle(GreenStaticDataManager.getStaticText(646))
                // The date list starts at mTempFirstPaymentDate with mTempSelectedDate preselected
                // and gets the remaining grace months. For example, a non-car flow with 2 months
                // already applied gets 6 - 2 = 4.
                graceDateDialog.setFirstDateAndSumMonth(mTempFirstPaymentDate, mTempSelectedDate,
                        if (mIsPosOfCar) CARS_NUMBER_OF_GRACES - mAlreadyAppliedGrace else CREDIT_AND_POS_NUMBER_OF_GRACES - mAlreadyAppliedGrace)
            }.also { dateClicks = it })

            val graceDesc = LayoutInflater.from(dialog.context).inflate(R.layout.grace_item_text_layout, null) as TextView
            graceDesc.text = GreenStaticDataManager.getStaticText(652)
            // The expandable is cleared before the description is added. Expansion is posted so it
            // runs after the dialog has laid out.
            dialog.mExpandableLayout.removeAllViews()
            dialog.mExpandableLayout.setTitle(GreenStaticDataManager.getStaticText(651))
            dialog.mExpandableLayout.addView(graceDesc)
            dialog.mExpandableLayout.post { dialog.mExpandableLayout.expandOnStart() }
        })

    }
    /**
     * Builds the repayment-day circles from four static texts. Each text is split on spaces: token
     * 0 is the circle text and the list value, and token 1 is the sub text. Each text therefore
     * needs at least one space. The click listener is also set here.
     */
    private fun initFilterPaymentList() {
        mFilterPaymentDayList.setButtonClickable(true)
        mListOfPaymentDay = ArrayList<String>()
        // Each static text holds the day and its sub text, separated by a space
        val staticText = GreenStaticDataManager.getStaticText(614)
        val listNumberOfPaymentsTitle =
            staticText
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle[0])

        mFilterPaymentDayList.setCircle1Text(listNumberOfPaymentsTitle[0])
        mFilterPaymentDayList.setCircle1SubText(listNumberOfPaymentsTitle[1])
        // Spoken description: prefix, then the whole static text, then the circle number, then the
        // suffix.
        mFilterPaymentDayList.setCircle1ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText + "1" + getString(R.string.accessibility_calculation_payment_from)
        )

        val staticText2 = GreenStaticDataManager.getStaticText(615)
        val listNumberOfPaymentsTitle2 =
            staticText2
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle2[0])

        mFilterPaymentDayList.setCircle2Text(listNumberOfPaymentsTitle2[0])
        mFilterPaymentDayList.setCircle2SubText(listNumberOfPaymentsTitle2[1])
        mFilterPaymentDayList.setCircle2ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText2 + "2" + getString(R.string.accessibility_calculation_payment_from)
        )

        val staticText3 = GreenStaticDataManager.getStaticText(616)
        val listNumberOfPaymentsTitle3 =
            staticText3
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle3[0])

        mFilterPaymentDayList.setCircle3Text(listNumberOfPaymentsTitle3[0])
        mFilterPaymentDayList.setCircle3SubText(listNumberOfPaymentsTitle3[1])
        mFilterPaymentDayList.setCircle3ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText3 + "3" + getString(R.string.accessibility_calculation_payment_from)
        )

        val staticText4 = GreenStaticDataManager.getStaticText(617)
        val listNumberOfPaymentsTitle4 =
            staticText4
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle4[0])
        mFilterPaymentDayList.setCircle4Text(listNumberOfPaymentsTitle4[0])
        mFilterPaymentDayList.setCircle4SubText(listNumberOfPaymentsTitle4[1])
        mFilterPaymentDayList.setCircle4ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText4 + "4" + getString(R.string.accessibility_calculation_payment_from)
        )

        // On a repayment-day click, the day is stored and the period section is revealed. In
        // non-flexible mode the period wrapper opens directly; in flexible mode it waits for a
        // route choice. The minimum first-payment date is then recomputed, and the calculation
        // reruns if a period circle is already selected.
        mFilterPaymentDayList.setListener(lifecycle, { _, itemDate ->
            populatorLiveData?.value?.mRequestedLoanRepaymentDay = itemDate
            mSecondLayout.visibility = View.VISIBLE
            val isLast =
                populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.flexiblePaymentInfo == null
            if (isLast) {
                mPeriodWrapper.visibility = View.VISIBLE
                // This offset is kept for the next doCalculate scroll. The animation here uses
                // only mMoreDetailsExpandable.bottom.
                scrollTo = 500
                mScrollView.post {
                    ObjectAnimator.ofInt(
                        mScrollView,
                        "scrollY",
                        mMoreDetailsExpandable.bottom
                    ).setDuration(
                        700.toLong()
                    ).start()
                }
            } else {
                mScrollView.post {
                    ObjectAnimator.ofInt(mScrollView, "scrollY", mSecondLayout.bottom).setDuration(
                        700.toLong()
                    ).start()
                }
            }
            setButtonInBottom()
            // A null day is passed as an empty string. The pair gives the earliest first-payment
            // date for that day and the number of grace months it already uses.
            val minimumDatePair = CreditTimeUtils().getMinimumDateAfterSelectedDayWithMinimum(
                mFirstPaymentDate,
                itemDate.orEmpty()
            )
            mTempFirstPaymentDate = minimumDatePair.first
            mAlreadyAppliedGrace = minimumDatePair.second.toInt()
            // Picking a day discards any earlier grace date: the earliest date becomes both the
            // stored and the shown first-payment date.
            populatorLiveData?.value?.selectedPaymentDate = mTempFirstPaymentDate
            mPosCalcFirstPaymentDate.text = mTempFirstPaymentDate
            if (mFilterList.circleSelected) doCalculate()
        }
        )

        // Restores a repayment day stored on an earlier visit by matching its text against the
        // circle tokens. With four entries, index < 4 is true for every match.
        if (!populatorLiveData?.value?.mRequestedLoanRepaymentDay.isNullOrEmpty()) {
            mListOfPaymentDay.forEachIndexed { index, s ->
                if (s == populatorLiveData?.value?.mRequestedLoanRepaymentDay) mFilterPaymentDayList.setButtonSelected(
                    index,
                    index < 4
                )
            }
        }
    }

    /**
     * Re-anchors the button wrapper's top to the bottom of the top view once content is revealed.
     * requestLayout applies the changed constraint.
     */
    private fun setButtonInBottom() {
        val layoutParams = mButtonsWrapper.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topToBottom = mTopView.id
        mButtonsWrapper.requestLayout()
    }

    /**
     * Init Filtered period list
     */
    private fun initFilterPeriodList() {

        mListOfPeriods = ArrayList()
        setPeriodsByRoute()

        // The fifth circle is the "other" entry and always shows static text 661 at text size 14.
        mFilterList.setCircle5Text(GreenStaticDataManager.getStaticText(661))
        mFilterList.setCircle5ContentDescription(getString(R.string.accessibility_calculation_period_other) +
                "5" +
                getString(R.string.accessibility_calculation_period_from))
        mFilterList.setCircle5TextSize(14)

        // Circles 1–4 set the requested period to the circle's text and recalculate. Circle 5
        // clears the period, the results and the approval state, then opens the "other" input with
        // its approve button. Every click hides the keyboard first and expands the details
        // afterwards.
        mFilterList.setListener(lifecycle) { creditFourCirclesClicks, itemDate ->

            hideKeyboard()
            when (creditFourCirclesClicks) {

                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle1 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle2 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle3 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle4 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle5 -> {
                    populatorLiveData?.value?.mRequestedLoanPeriod = ""
                    mOtherPeriod.setText("")
                    mApprovedOther = false
                    mOtherPeriodValue = ""
                    mOtherPeriodValueTv.text = ""
                    mOtherPeriodValueTv.isVisible = false

                    /*reset monthly pay and interest*/
                    mMonthlyRepaymentText.text = "-"
                    mNominalInterestText.text = "-"

                    mFilterList.isInvisible = true
                    mOtherApproveButtonView.isVisible = true
                    mMoreSplitCreditLine.isVisible = true
                    mOtherPeriod.mEditText.requestFocus()
                }
            }
            mMoreDetailsExpandable.post {
                mMoreDetailsExpandable.expandOnStart()
            }
        }

        // Restores a period stored on an earlier visit. A match with a preset circle selects that
        // circle and reveals every section; with no match the value is treated as an approved
        // "other" period. The work is posted because the circles may not be laid out yet.
        if (populatorLiveData?.value?.mRequestedLoanPeriod.isNullOrEmpty().not()) {
            var selected = false
            mListOfPeriods.forEachIndexed { index, s ->
                if (s == populatorLiveData?.value?.mRequestedLoanPeriod) {
                    mFilterList.post {
                        // index < mListOfPeriods.size holds for every match, so matched circles
                        // always pass true.
                        mFilterList.setButtonSelected(
                            index,
                            index < mListOfPeriods.size
                        )

                        mPosCalcFirstPaymentDate.text = mTempSelectedDate

                        mSecondLayout.isVisible = true
                        mThirdLayout.isVisible = true
                        mPeriodWrapper.isVisible = true

                        setButtonInBottom()
                        mMoreDetailsExpandable.post {
                            mMoreDetailsExpandable.expandOnStart()
                        }
                    }
                    selected = true
                }
            }

            // No preset circle matches the requested period: treat it as an "other" period
            if (selected.not()) {
                mFilterList.post {
                    // The fallback selects index size - 1 with false and shows the stored period
                    // in the "other" label through static text 89.
                    mFilterList.setButtonSelected(
                        mListOfPeriods.size - 1,
                        false
                    )

                    mPosCalcFirstPaymentDate.text = mTempSelectedDate

                    mSecondLayout.isVisible = true
                    mThirdLayout.isVisible = true

                    mOtherPeriodValueTv.isVisible = true
                    setButtonInBottom()

                    mOtherPeriodValueTv.text = GreenStaticDataManager.getStaticText(89).findAndReplace(
                        populatorLiveData?.value?.mRequestedLoanPeriod.toString()
                    )
                    mMoreDetailsExpandable.post {
                        mMoreDetailsExpandable.expandOnStart()
                    }
                }
            }
        }
    }

    /**
     * Fills circles 1–4 and mListOfPeriods for the current route. The balloon route uses the
     * selected flexible option's periods: the first three must exist, and a fourth entry adds the
     * fourth button while fewer entries remove it. Any other route uses four fixed static texts.
     */
    private fun setPeriodsByRoute() {
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            // A null option or a null period list gives the text "null" through toString, and a
            // list shorter than three elements throws from get.
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(0)).toString())
            mFilterList.setCircle1Text(((mFlexiblePaymentInfoSelected?.periods?.get(0))).toString())
            mFilterList.setCircle1ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace((mFlexiblePaymentInfoSelected?.periods?.get(0)).toString()) + "1" + getString(R.string.accessibility_calculation_period_from))
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(1)).toString())
            mFilterList.setCircle2Text((mFlexiblePaymentInfoSelected?.periods?.get(1)).toString())
            mFilterList.setCircle2ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace((mFlexiblePaymentInfoSelected?.periods?.get(1)).toString()) + "2" + getString(R.string.accessibility_calculation_period_from))
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(2)).toString())
            mFilterList.setCircle3Text((mFlexiblePaymentInfoSelected?.periods?.get(2)).toString())
            mFilterList.setCircle3ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace((mFlexiblePaymentInfoSelected?.periods?.get(2)).toString()) + "3" + getString(R.string.accessibility_calculation_period_from))
            if (mFlexiblePaymentInfoSelected?.periods?.size!! > 3) {
                mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(3)).toString())
                mFilterList.setCircle4Text((mFlexiblePaymentInfoSelected?.periods?.get(3)).toString())
                mFilterList.setCircle4ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace((mFlexiblePaymentInfoSelected?.periods?.get(3)).toString()) + "4" + getString(R.string.accessibility_calculation_period_from))
                mFilterList.addForthButton()
            } else {
                mFilterList.removeForthButton()
            }
        } else {
            // Non-balloon periods come from static texts 587, 588, 939 and 660. The condition
            // check also parses 660 as the minimum month count.
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(587))
            mFilterList.setCircle1Text(GreenStaticDataManager.getStaticText(587))
            mFilterList.setCircle1ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(GreenStaticDataManager.getStaticText(587)) + "1" + getString(R.string.accessibility_calculation_period_from))
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(588))
            mFilterList.setCircle2Text(GreenStaticDataManager.getStaticText(588))
            mFilterList.setCircle2ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(GreenStaticDataManager.getStaticText(588)) + "2" + getString(R.string.accessibility_calculation_period_from))
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(939))
            mFilterList.setCircle3Text(GreenStaticDataManager.getStaticText(939))
            mFilterList.setCircle3ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(GreenStaticDataManager.getStaticText(939)) + "3" + getString(R.string.accessibility_calculation_period_from))
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(660))
            mFilterList.setCircle4Text(GreenStaticDataManager.getStaticText(660))
            mFilterList.setCircle4ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(GreenStaticDataManager.getStaticText(660)) + "4" + getString(R.string.accessibility_calculation_period_from))
        }
    }

    /**
     * Applies a preset period: shows results, hides the "other" label, stores the period text and
     * recalculates.
     */
    private fun editLoanPeriod(text: String) {
        mThirdLayout.visibility = View.VISIBLE
        mOtherPeriodValueTv.text = ""
        mOtherPeriodValueTv.visibility = View.GONE
        populatorLiveData?.value?.mRequestedLoanPeriod = text
        doCalculate()
    }

    /**
     * Starts a calculation only when the view model reports NO_ERROR; otherwise
     * onConditionNotSatisfied shows the matching error. While it waits, the continue button is
     * disabled and the results shimmer. The OnCalcSuccess event handled in observe then calls
     * setCalcResult, which re-enables the button and stops the shimmer.
     */
    fun doCalculate() {
        if (conditionSatisfied()) {
            mButtonsView.disableLeftButton()
            startShimmering()
            if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
                // The subtitle and balloon shimmers are shown only on the balloon route, whose
                // results fill those places.
                startBalloonShimmering()
            }
            mViewModel.doCalculate(populatorLiveData)
            // Scroll down past the details section once the layout has settled
            mScrollView.post {
                // Scrolls below the details by the route-dependent scrollTo offset. It is posted
                // so the bottom is measured after the visibility changes above.
                ObjectAnimator.ofInt(
                    mScrollView,
                    "scrollY",
                    mMoreDetailsExpandable.bottom + scrollTo
                ).setDuration(700).start()
            }
        } else {
            onConditionNotSatisfied(populatorLiveData?.value)
        }
    }

    /**
     * Starts the continue chain once conditions pass: SocialSecurityIncomeSuccess leads to
     * checkSocialSecurityData, which leads to checkCalculate; OnCheckSuccess leads to onApprove,
     * and OnApproveSuccess adds the next steps and proceeds. The overlay and the disabled pickers
     * stay in place until stopLoader undoes them.
     */
    private fun checkAndContinue() {
        if (conditionSatisfied()) {
            mDarkBackground.visibility = View.VISIBLE
            mButtonsView.startLoadingAnimation {
                mFilterPaymentDayList.setButtonClickable(false)
                mFilterList.setButtonClickable(false)
                mPosCalcPaymentPostponedBtn.isClickable = false
                // Passes the offered product's loan type code, "0" and the sub-code as text. A
                // missing code is passed as "null".
                mViewModel.checkSocialSecurityIncome(
                    populatorLiveData,
                    populatorLiveData?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.loanTypeCode?.code.toString(),
                    "0",
                    populatorLiveData?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.loanTypeCode?.subCode.toString()
                )
            }
        } else {
            onConditionNotSatisfied(populatorLiveData?.value)
        }
    }

    /**
     * Swaps the main monthly and interest values for shimmers; stopShimmering reverses it.
     */
    private fun startShimmering() {
        mNominalShimmer.visibility = View.VISIBLE
        mMonthlyShimmer.visibility = View.VISIBLE
        mMonthlyRepaymentText.visibility = View.GONE
        mNominalInterestText.visibility = View.GONE
    }

    /**
     * Also blanks the balloon result text so an old value does not show while the new one loads.
     */
    private fun startBalloonShimmering() {
        mNominalSTShimmer.visibility = View.VISIBLE
        mMonthlySTShimmer.visibility = View.VISIBLE
        mMonthlyRepaymentSubTitle.visibility = View.GONE
        mNominalInterestSubTitle.visibility = View.GONE
        mPosCalcResultsBalloon.text = ""
        mPosCalcResultsBalloonShimmer.visibility = View.VISIBLE
    }

    /**
     * Hides every shimmer and shows all four result texts, whichever start method ran.
     */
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

    /**
     * The button view observes the fragment lifecycle. It starts DISABLED, and its left click runs
     * checkAndContinue.
     */
    private fun initBtnLogic() {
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

        mButtonsView.mLeftClicked = {
            checkAndContinue()
        }
    }

    /**
     * Sets up the last-payment seek bar. It runs in initView and again on each balloon route
     * click. The set-listener calls replace the earlier listeners, so repeated calls do not stack
     * handlers. SeekBar.min needs API 26, hence the NewApi suppression.
     */
    @SuppressLint("ClickableViewAccessibility", "NewApi")
    private fun initSeekBar() {
        mLastMonthAmountSeekbar.thumbOffset = 3
        mLastMonthAmountSeekbar.max = mMaxLastMonthAmount
        mLastMonthAmountSeekbar.min = mMinLastMonthAmount
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            mSeekbarWrapper.visibility = View.VISIBLE
        }

        // Posted so the progress is set after the bounds take effect. A stored mLastPaymentAmount
        // wins over mSeekbarProgress.
        mLastMonthAmountSeekbar.post {
            if(populatorLiveData?.value?.mLastPaymentAmount == null) {
                mLastMonthAmountSeekbar.progress = mSeekbarProgress
            }else{
                mLastMonthAmountSeekbar.progress = populatorLiveData?.value?.mLastPaymentAmount?.toInt()?:mSeekbarProgress
            }
        }

        // Marks the slider as the source before dragging starts, so the text change caused by
        // the slider is not handled as typed input in afterTextChanged.
        mLastMonthAmountSeekbar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mFromEditText = false
                mFromSlider = true
            }
            false // let the seekbar handle the touch as well
        }

        mLastMonthAmountSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Last rounded value written to the edit text by this listener.
            var tempProgress = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are handled, so progress set from code (edit text clamping,
                // restore) does not loop back into the edit text; nor does anything happen while
                // mFromEditText is set.
                if (fromUser && !mFromEditText) {
                    mFromSlider = true
                    // Progress 0 is reachable only when the minimum is 0. It shows placeholders
                    // and hides the results instead of writing 0 into the field.
                    if (progress == 0) {
                        mMonthlyRepaymentSubTitle.setText(R.string.default_format)
                        mNominalInterestSubTitle.setText(R.string.default_format)

                        mThirdLayout.visibility = View.INVISIBLE
                        mPosCalcResultsBalloon.visibility = View.INVISIBLE
                    } else {
                        // Round the slider value down to whole hundreds
                        tempProgress = progress / 100 * 100
                        // Writes to the field only when the rounded value changed. The shimmer
                        // starts only when a period circle is already selected.
                        if (mLastMonthAmountEditText.moneyValue_2 != tempProgress.toString()) {
                            mLastMonthAmountEditText.setText(tempProgress.toString())

                            if (mFilterList.circleSelected) {
                                startShimmering()
                                startBalloonShimmering()
                            }
                        }
                        // Each drag step resets the band to 40% through getPercentage(0.0). The
                        // real band is set when the request on release returns.
                        if (mFlexiblePaymentInfoSelected?.periods != null) {
                            getPercentage(0.0)
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // On release, the field's amount is stored and the band is requested. The request goes
            // to the view model, or, with mocks on, is computed locally. For example, 90000 gives
            // 41.0 (the 50% band) and 60000 gives 39.0 (the 40% band).
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mIsStopTracking = true
                //Start all Progress View - ImageViews & TextView.
                startShimmering()
                startBalloonShimmering()

                populatorLiveData?.value?.mLastPaymentAmount = mLastMonthAmountEditText.getMoneyValue().toString()

                if (MockUtils.isMockEnable()) {
                    getPercentage(if(mLastMonthAmountEditText.getMoneyValue().toInt() > 80000) 41.0 else 39.0)
                } else {
                    mViewModel.getFlexiblePaymentPercentage(populatorLiveData)
                }
            }
        })
    }


    /**
     * Syncs typed last-payment amounts into the seek bar. startTouching becomes true on the first
     * touch of the field and is never reset. From then on, every text change, including one made
     * by the seek bar's setText, sets mFromEditText and clears mFromSlider in onTextChanged before
     * afterTextChanged runs.
     */
    private fun initEditText() {
        var startTouching = false
        mLastMonthAmountEditText.mEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
                // An empty field clears all results, hides the results section, moves the seek bar
                // to 0 and resets the band to 40%.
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

                // Only text not written by the slider and containing the shekel sign is treated as
                // a typed amount. The amount is clamped, synced to the seek bar, or used to
                // request the band.
                if (!mFromSlider && p0.toString().contains("₪")) {
                    mFromEditText = true

                    // Out-of-range amounts move the seek bar to the nearest bound without calling
                    // the server, and show an error only once a period is selected. For example,
                    // with bounds 20000 to 100000, typing 150000 sets progress 100000 and error
                    // SEVEN; typing 5000 sets 20000, resets the band and shows SIX.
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
                        // In range, the seek bar mirrors the amount, the results shimmer, and the
                        // band is requested, the same as a slider release.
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
                    // Cleared so the seek bar listener reacts to the next drag.
                    mFromEditText = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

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

    /**
     * Wires the two route cards and the help icon; all three subscriptions go into the base
     * composite. Each card runs only when its route is not already chosen. It swaps the card
     * backgrounds, rebuilds the period circles and bounds for the route, shows the seek bar or the
     * period wrapper, scrolls, and recalculates if a period circle is selected.
     */
    private fun initSelectRouteButtons() {
        val registerRegistrarCheckBox = RxView.clicks(mRegularRouteCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // A null route selection counts as "not regular", so the first regular click is
                // handled.
                if (populatorLiveData?.value?.mBalloonRouteSelected == null
                    || populatorLiveData?.value?.mBalloonRouteSelected == true
                ) {
                    hideKeyboard()
                    //Hide results under Calculate Button.
                    mPosCalcResultsBalloon.visibility = View.GONE
                    //Clean not selected route data.
                    populatorLiveData?.value?.mBalloonRouteSelected = false
                    // The regular route drops any balloon amount, so a later balloon selection
                    // starts the seek bar from 0.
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

                    if (mFilterList.circleSelected) {
                        doCalculate()
                    }
                }
            }

        val registerBalloonCheckBox = RxView.clicks(mBalloonRouteCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // Runs when no route or the regular route is chosen.
                if (populatorLiveData?.value?.mBalloonRouteSelected != true) {
                    hideKeyboard()
                    //Hide results under Calculate Button.
                    mPosCalcResultsBalloon.visibility = View.INVISIBLE

                    // Zeroing mSeekbarProgress together with the cleared stored amount makes
                    // initSeekBar start the slider at 0.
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
                    // The period wrapper is hidden on the balloon route until a band result
                    // rebuilds the circles.
                    mPeriodWrapper.visibility = View.GONE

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
                // The balloon route counts as unselected when its background matches the
                // unselected drawable's constant state. performClick then runs the balloon
                // subscriber above before the dialog opens.
                if (mBalloonRouteCard.background.constantState ==
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.btn_routed_unselected
                        )?.constantState
                ) {
                    mBalloonRouteCard.performClick()
                }
                // Opens the dialog only while the fragment is attached, since the dialog needs
                // requireContext.
                if (isAdded) {
                    openWhatDifferenceDialog()
                }

            }

        mBaseCompositeDisposable.addAll(registerRegistrarCheckBox, registerBalloonCheckBox, registerWhatDifferenceIcon)
    }

    /**
     * conditionNumber is the value passed to showError; NO_ERROR uses 10.
     */
    // Result codes of the view model's condition check; only NO_ERROR lets the step continue
    enum class ConditionError(var conditionNumber: Int) {
        /**
         * showError maps codes to places: 1 the repayment-day circles, 2 the period circles, 3, 4,
         * 8 and 9 the "other" period field, 5 the route error subtitle, and 6 and 7 the
         * last-payment amount field.
         */
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5),
        SIX(6),
        SEVEN(7),
        EIGHT(8),
        NINE(9),
        //No error
        NO_ERROR(10)
    }


    companion object {
        private fun onBalloonRouteSelected(mFragment: PointOfSaleFlowCalculatorFragment, it: Any) {
            if (mFragment.populatorLiveData?.value?.mBalloonRouteSelected != null &&
                mFragment.populatorLiveData?.value?.mBalloonRouteSelected == true) return
            mFragment.populatorLiveData?.value?.mBalloonRouteSelected = true

            mFragment.setPeriodsByRoute()
            mFragment.initOtherPeriodData()

            mFragment.mRoutesSubtitleError.visibility = View.GONE
            mFragment.mBalloonRouteCard.background =
                ContextCompat.getDrawable(mFragment.requireContext(), R.drawable.btn_routed_selected)
            mFragment.mRegularRouteCard.background =
                ContextCompat.getDrawable(mFragment.requireContext(), R.drawable.btn_routed_unselected)

            mFragment.mSeekbarWrapper.visibility = View.VISIBLE
            mFragment.mPeriodWrapper.visibility = View.VISIBLE
            mFragment.scrollTo = 1720
            mFragment.mScrollView.post {
                ObjectAnimator.ofInt(
                    mFragment.mScrollView,
                    "scrollY",
                    mFragment.mMoreDetailsExpandable.bottom + mFragment.scrollTo
                ).setDuration(700).start()
            }

            mFragment.mMoreDetailsText4Wrapper.visibility = View.GONE
            if (mFragment.mFilterList.circleSelected) mFragment.doCalculate()
        }

        private fun onWhatDifferenceClicked(mFragment: PointOfSaleFlowCalculatorFragment, it: Any) {
            mFragment.openWhatDifferenceDialog()
        }
    }

    /**
     * Handles every view-model event in one subscription held by the base composite. Calculation,
     * percentage and approval results each feed the method that updates the screen. OnCheckSuccess
     * continues the continue chain with onApprove. Unlisted events are ignored.
     */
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
                    // BRANCH and AUTOMATIC each add the next flow steps and set goToBranch. Any
                    // other approval method adds no steps, but the loader still stops and the flow
                    // proceeds.
                    if (stateEvent.approvalMethod == "BRANCH") {
                        addStepsToFlow(mViewModel.addNextFlow(true))
                        populatorLiveData?.value?.goToBranch = true
                    } else if (stateEvent.approvalMethod == "AUTOMATIC") {
                        addStepsToFlow(mViewModel.addNextFlow(false))
                        populatorLiveData?.value?.goToBranch = false
                    }
                    stopLoader()
                    mClickButtons?.onProceed()
                }
                is PointOfSaleOrderState.OnCheckSuccess -> {
                    mViewModel.onApprove(populatorLiveData)
                }
                is PointOfSaleOrderState.OnGetPercentageSuccess -> {
                    getPercentage(stateEvent.data!!)
                }
                else -> {}
            }
        })
    }

    /**
     * Applies a band result. A value above 40 selects the 50% band and shows the note; any other
     * value selects 40%. For example, 41.0 gives 50 and 40.0 gives 40. The matching option then
     * becomes mFlexiblePaymentInfoSelected. If the requested period is in its periods, the
     * calculation reruns; otherwise the period and results are cleared. Finally the bounds and
     * period circles are rebuilt for the new option.
     */
    private fun getPercentage(mGetPercentage: Double) {
        var percent = 40
        if (mGetPercentage > 40.0) {
            populatorLiveData?.value?.mIsFlexible50 = true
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
            populatorLiveData?.value?.mIsFlexible50 = false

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
        // Picks the option for the band just chosen. The result is null when no option's max
        // percent equals it.
        mFlexiblePaymentInfoSelected = getPaymentInfoSelected(percent)

        // Stored periods are text, so they are compared as Int. A non-numeric period gives null
        // and never matches.
        if (mFilterList.circleSelected &&
            mFlexiblePaymentInfoSelected?.periods?.find {
                it == populatorLiveData?.value?.mRequestedLoanPeriod?.toIntOrNull()
            } != null
        ) {
            firstTime = true
            doCalculate()
        }

        // firstTime records whether a recalculation started. Without one, the period choice cannot
        // carry over to the new option, so it is dropped along with the circles and results.
        if (!firstTime) {
            populatorLiveData?.value?.mRequestedLoanPeriod = null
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
            // Clears the flags of whichever input started the request. mFromSlider is reset only
            // for a slider release.
            mIsStopTracking -> {
                mFromSlider = false
                mIsStopTracking = false
            }
            mIsStopEditText -> {
                mIsStopEditText = false
            }
        }

        initOtherPeriodData()

        initFilterPeriodList()
    }

    /**
     * Fills the results from a calculation. The periodic payment is shown with grouping and two
     * decimals; for example, 1234.5 becomes 1,234.50 after the NIS symbol. On the balloon route,
     * the subtitle and balloon texts come from FYI messages in the stored calculation response,
     * chosen by message id. The interest rate and margin get a percent sign, with "null%" when
     * missing. Then the button is enabled and the shimmer stops.
     */
    private fun setCalcResult(calculatedDetails: CalculatedLoanDetailsObject) {
        mMonthlyRepaymentText.text = ""
        mMonthlyRepaymentSubTitle.text = ""
        mNominalInterestText.text = ""
        mNominalInterestSubTitle.text = ""
        val monthlyRepayment = mMonthlyRepaymentText.context.getString(R.string.nis_symbol)
        mMonthlyRepaymentText.formatPreFixSymbol(monthlyRepayment, String.format("%1\$,.2f", calculatedDetails.periodicPayment), 0.6f)
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            mPosCalcResultsBalloon.visibility = View.VISIBLE
            val mCalcResponseModelWSO2 = populatorLiveData?.value?.mCalcResponseModelWSO2
            // Server FYI messages carry the balloon texts, picked by message id
            mCalcResponseModelWSO2?.messages?.global?.getAsJsonArray("FYI")?.let { asJsonArray ->
                for (i in 0 until asJsonArray.size()) {
                    // Only messages with these two ids are used. A missing id field or an id that
                    // is not a number throws here.
                    if (asJsonArray.get(i).asJsonObject["id"].asInt == 11400150) {
                        mMonthlyRepaymentSubTitle.text = asJsonArray.get(i).asJsonObject["message"].asString
                    }
                    if (asJsonArray.get(i).asJsonObject["id"].asInt == 11400151) {
                        mPosCalcResultsBalloon.text = asJsonArray.get(i).asJsonObject["message"].asString
                    }
                }
            }
        } else {
            // On the regular route, the subtitle is fixed static text 916.
            mMonthlyRepaymentSubTitle.text = GreenStaticDataManager.getStaticText(916)
        }
        // The spoken description joins title, value and subtitle with no separator.
        mMonthlyRepaymentWrapper.contentDescription = StringBuilder().apply {
            append(mMonthlyPaymentTitle.text)
            append(mMonthlyRepaymentText.text)
            append(mMonthlyRepaymentSubTitle.text)
        }.toString()

        mNominalInterestText.text = "${calculatedDetails.loanInterest?.annualInterestRate}" + "%"
        mNominalInterestSubTitle.text = GreenStaticDataManager.getStaticText(915)
            .findAndReplace("${calculatedDetails.loanInterest?.interestRateMarginForDisplay}" + "%")
        mButtonsView.enableLeftButton()
        mNominalInterestWrapper.contentDescription = StringBuilder().apply {
            append(mNominalInterestTitle.text)
            append(mNominalInterestText.text)
            append(mNominalInterestSubTitle.text)
        }.toString()
        stopShimmering()
    }

    /**
     * Allowance codes 1 and 2 open the dialog for each message with code 1067, and continuing then
     * depends on the dialog. If no message has that code, nothing further is called here. Any
     * other code, or a null response, goes straight to checkCalculate.
     */
    private fun checkSocialSecurityData(minimumCustomersRespond: SocialSecurityIncomeResponse?) {
        if (minimumCustomersRespond?.allowanceExistenceCode == 1 || minimumCustomersRespond?.allowanceExistenceCode == 2) {
            minimumCustomersRespond.metadata?.messages?.forEach { message ->
                message?.apply {
                    if (messageCode == 1067) {
                        openSocialSecurityDialog(messageDescription.toString())
                    }
                }
            }
        }else{
            mViewModel.checkCalculate(populatorLiveData)
        }
    }

    /**
     * A new dialog is built on each call and kept in mLottieDialog so its buttons can close it.
     * The left button continues with checkCalculate; closing stops the loader and ends the
     * continue attempt.
     */
    private fun openSocialSecurityDialog(message: String) {

        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
        })
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(GreenStaticDataManager.getStaticText(320))
            setContentText(message)
            buttonConfig(GreenStaticDataManager.getStaticText(137))
            leftButtonClickListener {
                mViewModel.checkCalculate(populatorLiveData)
                mLottieDialog?.close()

            }
            closeClickListener{
                stopLoader()
                mLottieDialog?.close()
            }
            create()?.show()
        }
    }

    /**
     * Undoes checkAndContinue: stops the button animation, unlocks both pickers and the postponed
     * button, and hides the overlay.
     */
    private fun stopLoader() {
        mButtonsView.stopLoadingAnimation()
        mFilterPaymentDayList.setButtonClickable(true)
        mFilterList.setButtonClickable(true)
        mPosCalcPaymentPostponedBtn.isClickable = true
        mDarkBackground.visibility = View.GONE
    }
    /**
     * The grey header receives accessibility focus for this step.
     */
    override fun requestViewForAccessibility(): View = mUpperGreyHeader

    /**
     * Gathers the screen state, asks the view model which condition fails, and shows that error.
     * The month bounds are parsed from static texts 660 and 586, so both must hold whole numbers
     * or toInt throws.
     */
    override fun onConditionNotSatisfied(populate: PointOfSalePopulate?) {
        val minMonths = GreenStaticDataManager.getStaticText(660).toInt()
        val maxMonths = GreenStaticDataManager.getStaticText(586).toInt()

        val numberOfCheckedRadioFiveCircle = mFilterList.circleSelected
        val lastCircleSelected = mFilterList.lastCircleSelected
        val otherValue = mOtherPeriodValue
        // True when an "other" period is typed but not yet approved.
        val isOtherApproved = !mOtherPeriod.text.isEmpty() && !mApprovedOther
        val numberOfCheckedRadioFourCircle = mFilterPaymentDayList.circleSelected
        val isFlexibleMode = mIsFlexibleMode
        val isBalloonChecked: Boolean? = populatorLiveData?.value?.mBalloonRouteSelected
        // The amount field may not be bound yet, in which case zero is used
        val lastMonthValue: String = if (this::mLastMonthAmountEditText.isInitialized) mLastMonthAmountEditText.moneyValue_2 else "0"

        val resultCondition = mViewModel.isConditionSatisfied(minMonths, maxMonths,
                numberOfCheckedRadioFiveCircle, lastCircleSelected, otherValue, isOtherApproved,
                numberOfCheckedRadioFourCircle, isFlexibleMode, isBalloonChecked, lastMonthValue,
                mMinLastMonthAmount, mMaxLastMonthAmount)

        when (resultCondition) {
            ConditionError.ONE.conditionNumber -> showError(ConditionError.ONE.conditionNumber)
            ConditionError.TWO.conditionNumber -> showError(ConditionError.TWO.conditionNumber)
            ConditionError.THREE.conditionNumber -> showError(ConditionError.THREE.conditionNumber)
            ConditionError.FOUR.conditionNumber -> showError(ConditionError.FOUR.conditionNumber)
            ConditionError.FIVE.conditionNumber -> showError(ConditionError.FIVE.conditionNumber)
            ConditionError.SIX.conditionNumber -> showError(ConditionError.SIX.conditionNumber)
            ConditionError.SEVEN.conditionNumber -> showError(ConditionError.SEVEN.conditionNumber)
            ConditionError.NINE.conditionNumber -> showError(ConditionError.NINE.conditionNumber)
        }
    }

    /**
     * Shows the error for one condition code on the control it concerns. Codes with no branch here
     * show nothing.
     */
    private fun showError(conditionNumber: Int) {
        when {
            conditionNumber == ConditionError.ONE.conditionNumber -> {
                mFilterPaymentDayList.circleError(0, GreenStaticDataManager.getStaticText(905))
            }
            conditionNumber == ConditionError.TWO.conditionNumber -> {
                mFilterList.circleError(0, GreenStaticDataManager.getStaticText(906))
                mFilterList.requestFocus()
            }
            conditionNumber == ConditionError.THREE.conditionNumber -> {
                mOtherPeriod.error = GreenStaticDataManager.getStaticText(325)
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
            conditionNumber == ConditionError.FOUR.conditionNumber -> {
                // The minimum is grouped with %,d; a null minimum is formatted as "null".
                mOtherPeriod.error = GreenStaticDataManager.getStaticText(51).findAndReplace(String.format("%,d", mMinPeriodInMonth, 0.6f))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
            conditionNumber == ConditionError.FIVE.conditionNumber -> {
                mRoutesSubtitleError.visibility = View.VISIBLE
                mRoutesSubtitleError.requestFocus()
                mRoutesSubtitleError.bounceViewAnim(1000, 100).start()
            }
            conditionNumber == ConditionError.SIX.conditionNumber -> {
                // Posted 100 ms later on the amount field, after the current text-change handling
                // has returned. It hides the results and clears their texts, then shows the
                // minimum-amount error and focuses the field.
                mLastMonthAmountEditText.postDelayed({
                    mThirdLayout.visibility = View.GONE
                    mMonthlyRepaymentText.text = ""
                    mMonthlyRepaymentSubTitle.text = ""
                    mNominalInterestText.text = ""
                    mNominalInterestSubTitle.text = ""
                    mPosCalcResultsBalloon.text = ""
                    mLastMonthAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(49).findAndReplace(String.format("%,d", mMinLastMonthAmount, 0.6f)))
                    mLastMonthAmountEditText.requestFocus()
                }, 100)
            }
            conditionNumber == ConditionError.SEVEN.conditionNumber -> {
                // Same as code SIX, but with the maximum amount in static text 50.
                mLastMonthAmountEditText.postDelayed({
                    mThirdLayout.visibility = View.GONE
                    mMonthlyRepaymentText.text = ""
                    mMonthlyRepaymentSubTitle.text = ""
                    mNominalInterestText.text = ""
                    mNominalInterestSubTitle.text = ""
                    mPosCalcResultsBalloon.text = ""
                    mLastMonthAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(50).findAndReplace(String.format("%,d", mMaxLastMonthAmount, 0.6f)))
                    mLastMonthAmountEditText.requestFocus()
                }, 100)
            }
            conditionNumber == ConditionError.EIGHT.conditionNumber -> {
                mOtherPeriod.error = GreenStaticDataManager.getStaticText(52).findAndReplace(String.format("%,d", mMaxPeriodInMonth, 0.6f))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
            conditionNumber == ConditionError.NINE.conditionNumber -> {
                mOtherPeriod.showError(GreenStaticDataManager.getStaticText(352))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }

        }
    }

    /**
     * Builds the route-difference dialog from static texts. Content 1 comes from the start
     * response's FYI message with id 11400142 when one exists. Both buttons dismiss it. A new
     * instance replaces mWhatDifferenceDialogTribe on each call.
     */
    private fun openWhatDifferenceDialog() {
        mWhatDifferenceDialogTribe = ExplanationWithSubTitlesDialogTribe(requireContext(), lifecycle)
        mWhatDifferenceDialogTribe?.apply {
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(GreenStaticDataManager.getStaticText(911))
            setSubTitle1(GreenStaticDataManager.getStaticText(908))
            setSubTitle2(GreenStaticDataManager.getStaticText(909))
            setContent3(GreenStaticDataManager.getStaticText(964).findAndReplace("50%"))
            val messagesArr = populatorLiveData?.value?.mPOSCarStartResponse?.messages?.global?.getAsJsonArray("FYI")
            messagesArr?.let { messagesArr ->
                for ((i) in messagesArr.withIndex()) {
                    val msgObj = messagesArr.get(i)
                    val id = msgObj.asJsonObject["id"].asInt
                    if (id == 11400142){
                        val content = msgObj.asJsonObject["message"].asString
                        setContent1(content)
                    }
                }
            }
            setContent4(GreenStaticDataManager.getStaticText(992))
            setContent5(GreenStaticDataManager.getStaticText(962))
            setContent4BulletText1Text(GreenStaticDataManager.getStaticText(993))
            setContent4BulletText2Text(GreenStaticDataManager.getStaticText(994))
            setBottomText(GreenStaticDataManager.getStaticText(385))
            val dialogIcon: Drawable = resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme)
            setDialogIcon(dialogIcon)
            setLeftButtonsListener( getString(R.string.general_close), { dismiss() })
            setCloseButtonsListener({ dismiss() })
        }
    }

    /**
     * Runs the same view-model check as onConditionNotSatisfied and returns true only for NO_ERROR
     * (10). doCalculate and checkAndContinue both gate on it.
     */
    override fun conditionSatisfied(): Boolean {
        return when (mViewModel.isConditionSatisfied(
                mMaxPeriodInMonth,
                mMinPeriodInMonth,
                mFilterList.circleSelected,
                mFilterList.lastCircleSelected,
                mOtherPeriodValue,
                mOtherPeriod.text.isNotEmpty() && !mApprovedOther,
                mFilterPaymentDayList.circleSelected,
                mIsFlexibleMode,
                populatorLiveData?.value?.mBalloonRouteSelected,
                if (this::mLastMonthAmountEditText.isInitialized) mLastMonthAmountEditText.moneyValue_2 else "0",
                mMinLastMonthAmount,
                mMaxLastMonthAmount)) {
            ConditionError.NO_ERROR.conditionNumber -> true
            else -> false
        }
    }

    override fun populate(populate: PointOfSalePopulate?) {}

    override fun collectData(populate: PointOfSalePopulate) {}

    /**
     * Resets the step when the user goes back. Period, repayment day, first-payment date, route,
     * last-payment amount and stored calculation response are cleared in the populator, and the
     * matching views return to their initial hidden or placeholder state. A later visit therefore
     * restores nothing in initFilterPaymentList or initFilterPeriodList.
     */
    override fun cleanStepOnBack(populate: PointOfSalePopulate) {
        super.cleanStepOnBack(populate)
        populatorLiveData?.value?.mRequestedLoanPeriod = ""
        mOtherPeriod.setText("")
        mApprovedOther = false
        mOtherPeriodValue = ""
        mOtherPeriodValueTv.setText("")
        mOtherPeriodValueTv.visibility = View.GONE
        mMonthlyRepaymentText.setText("-")
        mNominalInterestText.setText("-")
        mSecondLayout.visibility = View.GONE
        mThirdLayout.visibility = View.GONE
        mFilterList.setAllButtonsUnselected()
        mFilterPaymentDayList.setAllButtonsUnselected()
        mTempSelectedDate = ""
        populatorLiveData?.value?.selectedPaymentDate = null
        mPosCalcFirstPaymentDate.setText("")
        populatorLiveData?.value?.mRequestedLoanRepaymentDay = null
        mOtherApproveButtonView.visibility = View.GONE
        mMoreSplitCreditLine.visibility = View.INVISIBLE
        populatorLiveData?.value?.mBalloonRouteSelected = null
        populatorLiveData?.value?.mLastPaymentAmount = null
        mFromSlider = false
        mFromEditText = false
        populatorLiveData?.value?.mCalcResponseModelWSO2 = null
    }

    private fun cleanStepOnChangeRoute() {
        hideKeyboard()
        mThirdLayout.visibility = View.GONE
        mMonthlyRepaymentText.setText("")
        mMonthlyRepaymentSubTitle.setText("")
        mNominalInterestText.setText("")
        mNominalInterestSubTitle.setText("")
        mFilterList.setAllButtonsUnselected()
        mPosCalcResultsBalloon.visibility = View.GONE
        mOtherApproveButtonView.visibility = View.GONE
        mMoreSplitCreditLine.visibility = View.INVISIBLE
    }

    /**
     * Screen name reported by the base fragment.
     */
    override fun getScreenName(): String? = "PosCalcScreen"
}
