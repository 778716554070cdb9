/*
 * Shows the last screen of a direct-debit cancellation flow: shimmer placeholders run while the
 * view model works, then a check animation, a title and the standing-order amount appear once a
 * CancelResponseFinalStep state arrives. initView binds the views, hides the result views and
 * starts the shimmers. observe sends the view model's states to onSuccess or onError. onSuccess
 * stops and removes every shimmer whether or not the response was null. Two bottom buttons each
 * end the wizard, and one of them first opens the direct-debit lobby.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.CancelDirectDebitFinalStepVM
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.CancelDirectDebitFinalStepResponse
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CancelDirectDebitFinalStep : BaseVMFlowFragment<DirectDebitPopulate, CancelDirectDebitFinalStepVM>(
    CancelDirectDebitFinalStepVM::class.java
) {

    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTitleTextView: AppCompatTextView
    private lateinit var mAmountTextView: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mShimmerTitle: ShimmerTextView
    private lateinit var mShimmerTitle2: ShimmerTextView
    private lateinit var mShimmerAmount: ShimmerTextView
    private lateinit var mShimmerApprove: ShimmerProfile

    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout() = R.layout.fragment_cancel_direct_debit_final_step

    override fun collectData(populate: DirectDebitPopulate) {
        //Nothing
    }

    /**
     * Returns true unconditionally, since this step has no input of its own to check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(populate: DirectDebitPopulate?) {
        //Nothing
    }

    override fun observe() {
        // The fragment is the lifecycle owner here, and states other than the two handled below
        // are ignored.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is DirectDebitState.CancelResponseFinalStep -> {
                    onSuccess(state.data)
                }
                is DirectDebitState.Error -> {
                    onError()
                }
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        mCheckAnim = view.findViewById(R.id.cancel_direct_debit_final_check_animation)
        mTitleTextView = view.findViewById(R.id.cancel_direct_debit_final_title)
        mAmountTextView = view.findViewById(R.id.cancel_direct_debit_final_amount)
        mButtonsView = view.findViewById(R.id.cancel_direct_debit_bottom_view)

        mShimmerTitle = view.findViewById(R.id.cancel_direct_debit_title_shimmer)
        mShimmerTitle2 = view.findViewById(R.id.cancel_direct_debit_title_shimmer_2)
        mShimmerAmount = view.findViewById(R.id.cancel_direct_debit_final_amount_shimmer)
        mShimmerApprove = view.findViewById(R.id.cancel_direct_debit_final_step_approve_shimmer)

        // The result views stay hidden until onSuccess makes them visible, and the shimmers fill
        // the screen meanwhile.
        mCheckAnim.invisible()
        mTitleTextView.invisible()
        mAmountTextView.invisible()

        // The bottom bar is registered so it receives this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)

        // Both buttons share the same state, action, size and style and differ only in their
        // static text.
        val leftButton =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        val rightButton =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4010))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        // The right button's config is passed to BottomConfig before the left one's.
        mButtonConfig =
            BottomConfig(rightButton, leftButton)
        mButtonsView.setBottomConfig(mButtonConfig)

        mButtonsView.setMLeftClicked {
            // Opens the lobby with argument 0 and a slide transition, then finishes the wizard so
            // the flow closes behind it.
            startActivity(context?.let { DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0) })
            activity?.overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_right,
                R.anim.credit_fragment_slide_out_to_left
            )
            mClickButtons?.finishWizrd()
        }

        mButtonsView.setMRightClicked {
            // This button only finishes the wizard, without opening another screen.
            mClickButtons?.finishWizrd()
        }

        // The shimmers keep running until onSuccess stops them, because onError alone does not
        // stop them.
        mShimmerTitle.startShimmering()
        mShimmerTitle2.startShimmering()
        mShimmerAmount.startShimmering()
        mShimmerApprove.startShimmering()
    }

    private fun onSuccess(response: CancelDirectDebitFinalStepResponse?) {
        if (response != null) {
            mTitleTextView.text = StaticDataManager.getStaticText(4204)
            // The amount is formatted only when it is non-null and non-empty, which keeps the !!
            // from throwing. Otherwise the amount view is still made visible with whatever text it
            // already holds.
            if (response.standingOrderAmount.isNullOrEmpty().not()) {
                mAmountTextView.formatCurrency(
                    response.standingOrderAmount!!,
                    0.7f
                )
            }
            mCheckAnim.visible()
            mTitleTextView.visible()
            mAmountTextView.visible()
            mCheckAnim.playAnimation()
        } else {
            // A null response is treated like an error state, but the shimmer cleanup below still
            // runs.
            onError()
        }

        // This cleanup runs on both branches, so the placeholders are removed even when the error
        // screen is shown.
        mShimmerTitle.stopShimmering()
        mShimmerTitle2.stopShimmering()
        mShimmerAmount.stopShimmering()
        mShimmerApprove.stopShimmering()
        mShimmerTitle.gone()
        mShimmerTitle2.gone()
        mShimmerAmount.gone()
        mShimmerApprove.gone()
    }

    private fun onError() {
        showErrorOnCurrentScreen()
    }
}
