/*
 * Final success screen of the postponed-payment flow: it animates its content back in and picks
 * its title and subtitle from static texts based on the grace quantity held in the populator
 * LiveData. initView must run before populate, because populate uses the lateinit views that
 * initView binds. The step collects no data and never blocks progress, and its single button ends
 * the wizard.
 */
package com.dravevex.features.paymentPostponed.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedSuccessVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.animateViewFromOutOfScreen
import com.branotec.utils.extenssion.mergeAnimationSynchronous
import com.branotec.utils.extenssion.moveViewOutOfScreen
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class PaymentPostponedFlowSuccess : BaseVMFlowFragment<PaymentPostponedPopulate, PaymentPostponedSuccessVM>(PaymentPostponedSuccessVM::class.java) {

    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView

    override fun observe() {
    }

    override fun getLayout(): Int = R.layout.fragment_payment_posponed_succeses

    override fun initView(view: View) {
        super.initView(view)
        mParentScrollView = view.findViewById(R.id.parentScrollView) as NestedScrollView
        mSuccessAnim = view.findViewById(R.id.payment_success_animation) as LottieAnimationView
        mTitle = view.findViewById(R.id.payment_title) as AppCompatTextView
        mButtonsView = view.findViewById(R.id.quick_glance_step4_buttons_view)
        mSubTitle = view.findViewById(R.id.payment_sub_title) as AppCompatTextView

        // A single enabled, small-size finish button with the NEXT action.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(getString(R.string.general_finish))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // The finish tap is routed through mLeftClicked; if mClickButtons is null, the tap does
        // nothing.
        mButtonsView.mLeftClicked = { mClickButtons?.finishWizrd() }
    }

    private fun playSuccessAnimation() {
        mSuccessAnim.playAnimation()
    }

    override fun collectData(populate: PaymentPostponedPopulate) {
    }

    override fun conditionSatisfied(): Boolean {
// Always true, so this step never stops the flow from moving on.
return true    }

    override fun populate(populate: PaymentPostponedPopulate?) {
        // The scroll view is first pushed off-screen, then slides back in from the top after a 500
        // ms delay over 500 ms.
        val outAnim1 = mParentScrollView.moveViewOutOfScreen()

        val inAnim1 = mParentScrollView.animateViewFromOutOfScreen(duration = 500,
            delay = 500,
            fromSide = Side.TOP)

        // Reads the LiveData value rather than the populate argument; the subtitle is shown only
        // when mGraceQuantity is exactly "0", and any other value or a null populator hides it.
        if(getPopulatorLiveData()?.value?.mGraceQuantity == "0"){
            mSubTitle.text =  GreenStaticDataManager.getStaticText(459)
        }
        else{
            mSubTitle.visibility = View.GONE
        }

        // "1" or "2" selects static text 460; anything else, including "0" or null, falls back to
        // 141.
        if(getPopulatorLiveData()?.value?.mGraceQuantity == "2" || getPopulatorLiveData()?.value?.mGraceQuantity == "1"){
            mTitle.text =  GreenStaticDataManager.getStaticText(460)
        } else{
            mTitle.text =  GreenStaticDataManager.getStaticText(141)
        }
        // Both slide animations are merged and started together, and the Lottie animation starts
        // at the same moment without waiting for them.
        outAnim1.mergeAnimationSynchronous(inAnim1).start()
        playSuccessAnimation()
    }
}
