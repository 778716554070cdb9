/*
 * Shows the last screen of a change-password flow, where static texts fill the views, one bottom
 * button is configured, and shimmer placeholders cover the content until a quateren check ends.
 * The view model's live data drives the check. A CheckForQuateren state runs checkForQuateren,
 * which either stops early or asks the view model for a quateren. The success or error state that
 * follows enables or disables privacy through QuaterenIDHelper. Every path ends in stopShimmering,
 * which needs the lateinit views that initView assigns.
 */
package com.branotec.bl.features.settings.changePassword.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.quateren.aid.lib.AID
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.settings.changePassword.viewModel.ChangePasswordFinalStepVM
import com.branotec.bl.features.settings.changePassword.viewModel.ChangePasswordState
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference

class ChangePasswordFinalStep : BaseVMFlowFragment<ChangePasswordPopulate, ChangePasswordFinalStepVM>(ChangePasswordFinalStepVM::class.java) {

    /**
     * Lottie check animation; stopShimmering makes it visible and plays it, and onDestroyView
     * cancels it.
     */
    private lateinit var mCheckAnim: LottieAnimationView
    private lateinit var mTitleTextView: AppCompatTextView
    private lateinit var mCommentTextView: AppCompatTextView
    private lateinit var mValidPeriodTextView: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mShimmerTitle: ShimmerTextView
    private lateinit var mShimmerTitle2: ShimmerTextView
    private lateinit var mShimmerComment: ShimmerTextView
    private lateinit var mShimmerComment2: ShimmerTextView
    private lateinit var mShimmerPeriodValid: ShimmerTextView
    private lateinit var mReminderText: AppCompatTextView
    private lateinit var mShimmerApprove: ShimmerProfile
    /**
     * Chosen once in initView; a null populate or a null mcpFromLogin picks text 8, the same as
     * false.
     */
    private lateinit var mButtonText: String
    private val mQuaterenHelper: QuaterenIDHelper by lazy {
        QuaterenIDHelper()
    }
    /**
     * Shimmer over the reminder text, stopped and hidden together with the other shimmers in
     * stopShimmering.
     */
    private lateinit var change_password_final_step_reminder_shimmer: ShimmerTextView

    override fun getLayout(): Int = R.layout.fragment_change_password_final_step

    override fun initView(view: View) {
        super.initView(view)
        mCheckAnim = view.findViewById(R.id.change_password_final_step_check_animation)
        mTitleTextView = view.findViewById(R.id.change_password_final_step_title)
        mCommentTextView = view.findViewById(R.id.change_password_final_step_comment)
        mValidPeriodTextView = view.findViewById(R.id.change_password_final_step_valid_period)

        mButtonsView = view.findViewById(R.id.change_password_final_step_bottom_view)

        mReminderText = view.findViewById(R.id.change_password_final_step_text_reminder)
        // Each text is looked up in StaticDataManager by its numeric key; stopShimmering is what
        // later calls visible on these views.
        mReminderText.text = StaticDataManager.getStaticText(1191)
        mCommentTextView.text = StaticDataManager.getStaticText(1189)
        mValidPeriodTextView.text = StaticDataManager.getStaticText(1190)
        mTitleTextView.text = StaticDataManager.getStaticText(1199)

        // Registers the bottom bar as an observer of this fragment's lifecycle, so it receives the
        // fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)

        // Button text depends on whether the flow was opened from login
        mButtonText = if (getPopulatorLiveData()?.value?.mcpFromLogin == true) {
            StaticDataManager.getStaticText(48)
        } else {
            StaticDataManager.getStaticText(8)
        }

        // A single button with the NEXT action and the small 135 size, enabled from the start
        // rather than after the quateren check.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(mButtonText)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // A left click ends the wizard through mClickButtons; if mClickButtons is null, the click
        // does nothing.
        mButtonsView.setMLeftClicked { mClickButtons?.finishWizrd() }

        mShimmerTitle = view.findViewById(R.id.change_password_final_step_title_shimmer)
        mShimmerTitle2 = view.findViewById(R.id.change_password_final_step_title2_shimmer)
        mShimmerComment = view.findViewById(R.id.change_password_final_step_comment_shimmer)
        mShimmerComment2 = view.findViewById(R.id.change_password_final_step_comment_shimmer2)
        mShimmerPeriodValid = view.findViewById(R.id.change_password_final_step_valid_period_shimmer)
        mShimmerApprove = view.findViewById(R.id.change_password_final_step_approve_shimmer)
        change_password_final_step_reminder_shimmer =
            view.findViewById(R.id.change_password_final_step_reminder_shimmer)
    }

    /**
     * This step adds nothing to the populate object.
     */
    override fun collectData(populate: ChangePasswordPopulate) {
    }

    override fun observe() {
        // Only the three quateren states are handled and any other state is ignored; passing this
        // fragment as owner ties the observer to its lifecycle.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ChangePasswordState.CheckForQuateren -> {
                    checkForQuateren()
                }

                is ChangePasswordState.NewQuaterenSuccess -> {
                    onSuccess(it.quaterenID)
                }
                is ChangePasswordState.NewQuaterenError -> {
                    onError(it.error)
                }
                else -> {}
            }
        }
    }

    /**
     * Example: a flow other than IMPDEVREG, hasQuateren true and a guid equal to the session GUID
     * leads to a request, while hasQuateren false only reveals the content. The flow check is
     * case-sensitive, and a null flow counts as not IMPDEVREG.
     */
    private fun checkForQuateren() {
        // Outside the IMPDEVREG flow an quateren is only requested for a user that has one and is the session user
        if (!getPopulatorLiveData()?.value?.flow.equals("IMPDEVREG", false)) {
            // A null populate or a null hasQuateren skips the request, just as false does.
            if (getPopulatorLiveData()?.value?.hasQuateren != true) {
                stopShimmering()
                return
            }
            val guid = getPopulatorLiveData()?.value?.guid
            // Case-sensitive comparison; a null guid counts as equal only when the session GUID is
            // also null.
            if (!guid.equals(SessionManager.getInstance().guid, false)) {
                stopShimmering()
                return
            }
        }
        // In the IMPDEVREG flow this is reached without checking hasQuateren or the GUID.
        mViewModel.getQuateren(getPopulatorLiveData())
    }

    /**
     * Enables privacy for the returned id, then reveals the content. requireActivity and
     * requireContext throw if the fragment is detached, and the cast throws if the host is not a
     * BaseActivity.
     */
    fun onSuccess(quaterenId: String) {
        mQuaterenHelper.enablePrivacy(
            WeakReference(requireActivity() as BaseActivity),
            AID(requireContext()),
            quaterenId
        )
        stopShimmering()
    }

    fun onError(e: BranotecException?) {
        // This uses a new QuaterenIDHelper rather than the lazy mQuaterenHelper, which is created only
        // on first use in onSuccess.
        QuaterenIDHelper().disablePrivacy(WeakReference(requireActivity()), AID(requireContext()))
        // stopShimmering sets RESULT_OK right after this, so RESULT_OK is the result left in place
        // when onError returns.
        activity?.setResult(Activity.RESULT_CANCELED)
        stopShimmering()
    }

    /**
     * This step never holds the flow back.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(populate: ChangePasswordPopulate?) {
        // Clears the stored about-to-expire date each time this step is populated.
        UserDataManager.aboutToExpiredDate = ""
        // Both toolbar actions close the host with RESULT_OK, whatever the quateren outcome was.
        updateToolbarListeners(
            {
                activity?.let {
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            },
            {
                activity?.let {
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            })
    }


    /**
     * Every outcome of the quateren check ends here, so this is the only place that hides the
     * shimmers, shows the real content and plays the check animation. It also always sets
     * RESULT_OK.
     */
    private fun stopShimmering() {
        activity?.setResult(Activity.RESULT_OK)

        mShimmerTitle.stopShimmering()
        mShimmerTitle2.stopShimmering()
        mShimmerComment.stopShimmering()
        mShimmerComment2.stopShimmering()
        mShimmerPeriodValid.stopShimmering()
        mShimmerApprove.stopShimmering()
        change_password_final_step_reminder_shimmer.stopShimmering()

        mShimmerTitle.gone()
        mShimmerTitle2.gone()
        mShimmerComment.gone()
        mShimmerComment2.gone()
        mShimmerPeriodValid.gone()
        mShimmerApprove.gone()
        change_password_final_step_reminder_shimmer.gone()

        mCheckAnim.visible()
        mTitleTextView.visible()
        mCommentTextView.visible()
        mValidPeriodTextView.visible()
        mReminderText.visible()

        // Playback starts only after the animation view has been made visible.
        mCheckAnim.playAnimation()
    }

    override fun onDestroyView() {
        // Stops the Lottie animation before the view is torn down, so it does not keep running on
        // a destroyed view.
        mCheckAnim.cancelAnimation()
        super.onDestroyView()
    }
}
