package com.dravevex.features.pointOfSale.steps

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.dravevex.base.dialog.ExplanationWithSubTitlesDialogTribe
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.BottomBarView

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    internal lateinit var mFilterList: CreditFiveCirclesView
    internal lateinit var mTempSelectedDate: String
    internal lateinit var mPosCalcFirstPaymentDate: AppCompatTextView

    private var mLastMonthAmountEditText: FocuseCurrencyEditText? = null
    private var mApprovedOther = false
    private var mOtherPeriodValue = ""
    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mOtherPeriodValueTv: AppCompatTextView

    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mNominalInterestText: AppCompatTextView

    private var mWhatDifferenceDialogTribe: ExplanationWithSubTitlesDialogTribe? = null

    private lateinit var mPosCalcResultsBalloon: AppCompatTextView

    private var mIsFlexibleMode = false
    private var mMinPeriodInMonth: Int? = null
    private var mMaxPeriodInMonth: Int? = null
    private var mMinLastMonthAmount = 0
    private var mMaxLastMonthAmount = 0
    private lateinit var mFilterPaymentDayList: POSFourCirclesView

    private lateinit var mOtherApproveButtonView: BottomBarView

    private lateinit var mMoreSplitCreditLine: View
    private var mFromSlider = false
    private var mFromEditText = false
    private lateinit var mSecondLayout: ConstraintLayout
    private lateinit var mThirdLayout: ConstraintLayout

    private fun openWhatDifferenceDialog() {
        // Each call builds a new dialog tied to the fragment lifecycle and replaces the previously
        // held reference.
        mWhatDifferenceDialogTribe = ExplanationWithSubTitlesDialogTribe(requireContext(), lifecycle)
        mWhatDifferenceDialogTribe?.apply {
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(GreenStaticDataManager.getStaticText(911))
            setSubTitle1(GreenStaticDataManager.getStaticText(908))
            setSubTitle2(GreenStaticDataManager.getStaticText(909))
            setContent3(GreenStaticDataManager.getStaticText(964).findAndReplace("50%"))
            val messagesArr = populatorLiveData?.value?.mPOSCarStartResponse?.messages?.global?.getAsJsonArray("FYI")
            // When the global messages have no "FYI" array, content 1 is never set and keeps
            // whatever the dialog shows by default.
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
     * Returns true only when the view model reports NO_ERROR (10). Any of the codes 1 to 9 keeps
     * the user on this step.
     */
    override fun conditionSatisfied(): Boolean {
        return when (mViewModel.isConditionSatisfied(
                mMaxPeriodInMonth,
                mMinPeriodInMonth,
                mFilterList.getCircleSelected(),
                mFilterList.getLastCircleSelected(),
                mOtherPeriodValue,
                mOtherPeriod.text.isNotEmpty() && !mApprovedOther,
                mFilterPaymentDayList.getCircleSelected(),
                mIsFlexibleMode,
                populatorLiveData?.value?.mBalloonRouteSelected,
                mLastMonthAmountEditText?.getMoneyValue_2() ?: "0",
                mMinLastMonthAmount,
                mMaxLastMonthAmount)) {
            ConditionError.NO_ERROR.conditionNumber -> true
            else -> false
        }
    }

    override fun populate(populate: PointOfSalePopulate) {}

    override fun collectData(populate: PointOfSalePopulate) {}

    /**
     * Clears the on-screen state and the values stored in the populate model, so coming back to
     * this step starts from an empty calculator.
     */
    override fun cleanStepOnBack(populate: PointOfSalePopulate) {
        super.cleanStepOnBack(populate)
        populatorLiveData?.value?.mRequestedLoanPeriod = ""
        mOtherPeriod.setText("")
        mApprovedOther = false
        mOtherPeriodValue = ""
        mOtherPeriodValueTv.setText("")
        mOtherPeriodValueTv.visibility = View.GONE
        // Results show "-" after going back, while a route change blanks them with "".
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
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift.
        mMoreSplitCreditLine.visibility = View.INVISIBLE
        populatorLiveData?.value?.mBalloonRouteSelected = null
        populatorLiveData?.value?.mLastPaymentAmount = null
        mFromSlider = false
        mFromEditText = false
        // Dropping the calculation response keeps earlier results from being reused after the
        // inputs were reset.
        populatorLiveData?.value?.mCalcResponseModelWSO2 = null
    }

    /**
     * A lighter reset than going back. It keeps the payment-day selection, the custom period and
     * the model values, and clears only the results and the period circles.
     */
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

    override val screenName: String get() = "PosCalcScreen"

    // Result codes of the view model's condition check; only NO_ERROR lets the step continue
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
        //No error
        NO_ERROR(10)
    }

}
