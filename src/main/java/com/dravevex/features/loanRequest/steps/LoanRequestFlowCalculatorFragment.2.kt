package com.dravevex.features.loanRequest.steps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader

// Sets up the views of the loan request calculator screen by looking them up from the
// root view and its sub-layouts, and wires up the expandable more-details section.
class LoanRequestFlowCalculatorFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>(){

    private lateinit var scrollView: NestedScrollView

    private lateinit var topHeader: UpperGreyHeader

    private lateinit var amountLayout: ConstraintLayout
    private lateinit var amountTitleTv: AppCompatTextView
    private lateinit var amountEditTextTitleTv: AppCompatTextView
    private lateinit var amountEditText: FocuseCurrencyEditText
    private lateinit var amountEditTextShimmer: ShimmerTextView

    private lateinit var monthlyPaymentDayLayout: LinearLayout
    private lateinit var monthlyPaymentDayTitleTv: AppCompatTextView
    private lateinit var monthlyPaymentDayInstructionsTv: AppCompatTextView
    private lateinit var monthlyPaymentDaySelectionView: POSFourCirclesView

    /**
     * A ConstraintLayout Group sets the visibility of all its referenced views together, so
     * showing or hiding a whole load stage only touches these two fields.
     */
    private lateinit var firstLoadGroup: Group
    private lateinit var secondLoadGroup: Group

    private lateinit var firstPaymentDetailsLayout: ConstraintLayout
    private lateinit var firstPaymentDetailsTitleTv: AppCompatTextView
    private lateinit var firstPaymentGraceInfoPopupBtn: AppCompatImageView
    private lateinit var firstPaymentDateTv: AppCompatTextView
    private lateinit var firstPaymentDateSubtext: AppCompatTextView

    private lateinit var periodSelectionLayout: LinearLayout
    private lateinit var periodSelectionTitleTv: AppCompatTextView
    private lateinit var periodSelectionSubtitleTv: AppCompatTextView
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private lateinit var periodSelectionCustomPeriodLayout: ConstraintLayout
    private lateinit var selectedPeriodValueTv: AppCompatTextView
    private lateinit var customPeriodEt: FocusEditText
    private lateinit var customPeriodCancelButton: AppCompatTextView
    private lateinit var customPeriodApproveButtonView: BottomBarView

    private lateinit var calculationResultLayout: ConstraintLayout

    private lateinit var interestLayout: ConstraintLayout
    private lateinit var nominalInterestTitle: AppCompatTextView
    private lateinit var nominalShimmer: ShimmerTextView
    private lateinit var nominalInterestText: AppCompatTextView
    private lateinit var nominalInterestSubtext: AppCompatTextView

    private lateinit var monthlyPaymentLayout: ConstraintLayout
    private lateinit var monthlyPaymentTitle: AppCompatTextView
    private lateinit var monthlyShimmer: ShimmerTextView
    private lateinit var monthlyRepaymentText: AppCompatTextView
    private lateinit var monthlyRepaymentSubtext: AppCompatTextView

    private lateinit var moreDetailsLayout: LinearLayout
    private lateinit var moreDetailsExpandable: ExpandableLayoutWithTitle

    private lateinit var moreDetailsTextWrapper: LinearLayout
    private lateinit var moreDetailsText1: AppCompatTextView
    private lateinit var moreDetailsText2: AppCompatTextView
    private lateinit var moreDetailsText3Wrapper: LinearLayout
    private lateinit var moreDetailsText3: AppCompatTextView

    private lateinit var moreDetailsText: AppCompatTextView

    private lateinit var buttonsView: BottomBarView

    private lateinit var bottomButtonsLayout: FrameLayout
    private lateinit var darkBg: View


    /**
     * The lint suppression covers the inflate call below, which passes a null parent on purpose.
     */
    @SuppressLint("InflateParams")
    override fun initView(view: View) {
        super.initView(view)

        // Views that are direct parts of the screen are looked up from the root, and their
        // children are then looked up from these parents.
        scrollView = view.findViewById(R.id.loan_request_calculator_scroll)
        topHeader = view.findViewById(R.id.top_header)

        amountLayout = view.findViewById(R.id.amount_layout)
        amountTitleTv = amountLayout.findViewById(R.id.amount_title)
        amountEditTextTitleTv = amountLayout.findViewById(R.id.amount_et_title)
        amountEditText = amountLayout.findViewById(R.id.amount_et)
        amountEditTextShimmer = amountLayout.findViewById(R.id.amount_et_shimmer)

        monthlyPaymentDayLayout = view.findViewById(R.id.monthly_payment_day_layout)
        // The generic ids title and instructions are searched inside this layout only, which picks
        // the copies belonging to the payment-day block.
        monthlyPaymentDayTitleTv = monthlyPaymentDayLayout.findViewById(R.id.title)
        monthlyPaymentDayInstructionsTv = monthlyPaymentDayLayout.findViewById(R.id.instructions)
        monthlyPaymentDaySelectionView = monthlyPaymentDayLayout.findViewById(R.id.day_selection_view)

        firstLoadGroup = view.findViewById(R.id.first_load_group)
        secondLoadGroup = view.findViewById(R.id.second_load_group)

        firstPaymentDetailsLayout = view.findViewById(R.id.first_payment_details_layout)
        firstPaymentDetailsTitleTv = firstPaymentDetailsLayout.findViewById(R.id.first_payment_title)
        firstPaymentGraceInfoPopupBtn = firstPaymentDetailsLayout.findViewById(R.id.grace_more_info_popup_button)
        firstPaymentDateTv = firstPaymentDetailsLayout.findViewById(R.id.first_payment_date_tv)
        firstPaymentDateSubtext = firstPaymentDetailsLayout.findViewById(R.id.first_payment_date_subtext)

        periodSelectionLayout = view.findViewById(R.id.period_selection_layout)
        periodSelectionTitleTv = periodSelectionLayout.findViewById(R.id.period_selection_title)
        periodSelectionSubtitleTv = periodSelectionLayout.findViewById(R.id.period_selection_subtitle)
        periodSelectionView = periodSelectionLayout.findViewById(R.id.period_selection_view)
        periodSelectionCustomPeriodLayout = periodSelectionLayout.findViewById(R.id.period_selection_custom_period_layout)
        selectedPeriodValueTv = periodSelectionLayout.findViewById(R.id.period_selection_info)
        // The custom-period controls sit inside the custom period layout, so they are looked up
        // there rather than in periodSelectionLayout.
        customPeriodEt = periodSelectionCustomPeriodLayout.findViewById(R.id.more_edit_text)
        customPeriodCancelButton = periodSelectionCustomPeriodLayout.findViewById(R.id.more_cancel)
        customPeriodApproveButtonView = periodSelectionCustomPeriodLayout.findViewById(R.id.more_approve_button_view)

        calculationResultLayout = view.findViewById(R.id.calculation_result_layout)

        // The result views are searched only under calculationResultLayout, so these ids must
        // exist inside that layout.
        interestLayout = calculationResultLayout.findViewById(R.id.calculator_interest_wrapper)
        nominalInterestTitle = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_title)
        nominalShimmer = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_shimmer)
        nominalInterestText = calculationResultLayout.findViewById(R.id.calculator_nominal_interest)
        nominalInterestSubtext = calculationResultLayout.findViewById(R.id.calculator_nominal_interest_sub_title)

        monthlyPaymentLayout = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_wrapper)
        monthlyPaymentTitle = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_title)
        monthlyShimmer = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_shimmer)
        monthlyRepaymentText = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment)
        monthlyRepaymentSubtext = calculationResultLayout.findViewById(R.id.calculator_monthly_repayment_sub_title)

        moreDetailsExpandable = view.findViewById(R.id.calculator_more_expandable)
        // Inflated with no parent, so layout params on the XML root are not applied here. The
        // expandable's addView below supplies the params it finally uses. The cast requires the
        // root of item_text_3_bullets_tribe to be a LinearLayout, and any other root type fails
        // here.
        moreDetailsLayout = LayoutInflater.from(requireContext()).inflate(R.layout.item_text_3_bullets_tribe, null) as LinearLayout
        // These lookups run on the detached layout, so they resolve only against the inflated
        // item, never against the fragment's own hierarchy.
        moreDetailsTextWrapper = moreDetailsLayout.findViewById(R.id.item_text_wrapper_tribe)
        moreDetailsText3Wrapper = moreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        moreDetailsText1 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)
        moreDetailsText2 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        moreDetailsText3 = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        moreDetailsText = moreDetailsLayout.findViewById(R.id.item_text_bullet_text_tribe)

        // The wrapper is made visible before attaching, so the bullet content shows once the
        // expandable opens.
        moreDetailsTextWrapper.visible()
        // Each initView call inflates and attaches a new copy, so the expandable gets one more
        // child every time this runs.
        moreDetailsExpandable.addView(moreDetailsLayout)

        buttonsView = view.findViewById(R.id.calculator_buttons_view)
        darkBg= view.findViewById(R.id.calculator_dark_bg)
        bottomButtonsLayout = view.findViewById(R.id.calculator_buttons_wrapper)
    }

}
