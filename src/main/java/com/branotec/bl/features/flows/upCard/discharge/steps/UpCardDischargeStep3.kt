/*
 * Shows the final summary screen of an Up card discharge: shimmer placeholders appear while the
 * view model loads, and then the amount, card label, remaining balance and commission details are
 * filled in from the step-3 response. initView binds every view once, and observe routes view
 * model states to startLoading, initData or the shared error screen. Both bottom buttons, toolbar
 * close and toolbar back all set an activity result and post a home-page refresh through
 * WhatsNewUpdateRequestLiveData, and the two buttons also finish the wizard. collectData, populate
 * and conditionSatisfied do nothing because this step gathers no input.
 */
package com.branotec.bl.features.flows.upCard.discharge.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.discharge.viewmodels.UpCardDischargeStep3VM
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

class UpCardDischargeStep3 :
    BaseVMFlowFragment<UpCardPopulate, UpCardDischargeStep3VM>(UpCardDischargeStep3VM::class.java) {

    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mAmountText: AppCompatTextView
    private lateinit var mAmountAfterDeposit: AppCompatTextView
    private lateinit var mCardNameText: AppCompatTextView

    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mNextButtons: BottomBarView
    private lateinit var mScrollView: NestedScrollView

    /**
     * Each shimmer covers one real view: startLoading shows and animates all five, and stopLoading
     * hides them and reveals the real views.
     */
    private lateinit var mTitleTextShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mNameShimmer: ShimmerTextView
    private lateinit var mBalanceShimmer: ShimmerTextView
    private lateinit var mCommissionShimmer: ShimmerTextView

    override fun getLayout() = R.layout.fragment_up_card_charge_step3_layout

    /**
     * Every lateinit field is assigned here, and any state handled by observe reads these fields,
     * so a state arriving before this runs would throw UninitializedPropertyAccessException.
     */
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

        // BottomBarView is registered as an observer so it follows this fragment's lifecycle
        // events.
        lifecycle.addObserver(mNextButtons)

        initBottomConfig()

        // The balance label starts with a generic string, and initData replaces it with the
        // formatted remaining amount once a response arrives.
        mTitleText.text = StaticDataManager.getStaticText(1098)
        mAmountAfterDeposit.text =
            getString(R.string.up_card_discharge_step3_amount_left)
    }

    override fun collectData(populate: UpCardPopulate) {}

    override fun populate(populate: UpCardPopulate?) {}

    /**
     * This step always reports itself as satisfied because it has nothing to validate.
     */
    override fun conditionSatisfied() = true

    /**
     * Runs only for SuccessDischargeStep3. It plays the success animation from the top of the
     * scroll view and swaps the shimmers for the real views. With a null response the text views
     * keep their earlier contents, but the commission view still receives null data and is shown.
     */
    private fun initData(response: UpCardDepositStep3Response?) {
        mSuccessAnim.visibility = View.VISIBLE
        mScrollView.fullScroll(View.FOCUS_UP)
        stopLoading()
        mSuccessAnim.playAnimation()

        response?.apply {
            // A null eventAmount is still formatted, as an empty string, rather than skipping the
            // call.
            mAmountText.formatCurrency(eventAmount ?: "", relative = 0.6f)
            // The bubble prefers partyComments and uses plasticCardNumberSuffix only when
            // partyComments is null or empty. For example, partyComments "" with suffix "1234"
            // builds the bubble from "1234".
            mCardNameText.text = if (!partyComments.isNullOrEmpty())
                getString(R.string.up_card_step1_card_bubble, partyComments)
            else
                getString(R.string.up_card_step1_card_bubble, plasticCardNumberSuffix)
            // A null balance yields the summary string with an empty amount in place of a
            // formatted figure.
            mAmountAfterDeposit.text = getString(
                R.string.up_card_discharge_step3_summary_remaining,
                plasticCardCurrentBalanceAmount?.formatCurrency() ?: ""
            )
        }

        // The heading comes from the commission view's own context, so a null context passes a
        // null heading.
        mCommissionsView.setCommissionsData(
            response?.fullDisclosureData,
            mCommissionsView.context?.getString(R.string.up_card_toolbar_title)
        )
        mCommissionsView.visible()

        // The operation count for the Up card lobby action is recorded on every successful result,
        // so repeated success states would record it again.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.UP_CARD_LOBBY.id)
    }

    override fun observe() {
        // States other than success, loading and error fall into the empty else branch and change
        // nothing on screen.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is UpCardState.SuccessDischargeStep3 -> initData(it.data)
                is UpCardState.Loading -> startLoading()
                is UpCardState.Error -> showError(it.error)
                else -> {}
            }
        }
    }

    private fun showError(error: BranotecException) {
        showErrorOnCurrentScreen()
    }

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
     * The real views become visible only here, so until a success arrives they keep whatever
     * visibility the layout gives them.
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

    private fun initBottomConfig() {
        // Both buttons share the NEXT action, the enabled state, the SMALL_135 size and the same
        // style, and differ only in their static text keys.
        val bottomButtonConfig0 = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val bottomButtonConfig1 = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(19))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val bottomConfig = BottomConfig(bottomButtonConfig0, bottomButtonConfig1)

        mNextButtons.setBottomConfig(bottomConfig)
        // The left button reports RESULT_OK and a refresh request carrying only that result code.
        // If mClickButtons is null, the wizard is not finished.
        mNextButtons.setMLeftClicked {
            activity?.setResult(Activity.RESULT_OK)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(
                    resultCode = Activity.RESULT_OK
                )
            )
            mClickButtons?.finishWizrd()
        }

        // Right button sends the user on to an inner world tab of the home page
        mNextButtons.setMRightClicked {
            // The caller receives result code 2 plus the go_to_inner_world extra. The home-page
            // request uses fixed positional wrapper arguments instead of only a resultCode.
            val intent = Intent()
            intent.putExtra("go_to_inner_world", 2)
            activity?.setResult(2, intent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(
                    2, 0, false,
                    2,
                    8
                )
            )
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Closing sets the same result and refresh request as the left button but does not call
     * finishWizrd itself.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                resultCode = Activity.RESULT_OK
            )
        )
    }

    /**
     * Back is wired to behave exactly like close.
     */
    override fun toolbarBackListeners() = toolbarCloseListeners()

    override fun onDestroyView() {
        // The Lottie animation is cancelled before super tears down the view, so it does not keep
        // running on a detached view.
        mSuccessAnim.cancelAnimation()
        super.onDestroyView()
    }
}
