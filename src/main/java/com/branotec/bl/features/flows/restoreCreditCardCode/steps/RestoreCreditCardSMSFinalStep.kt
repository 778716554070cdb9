/*
 * Shows the final confirmation screen of the SMS branch of the restore-credit-card-code flow.
 * initView binds the views, sets up the two bottom buttons and their click handlers, and starts
 * shimmer placeholders. observe listens to the view model: a SuccessSmsFlow state goes to
 * fillData, which fills the texts from static text templates and the response, then swaps the
 * placeholders for the real views. Error states, or a success with null data, go to onError.
 * fillData and handleShimmer read lateinit views, so initView must run before any data arrives.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.steps

import android.content.Intent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardSMSFinalStepVM
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import androidx.appcompat.widget.AppCompatTextView

class RestoreCreditCardSMSFinalStep :
    BaseVMFlowFragment<RestoreCreditCardCodePopulate, RestoreCreditCardSMSFinalStepVM>(
        RestoreCreditCardSMSFinalStepVM::class.java
    ) {

    /**
     * Content views. While loading they are INVISIBLE and the shimmer placeholders below are shown
     * in their place.
     */
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mInstructionTitle: AppCompatTextView
    private lateinit var mCommentTitle: AppCompatTextView
    private lateinit var mTimeTitle: AppCompatTextView
    /**
     * Loading placeholders, started, stopped, shown and hidden together as one group by
     * handleShimmer.
     */
    private lateinit var mLottieShimmer: ShimmerProfile
    private lateinit var mTitleShimmer1: ShimmerTextView
    private lateinit var mTitleShimmer2: ShimmerTextView
    private lateinit var mTitleShimmer3: ShimmerTextView
    private lateinit var mInstructionTitleShimmer1: ShimmerTextView
    private lateinit var mInstructionTitleShimmer2: ShimmerTextView
    private lateinit var mCommentTitleShimmer: ShimmerTextView
    private lateinit var mTimeTitleShimmer: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Holds the same BottomConfig instance that initView hands to mButtonsView.
     */
    private var mButtonConfig: BottomConfig? = null

    override fun observe() {
        // Observes with the fragment as lifecycle owner, so updates stop when the fragment's
        // lifecycle ends.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RestoreCreditCardCodeState.SuccessSmsFlow -> {
                    fillData(it.data)
                }
                is RestoreCreditCardCodeState.Error -> onError(it.error)
                else -> {}
            }
        }

    }

    override fun initView(view: View) {
        super.initView(view)
        mLottie = view.findViewById(R.id.restore_card_code_sms_final_step_check_animation)
        mTitle = view.findViewById(R.id.restore_card_code_sms_final_step_title)
        mInstructionTitle =
            view.findViewById(R.id.restore_card_code_sms_final_step_instruction)
        mCommentTitle = view.findViewById(R.id.restore_card_code_sms_final_step_comment)
        mTimeTitle = view.findViewById(R.id.restore_card_code_sms_final_step_time)

        mLottieShimmer = view.findViewById(R.id.restore_card_code_sms_final_step_approve_shimmer)
        mTitleShimmer1 =
            view.findViewById(R.id.restore_card_code_sms_final_step_title_shimmer1)
        mTitleShimmer2 =
            view.findViewById(R.id.restore_card_code_sms_final_step_title_shimmer2)
        mTitleShimmer3 =
            view.findViewById(R.id.restore_card_code_sms_final_step_title_shimmer3)
        mInstructionTitleShimmer1 =
            view.findViewById(R.id.restore_card_code_sms_final_step_instruction_shimmer1)
        mInstructionTitleShimmer2 =
            view.findViewById(R.id.restore_card_code_sms_final_step_instruction_shimmer2)
        mCommentTitleShimmer =
            view.findViewById(R.id.restore_card_code_sms_final_step_comment_shimmer)
        mTimeTitleShimmer = view.findViewById(R.id.restore_card_code_sms_final_step_time_shimmer)
        mButtonsView = view.findViewById(R.id.restore_card_code_sms_final_step_bottom_view)
        // Registers the bottom bar as a lifecycle observer so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)

        // Both buttons start ENABLED and share the same size, action and style; only their static
        // texts differ.
        mButtonsView.setBottomConfig(BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2461))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build(),
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        ).also { mButtonConfig = it })

        // The result depends on the populator's isFromCardWorld flag. When it is true, the
        // activity finishes with result 8 and no intent. Otherwise it finishes with result 2 and
        // an intent carrying go_to_inner_world, after sending a home-page update request.
        mButtonsView.mLeftClicked = {
            val intent = Intent()
            if (getPopulatorLiveData()?.value?.isFromCardWorld == true) {
                activity?.setResult(8)
                activity?.finish()
            } else {
                intent.putExtra("go_to_inner_world", 3)
                activity?.setResult(2, intent)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                    WorldFowardWrapper(
                        3, 0, false,
                        2,
                        8
                    )
                )
                activity?.finish()
            }
        }

        // Finishes without setting a result here, unlike the other handlers.
        mButtonsView.mRightClicked = {
            activity?.finish()
        }

        // Placeholders show from view creation until fillData succeeds.
        handleShimmer(true)
    }

    override fun populate(populate: RestoreCreditCardCodePopulate?) {
        // Both toolbar callbacks do the same thing: set result 8 and finish. The populate argument
        // is not read.
        updateToolbarListeners({
            activity?.setResult(8)
            activity?.finish()
        }, {
            activity?.setResult(8)
            activity?.finish()
        })
    }

    /**
     * True only after handleShimmer(false) has hidden mTitleShimmer1, which happens only at the
     * end of a successful fillData.
     */
    override fun conditionSatisfied() = !mTitleShimmer1.isVisible()

    private fun fillData(data: RestoreCreditCardSmsFlowResponse?) {
        data?.let {
            // Prefix and masked number are joined with a hyphen only when both are non-empty. For
            // example, "050" and "***1234" give "050-***1234". If either is missing, the result is
            // an empty string.
            val phoneNumber =
                if (!data.phoneNumberPrefix.isNullOrEmpty() && !data.phoneNumberWithMusk.isNullOrEmpty()) {
                    "${data.phoneNumberPrefix}-${data.phoneNumberWithMusk}"
                } else {
                    ""
                }
            mTitle.text = StaticDataManager.getStaticText(4716).findAndReplace(
                getPopulatorLiveData()?.value?.smsFlowData?.plasticCardNumberSuffix ?: "",
                "\u200e" + phoneNumber
            )
            mInstructionTitle.text = StaticDataManager.getStaticText(4717)

            // The comment line is filled only when messageCode is exactly "56" and a description
            // exists; otherwise the view is set to gone.
            if (data.message?.messageCode == "56" && data.message?.messageDescription != null) {
                mCommentTitle.text = data.message?.messageDescription
            } else {
                mCommentTitle.gone()
            }

            // The executing date is reformatted with the patterns yyyyMMdd and dd.MM.yy. A null
            // date yields an empty string.
            val timeDate =
                data.executingDate?.let {
                    it.dateFormat("yyyyMMdd", "dd.MM.yy")
                } ?: ""
            // The time goes through formatTime(6) before the HHmmss to HH:mm reformat. A null at
            // any stage yields an empty string.
            val timeTime =
                data.executingTime?.formatTime(6)?.let { it.dateFormat("HHmmss", "HH:mm") }
                    ?: ""

            // Template 4318 is filled with the date first, then the time.
            mTimeTitle.text = StaticDataManager.getStaticText(4318).findAndReplace(timeDate, timeTime)
            // The placeholders are removed only after every text is set, so conditionSatisfied
            // stays false until the screen is complete.
            handleShimmer(false)
        } ?: onError(null)
    }

    /**
     * The exception is not inspected; every error shows the same on-screen error.
     */
    private fun onError(errorWrapper: BranotecException?) {
        showErrorOnCurrentScreen()
    }

    /**
     * Passing true shows the loading placeholders; passing false shows the content views.
     */
    private fun handleShimmer(handle: Boolean) {
        if (handle) {
            mLottieShimmer.startShimmering()
            mTitleShimmer1.startShimmering()
            mTitleShimmer2.startShimmering()
            mTitleShimmer3.startShimmering()
            mInstructionTitleShimmer1.startShimmering()
            mInstructionTitleShimmer2.startShimmering()
            mCommentTitleShimmer.startShimmering()
            mTimeTitleShimmer.startShimmering()
        } else {
            mLottieShimmer.stopShimmering()
            mTitleShimmer1.stopShimmering()
            mTitleShimmer2.stopShimmering()
            mTitleShimmer3.stopShimmering()
            mInstructionTitleShimmer1.stopShimmering()
            mInstructionTitleShimmer2.stopShimmering()
            mCommentTitleShimmer.stopShimmering()
            mTimeTitleShimmer.stopShimmering()
        }

        mLottieShimmer.setVisibility(if (handle) View.VISIBLE else View.GONE)

        mTitleShimmer1.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mTitleShimmer2.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mTitleShimmer3.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mInstructionTitleShimmer1.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mInstructionTitleShimmer2.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mCommentTitleShimmer.setVisibility(if (handle) View.VISIBLE else View.GONE)
        mTimeTitleShimmer.setVisibility(if (handle) View.VISIBLE else View.GONE)

        // Content views use INVISIBLE rather than GONE while loading, so they keep their layout
        // space.
        mLottie.visibility = if (handle) View.INVISIBLE else View.VISIBLE
        mTitle.visibility = if (handle) View.INVISIBLE else View.VISIBLE
        mInstructionTitle.visibility = if (handle) View.INVISIBLE else View.VISIBLE
        mCommentTitle.visibility = if (handle) View.INVISIBLE else View.VISIBLE
        mTimeTitle.visibility = if (handle) View.INVISIBLE else View.VISIBLE

        // The check animation plays only when the content is being revealed.
        mLottie.takeIf { !handle }?.playAnimation()
    }

    override fun getLayout(): Int = R.layout.fragment_restore_credit_card_code_sms_final_step

    /**
     * This step adds nothing to the populate object.
     */
    override fun collectData(populate: RestoreCreditCardCodePopulate) {
    }


}
