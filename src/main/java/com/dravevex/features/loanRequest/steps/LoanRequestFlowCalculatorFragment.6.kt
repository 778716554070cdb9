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
import com.ralraro.response.loan.Period
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class LoanRequestFlowCalculatorFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    private lateinit var  periodSelectionView: CreditFiveCirclesView
    private lateinit var  buttonsView:  BottomBarView

    /**
     * Stays null until assigned; preset-circle taps dereference it with !!.
     */
    private var maxLoanPeriod: Int ?= null

    //period selection custom period
    private lateinit var customPeriodApproveButtonView: BottomBarView
    private lateinit var customPeriodEt: FocusEditText
    private var otherPeriodValue: String ?= null
    private var otherApproved: Boolean = false
    private lateinit var periodSelectionCustomPeriodLayout: ConstraintLayout

    private lateinit var buttonConfig: BottomConfig
    private lateinit var selectedPeriodValueTv: AppCompatTextView
    private lateinit var monthlyRepaymentText: AppCompatTextView
    private lateinit var nominalInterestText: AppCompatTextView
    private lateinit var secondLoadGroup: Group
    private lateinit var darkBg: View
    private var listOfPeriods: ArrayList<Period> =  ArrayList()


    private fun initFilterList()
    {

        // At least one period must be loaded before this runs, because index 0 is read
        // unconditionally and an empty list throws.
        periodSelectionView.setCircle1Text(listOfPeriods[0].periodInMonths.toString())
        periodSelectionView.setCircle1ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[0].periodInMonths.toString())+
                "1"+
                getString(R.string.accessibility_calculation_period_from))
        // With a single period, only circle 1 stays and the custom option (circle 5) is removed.
        // With two or more, circles for periods beyond the fourth are never created, and circle 5
        // becomes the custom option.
        if(listOfPeriods.size > 1)
        {
            periodSelectionView.setCircle2Text(listOfPeriods[1].periodInMonths.toString())
            periodSelectionView.setCircle2ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[1].periodInMonths.toString())+
            "2"+getString(R.string.accessibility_calculation_period_from))
            if(listOfPeriods.size > 2)
            {
                periodSelectionView.setCircle3Text(listOfPeriods[2].periodInMonths.toString())
                periodSelectionView.setCircle3ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(listOfPeriods[2].periodInMonths.toString())+
                "3"+getString(R.string.accessibility_calculation_period_from))
                if(listOfPeriods.size > 3)
                {
                    periodSelectionView.setCircle4Text(listOfPeriods[3].periodInMonths.toString())
                    periodSelectionView.setCircle4ContentDescription(getString(R.string.accessibility_calculation_period).findAndReplace(
                        listOfPeriods[3].periodInMonths.toString())+
                    "4"+getString(R.string.accessibility_calculation_period_from))
                }
                else
                {
                    periodSelectionView.removeForthButton()
                }
            }
            else
            {
                periodSelectionView.removeThirdButton()
                periodSelectionView.removeForthButton()
            }

            periodSelectionView.setCircle5Text("אחר")
            periodSelectionView.setCircle5ContentDescription(getString(R.string.accessibility_calculation_period_other)+
            "5"+getString(R.string.accessibility_calculation_period_from))
            periodSelectionView.setCircle5TextSize(14)

        }
        else
        {
            periodSelectionView.removeSecondButton()
            periodSelectionView.removeThirdButton()
            periodSelectionView.removeForthButton()
            periodSelectionView.removeFifthButton()
        }

        periodSelectionView.setListener(lifecycle) { item , itemDate->
            hideKeyboard()
            when (item) {
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle1 -> {
                    // The tapped circle's text must parse as an Int, and maxLoanPeriod must
                    // already be set, or this throws. A period above the maximum shows static text
                    // 168 with the maximum filled in and leaves the requested period unchanged.
                    // For example, a maximum of 60 with a tap on 72 shows the error and does not
                    // recalculate.
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle2 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle3 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle4 -> {
                    if(maxLoanPeriod!! < itemDate.toInt())
                    {
                        getPeriodSelectedError(GreenStaticDataManager.getStaticText(168).findAndReplace(maxLoanPeriod.toString()))
                    }
                    else
                    {
                        editLoanPeriod(itemDate)
                    }
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle5 -> {
                    // Choosing the custom option clears the requested period and any earlier
                    // custom entry. Repayment and interest show "-" until a custom value is
                    // approved through the separate approve button.
                    populatorLiveData?.value?.requestedLoanPeriod = ""
                    customPeriodEt.setText("")
                    otherApproved = false
                    otherPeriodValue = ""
                    selectedPeriodValueTv.text = ""
                    selectedPeriodValueTv.gone()
                    monthlyRepaymentText.text = "-"
                    nominalInterestText.text = "-"
                    periodSelectionView.gone()
                    customPeriodApproveButtonView.visible()
                    periodSelectionCustomPeriodLayout.visible()
                    customPeriodEt.mEditText.requestFocus()
                }
            }
        }

        //proper initial selection based on requestedLoanPeriod
        val loan = populatorLiveData?.value?.requestedLoanPeriod
        if(!loan.isNullOrEmpty()) {
            var isPeriodSelectedFromOptions = false
            // Matching compares the period's text form with the stored string, so "36" matches 36
            // but "036" does not.
            listOfPeriods.forEachIndexed { index, period ->
                if (period.periodInMonths.toString() == populatorLiveData?.value?.requestedLoanPeriod) {
                    periodSelectionView.setButtonSelected(
                        index = index,
                        isAllowToUncheck = index < 4
                    )
                    isPeriodSelectedFromOptions = true
                }
            }
            // requested period is not one of the offered options: show it as a custom ("other") period
            if (!isPeriodSelectedFromOptions) {
                periodSelectionView.setButtonSelected(
                    index = 4,
                    isAllowToUncheck = false
                )
                selectedPeriodValueTv.visible()
                selectedPeriodValueTv.text = GreenStaticDataManager.getStaticText(
                    89
                ).findAndReplace(populatorLiveData?.value?.requestedLoanPeriod.toString())
                doCalculate()
            }
        }

    }


    /**
     * A preset period replaces any custom value, so the custom label is cleared before the new
     * period is stored and recalculated.
     */
    private fun editLoanPeriod(period: String){
        secondLoadGroup.visible()
        selectedPeriodValueTv.text = ""
        selectedPeriodValueTv.gone()
        populatorLiveData?.value?.requestedLoanPeriod = period
        doCalculate()
    }


    private fun setBottomButtonBehavior() {
        // The bar observes the lifecycle so it can react to this fragment's lifecycle events.
        lifecycle.addObserver(buttonsView)
        val button = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        buttonConfig = BottomConfig(
            information = button
        )

        buttonsView.setBottomConfig(buttonConfig)
        // The config starts the button as DISABLED; this call enables it, and conditionSatisfied
        // decides what a tap does.
        buttonsView.enableLeftButton()


        buttonsView.mLeftClicked = {
            if(conditionSatisfied())
            {
                // In Car mode the request type comes from the car option details; in every other
                // mode it comes from the selected suggestion. Either may be null.
                val requestType = if(calculatorMode == CalculatorMode.Car){
                    populatorLiveData?.value?.carLoanData?.selectedOptionDetails?.creditRequestTypeCode
                }else{
                    populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode
                }
                // The dark background stays until stopLoader hides it; navigation waits for the
                // loading animation to end.
                darkBg.visible()
                buttonsView.startLoadingAnimation(StartLoadingCallback(requestType,this))
            }
            else
            {
                onConditionNotSatisfied(populatorLiveData?.value)
            }

        }
    }



    /**
     * Holds the fragment explicitly because the class is nested, not inner. It only calls goNext
     * when a populate value exists; otherwise the end of loading does nothing.
     */
    private class StartLoadingCallback(val requestType:Int?, val fragment: LoanRequestFlowCalculatorFragment):BottomBarView.MLoadingCallback{
        override fun onLoadingEnded(view: BottomBarView?, position: BottomButtonConfig.BottomAction?) {
            // move on to the next step once the loading animation has finished
            fragment.populatorLiveData?.value?.let { populate ->
                fragment.goNext(populate)
            }
        }
    }

    private var calculatorMode: CalculatorMode = CalculatorMode.Default

    /**
     * Undoes the two visual steps started on the next-button tap.
     */
    private fun stopLoader(){
        buttonsView.stopLoadingAnimation()
        darkBg.gone()
    }

}
