package com.dravevex.features.loanRequest.steps

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView

import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.ralraro.response.loan.Period
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomConfig

class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>(
        LoanRequestFlowCalculatorVM::class.java
    ) {

    var bottomButtonsLayout: FrameLayout? = null
    lateinit var buttonConfig: BottomConfig

    private lateinit var topHeader: UpperGreyHeader
    private var buttonsView: BottomBarView? = null
    private var scrollView: NestedScrollView? = null
    private var darkBg: View? = null

    private var otherApproved: Boolean = false
    private var periodSelectionCustomPeriodLayout: ConstraintLayout? = null
    private var customPeriodApproveButtonView: BottomBarView? = null
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private var customPeriodEt: FocusEditText? = null
    private var customPeriodCancelButton: AppCompatTextView? = null
    private var calculationResultLayout: ConstraintLayout? = null
    private var amountLayout: ConstraintLayout? = null
    private var amountTitleTv: AppCompatTextView? = null
    private var amountEditText: FocuseCurrencyEditText? = null
    private var periodSelectionTitleTv: AppCompatTextView? = null
    private var periodSelectionSubtitleTv: AppCompatTextView? = null
    private var amountEditTextTitleTv: AppCompatTextView? = null
    private var amountEditTextShimmer: ShimmerTextView? = null
    private var interestLayout: ConstraintLayout? = null
    private var nominalShimmer: ShimmerTextView? = null
    private var nominalInterestTitle: AppCompatTextView? = null
    private var nominalInterestText: AppCompatTextView? = null
    private var nominalInterestSubtext: AppCompatTextView? = null
    private var monthlyPaymentLayout: ConstraintLayout? = null
    private var monthlyShimmer: ShimmerTextView? = null
    private var monthlyPaymentTitle: AppCompatTextView? = null
    private var monthlyRepaymentText: AppCompatTextView? = null
    private var monthlyRepaymentSubtext: AppCompatTextView? = null
    private var moreDetailsText: AppCompatTextView? = null

    private var periodSelectionLayout: LinearLayout? = null
    private var selectedPeriodValueTv: AppCompatTextView? = null
    private var firstLoadGroup: Group? = null
    private var secondLoadGroup: Group? = null

    private var graceRangeMessage: String? = ""
    private var maxGraceMonths: Int? = null
    private var firstPaymentDetailsLayout: ConstraintLayout? = null
    private var firstPaymentDetailsTitleTv: AppCompatTextView? = null
    private var firstPaymentGraceInfoPopupBtn: AppCompatImageView? = null
    private var firstPaymentDateTv: AppCompatTextView? = null
    private var firstPaymentDateSubtext: AppCompatTextView? = null
    private var monthlyPaymentDayLayout: LinearLayout? = null
    private var monthlyPaymentDayTitleTv: AppCompatTextView? = null
    private var monthlyPaymentDayInstructionsTv: AppCompatTextView? = null
    private var monthlyPaymentDaySelectionView: POSFourCirclesView? = null
    var subSymbolizationCode: Int = 0
    var unitedCreditTypeCode: Int = 0
    var creditSerialNumber: Int = 0

    private var originalFirstDatePayment: String? = ""
    private var moreDetailsLayout: LinearLayout? = null
    private var moreDetailsTextWrapper: LinearLayout? = null
    private var moreDetailsText1: AppCompatTextView? = null
    private var moreDetailsText2: AppCompatTextView? = null
    private var moreDetailsText3Wrapper: LinearLayout? = null
    private var moreDetailsText3: AppCompatTextView? = null
    private var moreDetailsExpandable: ExpandableLayoutWithTitle? = null

    /**
     * Starts in Default mode until another mode is chosen.
     */
    private var calculatorMode: CalculatorMode = CalculatorMode.Default

    private var listOfPeriods: ArrayList<Period> = arrayListOf()

    /**
     * The amount and period limits start at 0 rather than null, so any check made before they are
     * set compares against zero.
     */
    private var requestedAmount: Int? = 0
    internal var maxLoanAmount: Int? = 0
    internal var minLoanAmount: Int? = 0
    private var minLoanPeriod: Int? = 0
    private var maxLoanPeriod: Int? = 0

    var otherPeriodValue: String? = ""

    private var lottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var alertDialog: AlertDialog? = null

    /**
     * A null errorDescription shows nothing. When shouldCloseFlow is true, both the activity and
     * the fragment close after the error.
     */
    private fun getError(errorDescription: String?, shouldCloseFlow: Boolean) {

        if (errorDescription != null) {
            // context!! throws if the fragment is no longer attached to a context.
            createGenericDialog(context!!) {
                setCancelable(false)
                setBgTransparent(false)
                setTitle(getString(R.string.general_attention))
                setMessage(errorDescription)
                setNegativeBtnText(getString(R.string.general_close))
                setCloseActivityAfterError(shouldCloseFlow)
                setCloseFragmentAfterError(shouldCloseFlow)
                // When the flow stays open, every way out of the dialog resets the calculation
                if (!shouldCloseFlow) {
                    negativeClickListener { resestCalculation() }
                    backPressEvent { resestCalculation() }
                    closeClickListener { resestCalculation() }
                }
            }.also {
                // Only the most recent dialog is kept, so each new error dialog replaces the
                // earlier reference.
                alertDialog = it
                // The safe call skips show() when the builder returns no dialog, leaving
                // alertDialog null.
                it?.show()
            }
        }
    }

    /**
     * Unlike getError, this shows a dialog even when errorDescription is null, never closes the
     * flow, and closing it only dismisses without resetting the calculation.
     */
    private fun getPeriodSelectedError(errorDescription: String?) {

        createGenericDialog(context!!) {
            setCancelable(false)
            setBgTransparent(false)
            setIconResource(R.drawable.ic_trumpet)
            setIconSize()
            setTitle(getString(R.string.general_attention))
            setMessage(errorDescription)
            setNegativeBtnText(GreenStaticDataManager.getStaticText(169))
            // This runs while the dialog is being built, so every period button is cleared before
            // the dialog appears, not when the user closes it.
            periodSelectionView.setAllButtonsUnselected()
            // The listener reads alertDialog when clicked, and by then it holds this dialog
            // because the assignment below runs straight after building.
            negativeClickListener { alertDialog?.dismiss() }
        }.also {
            alertDialog = it
            it?.show()
        }
    }

    companion object {
        /**
         * The spaces on both sides are part of the delimiter, so splitting or joining must use the
         * full string.
         */
        const val CUSTOMER_STRING_DELIMITER = " @@ "
    }
}
