/*
 * Shows the result of cancelling a debit permission, first as shimmer placeholders and then as the
 * real details. initView binds the views, starts the placeholders and wires the two bottom
 * buttons. observe then waits on the view model's live data. A success state passes its
 * ApproveDeleteDebitPermissionResponse to initData, which swaps the placeholders for the real
 * views and fills them. An error state leaves the placeholders running and calls
 * showErrorOnCurrentScreen.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelState
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.bl.model.response.deleteDebitPermission.ApproveDeleteDebitPermissionResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The view model class goes to the BaseVMFlowFragment constructor, and observe reads the inherited
 * mViewModel of that type.
 */
class ChargeMyAccountCancelStep2 :
    BaseVMFlowFragment<DeleteDebitPermissionPopulate, ChargeMyAccountCancelStep2VM>(
        ChargeMyAccountCancelStep2VM::class.java) {

    /**
     * Content views bound in initView. mDot1, mDot2 and mComment2 have no placeholder twin and are
     * made visible with the rest in stopShimmering.
     */
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mSuccessTitle: AppCompatTextView
    private lateinit var mInstitutionName: AppCompatTextView
    private lateinit var mDeleteDateAndTime: AppCompatTextView
    private lateinit var mComment1: AppCompatTextView
    private lateinit var mDot1: AppCompatImageView
    private lateinit var mComment2: AppCompatTextView
    private lateinit var mDot2: AppCompatImageView
    private lateinit var mButtonsView: BottomBarView

    /**
     * Placeholder views for the time before a response arrives. Each is started in startShimmering
     * and stopped and hidden in stopShimmering.
     */
    private lateinit var mLottieShimmering: ShimmerProfile
    private lateinit var mSuccessTitleShimmering: ShimmerTextView
    private lateinit var mInstitutionNameShimmering: ShimmerTextView
    private lateinit var mDeleteDateAndTimeShimmering: ShimmerTextView
    private lateinit var mComment1Shimmering: ShimmerTextView

    override fun getLayout(): Int {
        return R.layout.fragment_delete_debit_premission_step2
    }

    /**
     * All findViewById calls must finish before startShimmering and buttonConfig run, because both
     * read the lateinit fields and would throw UninitializedPropertyAccessException otherwise.
     */
    override fun initView(view: View) {
        mLottie = view.findViewById(R.id.delete_debit_permission_step2_lottie)
        mSuccessTitle = view.findViewById(R.id.delete_debit_permission_step2_success_title)
        mInstitutionName = view.findViewById(R.id.delete_debit_permission_step2_institution_name)
        mDeleteDateAndTime = view.findViewById(R.id.delete_debit_permission_step2_date_and_time)
        mDot1 = view.findViewById(R.id.delete_debit_permission_step2_dot_image1)
        mComment1 = view.findViewById(R.id.delete_debit_permission_step2_comment1)
        mDot2 = view.findViewById(R.id.delete_debit_permission_step2_dot_image2)
        mComment2 = view.findViewById(R.id.delete_debit_permission_step2_comment2)
        mButtonsView = view.findViewById(R.id.delete_debit_permission_step2_buttons_view)

        mLottieShimmering = view.findViewById(R.id.delete_debit_permission_step2_lottie_shimmering)
        mSuccessTitleShimmering = view.findViewById(R.id.delete_debit_permission_step2_success_title_shimmering)
        mInstitutionNameShimmering = view.findViewById(R.id.delete_debit_permission_step2_institution_name_shimmering)
        mDeleteDateAndTimeShimmering = view.findViewById(R.id.delete_debit_permission_step2_date_and_time_shimmering)
        mComment1Shimmering = view.findViewById(R.id.delete_debit_permission_step2_comment1_shimmering)

        startShimmering()

        buttonConfig()
    }

    override fun observe() {
        // Observed with the fragment as lifecycle owner. Any state other than success or error is
        // ignored.
        mViewModel.mLiveData.observe(this){
            when(it){
                is ChargeMyAccountCancelState.SuccessApproveChargeMyAccountCancel -> {
                    initData(it.data)
                }
                is ChargeMyAccountCancelState.Error -> {
                    // stopShimmering is not called here, so on error the placeholders stay visible
                    // and animating.
                    showError()
                }
                else -> {}
            }
        }
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * collectData and populate are empty, so this step neither writes to nor reads from the
     * DeleteDebitPermissionPopulate object.
     */
    override fun collectData(populate: DeleteDebitPermissionPopulate) {
    }

    override fun populate(populate: DeleteDebitPermissionPopulate?) {

    }

    /**
     * Runs on every success emission. A repeat emission overwrites the texts and replays the
     * animation.
     */
    private fun initData(response: ApproveDeleteDebitPermissionResponse){
        // The activity result is set to OK as soon as approval data arrives, before any view is
        // updated.
        activity?.setResult(Activity.RESULT_OK)

        // The placeholders must be hidden and the content views shown before the texts below
        // matter on screen.
        stopShimmering()

        mLottie.playAnimation()
        mSuccessTitle.text = StaticDataManager.getStaticText(3923)
        mInstitutionName.text = response.institutionName
        // executingDate is reformatted from yyyyMMdd to dd.MM.yy, and executingTime from HHmmss to
        // HH:mm, so "143005" becomes "14:30". A null field yields an empty string, which is still
        // passed to findAndReplace.
        val date = response.executingDate?.dateFormat(
            "yyyyMMdd",
            "dd.MM.yy") ?: ""
        val time = response.executingTime?.dateFormat(
            "HHmmss",
            "HH:mm") ?: ""
        mDeleteDateAndTime.text =
            StaticDataManager.getStaticText(3881)
                .findAndReplace(date, time)

        // Messages are matched by code: "22" fills mComment2 and "26" fills mComment1. If several
        // messages share a code, the last one wins. If none match, the view keeps its current
        // text, and a null list skips the loop.
        val messages = response.messages
        messages?.forEach {
            if(it.messageCode == "22") {
                mComment2.text = it.screenCommentText
            }
            if(it.messageCode == "26") {
                mComment1.text = it.screenCommentText
            }
        }
    }

    private fun buttonConfig() {
        // The two configs share action, state, size and style and differ only in the static text
        // id they display.
        val leftConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3883))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        val rightConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()

        mButtonsView.setBottomConfig(BottomConfig(leftConfig,rightConfig))

        // Both buttons end the wizard. If mClickButtons returns null, a tap does nothing.
        mButtonsView.setMLeftClicked{
            mClickButtons?.finishWizrd()
        }

        mButtonsView.setMRightClicked {
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Only five placeholders exist, so the dots and the second comment have nothing to animate.
     */
    private fun startShimmering(){
        mLottieShimmering.startShimmering()
        mSuccessTitleShimmering.startShimmering()
        mInstitutionNameShimmering.startShimmering()
        mDeleteDateAndTimeShimmering.startShimmering()
        mComment1Shimmering.startShimmering()
    }

    /**
     * Each placeholder is stopped and set to gone, and then all eight content views, including the
     * dots and the second comment, are made visible.
     */
    private fun stopShimmering(){
        mLottieShimmering.stopShimmering()
        mLottieShimmering.gone()
        mSuccessTitleShimmering.stopShimmering()
        mSuccessTitleShimmering.gone()
        mInstitutionNameShimmering.stopShimmering()
        mInstitutionNameShimmering.gone()
        mDeleteDateAndTimeShimmering.stopShimmering()
        mDeleteDateAndTimeShimmering.gone()
        mComment1Shimmering.stopShimmering()
        mComment1Shimmering.gone()

        mLottie.visible()
        mSuccessTitle.visible()
        mInstitutionName.visible()
        mDeleteDateAndTime.visible()
        mDot1.visible()
        mComment1.visible()
        mDot2.visible()
        mComment2.visible()
    }

    /**
     * Closing from the toolbar also reports RESULT_OK, whether or not initData ever ran.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
    }

}
