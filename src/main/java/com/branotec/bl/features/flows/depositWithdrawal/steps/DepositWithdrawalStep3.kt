/*
 * Shows the last screen of a deposit withdrawal flow. It shows shimmer placeholders until the view
 * model posts a state, then fills in the result or shows an error. initView binds every view,
 * hooks the bottom bar to the lifecycle, configures the buttons and starts loading, so all of this
 * is ready before observe delivers a state. Success and error both call stopLoading first. The
 * buttons and toolbar listeners set the host activity's result and push a home-page update through
 * WhatsNewUpdateRequestLiveData. The "isDepositStatusNewEnabled" key decides both the right
 * button's label and its action.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.depositWithdrawal.FROM_POPUP
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalStep3VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep3Response
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The shimmer fields mirror the content fields one to one; startLoading and stopLoading must list
 * the same set.
 */
class DepositWithdrawalStep3 : BaseVMFlowFragment<DepositWithdrawalPopulate, DepositWithdrawalStep3VM>(DepositWithdrawalStep3VM::class.java) {

    private lateinit var mTitleUpperShimmer: ShimmerTextView
    private lateinit var mTitleBottomShimmer: ShimmerTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mSummaryStatusText: AppCompatTextView
    private lateinit var mSummaryProductText: AppCompatTextView
    private lateinit var mWithdrawalAmount: AppCompatTextView
    private lateinit var mWithdrawalAmountShimmer: ShimmerTextView
    private lateinit var mDateTime: AppCompatTextView
    private lateinit var mDateTimeShimmer: ShimmerTextView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mSuccessAnimShimmer: ShimmerProfile
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionsViewShimmer: ShimmerTextView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mExpandableAttentionShimmer: ShimmerTextView
    private lateinit var mShimmerGroup: Group

    /**
     * All lateinit views are bound before initBottomConfig and startLoading run, because both
     * touch these fields and would throw UninitializedPropertyAccessException otherwise.
     */
    override fun initView(parentView: View) {
        super.initView(parentView)
        mSuccessAnim = parentView.findViewById(R.id.depositWithdrawalStep3successAnimation)
        mSuccessAnimShimmer = parentView.findViewById(R.id.depositWithdrawalStep3successAnimationShimmer)
        mTitle = parentView.findViewById(R.id.depositWithdrawalStep3Title)
        mSubTitle = parentView.findViewById(R.id.depositWithdrawalStep3SubTitle)
        mSummaryProductText = parentView.findViewById(R.id.depositWithdrawalStep3ProductText)
        mSummaryStatusText = parentView.findViewById(R.id.depositWithdrawalStep3StatusText)
        mTitleUpperShimmer = parentView.findViewById(R.id.depositWithdrawalStep3TitleUpperShimmer)
        mTitleBottomShimmer = parentView.findViewById(R.id.depositWithdrawalStep3TitleBottomShimmer)
        mWithdrawalAmount = parentView.findViewById(R.id.depositWithdrawalStep3Amount)
        mWithdrawalAmountShimmer = parentView.findViewById(R.id.depositWithdrawalStep3AmountShimmer)
        mDateTime = parentView.findViewById(R.id.depositWithdrawalStep3DateTime)
        mDateTimeShimmer = parentView.findViewById(R.id.depositWithdrawalStep3DateTimeShimmer)
        mCommissionsView = parentView.findViewById(R.id.depositWithdrawalStep3CommissionsView)
        mCommissionsViewShimmer = parentView.findViewById(R.id.depositWithdrawalStep3CommissionsViewShimmer)
        mExpandableAttention = parentView.findViewById(R.id.depositWithdrawalStep3Attention)
        mExpandableAttentionShimmer = parentView.findViewById(R.id.depositWithdrawalStep3AttentionShimmer)
        mButtonsView = parentView.findViewById(R.id.depositWithdrawalStep3ButtonsView)
        mShimmerGroup = parentView.findViewById(R.id.depositWithdrawalStep3ShimmerGroup)

        // Registers the bottom bar as an observer, so it receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        initBottomConfig()
        startLoading()


    }

    /**
     * Only Error and SuccessWithdrawalStep3 are handled; any other state leaves the shimmer
     * running.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            if (state is DepositWithdrawalState.Error) {
                showError()
            } else if (state is DepositWithdrawalState.SuccessWithdrawalStep3) {
                onSuccess(state.data)
            }
        }
    }

    /**
     * This step reads nothing from the shared populate object.
     */
    override fun populate(populate: DepositWithdrawalPopulate?) {

    }

    /**
     * This step writes nothing back to the collected flow data.
     */
    override fun collectData(collectedData: DepositWithdrawalPopulate) {
    }

    /**
     * The step reports itself complete without any check.
     */
    override fun conditionSatisfied(): Boolean = true


    private fun initBottomConfig() {

        // In case the new depositStatus is disabled show the old title instead.
        val finishBtntext = StaticDataManager.run {
            // Reads the same flag that mRightClicked checks, so the right button's label matches
            // what a click does.
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                getStaticText(2320)
            } else getStaticText(26)
        }

        // Both buttons share action, state, size and style; only their text differs.
        val leftBtnConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(29))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton) //enabled
            .build()

        val rightBtnConfig = BottomButtonConfig.Builder()
            .setText(finishBtntext)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton) //enabled
            .build()

        val bottomConfig = BottomConfig(leftBtnConfig, rightBtnConfig)
        mButtonsView.setBottomConfig(bottomConfig)

        // If mClickButtons is null, the result and home update are still set but the wizard is not
        // finished.
        mButtonsView.mLeftClicked = {
            backToWorld(4)
            mClickButtons?.finishWizrd()
        }

        // Both branches end the wizard. When the flag is off, the user returns to world 1 instead
        // of opening the status lobby.
        mButtonsView.mRightClicked = {
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                openStatusLobby()
            } else {
                backToWorld(1)
            }
            mClickButtons?.finishWizrd()
        }

    }

    /**
     * Sets result code 2 with the target world and a zero-state flag. It also posts a home-page
     * update built from the same world number. If activity is null, only the update is posted.
     */
    private fun backToWorld(world: Int) {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", world)
        intent.putExtra("go_to_zero_state", true)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(world, 0, false, 2, 8))
    }

    /**
     * A missing FROM_POPUP extra counts as false. Launches from a popup get result 1200 and no
     * home-page update; all others get RESULT_OK plus a default update.
     */
    override fun toolbarBackListeners() {
        if (activity?.intent?.getBooleanExtra(FROM_POPUP, false) == true)
            activity?.setResult(1200)
        else {
            activity?.setResult(Activity.RESULT_OK)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
        }
    }

    /**
     * Same logic as toolbarBackListeners, so a change to one should be made to the other.
     */
    override fun toolbarCloseListeners() {
        if (activity?.intent?.getBooleanExtra(FROM_POPUP, false) == true)
            activity?.setResult(1200)
        else {
            activity?.setResult(Activity.RESULT_OK)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
        }
    }

    /**
     * Hides the shimmer before revealing the animation and content. It then records a deposit
     * withdrawal operation for the user. requireContext throws if the fragment is already
     * detached.
     */
    private fun onSuccess(data: DepositWithdrawalStep3Response?) {
        stopLoading()
        mSuccessAnim.visible()
        mSuccessAnim.playAnimation()
        initData(data)
        UserDataManager.setUserOperationsCount(requireContext(),ActionTypeEnum.DEPOSIT_WITHDRAWAL.id)
    }

    /**
     * Stops the loading state so the shimmer does not cover the error shown on this screen.
     */
    private fun showError() {
        stopLoading()
        showErrorOnCurrentScreen()
    }

    /**
     * The result and home-page update are set even when data is null. In that case every label
     * keeps its layout default.
     */
    private fun initData(data: DepositWithdrawalStep3Response?) {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
        mButtonsView.enableLeftButtonWithAnimation()
        data?.apply {
            // amountEntrySwitch equal to "1" selects title 7055 and hides the subtitle. Any other
            // value, or missing step-2 data, selects 7056 with subtitle 7062 shown.
            val step2Data = getPopulatorLiveData()?.value?.depositWithdrawalBodyStep2
            val isCheckOrder = step2Data?.amountEntrySwitch == "1"
            if (isCheckOrder) {
                mTitle.text = StaticDataManager.getStaticText(7055)
                mSubTitle.gone()
            } else {
                mTitle.text = StaticDataManager.getStaticText(7056)
                mSubTitle.text = StaticDataManager.getStaticText(7062)
                mSubTitle.visible()
            }
            // First shows the raw amount, or an empty string when it is null. It then passes the
            // plain-string form to formatCurrency; toPlainString avoids exponent notation, so a
            // double of 1.0E7 becomes 10000000.
            mWithdrawalAmount.apply {
                text = eventWithdrawalAmount?.toString().orEmpty()
                eventWithdrawalAmount?.let {
                    formatCurrency(it.toBigDecimal().toPlainString(), 0.6F)
                }
            }
            // Converts yyyyMMdd to dd.MM.yy; a null date stays null. The string resource receives
            // time first, then date.
            val date = if (executingDate == null) null else executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
            val time = formattedExecutingTime
            mDateTime.apply {
                text = getString(R.string.deposit_withdrawal_time, time, date)
            }
            // The commissions view is made visible only when disclosure data exists.
            fullDisclosureData?.let {
                mCommissionsView.setCommissionsData(it, getString(R.string.deposit_withdrawal_toolbar_title))
                mCommissionsView.visible()
            }

            // The status line appears with text 7057 only when the new deposit status is enabled;
            // otherwise it is removed from layout.
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")){
                mSummaryStatusText.text = StaticDataManager.getStaticText(7057)
            } else mSummaryStatusText.gone()

            // A non-empty productFreeText fills template 7058. Otherwise template 7059 is filled
            // with shortProductName.
            if (!productFreeText.isNullOrEmpty()) {
                mSummaryProductText.text = StaticDataManager.getStaticText(7058).findAndReplace(productFreeText.toString())
            } else mSummaryProductText.text = StaticDataManager.getStaticText(7059).findAndReplace(shortProductName.toString())

            // The row is inflated without a parent and used only if its root is a TextView. The
            // padding of 12 is in pixels. Each success state adds another row to the panel.
            val inflater = LayoutInflater.from(context)
            val attentionRow = inflater.inflate(R.layout.item_deposit_text_layout, null)
            val alertTextView = attentionRow as? TextView
            alertTextView?.apply {
                text = getFullMessage()
                setPadding(0, 12, 0, 0)
            }
            alertTextView?.let { mExpandableAttention.addView(it) }
            mExpandableAttention.visible()

            // Posting defers expansion until after layout, so the newly added row has been
            // measured.
            mExpandableAttention.post {
                mExpandableAttention.expandOnStart()
            }

        }
    }

    /**
     * Starts every shimmer and shows the group that holds them until stopLoading runs.
     */
    private fun startLoading() {
        mSuccessAnimShimmer.startShimmering()
        mTitleUpperShimmer.startShimmering()
        mTitleBottomShimmer.startShimmering()
        mWithdrawalAmountShimmer.startShimmering()
        mDateTimeShimmer.startShimmering()
        mCommissionsViewShimmer.startShimmering()
        mExpandableAttentionShimmer.startShimmering()
        mShimmerGroup.visible()
    }

    /**
     * Hides the group first, so placeholders vanish at once, then stops each shimmer.
     */
    private fun stopLoading() {
        mShimmerGroup.gone()
        mSuccessAnimShimmer.stopShimmering()
        mTitleUpperShimmer.stopShimmering()
        mTitleBottomShimmer.stopShimmering()
        mWithdrawalAmountShimmer.stopShimmering()
        mDateTimeShimmer.stopShimmering()
        mCommissionsViewShimmer.stopShimmering()
        mExpandableAttentionShimmer.stopShimmering()
    }


    override fun getLayout(): Int = R.layout.fragment_deposit_withdrawal_step3

    /**
     * Cancels the Lottie animation before the view hierarchy is torn down.
     */
    override fun onDestroyView() {
        mSuccessAnim.cancelAnimation()
        super.onDestroyView()
    }
    
    /**
     * Starts the lobby from the host activity; requireActivity throws if the fragment is detached.
     */
    private fun openStatusLobby() {
        requireActivity().startActivity(Intent(context, DepositStatusLobbyActivity::class.java))
    }

}
