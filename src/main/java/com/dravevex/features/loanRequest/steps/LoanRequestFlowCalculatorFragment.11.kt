package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.common.dialog.LoanPickFirstPaymentDateDialog
import com.dravevex.features.greenCredit.marketing.NEW_LOBBY_CALCULATOR_CUSTOM
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.ralraro.response.loan.MessagesItem
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.listener.IDialogListener
import com.branotec.utils.widgets.view.UpperGreyHeader
import kotlin.Pair

/**
 * Calculator step of the loan request flow: the first-payment-date picker, the grace-range
 * message, the social security dialog and the analytics reporting for the calculator step.
 */
class LoanRequestFlowCalculatorFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    companion object {
        const val PURPOSE_CODE_NEW_CAR = 2
        const val PURPOSE_CODE_ALREADY_HAVE_CAR = 1
    }

    override fun getLayout() = R.layout.fragment_loan_request_calculator

    override fun getScreenName(): String? = null

    private var graceRangeMessage: String = ""
    private lateinit var topHeader: UpperGreyHeader
    private lateinit var firstPaymentDateTv: AppCompatTextView
    private lateinit var firstPaymentDateSubtext: AppCompatTextView
    private lateinit var periodSelectionView: CreditFiveCirclesView
    override fun requestViewForAccessibility(): UpperGreyHeader? {
        return topHeader
    }

    private fun showPickFirstPaymentDateDialog(startDateGreaterThanOneMonth: String?, graceRange:Int) {
        val dialog = LoanPickFirstPaymentDateDialog(requireContext(), lifecycle).apply {
            setTitle(
                GreenStaticDataManager.getStaticText(
                    1002
                )
            )

            setSubTitle(
                GreenStaticDataManager.getStaticText(
                    1003
                )
            )

            setStartDate(startDateGreaterThanOneMonth)
            // Reopening the dialog starts from the date already shown once a first payment date is
            // chosen, so the user's earlier choice is kept. Otherwise it starts from the earliest
            // allowed date.
            setSelectedDate(

                if (
                    populatorLiveData?.value?.firstPaymentDate != null
                ) {
                    firstPaymentDateTv.text.toString()
                } else {
                    startDateGreaterThanOneMonth
                }

            )
            setMaxGraceMonths(graceRange)
            setLeftButtonsListener(
                GreenStaticDataManager.getStaticText(
                    114
                )
            ) {
                firstPaymentDateTv.text = selectedDate
                // Both fields get the same selection. Setting firstPaymentDate also makes the next
                // opening of the dialog reuse the displayed text.
                populatorLiveData?.value?.selectedPaymentDate = selectedDate
                populatorLiveData?.value?.firstPaymentDate = selectedDate

                firstPaymentDateSubtext.text = graceRangeMessage
                firstPaymentDateSubtext.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorAccent
                    )
                )
                // Recalculates only when a period circle is already selected. Otherwise the
                // calculation waits until a period is chosen.
                if(periodSelectionView.circleSelected) {
                    doCalculate()
                }
                dismiss()
            }
        }

        dialog.init()
    }

    private fun initGraceRangeMessage(loanMessages: List<MessagesItem>?) {
        val messageCodeByGender = if (GreenStaticDataManager.isMale()) {
            11400162
        } else {
            11400156
        }
        // Empty when the list is null or has no item with the gender-specific code. The subtext is
        // then cleared on confirm instead of showing a message.
        graceRangeMessage = loanMessages?.firstOrNull { it?.messageCode == messageCodeByGender }?.messageDescription.orEmpty()
    }

    private var lottieDialog : DialogWithLottieHeaderTitleAndContent? = null
    private fun openSocialSecurityDialog(message: String?){
        // No callbacks are overridden here; button behaviour is set through the dialog's own click
        // listeners.
        val sendListener = object : IDialogListener {}
        lottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), sendListener).apply {
            cancelable = true
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(GreenStaticDataManager.getStaticText(320))
            setContentText(message)
            buttonConfig(GreenStaticDataManager.getStaticText(137))
            // Closes the dialog before handing control to the flow's proceed callback.
            leftButtonClickListener {
                lottieDialog?.close()
                mClickButtons?.onProceed()
            }
            // Closing without proceeding stops the loader, so it does not keep running after the
            // dialog is gone.
            closeClickListener {
                stopLoader()
                lottieDialog?.close()
            }
            create()?.show()
        }
    }

    //-------------------------------------------------------------------------------------------------------------------//
    //------------------------------------------- Analytics Reporting ---------------------------------------------------//
    //-------------------------------------------------------------------------------------------------------------------//

    private fun reportEventMoment() {
        // The screen view is sent only while attached to an activity. The custom event is sent
        // either way.
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_immediately_calculator", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
            "credit_immediately_calculator",
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )
    }

    private fun reportEventMulti() {
        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("lobby_credit_page_step4_end", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
            NEW_LOBBY_CALCULATOR_CUSTOM,
            Providers.LoansAnalyticCustomEventProvider.Facebook,
            Providers.LoansAnalyticCustomEventProvider.Firebase
        )
    }

    private fun reportCarLoanEvent() {
        val indexParams = ArrayMap<String, String>().apply {
            // Id 5 gives "index:5". A null id gives "index:null", because Kotlin string
            // concatenation prints null.
            put("index", "index:" + populatorLiveData?.value?.mCreditProductId)
        }

        // A null purpose code, or any code other than 1 or 2, sends no car-loan event.
        when(populatorLiveData?.value?.carLoanData?.purposeCode){
            PURPOSE_CODE_ALREADY_HAVE_CAR -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_old_car_calculator", it) }
                LoansAnalytics.reporter?.reportCustomEvent(
                    Pair(
                        "loan_new_car_calculator",
                        indexParams
                    ),
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
            }
            PURPOSE_CODE_NEW_CAR -> {
                activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("loan_new_car_calculator", it) }
                LoansAnalytics.reporter?.reportCustomEvent(
                    Pair(
                        "loan_new_car_calculator",
                        indexParams
                    ),
                    Providers.LoansAnalyticCustomEventProvider.Facebook,
                    Providers.LoansAnalyticCustomEventProvider.Firebase
                )
            }
        }
    }

    override fun cleanStepOnBack(data: LoanRequestPopulate) {
        super.cleanStepOnBack(data)
        // Going back clears the repayment day and the shown date text.
        data?.mRequestedLoanRepaymentDay = null
        firstPaymentDateTv.text = ""
    }

    /**
     * Nothing is collected here because the dialog's confirm callback already writes the chosen
     * date into the populate object.
     */
    override fun collectData(data: LoanRequestPopulate) {}

}
