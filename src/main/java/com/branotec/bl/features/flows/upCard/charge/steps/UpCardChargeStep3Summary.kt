/*
 * Shows the final summary screen of the up-card charge flow: a success animation, the charged
 * amount, a card label, the balance after the deposit and a commission disclosure, all filled from
 * the step-3 view model's response. initView binds the views and configures the bottom bar.
 * observe then routes each view-model state to the loading shimmers, the filled summary or the
 * shared error screen. The two bottom buttons and the toolbar actions each set an activity result,
 * post a home-page refresh request and, for the buttons, close the flow. Shimmer placeholders and
 * real views share the screen, so stopLoading runs before any content is filled.
 */
package com.branotec.bl.features.flows.upCard.charge.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardChargeStep3VM
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Step fragment typed by the UpCardPopulate populator and backed by UpCardChargeStep3VM, whose
 * mLiveData drives everything the screen displays.
 */
class UpCardChargeStep3Summary : BaseVMFlowFragment<UpCardPopulate, UpCardChargeStep3VM>(UpCardChargeStep3VM::class.java) {

    /**
     * Success animation, played on each success state and cancelled in onDestroyView.
     */
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mAmountText: AppCompatTextView
    private lateinit var mCardNameText: AppCompatTextView
    private lateinit var mAmountAfterDeposit: AppCompatTextView
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mNextButtons: BottomBarView
    private lateinit var mScrollView: NestedScrollView

    /**
     * Shimmer placeholders, one per content area, shown by startLoading and hidden by stopLoading.
     */
    private lateinit var mTitleTextShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mNameShimmer: ShimmerTextView
    private lateinit var mBalanceShimmer: ShimmerTextView
    private lateinit var mCommissionShimmer: ShimmerTextView

    /**
     * Always true, so this step imposes no condition of its own.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        mSuccessAnim = view.findViewById(R.id.up_card_step3_success_animation)
        mTitleText = view.findViewById(R.id.up_card_step3_final_title)
        mAmountText = view.findViewById(R.id.up_card_step3_final_value)
        mCardNameText = view.findViewById(R.id.up_card_step3_card_name)
        mAmountAfterDeposit = view.findViewById(R.id.up_card_step3_balance_value)
        mCommissionsView = view.findViewById(R.id.up_card_step3_expandable_commissions)
        mNextButtons = view.findViewById(R.id.up_card_step3_buttons_view)
        mScrollView = view.findViewById(R.id.up_card_step3_nested)

        mTitleTextShimmer = view.findViewById(R.id.up_card_step3_final_title_shimmer)
        mAmountShimmer = view.findViewById(R.id.up_card_step3_final_value_shimmer)
        mNameShimmer = view.findViewById(R.id.up_card_step3_card_name_shimmer)
        mBalanceShimmer = view.findViewById(R.id.up_card_step3_balance_value_shimmer)
        mCommissionShimmer = view.findViewById(R.id.up_card_step3_expandable_commissions_shimmer)

        // The bottom bar follows this fragment's lifecycle; initBottomConfig runs last because it
        // needs mNextButtons bound above.
        lifecycle.addObserver(mNextButtons)
        initBottomConfig()
    }

    private fun initData(response: UpCardDepositStep3Response?) {
        // Scrolls to the top first so the animation and title are in view, then swaps the shimmers
        // for content.
        mScrollView.fullScroll(View.FOCUS_UP)
        stopLoading()
        mSuccessAnim.visibility = View.VISIBLE
        mSuccessAnim.playAnimation()

        // A null response still hides the shimmers and plays the animation, but leaves amount,
        // card label, balance and title unset, and the commission view then receives null data.
        if (response != null) {
            // A null eventAmount is passed on as an empty string.
            mAmountText.formatCurrency(response.eventAmount.orEmpty(), 0.6f)
            // The label prefers partyComments when it is neither null nor empty; otherwise the
            // plastic card suffix goes into the same format string, e.g. empty comments and suffix
            // 1234 give the bubble text built from 1234.
            mCardNameText.text =
                if (!response.partyComments.isNullOrEmpty()) {
                    getString(R.string.up_card_step1_card_bubble, response.partyComments)
                } else {
                    getString(R.string.up_card_step1_card_bubble, response.plasticCardNumberSuffix)
                }

            // A null balance becomes an empty string inside the remaining-balance text.
            mAmountAfterDeposit.text = getString(
                R.string.up_card_charge_step3_summary_remaining,
                response.plasticCardCurrentBalanceAmount?.formatCurrency().orEmpty()
            )

            mTitleText.text = StaticDataManager.getStaticText(1104)
        }

        // The toolbar title string serves as the commission section's label, read through the
        // commission view's own context.
        mCommissionsView.setCommissionsData(response?.fullDisclosureData, mCommissionsView.context?.getString(R.string.up_card_toolbar_title))

        mCommissionsView.visible()

        // Runs on every success state, with the lobby action id.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.UP_CARD_LOBBY.id)
    }

    override fun observe() {
        // The fragment is the observer's owner; any state other than the three below is ignored.
        mViewModel.mLiveData.observe(this) {
            when(it) {
                is UpCardState.SuccessChargeStep3 -> initData(it.data)
                is UpCardState.Loading -> startLoading()
                is UpCardState.Error -> showError(it.error)
                else -> {}
            }
        }
    }

    private fun showError(error: BranotecException?) {
        showErrorOnCurrentScreen()
    }

    /**
     * Shows and animates every placeholder; the real views are not hidden here and are made
     * visible again only by stopLoading.
     */
    private fun startLoading() {
        mTitleTextShimmer.visible()
        mTitleTextShimmer.startShimmering()

        mAmountShimmer.visible()
        mAmountShimmer.startShimmering()

        mNameShimmer.visible()
        mNameShimmer.startShimmering()

        mBalanceShimmer.visible()
        mBalanceShimmer.startShimmering()

        mCommissionShimmer.visible()
        mCommissionShimmer.startShimmering()
    }

    /**
     * Stops and hides all five placeholders, then shows the content views; initData calls it
     * before filling any text.
     */
    private fun stopLoading() {
        mTitleTextShimmer.stopShimmering()
        mTitleTextShimmer.gone()

        mAmountShimmer.stopShimmering()
        mAmountShimmer.gone()

        mBalanceShimmer.stopShimmering()
        mBalanceShimmer.gone()

        mNameShimmer.stopShimmering()
        mNameShimmer.gone()

        mCommissionShimmer.stopShimmering()
        mCommissionShimmer.gone()

        mTitleText.visible()
        mAmountText.visible()
        mCardNameText.visible()
        mAmountAfterDeposit.visible()
        mCommissionsView.visible()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_up_card_charge_step3_layout
    }

    private fun initBottomConfig() {
        // Both buttons share action, size and style and differ only in their text keys; which side
        // each lands on depends on BottomConfig's argument order.
        val buttonConfigNext = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1102))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val buttonConfigPrevious = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(19))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        mNextButtons.setBottomConfig(BottomConfig(buttonConfigNext, buttonConfigPrevious))
        // When the flow was opened from the cards world, a fresh UpCardChargeFlowActivity is
        // started; otherwise, including when the populator or its value is null, result code 6 is
        // set. Both paths post the same home-page request before finishWizrd.
        mNextButtons.setMLeftClicked {
            if (getPopulatorLiveData()?.value?.isCalledFromCardsWorld == true) {
                val intent = Intent(requireActivity(), UpCardChargeFlowActivity::class.java)
                startActivity(intent)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
            } else {
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
                activity?.setResult(6)
            }
            mClickButtons?.finishWizrd()
        }

        // Returns result code 2 with extra go_to_inner_world set to 2, and posts a different
        // home-page request than the left button before closing.
        mNextButtons.setMRightClicked {
            val intent = Intent()
            intent.putExtra("go_to_inner_world", 2)
            activity?.setResult(2, intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(2, 0, false, 2, 8)
            )
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * No populator fields are shown or collected here; the populator is read only in the
     * left-click handler.
     */
    override fun populate(populate: UpCardPopulate?) {
    }

    override fun collectData(populate: UpCardPopulate) {
    }

    /**
     * Close reports RESULT_OK and posts the same home-page request as the left button's fallback
     * path.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
    }

    override fun toolbarBackListeners() {
        // Back behaves exactly like close.
        toolbarCloseListeners()
    }

    override fun onDestroyView() {
        // Stops the animation before the view is torn down so playback ends with the view.
        mSuccessAnim.cancelAnimation()
        super.onDestroyView()
    }

    override fun getName(): String {
        // Same name that reportToAnalytic sends, so the screen name and the custom event match.
        return "deposit_step4_success"
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent("deposit_step4_success", Analytic.AnalyticCustomEventProvider.Firebase)
    }
}
