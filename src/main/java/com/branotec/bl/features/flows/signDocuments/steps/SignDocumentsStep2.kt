/*
 * Shows the final screen of a document-signing wizard. Shimmer placeholders cover the animation,
 * title and subtitle until the view model reports success. initView binds the views, fills the
 * texts from static data and sets up two bottom buttons. observe then maps view-model states
 * either to the success reveal or to an error shown after a delay. Each button sets an activity
 * result, starts a follow-up action and asks the wizard host to finish.
 */
package com.branotec.bl.features.flows.signDocuments.steps

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.signDocuments.viewModel.SignDocumentsState
import com.branotec.bl.features.flows.signDocuments.viewModel.SignDocumentsStep2VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference

class SignDocumentsStep2 : BaseVMFlowFragment<SignDocumentsPopulate, SignDocumentsStep2VM>(SignDocumentsStep2VM::class.java) {

    private lateinit var mSignDocumentFinishLottie: LottieAnimationView
    private lateinit var mSignDocumentFinishLottieShimmer: ShimmerProfile
    private lateinit var mSignDocumentTitle: AppCompatTextView
    private lateinit var mSignDocumentSubTitle: AppCompatTextView
    private lateinit var mSignDocumentTitleShimmer: ShimmerLayout
    private lateinit var mSignDocumentSubTitleShimmer: ShimmerLayout
    private lateinit var mButtonsView: BottomBarView

    /**
     * Kept as a field after being handed to the bottom bar in initButtonsView.
     */
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int = R.layout.fragment_sign_documents_step2

    /**
     * The step takes nothing from the populate object and writes nothing back to it, so both hooks
     * are empty.
     */
    override fun populate(populate: SignDocumentsPopulate?) {}

    /**
     * No input is required here, so the wizard may always proceed past this step.
     */
    override fun conditionSatisfied() = true

    override fun collectData(populate: SignDocumentsPopulate) {}

    /**
     * The lateinit fields must all be assigned before initText and initButtonsView run, because
     * both read them; calling either helper earlier would throw.
     */
    override fun initView(view: View) {
        super.initView(view)
        mSignDocumentFinishLottie = view.findViewById(R.id.sign_document_step2_lottie)
        mSignDocumentFinishLottieShimmer = view.findViewById(R.id.sign_document_step2_lottie_shimmer)
        mSignDocumentTitle = view.findViewById(R.id.sign_document_step2_title)
        mSignDocumentSubTitle = view.findViewById(R.id.sign_document_step2_subtitle)
        mSignDocumentTitleShimmer = view.findViewById(R.id.sign_document_step2_title_shimmer)
        mSignDocumentSubTitleShimmer = view.findViewById(R.id.sign_document_step2_subtitle_shimmer)
        mButtonsView = view.findViewById(R.id.sign_document_step2_buttons_view)

        initText()
        initButtonsView()
    }

    private fun initText() {
        mSignDocumentTitle.text = StaticDataManager.getStaticText(6160)
        mSignDocumentSubTitle.text = StaticDataManager.getStaticText(6161)
    }

    private fun initButtonsView() {
        // Registering the bar as an observer lets it receive this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        // Both buttons share the same action, size and style and differ only in their static text.
        val builder1 = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(6164))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        val builder2 = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(26))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        mButtonConfig = BottomConfig(builder1, builder2)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Sets RESULT_OK, then starts the YOUR_MESSAGE action with the privacy flag read from the
        // current activity. Closing the wizard is skipped when mClickButtons is null.
        mButtonsView.setMLeftClicked {
            activity?.setResult(Activity.RESULT_OK)
            NavigatorHelper().startAction(requireContext(), QuaterenIDHelper().isPrivacyEnabled(WeakReference(requireActivity())), ActionTypeEnum.YOUR_MESSAGE)
            mClickButtons?.finishWizrd()
        }
        // Returns result code 2 with the go_to_inner_world extra set to 1. It then pushes a
        // home-page update request built from fixed values before closing the wizard.
        mButtonsView.setMRightClicked {
            activity?.setResult(2, Intent().apply {
                putExtra("go_to_inner_world", 1)
            })
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
            mClickButtons?.finishWizrd()
        }
    }

    override fun observe() {
        // The fragment is the lifecycle owner here, and states other than success and error are
        // ignored.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is SignDocumentsState.SuccessStep2 -> success()
                is SignDocumentsState.ShowError -> showError(it.error)
                else -> {}
            }
        })
    }

    private fun showError(error: String) {
        // Going back is re-enabled first, so the user can leave the step once the error appears.
        enableGoBackFromLastStep(true)
        // The error is posted 500 ms later on the calling thread's looper, with the fixed code
        // passed through unchanged.
        Handler().postDelayed({ showErrorOnBusinessBlock(error, -1111111) }, 500)
    }

    private fun success() {
        // Each shimmer is stopped before it is hidden, and its real view is then made visible.
        mSignDocumentFinishLottieShimmer.run { stopShimmering(); visibility = View.GONE }
        mSignDocumentFinishLottie.run { visibility = View.VISIBLE; playAnimation() }
        mSignDocumentTitleShimmer.run { stopShimmering(); visibility = View.GONE }
        mSignDocumentTitle.visibility = View.VISIBLE
        mSignDocumentSubTitleShimmer.run { stopShimmering(); visibility = View.GONE }
        mSignDocumentSubTitle.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // The animation is cancelled before the base class tears down the view.
        mSignDocumentFinishLottie.cancelAnimation()
        super.onDestroyView()
    }
}
