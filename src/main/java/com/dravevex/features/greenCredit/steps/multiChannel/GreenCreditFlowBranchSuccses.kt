/*
 * Shows the success screen that ends the multichannel branch of the green credit flow, with a
 * title, a Lottie animation and one close button. When populated, the scroll view slides in from
 * the top, the animation plays, analytics and DWH tracking are reported, and back navigation is
 * turned on in the host activity. The close button sets the activity result and asks the flow to
 * finish the wizard.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTICHANNEL_BANKER_SUCCESS
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowBranchSuccsesVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.animateViewFromOutOfScreen
import com.branotec.utils.extenssion.mergeAnimationSynchronous
import com.branotec.utils.extenssion.moveViewOutOfScreen
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.dravevex.utills.ConstantsCredit

class GreenCreditFlowBranchSuccses : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowBranchSuccsesVM>(GreenCreditFlowBranchSuccsesVM::class.java) {

    private lateinit var mButtonsView: BottomBarView

    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mTitle: AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_brunch_succses
    }

    override fun initView(view: View) {
        super.initView(view)

        mParentScrollView = view.findViewById(R.id.parentScrollView)
        mSuccessAnim = view.findViewById(R.id.green_credit_success_animation)
        mTitle = view.findViewById(R.id.green_credit_title)
        // The title comes from GreenStaticDataManager by a numeric key, not from a string
        // resource.
        mTitle.text = GreenStaticDataManager.getStaticText(66)

        mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)

        // Only one button is configured, and it is enabled from the start. Its tap is delivered
        // through mLeftClicked below.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(getString(R.string.general_close))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        mButtonsView.setBottomConfig(mButtonConfig)

        // The result is set before finishWizrd so it is already in place when the wizard closes.
        // If mClickButtons is null, only the result is set and the wizard is not finished here.
        mButtonsView.mLeftClicked = {
            LoansAnalytics.reporter?.reportFacebookStandardEvent(
                    "fb_mobile_search",
                    null
            )

            // result code checked by the screen that started the flow
            activity?.setResult(ConstantsCredit.REFRESH_LOBBY_ACTIVITY)
            mClickButtons?.finishWizrd()

        }

    }

    private fun playSuccessAnimation() {
        mSuccessAnim.playAnimation()
    }

    override fun observe() {
        // The fragment is the lifecycle owner, and emissions change nothing on this screen.
        mViewModel.mLiveData.observe(this) {
        }
    }

    override fun populate(populate: GreenCreditPopulate?) {

        // The scroll view is first placed out of screen, then that animation is merged with a
        // slide-in from the top and both run together.
        val startAnimation = mParentScrollView.moveViewOutOfScreen()
        startAnimation.mergeAnimationSynchronous(mParentScrollView.animateViewFromOutOfScreen(500, 500, Side.TOP)).start()

        playSuccessAnimation()


        activity?.let { LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_banker_success", it) }
        LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_MULTICHANNEL_BANKER_SUCCESS,
                Providers.LoansAnalyticCustomEventProvider.Facebook,
                Providers.LoansAnalyticCustomEventProvider.Firebase
        )

        // The order matters: the old current screen must be saved as previous before it is
        // overwritten. For example, current B with path "A,B" becomes previous B, current 101 and
        // path "A,B,101". A null path yields "null,101".
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 101
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"

        // The updated current, previous, flow and path values are passed along with fixed
        // literals.
        mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                "",
                0,
                populatorLiveData?.value?.mDwhCurrentScreenPath,
                10396
        )

        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    override fun collectData(populate: GreenCreditPopulate) {

    }

    /**
     * Returns true unconditionally, since this screen has no input to check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
