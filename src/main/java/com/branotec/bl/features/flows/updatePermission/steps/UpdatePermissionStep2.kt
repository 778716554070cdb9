/*
 * This is the final success screen of the permission-update flow. Shimmer placeholders stand in
 * for the animation, the title and the permission-type text until the view model's state stream
 * delivers a result. A step2FinishUpdatePermission state fills the type text, swaps each
 * placeholder for its real view, plays the animation and marks the activity RESULT_OK. An Error
 * state shows the screen's error instead, and the placeholders stay. The success3 key's name
 * serves as both the step name and the Firebase event.
 */
package com.branotec.bl.features.flows.updatePermission.steps

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionState
import com.branotec.bl.features.flows.updatePermission.marketing.JOIN_ACTION_INFO_SUCCESS3_PAIR
import com.branotec.bl.features.flows.updatePermission.viewModel.UpdatePermissionStep2VM
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.bl.model.response.updatePermission.UpdatePermissionFinishResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class UpdatePermissionStep2 : BaseVMFlowFragment<UpdatePermissionPopulate, UpdatePermissionStep2VM>(UpdatePermissionStep2VM::class.java) {

    /**
     * The animation, title and type text are each paired with a shimmer placeholder. The views are
     * bound in initView, and a state must not reach initData before then.
     */
    private lateinit var mAnim : LottieAnimationView
    private lateinit var mAnimShimmer: ShimmerProfile
    private lateinit var mButtonsView : BottomBarView
    private lateinit var mButtonConfig : BottomConfig
    private lateinit var mTitleText : AppCompatTextView
    private lateinit var mTitleShimmer : ShimmerLayout
    private lateinit var mTypePermissionText : AppCompatTextView
    private lateinit var mTypePermissionShimmer : ShimmerLayout


    override fun getLayout(): Int = R.layout.fragment_update_permission_step2

    override fun initView(view: View) {
        super.initView(view)
        mAnim = view.findViewById(R.id.UpdatePermissionStep2ApproveAnimation)
        mAnimShimmer = view.findViewById(R.id.UpdatePermissionStep2ApproveShimmer)
        mTitleText = view.findViewById(R.id.UpdatePermissionStep2ApproveTitle)
        mTitleShimmer = view.findViewById(R.id.UpdatePermissionStep2ApproveTitleShimmer)
        mTypePermissionText = view.findViewById(R.id.UpdatePermissionStep2ApproveType)
        mTypePermissionShimmer = view.findViewById(R.id.UpdatePermissionStep2ApproveTypeShimmer)
        mButtonsView = view.findViewById(R.id.UpdatePermissionStep2ApproveButtonView)

        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.general_close))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build())

        mButtonsView.setBottomConfig(mButtonConfig)

        // The close button ends the wizard through mClickButtons. If that reference is null, the
        // tap does nothing.
        mButtonsView.setMLeftClicked { mClickButtons?.finishWizrd() }
    }

    override fun observe() {
        // Only the Error and finish states are handled. Any other state of UpdatePermissionState
        // leaves the screen unchanged.
        mViewModel.mLiveData.observe(this) { state ->
            when {
                state is UpdatePermissionState.Error -> { showError(state.error) }
                state is UpdatePermissionState.step2FinishUpdatePermission -> { initData(state.finishUpdate) }
            }
        }
    }

    private fun showError(errorInfo : BranotecException?) {
        showErrorOnCurrentScreen()
    }

    override fun toolbarCloseListeners() {
            // Closing from the toolbar also reports RESULT_OK, even when no finish state has
            // arrived.
            activity?.setResult(Activity.RESULT_OK)
    }

    override fun collectData(populate: UpdatePermissionPopulate) { }

    private fun initData(finishUpdate : UpdatePermissionFinishResponse) {
        // The finish response's description, or an empty string when it is null, goes through
        // findAndReplace on static text 2411. The result is shown styled bold.
        mTypePermissionText.setTextStyledSpan(StaticDataManager.getStaticText(2411).findAndReplace(finishUpdate.serviceAuthorizationDesc ?: ""), StyleType.BOLD)
        // The text is set before the placeholders are removed, so the real view never appears
        // empty.
        stopShimmering()
        activity?.setResult(Activity.RESULT_OK)
    }

    /**
     * Each shimmer is stopped and hidden before its real view is shown. The animation starts last,
     * so it plays only after data has arrived.
     */
    private fun stopShimmering() {
        mAnimShimmer.stopShimmering()
        mAnimShimmer.visibility = View.GONE
        mAnim.visibility = View.VISIBLE
        mTitleShimmer.stopShimmering()
        mTitleShimmer.visibility = View.GONE
        mTitleText.visibility = View.VISIBLE
        mTypePermissionShimmer.stopShimmering()
        mTypePermissionShimmer.visibility = View.GONE
        mTypePermissionText.visibility = View.VISIBLE
        mAnim.playAnimation()
    }

    override fun onDestroyView() {
        // The Lottie animation is cancelled before the base teardown, so it does not keep running
        // on a view being destroyed.
        mAnim.cancelAnimation()
        super.onDestroyView()
    }

    override fun getName(): String = JOIN_ACTION_INFO_SUCCESS3_PAIR.first

    override fun populate(populate: UpdatePermissionPopulate?) { }

    /**
     * This step has no input to validate, so it always lets the flow proceed.
     */
    override fun conditionSatisfied(): Boolean = true


    override fun reportToAnalytic() {
        // The whole success pair is reported to Firebase. Its parameter map is null, so the event
        // carries no extra parameters.
        Analytic.reportCustomEvent(JOIN_ACTION_INFO_SUCCESS3_PAIR, Analytic.AnalyticCustomEventProvider.Firebase)
        val optionalExtras = Bundle().apply {
            // A Facebook level-achieved event is sent with a fixed value of "0".
            putString("value", "0")
        }
        Analytic.reportFacebookStandardEvent("fb_mobile_level_achieved",optionalExtras)
    }
}
