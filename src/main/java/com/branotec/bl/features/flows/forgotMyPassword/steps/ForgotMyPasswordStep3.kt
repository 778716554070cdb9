/*
 * Shows the last, success screen of the forgot-password flow. It binds its views, fills them with
 * static texts, animates them in and plays a Lottie animation. The bottom button and both toolbar
 * listeners set RESULT_OK on the host activity. The button ends the wizard through mClickButtons,
 * while the first toolbar listener finishes the activity itself. Whenever the view model's live
 * data emits a Loading state, the enter animation runs again. The step collects no data, its
 * condition is always met, and reportToAnalytic sends the success event to Firebase.
 */
package com.branotec.bl.features.flows.forgotMyPassword.steps

import android.app.Activity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.forgotMyPassword.marketing.FORGOT_MY_PASSWORD_CUSTOM_REPORT_SUCCESS
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordState
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordStep3VM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ForgotMyPasswordStep3 : BaseVMFlowFragment<ForgotMyPasswordPopulate, ForgotMyPasswordStep3VM>(ForgotMyPasswordStep3VM::class.java) {

    override fun getLayout(): Int = R.layout.fragment_forgot_my_password_step3

    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mButton: BottomBarView
    private lateinit var mTextReminder: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig

    override fun getName() = "restore_password_step3_success"

    override fun collectData(populate: ForgotMyPasswordPopulate) = Unit

    /**
     * Views must be bound before enterAnimation and buttonConfig run. Both read the lateinit
     * fields and would throw if called before the fields are assigned.
     */
    override fun initView(view: View) {
        view.run {
            mLottie = findViewById(R.id.forgot_my_password_step3_lottie)
            mTitle = findViewById(R.id.forgot_my_password_step3_Title)
            mSubtitle = findViewById(R.id.forgot_my_password_step3_Subtitle)
            mComment = findViewById(R.id.forgot_my_password_step3_comment)
            mButton = findViewById(R.id.forgot_my_password_step3_bottom_view)
            mTextReminder =  findViewById(R.id.forgot_my_password_step3_text_reminder)
            // Texts are looked up by their static text ids
            mTextReminder.text = StaticDataManager.getStaticText(1191)
            mTitle.text = StaticDataManager.getStaticText(2213)
            mSubtitle.text = StaticDataManager.getStaticText(1189)
            mComment.text = StaticDataManager.getStaticText(1190)
        }
        enterAnimation()
        buttonConfig()
    }

    private fun enterAnimation() {
        EnterAnimationHelper(
                lifecycle = lifecycle,
                mViewsToAnimate = arrayListOf(
                        mLottie,
                        mTitle,
                        mSubtitle,
                        mComment,
                        mTextReminder
                )
        ) {}
         // The helper gets an empty completion callback, and the Lottie animation starts right
         // away without waiting for it.
         mLottie.playAnimation()
    }

    private fun buttonConfig() {
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())

        mButton.setBottomConfig(mButtonConfig)
        // RESULT_OK is set first, and then the wizard is finished. If mClickButtons is null, only
        // the result is set and the screen stays open.
        mButton.mLeftClicked = {
            activity?.setResult(Activity.RESULT_OK)
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Nothing on this screen needs input, so moving on is never blocked.
     */
    override fun conditionSatisfied() = true

    override fun observe() = mViewModel.run {
        // Only Loading has an effect, and it replays the enter animation and restarts the Lottie
        // animation. Every other state is ignored.
        mLiveData.observe(this@ForgotMyPasswordStep3) { state ->
            when (state) {
                is ForgotMyPasswordState.Loading -> {
                    enterAnimation()
                }
                else -> {}
            }
        }
    }

    /**
     * The populate argument is ignored, and only the toolbar listeners are set. Each listener
     * returns at once if the fragment has no activity.
     */
    override fun populate(populate: ForgotMyPasswordPopulate?) {
        updateToolbarListeners({
            (activity ?: return@updateToolbarListeners).run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, {
            (activity ?: return@updateToolbarListeners).run {
                // Unlike the first listener, this one only sets the result and leaves the activity
                // open.
                setResult(Activity.RESULT_OK)
            }
        })
    }

    override fun onDestroyView() {
        // The running Lottie animation is cancelled while the view still exists, before the base
        // class tears it down.
        mLottie.cancelAnimation()
        super.onDestroyView()
    }

    override fun reportToAnalytic() {
        // The success event is sent to Firebase with its null parameter map.
        Analytic.reportCustomEvent(FORGOT_MY_PASSWORD_CUSTOM_REPORT_SUCCESS, Analytic.AnalyticCustomEventProvider.Firebase)
    }
}
