package com.dravevex.features.loanRequest.steps

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace

class LoanRequestFlowCalculatorFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {
    private var creditSerialNumber: Int = 0
    private var unitedCreditTypeCode: Int = 0
    private var subSymbolizationCode: Int = 0
    /**
     * -1 marks a limit that is not known yet; it is what the error texts would show if no limit
     * has been set.
     */
    private var minLoanPeriod: Int? = -1
    private var maxLoanPeriod: Int? = -1
    var minLoanAmount: Int? = -1
    var maxLoanAmount: Int? = -1
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private lateinit var customPeriodEt: FocusEditText
    private lateinit var monthlyPaymentDaySelectionView: POSFourCirclesView
    private lateinit var amountEditText: FocuseCurrencyEditText
    private lateinit var firstPaymentDateSubtext: AppCompatTextView

    private fun checkSocialSecurityData(response: SocialSecurityIncomeResponse?) {
        // A null response or any other code skips the dialog and proceeds at once; codes 1 and 2
        // hand control to the dialog instead.
        if (response?.allowanceExistenceCode == 1 || response?.allowanceExistenceCode == 2) {
            // Message code 1067 carries the text for the social security dialog
            response.metadata?.messages?.forEach {
                when (it?.messageCode) {
                    1067 -> {
                        stopLoader()
                        openSocialSecurityDialog(it.messageDescription.toString())
                    }
                }
            }
        } else {
            stopLoader()
            mClickButtons?.onProceed()
        }
    }

    private fun showError(conditionNumber: Int) {
        when (conditionNumber) {
            ConditionError.ONE.conditionNumber -> {
                // "%,d" groups thousands, so 50000 is shown as "50,000" (separator follows the
                // default locale); a null limit prints as "null".
                amountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(50).findAndReplace(
                        String.format(
                            "%,d",
                            maxLoanAmount,
                            0.6f
                        )
                    )
                )
                // The same text is spoken so screen reader users hear which limit was crossed.
                amountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(50).findAndReplace(
                        String.format(
                            "%,d",
                            maxLoanAmount,
                            0.6f
                        )
                    )
                )
            }
            ConditionError.TWO.conditionNumber ->
                periodSelectionView.circleError(
                    index = 0,
                    messageDescription = GreenStaticDataManager.getStaticText(325)
                )

            ConditionError.THREE.conditionNumber -> {
                // The error is assigned first because the message passed to the keyboard call is
                // read back from mErrorText.
                customPeriodEt.error = GreenStaticDataManager.getStaticText(325)
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.FOUR.conditionNumber -> {
                // The minimum period replaces the placeholder in the static text, formatted like
                // the amounts.
                customPeriodEt.error = GreenStaticDataManager.getStaticText(51).findAndReplace(
                    String.format("%,d", minLoanPeriod, 0.6f)
                )
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.EIGHT.conditionNumber -> {
                // The maximum period is formatted the same way as the minimum.
                customPeriodEt.error = GreenStaticDataManager.getStaticText(52).findAndReplace(
                    String.format("%,d", maxLoanPeriod, 0.6f)
                )
                customPeriodEt.showErrorAndRaiseKeyboard(customPeriodEt.mErrorText.text.toString())
            }

            ConditionError.FIVE.conditionNumber -> {
                monthlyPaymentDaySelectionView.circleError(
                    index = 0,
                    messageDescription = GreenStaticDataManager.getStaticText(905)
                )
                // A circle selector has no keyboard to raise, so focus and a spoken message point
                // the user to it instead.
                monthlyPaymentDaySelectionView.announceForAccessibility(GreenStaticDataManager.getStaticText(905))
                monthlyPaymentDaySelectionView.requestFocus()
            }

            ConditionError.SIX.conditionNumber -> {
                // Mirrors the maximum-amount case, using the minimum amount and its own text.
                amountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(49).findAndReplace(
                        String.format(
                            "%,d",
                            minLoanAmount,
                            0.6f
                        )
                    )
                )
                amountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(49)
                        .findAndReplace(
                            String.format(
                                "%,d",
                                minLoanAmount,
                                0.6f
                            )
                        )
                )
            }

            ConditionError.SEVEN.conditionNumber -> {
                amountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(53))
                amountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(53))
            }

            ConditionError.NINE.conditionNumber -> {
                customPeriodEt.showError(GreenStaticDataManager.getStaticText(352))
            }

            ConditionError.TEN.conditionNumber -> {
                // The first-payment subtext is recolored and replaced with the error text rather
                // than shown in a field error, then bounced for one second to draw attention.
                firstPaymentDateSubtext.setTextColor(
                    ContextCompat.getColor(
                        firstPaymentDateSubtext.context,
                        R.color.error_color
                    )
                )
                firstPaymentDateSubtext.text = GreenStaticDataManager.getStaticText(1001)
                firstPaymentDateSubtext.requestFocus()
                firstPaymentDateSubtext.announceForAccessibility(GreenStaticDataManager.getStaticText(1001))
                firstPaymentDateSubtext.bounceViewAnim(1000, 100).start()

            }
            ConditionError.EIGHT.conditionNumber ->{
                amountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(321))
                amountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(321))

            }
        }
    }


    fun goToNextStep() {
        // The next steps are chosen before the social security check, because that check may call
        // onProceed straight away.
        goToCorrectFlow()
        mViewModel.checkSocialSecurityIncome(
            populatorLiveData,
            unitedCreditTypeCode,
            creditSerialNumber,
            subSymbolizationCode
        )
    }

    // Picks the next steps: moment approval, approval, questionnaire or branch flow
    private fun goToCorrectFlow() {
        var isApprove = false
        removeStep()
        populatorLiveData?.value?.apply {
            // Appends the screen being left to the comma-separated path before it is overwritten
            // just below; a path "3,7" with screen 9 becomes "3,7,9".
            mDwhCurrentScreenPath = "${this.mDwhCurrentScreenPath},${this.mDwhCurrentScreen}"
        }
        // Defaults for the moment-approval and questionnaire routes; the approval and branch
        // routes overwrite both values.
        populatorLiveData?.value?.mDwhCurrentScreen = 12
        populatorLiveData?.value?.mDwhFlow = 101

        val suggestionType: Int? =
            populatorLiveData?.value?.mSuggestionSelected?.creditRequestTypeCode

        when (suggestionType) {
            1 -> addStepsToFlow(mViewModel.addMomentApproveFlow())
            else -> {
                // Every suggestion type other than 1, null included, is reported as an approval
                // path.
                isApprove = true
                // Only 1 and 2 lead to the approval flow; a null response or code falls through to
                // the questionnaire switch.
                when (populatorLiveData?.value?.mCheckLoanResponse?.optionTypeCode) {
                    1, 2 -> {
                        populatorLiveData?.value?.mDwhCurrentScreen = 120
                        populatorLiveData?.value?.mDwhFlow = 102
                        populatorLiveData?.value?.mFromCalculator = true
                        addStepsToFlow(mViewModel.addApproveFlow())
                    }
                    else -> {
                        when (populatorLiveData?.value?.mCheckLoanResponse?.supportingToolQuestionnaireSwitch) {
                            1 -> {
                                populatorLiveData?.value?.mFromCalculator = true
                                addStepsToFlow(mViewModel.addFirstQuestionFlow())
                            }
                            else -> {
                                populatorLiveData?.value?.mDwhCurrentScreen = 99
                                populatorLiveData?.value?.mDwhFlow = 105
                                populatorLiveData?.value?.mFromStatus = false
                                populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
                                addStepsToFlow(mViewModel.addBranchFlow())
                            }
                        }
                    }
                }
            }
        }

        reportDwh(isApprove)
    }
}
