package com.dravevex.features.loanRequest.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class LoanRequestFlowCalculatorFragment(
) : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {


    private var calculatorMode: CalculatorMode = CalculatorMode.Default

    private lateinit var secondLoadGroup: Group

    private lateinit var periodSelectionView: CreditFiveCirclesView

    private lateinit var selectedPeriodValueTv: AppCompatTextView

    private lateinit var monthlyRepaymentText: AppCompatTextView

    private lateinit var nominalInterestText: AppCompatTextView


    private lateinit var customPeriodApproveButtonView: BottomBarView

    private lateinit var customPeriodCancelButton: AppCompatTextView

    private lateinit var periodSelectionCustomPeriodLayout: ConstraintLayout

    private lateinit var customPeriodEt: FocusEditText

    private var minLoanPeriod: Int? = null

    private var maxLoanPeriod: Int? = null

    private var otherApproved: Boolean = false

    private var otherPeriodValue: String? = null



    private fun setPeriodSelectionBehavior() {
        // Without a loan response the period circles cannot be tapped, so no period can be picked
        // before the data they depend on has loaded.
        if (populatorLiveData?.value?.mLoanRequestResponse == null) {
            periodSelectionView.setButtonClickable(false)
        }
        when (calculatorMode) {
            CalculatorMode.Car -> {
                periodSelectionView.setCircle1Text("12")
                periodSelectionView.setCircle2Text("24")
                periodSelectionView.setCircle3Text("36")
                periodSelectionView.setCircle4Text("60")
                periodSelectionView.setCircle5Text("\u05d0\u05d7\u05e8")
                periodSelectionView.setCircle5TextSize(14)

                periodSelectionView.setListener(lifecycle) { circleValue, period ->

                    hideKeyboard()
                    // The fifth circle opens the custom period input instead of a fixed period
                    if (circleValue == CreditFiveCirclesView.CreditFourCirclesClicks.Circle5) {
                        // Picking the fifth circle clears every earlier custom choice, so no stale
                        // period or result stays shown or requested until a new value is approved.
                        populatorLiveData?.value?.requestedLoanPeriod = ""

                        customPeriodEt.text = ""

                        otherApproved = false

                        otherPeriodValue = ""

                        selectedPeriodValueTv.text = ""

                        selectedPeriodValueTv.visibility = View.GONE

                        // Repayment and interest show "-" because no period is requested while the
                        // custom input is open.
                        monthlyRepaymentText.text = "-"

                        nominalInterestText.text = "-"

                        periodSelectionView.visibility = View.GONE

                        customPeriodApproveButtonView.visibility = View.VISIBLE

                        periodSelectionCustomPeriodLayout.visibility = View.VISIBLE

                        customPeriodEt.mEditText.requestFocus()
                    } else {
                        editLoanPeriod(period)
                    }
                }
            }
            else -> {
                // Only Car mode uses the fixed circle periods; every other mode goes to
                // initFilterList instead.
                initFilterList()
            }
        }
    }

    private fun setCustomPeriodViewsBehavior() {
        // throttleFirst drops repeat taps inside Constants.BUTTON_DURATION milliseconds, and the
        // subscription is held in baseCompositeDisposable.
        baseCompositeDisposable.add(RxView.clicks(customPeriodCancelButton).throttleFirst(Constants.BUTTON_DURATION.toLong(),
            TimeUnit.MILLISECONDS).subscribe {
            periodSelectionView.setAllButtonsUnselected()
            periodSelectionView.visibility = View.VISIBLE
            customPeriodApproveButtonView.visibility = View.GONE
            periodSelectionCustomPeriodLayout.visibility = View.GONE
        })

        // The approve button starts hidden and is shown only after the fifth circle is tapped.
        customPeriodApproveButtonView.visibility = View.GONE
        customPeriodApproveButtonView.setBottomConfig(
            BottomConfig(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(331))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        )

        customPeriodApproveButtonView.mLeftClicked = {
            secondLoadGroup.visible()
            if (customPeriodEt.text.isNotEmpty()) {
                // Both bounds are inclusive, and a null bound skips that side. With min 12 and max
                // 96, 10 gives error FOUR, 100 gives error EIGHT, and 12 or 96 pass.
                if (minLoanPeriod != null && customPeriodEt.text.toInt() < minLoanPeriod!!) {
                    showError(ConditionError.FOUR.conditionNumber)
                    return@setMLeftClicked
                }
                if (maxLoanPeriod != null && customPeriodEt.text.toInt() > maxLoanPeriod!!) {
                    showError(ConditionError.EIGHT.conditionNumber)
                    return@setMLeftClicked
                }
                // This runs only after both checks pass; an early return leaves the custom input
                // open.
                otherApproved = true
                periodSelectionView.visibility = View.VISIBLE
                customPeriodApproveButtonView.visibility = View.GONE
                periodSelectionCustomPeriodLayout.visibility = View.GONE
                otherPeriodValue = customPeriodEt.text
                selectedPeriodValueTv.visibility = View.VISIBLE
                selectedPeriodValueTv.text = GreenStaticDataManager.getStaticText(89).findAndReplace(otherPeriodValue
                    ?: "")
                // The period is stored before doCalculate so the calculation uses the custom
                // value.
                populatorLiveData?.value?.requestedLoanPeriod = otherPeriodValue
                doCalculate()
            } else {
                // Empty input shows the error and raises the keyboard without calculating.
                customPeriodEt.setError(GreenStaticDataManager.getStaticText(325))
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }
        }
    }

}
