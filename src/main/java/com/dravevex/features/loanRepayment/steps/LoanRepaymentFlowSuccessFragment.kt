/*
 * Final success step of the loan repayment flow. It plays a success animation and offers a finish
 * button that closes the whole activity. Shimmer placeholders cover the amount, repayment type and
 * legal text until the view model publishes a state. On a successful payoff state, the
 * placeholders are swapped for real text filled from the flow's populate LiveData and the payoff
 * response. A business block state opens an error dialog instead.
 */
package com.dravevex.features.loanRepayment.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowSuccessVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class LoanRepaymentFlowSuccessFragment : BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowSuccessVM>(LoanRepaymentFlowSuccessVM::class.java) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mLoanRepaymentType: AppCompatTextView

    /**
     * Each shimmer placeholder pairs with the text view of the same topic, and stopShimmering
     * swaps one for the other.
     */
    private lateinit var mLoanAmountTextShimmeringShimmering: ShimmerTextView
    private lateinit var mLoanRepaymentTypeShimmering: ShimmerTextView
    private lateinit var mLoanRepaymentLegalTxtShimmering: ShimmerTextView

    private lateinit var mLoanRepaymentLegalTxt: AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_loan_repayment_succses
    }

    override fun initView(view: View) {
        super.initView(view)
        // This flag is inherited and cleared on this final screen; its effect lies in the base
        // flow fragment.
        mShowLeavingDialog = false
        mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)
        mSuccessAnim = view.findViewById(R.id.green_credit_success_animation)
        mTitle = view.findViewById(R.id.green_credit_title)
        mTitle.text = GreenStaticDataManager.getStaticText(430)

        mLoanAmount = view.findViewById(R.id.green_credit_loan_title)
        mLoanRepaymentType = view.findViewById(R.id.green_credit_purpose_title)

        mLoanRepaymentTypeShimmering = view.findViewById(R.id.targetTextShimmering)
        mLoanAmountTextShimmeringShimmering = view.findViewById(R.id.loanAmountTextShimmering)

        mLoanRepaymentLegalTxt = view.findViewById(R.id.lr_legal_text)
        mLoanRepaymentLegalTxtShimmering = view.findViewById(R.id.lr_legal_text_shimmering)

        // The button is enabled from the start, so the user can finish before the payoff result
        // arrives.
        val buttonBuilder = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_finish))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()

        mButtonConfig = BottomConfig(buttonBuilder)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Finishing the activity ends the whole flow rather than moving to another step.
        mButtonsView.mLeftClicked = {
            activity?.finish()
        }
        mSuccessAnim.visible()
        mSuccessAnim.playAnimation()
    }

    /**
     * The title is the view that receives accessibility focus on this step.
     */
    override fun requestViewForAccessibility(): View {
        return mTitle
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * Left empty because values are read from populatorLiveData only when the payoff result
     * arrives.
     */
    override fun populate(populate: LoanRepaymentPopulate?) {
    }

    /**
     * Every view here is lateinit, so calling this before initView throws. Shimmers are set to
     * GONE rather than INVISIBLE so they take no layout space once the real texts show.
     */
    fun stopShimmering() {
        mLoanAmountTextShimmeringShimmering.stopShimmering()
        mLoanRepaymentTypeShimmering.stopShimmering()
        mLoanRepaymentLegalTxtShimmering.stopShimmering()

        mLoanAmountTextShimmeringShimmering.visibility = View.GONE
        mLoanRepaymentTypeShimmering.visibility = View.GONE
        mLoanRepaymentLegalTxtShimmering.visibility = View.GONE

        mLoanAmount.visibility = View.VISIBLE
        mLoanRepaymentType.visibility = View.VISIBLE
        mLoanRepaymentLegalTxt.visibility = View.VISIBLE
    }

    override fun observe() {
        // The subscription joins mBaseCompositeDisposable so it is disposed with the fragment's
        // other subscriptions; states other than the two below are ignored.
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe { it ->
                when (it) {
                    is LoanRepaymentOrderState.SuccessExecutePayoffRequest -> executePayoffSuccess(it.data)
                    is LoanRepaymentOrderState.BusinessBlock -> {
                        // The state's finishFlow flag is passed through unchanged to the dialog
                        // helper.
                        showBusinessErrorDialog(this@LoanRepaymentFlowSuccessFragment, it.message, it.finishFlow)
                    }
                    else -> {}
                }
            }
        )
    }

    private fun executePayoffSuccess(data: ExecutePayoffResponse?) {
        stopShimmering()

        // The populate is read when the response arrives, not when the step opened.
        val populate = populatorLiveData?.value

        mLoanAmount.text = populate?.mPaymentAmount?.formatCurrency().toString()

        when {
            // String?.equals returns false for a null receiver. A code of "2" picks text 465,
            // while any other code, or a missing populate, picks text 431.
            populatorLiveData?.value?.mPaymentTypeCode.equals("2") -> {
                mLoanRepaymentType.text = GreenStaticDataManager.getStaticText(465)
            }
            else -> {
                mLoanRepaymentType.text = GreenStaticDataManager.getStaticText(431)
            }
        }

        // Legal text comes from the final confirmation message of the response
        data?.metadata?.messages?.let {
            // Null entries are skipped. Each matching message overwrites the text, so the last
            // match wins, and with no match the view keeps its layout text.
            for (message in it) {
                if (message == null) {
                    continue
                } else {
                    if (message.messageLocationDetails == "ISHUR_SOFI_TXT" || message.messageCode == 14104003 || message.messageCode == 14104002
                    ) {
                        mLoanRepaymentLegalTxt.text = message.messageDescription
                    }
                }
            }
        }
    }

    /**
     * Nothing is collected because this step adds no data to the flow.
     */
    override fun collectData(populate: LoanRepaymentPopulate) {
    }

    /**
     * Always true, so the step never blocks on validation.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Marks this as the final step of the flow.
     */
    override fun isLastStep(): Boolean {
        return true
    }
}
