/*
 * Shows the closing screen of the charge-my-account permission update flow: placeholder views
 * shimmer until the view model reports a result, then the approval details are filled in. When an
 * approval succeeds, the response is stored. If the new permission goal differs from the original
 * one in the populator, a second request updates the goal, and the screen is rendered only once
 * that request finishes. Errors stop the shimmer and show an error on the current screen. Both
 * bottom buttons end the wizard, and the activity result is set to OK on approval or on toolbar
 * close.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateState
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionGoalBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Flow step that takes no user input; its content comes only from view model states and the shared
 * populator.
 */
class ChargeMyAccountUpdateStep3 : BaseVMFlowFragment<ChargeMyAccountUpdatePopulate, ChargeMyAccountUpdateStep3VM>(ChargeMyAccountUpdateStep3VM::class.java) {

    private lateinit var mFinishLottie:LottieAnimationView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mSuccessTitle: AppCompatTextView
    private lateinit var mInstitutionName: AppCompatTextView
    private lateinit var mMaxAmountText: AppCompatTextView
    private lateinit var mEndDateText: AppCompatTextView
    private lateinit var mDateAndTimeOfPermissionText: AppCompatTextView

    private lateinit var mFinishLottieShimmering:ShimmerProfile
    private lateinit var mSuccessTitleShimmering:ShimmerTextView
    private lateinit var mInstitutionNameShimmering:ShimmerTextView
    private lateinit var mMaxAmountShimmering:ShimmerTextView
    private lateinit var mMaxDateShimmering:ShimmerTextView
    private lateinit var mDateAndTimeOfPermissionShimmering:ShimmerTextView
    /**
     * Hold the formatted execution date and time, or an empty string when the response lacks them.
     */
    private var mCurrentDate: String = ""
    private var mCurrentTime: String = ""
    /**
     * Set on approval so that updatePermissionGoalFinished can still render after the separate
     * goal-update call; while it is null, rendering is skipped.
     */
    private var debitApprovalResponse: ChargeMyAccountDebitApprovalResponse? = null


    override fun getLayout() = R.layout.fragment_charge_my_account_update_step3

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            // Other states are ignored, so the shimmer stays on until one of these three arrives.
            when (it) {
                is ChargeMyAccountUpdateState.SuccessPermissionApproval -> { permissionApprovalSuccess(it.data) }
                is ChargeMyAccountUpdateState.FinishedUpdatePermissionGoal -> { updatePermissionGoalFinished() }
                is ChargeMyAccountUpdateState.Error -> { showError() }
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        mFinishLottie = view.findViewById(R.id.charge_my_account_update_step3_finish_lottie)
        mSuccessTitle = view.findViewById(R.id.charge_my_account_update_step3_success_title)
        mInstitutionName = view.findViewById(R.id.charge_my_account_update_step3_institution_name)
        mMaxAmountText = view.findViewById(R.id.charge_my_account_update_step3_max_amount)
        mEndDateText = view.findViewById(R.id.charge_my_account_update_step3_max_date)
        mDateAndTimeOfPermissionText = view.findViewById(R.id.charge_my_account_update_step3_date_and_time_of_permission)
        mButtonsView = view.findViewById(R.id.charge_my_account_update_step3_buttons_view)

        mFinishLottieShimmering = view.findViewById(R.id.charge_my_account_update_step3_finish_lottie_shimmering)
        mSuccessTitleShimmering = view.findViewById(R.id.charge_my_account_update_step3_success_title_shimmering)
        mInstitutionNameShimmering = view.findViewById(R.id.charge_my_account_update_step3_institution_name_shimmering)
        mMaxAmountShimmering = view.findViewById(R.id.charge_my_account_update_step3_max_amount_shimmering)
        mMaxDateShimmering = view.findViewById(R.id.charge_my_account_update_step3_max_date_shimmering)
        mDateAndTimeOfPermissionShimmering = view.findViewById(R.id.charge_my_account_update_step3_date_and_time_for_permission_shimmering)

        // Placeholders start here, before any data exists, and run until stopShimmering is called
        // on success or error.
        startShimmering()

        initBottomConfig()
    }

    private fun initBottomConfig() {
        // Both buttons share the NEXT action, size and style; only their static texts differ.
        val buttonNext = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3883))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val buttonClose = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val bottomConfig = BottomConfig(buttonNext, buttonClose)

        mButtonsView.setBottomConfig(bottomConfig)
        // Both sides call finishWizrd, so either button closes the flow; if mClickButtons is null,
        // the click does nothing.
        mButtonsView.mRightClicked = {
            mClickButtons?.finishWizrd()
        }
        mButtonsView.mLeftClicked = {
            mClickButtons?.finishWizrd()
        }
    }

    private fun showError() {
        stopShimmering()
        showErrorOnCurrentScreen()
    }

    private fun permissionApprovalSuccess(data: ChargeMyAccountDebitApprovalResponse) {
        // The OK result is set before the goal check, so the caller sees success even if the later
        // goal update fails.
        activity?.setResult(Activity.RESULT_OK)
        debitApprovalResponse = data
        // If the goals match, no second request is sent and the screen renders at once. Otherwise
        // the view model's FinishedUpdatePermissionGoal state triggers the render later.
        if (getPopulatorLiveData()?.value?.originalPermissionGoal.equals(getPopulatorLiveData()?.value?.newPermissionGoal)) {
            updatePermissionGoalFinished()
        } else {
            // Both fields come from the populator and are passed as null if its value is missing.
            mViewModel.updatePermissionGoal(
                UpdatePermissionGoalBody(
                    getPopulatorLiveData()?.value?.institutionSerialId,
                    getPopulatorLiveData()?.value?.newPermissionGoal
                )
            )
        }
    }

    private fun updatePermissionGoalFinished() {
        // Without a stored approval response, nothing is shown and the placeholders keep
        // shimmering.
        debitApprovalResponse?.let {
            stopShimmering()
            mFinishLottie.isVisible = true
            mSuccessTitle.isVisible = true
            mInstitutionName.isVisible = true
            mMaxAmountText.isVisible = true
            mEndDateText.isVisible = true
            mDateAndTimeOfPermissionText.isVisible = true
            mFinishLottie.playAnimation()
            mSuccessTitle.text = StaticDataManager.getStaticText(3918)
            mInstitutionName.text = it.institutionName
            // Converts yyyyMMdd to dd.MM.yy for display; a null date leaves an empty string in the
            // template.
            mCurrentDate = it.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                ?: ""
            // For example, an execution time of 143005 becomes 14:30.
            mCurrentTime = it.executingTime?.dateFormat("HHmmss", "HH:mm") ?: ""
            // The formatted date and time are substituted into the static template text.
            mDateAndTimeOfPermissionText.text = StaticDataManager.getStaticText(3881).findAndReplace(mCurrentDate, mCurrentTime)

            // Only a null value or the exact string "0.0" counts as having no maximum and gets the
            // fallback text. Any other string, such as "0", goes through currency formatting with
            // the shekel symbol.
            if (it.maxAmount != null && it.maxAmount != "0.0") {
                mMaxAmountText.text = StaticDataManager.getStaticText(3868) + ": " +
                        it.maxAmount.formatCurrency(getString(R.string.nis_symbol))
            } else {
                mMaxAmountText.text = StaticDataManager.getStaticText(3868) + ": " +
                        StaticDataManager.getStaticText(3869)
            }

            // "0" and "10101" are treated as having no end date
            mEndDateText.text = if (it.endDate == null || it.endDate == "0" || it.endDate == "10101") {
                // The no-end-date text follows the label directly after a colon. A real date
                // instead adds one more static word before the colon.
                StaticDataManager.getStaticText(3878) + ": " + StaticDataManager.getStaticText(3871)
            } else {
                // endDate is non-null in this branch, so the safe call always formats it from
                // yyyyMMdd to dd.MM.yy.
                StaticDataManager.getStaticText(3878) + " " + StaticDataManager.getStaticText(2709) + ": " +
                        it.endDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
            }
        }
    }

    /**
     * Closing from the toolbar also reports RESULT_OK to the calling activity, whatever state the
     * screen is in.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
    }

    private fun startShimmering() {
        mFinishLottieShimmering.startShimmering()
        mSuccessTitleShimmering.startShimmering()
        mInstitutionNameShimmering.startShimmering()
        mMaxAmountShimmering.startShimmering()
        mMaxDateShimmering.startShimmering()
        mDateAndTimeOfPermissionShimmering.startShimmering()
    }

    /**
     * Stops the animations and hides the placeholders. This runs on both the error and the success
     * path, so they never remain over the real views.
     */
    private fun stopShimmering() {
        mFinishLottieShimmering.stopShimmering()
        mSuccessTitleShimmering.stopShimmering()
        mInstitutionNameShimmering.stopShimmering()
        mMaxAmountShimmering.stopShimmering()
        mMaxDateShimmering.stopShimmering()
        mDateAndTimeOfPermissionShimmering.stopShimmering()
        mFinishLottieShimmering.isVisible = false
        mSuccessTitleShimmering.isVisible = false
        mInstitutionNameShimmering.isVisible = false
        mMaxAmountShimmering.isVisible = false
        mMaxDateShimmering.isVisible = false
        mDateAndTimeOfPermissionShimmering.isVisible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This step reads the populator directly in permissionApprovalSuccess, so it has nothing to
     * populate or collect, and it never blocks moving on.
     */
    override fun populate(populate: ChargeMyAccountUpdatePopulate?) { }
    override fun collectData(populate: ChargeMyAccountUpdatePopulate) { }
    override fun conditionSatisfied() = true

}
