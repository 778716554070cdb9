/*
 * Shows the second step of the rescan check flow. A shimmer placeholder stays up until the view
 * model emits RescanCheckState.OnSuccessStep2. Then the first returned cheque's amount and the
 * disclosure commissions are filled in, the shimmer is hidden, the real views are revealed and the
 * Lottie animation plays. initView must bind the lateinit views before any state arrives, because
 * onSuccess writes to them. Both bottom buttons end the wizard with different activity results,
 * and only the right one also requests a home page refresh.
 */
package com.branotec.bl.features.flows.rescanCheck.steps

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckPopulate
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckState
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckStep2VM
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class RescanCheckStep2 : BaseVMFlowFragment<RescanCheckPopulate, RescanCheckStep2VM>(RescanCheckStep2VM::class.java) {

    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmountText: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mContent: AppCompatTextView
    private lateinit var mCommissionView: NewCommissionView
    private lateinit var mShimmerGroup: Group
    private lateinit var mBottomBarView: BottomBarView

    override fun initView(view: View) {
        super.initView(view)

        mLottie = view.findViewById(R.id.rescanCheckLottie)
        mTitle = view.findViewById(R.id.rescanCheckTitle)
        mTitle = view.findViewById(R.id.rescanCheckTitle)
        mAmountText = view.findViewById(R.id.rescanCheckAmountText)
        mAmount = view.findViewById(R.id.rescanCheckAmount)
        mContent = view.findViewById(R.id.rescanCheckContent)
        mCommissionView = view.findViewById(R.id.rescanCheckCommissionsView)
        mBottomBarView = view.findViewById(R.id.rescanCheckBottomBarViewStep2)
        mShimmerGroup = view.findViewById(R.id.rescanCheckShimmerGroup)

        // These run only after every view is bound, since they write to mTitle, mAmountText,
        // mContent and mBottomBarView.
        initText()
        initBottomBarView()

    }

    private fun initText() {
        mTitle.text = StaticDataManager.getStaticText(TITLE)
        mAmountText.text = StaticDataManager.getStaticText(AMOUNT)
        mContent.text = StaticDataManager.getStaticText(CONTENT)
    }

    override fun getLayout(): Int = R.layout.fragment_rescan_check_step_2

    /**
     * This step reads nothing from the shared populate object, and collectData below writes
     * nothing to it; its data comes only through the view model.
     */
    override fun populate(populate: RescanCheckPopulate?) {

    }

    override fun observe() {
        // States other than OnSuccessStep2 and OnError are ignored. On error the shimmer is never
        // hidden, so the placeholder stays up behind the error display.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RescanCheckState.OnSuccessStep2 -> onSuccess(it.data)
                is RescanCheckState.OnError -> showErrorOnCurrentScreen()
                else -> {
                }
            }
        }
    }

    private fun onSuccess(data: RescanCheckInitResponse) {
        // Only the first cheque is used. A null chequeAmount becomes an empty string through
        // orEmpty. If the list is null or empty, mAmount is left unset but is still made visible
        // by hideShimerring.
        data.returnedCheques?.getOrNull(0)?.let {
            mAmount.formatCurrency(it.chequeAmount.orEmpty(), 0.6f)
        }

        // The commission view is filled only when fullDisclosureData is present, yet it is
        // revealed either way.
        data.fullDisclosureData?.let {
            mCommissionView.setCommissionsData(it, StaticDataManager.getStaticText(FAILED_SCAN_CHECK_COMMISSION_TEXT))
        }

        hideShimerring()
    }

    private fun hideShimerring() {
        mShimmerGroup.gone()
        mLottie.visible()
        mTitle.visible()
        mContent.visible()
        mAmountText.visible()
        mAmount.visible()
        mCommissionView.visible()

        // The animation starts only after mLottie has been made visible, and it runs once per
        // success state received.
        mLottie.playAnimation()
    }

    override fun collectData(populate: RescanCheckPopulate) {

    }

    /**
     * Always true, so this step never blocks the flow on a condition.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }


    private fun initBottomBarView() {
        val leftButtonProperties = getLeftBottomProperties()
        val rightButtonProperties = getRightBottomProperties()

        // The constructor takes the right button's config first and the left one second.
        val bottomConfig = BottomConfig(rightButtonProperties, leftButtonProperties)
        mBottomBarView.setBottomConfig(bottomConfig)
        // Sets result code 2 with go_to_inner_world set to 1, posts a home page refresh request,
        // then finishes the wizard. If mClickButtons is null, the result is set but the wizard is
        // not finished from here.
        mBottomBarView.mRightClicked = {
            val resultIntent = Intent()
            resultIntent.putExtra(RESULT_EXTRA_GO_TO_INNER_WORLD, 1)
            activity?.setResult(2, resultIntent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
            mClickButtons?.finishWizrd()
        }

        // Sets result code 25 with an empty intent and requests no refresh.
        mBottomBarView.mLeftClicked = {
            val resultIntent = Intent()
            activity?.setResult(25, resultIntent)
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * This matches the left button's config in every setting except its text.
     */
    private fun getRightBottomProperties(): BottomButtonConfig? {
        return BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(BACK_TO_HOME))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
    }

    private fun getLeftBottomProperties(): BottomButtonConfig? {
        return BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(CANCEL_LABEL))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
    }

    companion object {
        //Static text keys
        private const val TITLE = 8767
        private const val CONTENT = 8770
        private const val AMOUNT = 8768
        private const val BACK_TO_HOME = 8769
        private const val CANCEL_LABEL = 26
        private const val FAILED_SCAN_CHECK_COMMISSION_TEXT = 8765

        /**
         * Key of the extra that the right button's result intent carries with the value 1.
         */
        private const val RESULT_EXTRA_GO_TO_INNER_WORLD = "go_to_inner_world"

    }

}
