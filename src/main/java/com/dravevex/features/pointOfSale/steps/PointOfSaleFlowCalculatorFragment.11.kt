package com.dravevex.features.pointOfSale.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>(PointOfSaleFlowCalculatorVM::class) {

    private var mOtherPeriodValue = ""

    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView
    private lateinit var mThirdLayout: ConstraintLayout

    lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mFilterPaymentDayList: POSFourCirclesView
    private lateinit var mLastMonthAmountEditText: FocuseCurrencyEditText
    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mRoutesSubtitleError: AppCompatTextView

    private var mMinPeriodInMonth: Int? = null
    private var mMaxPeriodInMonth: Int? = null
    private var mMinLastMonthAmount = 0
    private var mMaxLastMonthAmount = 0
    private var mIsFlexibleMode = false
    private var mApprovedOther = false

    /**
     * Codes the view model returns from isConditionSatisfied, 1 to 9 for a failed check and 10
     * (NO_ERROR) for none; the numbers are compared directly, so they must match the view model.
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

    /**
     * Gathers the current screen state, asks the view model which check fails first, and shows the
     * error for that code.
     */
    override fun onConditionNotSatisfied(populate: PointOfSalePopulate) {
        // The month limits are stored as static texts, so toInt() throws if either text is not a
        // plain integer.
        val minMonths = GreenStaticDataManager.getStaticText(660).toInt()
        val maxMonths = GreenStaticDataManager.getStaticText(586).toInt()

        val numberOfCheckedRadioFiveCircle = mFilterList.circleSelected
        val lastCircleSelected = mFilterList.lastCircleSelected
        val otherValue = mOtherPeriodValue
        // True only when the other-period field has text and that value has not yet been approved.
        val isOtherApproved = !mOtherPeriod.text.isEmpty() && !mApprovedOther
        val numberOfCheckedRadioFourCircle = mFilterPaymentDayList.circleSelected
        val isFlexibleMode = mIsFlexibleMode
        val isBalloonChecked: Boolean? = getPopulatorLiveData()?.value?.mBalloonRouteSelected
        // The amount field may not be bound yet, in which case zero is used
        val lastMonthValue: String = if (this::mLastMonthAmountEditText.isInitialized) mLastMonthAmountEditText.getMoneyValue_2() else "0"

        val resultCondition = mViewModel.isConditionSatisfied(minMonths, maxMonths,
                numberOfCheckedRadioFiveCircle, lastCircleSelected, otherValue, isOtherApproved,
                numberOfCheckedRadioFourCircle, isFlexibleMode, isBalloonChecked, lastMonthValue,
                mMinLastMonthAmount, mMaxLastMonthAmount)

        // NO_ERROR and any code not listed here show nothing.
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
     * Codes without a branch below are ignored.
     */
    private fun showError(conditionNumber: Int) {
        when {
            conditionNumber == ConditionError.ONE.conditionNumber -> {
                mFilterPaymentDayList.circleError(0, GreenStaticDataManager.getStaticText(905))
            }
            conditionNumber == ConditionError.TWO.conditionNumber -> {
                // Marks the first period circle and moves focus there so the user sees which
                // choice is missing.
                mFilterList.circleError(0, GreenStaticDataManager.getStaticText(906))
                mFilterList.requestFocus()
            }
            conditionNumber == ConditionError.THREE.conditionNumber -> {
                mOtherPeriod.error = GreenStaticDataManager.getStaticText(325)
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
            conditionNumber == ConditionError.FOUR.conditionNumber -> {
                // "%,d" groups digits with the locale separator, for example 1200 becomes "1,200";
                // the extra 0.6f argument has no placeholder and is ignored.
                mOtherPeriod.error = GreenStaticDataManager.getStaticText(51).findAndReplace(String.format("%,d", mMinPeriodInMonth, 0.6f))
                mOtherPeriod.showErrorAndRaiseKeyboard(mOtherPeriod.mErrorText.text.toString())
            }
            conditionNumber == ConditionError.FIVE.conditionNumber -> {
                mRoutesSubtitleError.visibility = View.VISIBLE
                mRoutesSubtitleError.requestFocus()
                mRoutesSubtitleError.bounceViewAnim(1000, 100).start()
            }
            conditionNumber == ConditionError.SIX.conditionNumber -> {
                // Waits 100 ms on the amount field's handler, then hides the result block and
                // blanks every result text, so no earlier repayment or interest figures stay next
                // to the amount error.
                mLastMonthAmountEditText.postDelayed({
                    mThirdLayout.visibility = View.GONE
                    mMonthlyRepaymentText.text = ""
                    mMonthlyRepaymentSubTitle.text = ""
                    mNominalInterestText.text = ""
                    mNominalInterestSubTitle.text = ""
                    mPosCalcResultsBalloon.text = ""
                    // The message carries the minimum last-month amount.
                    mLastMonthAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(49).findAndReplace(String.format("%,d", mMinLastMonthAmount, 0.6f)))
                    mLastMonthAmountEditText.requestFocus()
                }, 100)
            }
            conditionNumber == ConditionError.SEVEN.conditionNumber -> {
                mLastMonthAmountEditText.postDelayed({
                    mThirdLayout.visibility = View.GONE
                    mMonthlyRepaymentText.text = ""
                    mMonthlyRepaymentSubTitle.text = ""
                    mNominalInterestText.text = ""
                    mNominalInterestSubTitle.text = ""
                    mPosCalcResultsBalloon.text = ""
                    // Same as the minimum case, but the message carries the maximum last-month
                    // amount.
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
}
