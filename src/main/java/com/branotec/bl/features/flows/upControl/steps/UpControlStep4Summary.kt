/*
 * Final summary step of the up-control flow. While the view model reports Loading, it shows
 * shimmer placeholders in place of the title and the Lottie approval animation. On SuccessLastStep
 * it reveals both and plays the animation. On Error it sets RESULT_CANCELED, reveals the content
 * and shows the screen's error. Completing the step sets a result intent for the calling screen
 * and requests a home page refresh, while toolbar back sets RESULT_OK and finishes. The views are
 * lateinit fields assigned in initView, and the animation is cancelled in onDestroyView.
 */
package com.branotec.bl.features.flows.upControl.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.upControl.viewModel.UpControlState
import com.branotec.bl.features.flows.upControl.viewModel.UpControlStep4VM
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile

class UpControlStep4Summary : BaseVMFlowFragment<UpControlPopulate, UpControlStep4VM>(
    UpControlStep4VM::class.java
) {

    private lateinit var mText: AppCompatTextView
    private lateinit var mTextShimmering: ShimmerLayout
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mLottieShimmer: ShimmerProfile

    override fun getLayout(): Int = R.layout.fragment_up_control_finish_flow

    override fun initView(view: View) {
        super.initView(view)
        mText = view.findViewById(R.id.up_control_summery_title)
        mTextShimmering = view.findViewById(R.id.up_control_summery_title_shimmer)
        mLottie = view.findViewById(R.id.upControlStep4ApproveAnimation)
        mLottieShimmer = view.findViewById(R.id.upControlStep4ApproveShimmer)
    }


    /**
     * Always returns true, so each call repeats its side effects: result code 2 with the
     * go_to_inner_world extra set to 1, and a refresh request for all home page data.
     */
    override fun conditionSatisfied(): Boolean {
        val resultIntent = Intent()
        resultIntent.putExtra("go_to_inner_world", 1)
        // custom result code read by the calling screen
        activity?.setResult(2, resultIntent)
        // The wrapper's arguments are passed as they are; their meaning is defined by
        // WorldFowardWrapper.
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(1, 0, false, 2, 8)
        )
        return true
    }

    override fun populate(populate: UpControlPopulate?) {
        updateToolbarListeners(pBackCallback = {
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }, {})
    }

    override fun collectData(flowAux: UpControlPopulate) {
    }

    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is UpControlState.SuccessLastStep -> {
                    stopLoading()
                }
                is UpControlState.Loading -> {
                    startLoading()
                }
                is UpControlState.Error -> {
                    showError(it.error)
                }
                else -> {}
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the real views' layout space, so swapping them with the
     * shimmers does not shift the layout.
     */
    private fun startLoading() {
        mTextShimmering.visible()
        mTextShimmering.startShimmering()

        mLottieShimmer.visible()
        mLottieShimmer.startShimmering()

        mLottie.visibility = View.INVISIBLE
        mText.visibility = View.INVISIBLE
    }

    /**
     * Also called on the error path, so the shimmers never stay visible after loading ends.
     */
    private fun stopLoading() {
        mTextShimmering.stopShimmering()
        mTextShimmering.gone()

        mLottieShimmer.stopShimmering()
        mLottieShimmer.gone()

        mText.visibility = View.VISIBLE
        mLottie.visibility = View.VISIBLE
        mLottie.playAnimation()
    }

    private fun showError(error: BranotecException) {
        // Overrides any earlier result. A later conditionSatisfied call would set result code 2
        // again.
        activity?.setResult(Activity.RESULT_CANCELED)
        stopLoading()
        showErrorOnCurrentScreen()
    }


    override fun onDestroyView() {
        // Stops the Lottie animation before the base class tears down the view.
        mLottie.cancelAnimation()
        super.onDestroyView()
    }
}
