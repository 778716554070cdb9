/*
 * Shows the outcome of the second credit card activation step, driven by states that its view
 * model publishes through live data. On success it fills the small title, replaces the shimmer
 * placeholders with the real views and an animation, and stores the card suffix and type. On error
 * it either shows a business block popup, shows an error on the screen, or writes the error into
 * the shared populator and navigates back. The bottom bar layout depends on a remote Android flag
 * read once in initButtons, which initView calls after binding every view.
 */
package com.branotec.bl.features.flows.creditCardActivation.steps

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CardActivationStep2VM
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CreditState
import com.branotec.bl.features.flows.restoreCreditCardCode.RestoreCreditCardCodeLobbyActivity
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.pullpullatur.CardActivationPopulate
import com.branotec.bl.model.response.creditcardActivation.CreditCardActivationStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomAction
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomBehaviourStates
import com.branotec.utils.widgets.view.config.BottomButtonConfig.ButtonSize
import com.branotec.utils.widgets.view.config.BottomConfig

class CardActivationStep2 : BaseVMFlowFragment<CardActivationPopulate, CardActivationStep2VM>(CardActivationStep2VM::class.java) {

    private lateinit var mBigTitle: AppCompatTextView
    private lateinit var mSmallTitle: AppCompatTextView

    private lateinit var mBigTitleShimmer : ShimmerTextView
    private lateinit var mBigTitleShimmer2 : ShimmerTextView
    private lateinit var mSmallTitleShimmer : ShimmerTextView

    private lateinit var mAnimShimmer : ShimmerProfile
    private lateinit var mAnim : LottieAnimationView

    /**
     * Assigned only in initData from the activation response; read by the restoration button's
     * click handler.
     */
    var cardSuffix : String? = null
        private set
    var cardType : String? = null
        private set

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int = R.layout.fragment_creditcard_activation_step2

    override fun initView(view: View) {
        super.initView(view)

        mBigTitle = view.findViewById(R.id.creditCardActivationStep2Title)
        mSmallTitle = view.findViewById(R.id.creditCardActivationStep2SmallTitle)
        mBigTitleShimmer = view.findViewById(R.id.creditCardActivationStep2TitleShimmer)
        mBigTitleShimmer2 = view.findViewById(R.id.creditCardActivationStep2TitleShimmer2)
        mSmallTitleShimmer = view.findViewById(R.id.creditCardActivationStep2SmallTitleShimmer)

        mAnimShimmer = view.findViewById(R.id.creditCardActivationStep2ApproveShimmer)
        mAnim = view.findViewById(R.id.creditCardActivationStep2ApproveAnimation)

        mButtonsView = view.findViewById(R.id.creditCardActivationStep2BottomView)

        initButtons()
    }

    private fun initButtons() {
        val nextConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomBehaviourStates.ENABLED)
            .setButtonSize(ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomAction.NEXT)
            .build()

        // With the flag on, the bar has two buttons: the left opens code restoration and the right
        // proceeds. With it off, the single button's click is bound through setMLeftClicked and
        // proceeds.
        if (StaticDataManager.getAndroidKey("isCreditCardCodeRestorationEnabled")) {
            val backConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2435))
                .setBehaviourStates(BottomBehaviourStates.ENABLED)
                .setButtonSize(ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .setBottomAction(BottomAction.NEXT)
                .build()
            mButtonConfig = BottomConfig(backConfig, nextConfig)
            // Finishes the hosting activity and then opens restoration for this card, passing the
            // stored suffix and type.
            mButtonsView.setMLeftClicked {
                activity?.finish()
                val context = requireContext()
                startActivity(RestoreCreditCardCodeLobbyActivity.openSpecificCard(context, cardSuffix, cardType))
            }
            // The restoration click stays disabled until initData has assigned cardSuffix and
            // cardType and re-enables it at the end.
            mButtonsView.disableLeftButtonClick()
            mButtonsView.setMRightClicked {
                mClickButtons?.onProceed()
            }
        } else {
            mButtonConfig = BottomConfig(nextConfig)
            mButtonsView.setMLeftClicked {
                mClickButtons?.onProceed()
            }
        }

        mButtonsView.setBottomConfig(mButtonConfig)
        // Registers the bar as a lifecycle observer so it receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)

    }

    override fun populate(populator: CardActivationPopulate?) {

    }

    override fun collectData(populator: CardActivationPopulate) {

    }

    /**
     * Always true: this step collects no input, so there is nothing to validate before proceeding.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun observe() {
        // Maps each CreditState to one handler; any other state is ignored.
        mViewModel.mLiveData.observe(this, Observer {response->
            when(response) {
                is CreditState.SuccessActivate ->{
                    initData(response.data)
                }
                is CreditState.BlockBussinesError ->{
                    showErrorPopUp(response.data)
                }
                is CreditState.Error ->{
                    showError()
                }
                is CreditState.ShowErrorAndGoBack ->{
                    showErrorAndGoBack(response.error)
                }
                else -> {}
            }
        })

    }

    /**
     * The response may be null; each value read from it then becomes null, so the small title is
     * cleared and both card fields stay null.
     */
    private fun initData(response: CreditCardActivationStep2Response?) {
        enableLeftButton()
        WorldRefreshManager.shouldRefreshCreditCardWorld = true
        // After a successful activation, going back to the previous step is turned off and the
        // activity result is set to OK.
        enableGoBackFromLastStep(false)
        activity?.setResult(Activity.RESULT_OK)
        // Clears any error left on the shared populator by an earlier failed attempt.
        getPopulatorLiveData()?.value?.step2AmountError = null
        // Only the first message's description is shown; an empty list gives a null title.
        val smallTitle = response?.metadata?.messages?.firstOrNull()?.messageDescription
        mSmallTitle.text = smallTitle
        // The helper is given all four shimmer views; its callback runs stopShimmering, which
        // hides them and reveals the titles and the animation.
        EnterAnimationHelper(lifecycle, arrayListOf(mAnimShimmer, mBigTitleShimmer, mSmallTitleShimmer, mBigTitleShimmer2)) {
            stopShimmering()
        }

        cardSuffix = response?.plasticCardNumberSuffix
        cardType = response?.plasticCardTypeCode
        mButtonsView.enableLeftButtonClick()
    }

    private fun showError() {
        showErrorOnCurrentScreen()

    }

    /**
     * The error is written to the populator before onBack, so the previous step can read it after
     * the navigation.
     */
    private fun showErrorAndGoBack(error: String?) {
        stopShimmeringOnError()
        enableGoBackFromLastStep(true)
        getPopulatorLiveData()?.value?.step2AmountError = error
        disableLeftButton()
        mClickButtons?.onBack()

    }

    /**
     * Unlike stopShimmering, this reveals only the small title; the big title and the animation
     * stay hidden.
     */
    private fun stopShimmeringOnError(){
        mAnimShimmer.stopShimmering()
        mBigTitleShimmer.stopShimmering()
        mBigTitleShimmer2.stopShimmering()
        mSmallTitleShimmer.stopShimmering()

        mAnimShimmer.visibility = View.GONE
        mBigTitleShimmer.visibility = View.GONE
        mBigTitleShimmer2.visibility = View.GONE
        mSmallTitleShimmer.visibility = View.GONE

        mSmallTitle.visibility = View.VISIBLE
    }

    private fun stopShimmering(){
        mAnimShimmer.stopShimmering()
        mBigTitleShimmer.stopShimmering()
        mBigTitleShimmer2.stopShimmering()
        mSmallTitleShimmer.stopShimmering()

        mAnimShimmer.visibility = View.GONE
        mBigTitleShimmer.visibility = View.GONE
        mBigTitleShimmer2.visibility = View.GONE
        mSmallTitleShimmer.visibility = View.GONE

        mAnim.visibility = View.VISIBLE
        mAnim.playAnimation()

        mBigTitle.visibility = View.VISIBLE
        mSmallTitle.visibility = View.VISIBLE
    }

    /**
     * Marks the populator as blocked and stores the message code before the popup shows the
     * message text.
     */
    private fun showErrorPopUp(it: BranotecException) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = it.messageCode
        showErrorOnBusinessBlock(it.messageText)
    }

}
