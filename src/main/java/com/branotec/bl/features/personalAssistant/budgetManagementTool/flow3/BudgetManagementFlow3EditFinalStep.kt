/*
 * Shows the last screen of a budget edit or delete flow and fills it from the flow's populate
 * object. observe turns each BudgetManagementState from the view model's publisher into a UI step.
 * ShouldDeleteBudget picks the edit or the delete container, wires its two bottom buttons and
 * starts its shimmer placeholders. A later EditFlowSuccess or DeleteFlowSuccess fills the texts
 * and icon and swaps the shimmers for the real views. Every bottom button and the toolbar close
 * set an activity result code and finish the activity.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow3EditFinalStepVM
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_MINUS_BUDGET_END
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomAction
import com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomBehaviourStates.ENABLED
import com.branotec.utils.widgets.view.config.BottomButtonConfig.ButtonSize.SMALL_135
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Fragment with two alternative layouts in one screen, an edit container and a delete container,
 * only one of which is visible at a time; populate type is BudgetManagementPopulate and state
 * comes from BudgetManagementFlow3EditFinalStepVM.
 */
class BudgetManagementFlow3EditFinalStep :
    BaseVMFlowFragment<BudgetManagementPopulate, BudgetManagementFlow3EditFinalStepVM>(
        BudgetManagementFlow3EditFinalStepVM::class.java
    ) {

    /**
     * Edit step
     * */
    private lateinit var mEditContainer: ConstraintLayout
    /**
     * Lottie view so the edit step can play a category animation instead of a static image.
     */
    private lateinit var mIcon: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mAmountComment: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mShimmerIcon: ShimmerProfile
    private lateinit var mShimmerTitle: ShimmerTextView
    private lateinit var mShimmerAmount: ShimmerTextView
    private lateinit var mShimmerAmountComment: ShimmerTextView
    /**
     * Rebuilt on each initEditButtons call; holds the left and right edit buttons in that order.
     */
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mBulletText1: AppCompatTextView
    private lateinit var mBulletText2: AppCompatTextView
    private lateinit var mBullet: AppCompatImageView
    private lateinit var mShimmerBulletText1: ShimmerTextView
    /**
     * Bullet texts each have two shimmer placeholders (mShimmerBulletText1 and
     * mShimmer2BulletText1 for bullet 1), started and hidden together with the rest.
     */
    private lateinit var mShimmer2BulletText1: ShimmerTextView
    private lateinit var mShimmerBulletText2: ShimmerTextView
    private lateinit var mShimmer2BulletText2: ShimmerTextView

    /**
     * Delete step
     * */
    private lateinit var mDeleteContainer: ConstraintLayout
    private lateinit var mDeleteIcon: AppCompatImageView
    private lateinit var mDeleteTitle: AppCompatTextView
    private lateinit var mDeleteSubTitle: AppCompatTextView
    private lateinit var mDeleteButtonsView: BottomBarView
    private lateinit var mShimmerDeleteIcon: ShimmerProfile
    private lateinit var mShimmerDeleteTitle: ShimmerTextView
    private lateinit var mShimmerDeleteSubTitle: ShimmerTextView
    /**
     * Rebuilt on each initDeleteButtons call.
     */
    private lateinit var mDeleteButtonConfig: BottomConfig

    /**
     * All fields used by the handlers below are lateinit, so states must only arrive after
     * initView has bound the views, or the first access throws.
     */
    override fun observe() {
        // The subscription is added to the base class's composite disposable rather than held in
        // this fragment.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            // Error and EmptyState both show the same error; any other state is ignored.
            when (it) {
                is BudgetManagementState.Error -> onError()
                is BudgetManagementState.EditFlowSuccess -> fillEditData()
                is BudgetManagementState.DeleteFlowSuccess -> fillDeleteData()
                is BudgetManagementState.EmptyState -> onError()
                is BudgetManagementState.ShouldDeleteBudget -> shouldDeleteBudget(it.shouldDelete)
                else -> {}
            }
        })
    }

    /**
     * Binds both containers and all child views up front, so either step can be shown later
     * without another lookup.
     */
    override fun initView(view: View) {
        super.initView(view)
        mEditContainer = view.findViewById(R.id.budget_management_flow3_final_step_edit_container)
        mDeleteContainer =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_container)
        initEditStep(view)
        initDeleteStep(view)
    }

    /**
     * Chooses the step before any data is filled: the chosen container is shown, the other removed
     * with gone, buttons are wired, and the shimmer starts until the matching success state fills
     * the data.
     */
    private fun shouldDeleteBudget(shouldDelete: Boolean) {
        if (!shouldDelete) {
            mEditContainer.visible()
            mDeleteContainer.gone()
            initEditButtons()
            loadEditShimmer(true)
        } else {
            mEditContainer.gone()
            mDeleteContainer.visible()
            initDeleteButtons()
            loadDeleteShimmer(true)
        }
    }

    private fun initDeleteStep(view: View) {
        mDeleteIcon =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_image)
        mDeleteTitle =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_title)
        mDeleteSubTitle =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_sub_title)
        mDeleteButtonsView =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_title_bottom_view)
        mShimmerDeleteIcon =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_image_shimmer)
        mShimmerDeleteTitle =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_title_shimmer)
        mShimmerDeleteSubTitle =
            view.findViewById(R.id.budget_management_flow3_final_step_delete_sub_title_shimmer)
    }

    private fun initEditStep(view: View) {
        mIcon = view.findViewById(R.id.budget_management_flow3_final_step_icon)
        mTitle = view.findViewById(R.id.budget_management_flow3_final_step_title)
        mAmount = view.findViewById(R.id.budget_management_flow3_final_step_amount)
        mAmountComment =
            view.findViewById(R.id.budget_management_flow3_final_step_amount_comment)
        mBulletText1 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet1_comment)
        mBulletText2 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet2_comment)
        mBullet = view.findViewById(R.id.budget_management_flow3_final_step_bullet1)
        mButtonsView =
            view.findViewById(R.id.budget_management_flow3_final_step_bottom_view)
        mShimmerTitle =
            view.findViewById(R.id.budget_management_flow3_final_step_title_shimmer)
        mShimmerAmount =
            view.findViewById(R.id.budget_management_flow3_final_step_amount_shimmer)
        mShimmerAmountComment =
            view.findViewById(R.id.budget_management_flow3_final_step_amount_comment_shimmer)
        mShimmerBulletText1 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet1_comment_shimmer)
        mShimmer2BulletText1 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet1_comment_shimmer2)
        mShimmerBulletText2 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet2_comment_shimmer)
        mShimmer2BulletText2 =
            view.findViewById(R.id.budget_management_flow3_final_step_bullet2_comment_shimmer2)
        mShimmerIcon =
            view.findViewById(R.id.budget_management_flow3_final_step_icon_shimmer)
    }

    /**
     * Left button sets result 9 and right button result 4, each then finishing the activity;
     * activity is null-safe so a detached fragment does nothing.
     */
    private fun initDeleteButtons() {
        // BottomBarView is registered as a lifecycle observer each time this runs.
        lifecycle.addObserver(mDeleteButtonsView)
        val leftButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(ENABLED)
            .setBottomAction(BottomAction.NEXT)
            .setButtonSize(SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        val rightButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4938))
            .setBehaviourStates(ENABLED)
            .setBottomAction(BottomAction.NEXT)
            .setButtonSize(SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        // BottomConfig receives rightButton first here, while initEditButtons passes leftButton
        // first; keep this order in mind when changing which text appears on which side.
        mDeleteButtonConfig = BottomConfig(rightButton, leftButton)
        mDeleteButtonsView.setBottomConfig(mDeleteButtonConfig)
        // Same result codes as the edit step: left gives 9.
        mDeleteButtonsView.setMLeftClicked {
            activity?.setResult(9)
            activity?.finish()
        }
        mDeleteButtonsView.setMRightClicked {
            activity?.setResult(4)
            activity?.finish()
        }
    }

    /**
     * Wires the edit step's bottom bar with the same result codes as the delete step: left sets 9,
     * right sets 4, then the activity finishes.
     */
    private fun initEditButtons() {
        lifecycle.addObserver(mButtonsView)
        val leftButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4923))
            .setBehaviourStates(ENABLED)
            .setBottomAction(BottomAction.NEXT)
            .setButtonSize(SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        val rightButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(ENABLED)
            .setBottomAction(BottomAction.NEXT)
            .setButtonSize(SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()
        // Passed in left, right order.
        mButtonConfig = BottomConfig(leftButton, rightButton)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            activity?.setResult(9)
            activity?.finish()
        }
        mButtonsView.setMRightClicked {
            activity?.setResult(4)
            activity?.finish()
        }
    }

    /**
     * With start true the shimmers run and the real views become invisible, keeping their layout
     * space so the swap does not shift the layout; with false the shimmers are stopped and removed
     * with gone and the real views shown.
     */
    private fun loadDeleteShimmer(start: Boolean) {
        if (start) {
            mShimmerDeleteIcon.startShimmering()
            mShimmerDeleteTitle.startShimmering()
            mShimmerDeleteSubTitle.startShimmering()
            mDeleteIcon.invisible()
            mDeleteTitle.invisible()
            mDeleteSubTitle.invisible()
        } else {
            mShimmerDeleteIcon.stopShimmering()
            mShimmerDeleteTitle.stopShimmering()
            mShimmerDeleteSubTitle.stopShimmering()
            mShimmerDeleteIcon.gone()
            mShimmerDeleteTitle.gone()
            mShimmerDeleteSubTitle.gone()
            mDeleteIcon.visible()
            mDeleteTitle.visible()
            mDeleteSubTitle.visible()
        }
    }

    /**
     * Same swap as loadDeleteShimmer for the edit step's eight placeholders and seven real views;
     * on false the placeholders are removed with gone and the real views are shown.
     */
    private fun loadEditShimmer(start: Boolean) {
        if (start) {
            mShimmerTitle.startShimmering()
            mShimmerAmount.startShimmering()
            mShimmerAmountComment.startShimmering()
            mShimmerBulletText1.startShimmering()
            mShimmer2BulletText1.startShimmering()
            mShimmerBulletText2.startShimmering()
            mShimmer2BulletText2.startShimmering()
            mShimmerIcon.startShimmering()
            mIcon.invisible()
            mTitle.invisible()
            mAmount.invisible()
            mAmountComment.invisible()
            mBulletText1.invisible()
            mBulletText2.invisible()
            mBullet.invisible()
        } else {
            mShimmerTitle.gone()
            mShimmerAmount.gone()
            mShimmerAmountComment.gone()
            mShimmerBulletText1.gone()
            mShimmer2BulletText1.gone()
            mShimmerBulletText2.gone()
            mShimmer2BulletText2.gone()
            mShimmerIcon.gone()
            mIcon.visible()
            mTitle.visible()
            mAmount.visible()
            mAmountComment.visible()
            mBulletText1.visible()
            mBulletText2.visible()
            mBullet.visible()
        }
    }

    /**
     * Needs budgetCategoryItem.data from the populate live data; if any link in that chain is
     * null, onError runs and the delete shimmer is left running behind the error.
     */
    private fun fillDeleteData() {
        getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.let {
            getPopulatorLiveData()?.value?.budgetCategoryItem?.data?.let { budgetKeyValue ->
            mDeleteTitle.text = StaticDataManager.getStaticText(4936).findAndReplace(budgetKeyValue.budgetKeyDisplayName ?: "")
            // The title gets the category display name substituted into static text 4936 (an empty
            // string when the name is null); the icon is only set when budgetKey is non-null,
            // otherwise the layout's image stays.
            mDeleteSubTitle.text = StaticDataManager.getStaticText(4937)
                budgetKeyValue.budgetKey?.let { budgetKey ->
                    mDeleteIcon.setImageResource(BUDGET_MANAGEMENT_CATEGORY.getCategoryBigIcon(budgetKey))
                }
            }
            // Reached only when data was present, ending the shimmer started by
            // shouldDeleteBudget.
            loadDeleteShimmer(false)
        } ?: onError()
    }

    /**
     * Unlike the delete step, a null populate value does not show an error: the title and bullet
     * texts are still set, but the shimmer keeps running.
     */
    private fun fillEditData() {
        // Set before the populate check, so the title text is applied whether or not data exists.
        mTitle.text = StaticDataManager.getStaticText(4943)
        // The amount is shown only when categoryRequestSetting.budgetAmount exists; it goes
        // through toFloat().toString(), so for example 1500 reaches formatCurrency as "1500.0",
        // with the shekel symbol from resources.
        getPopulatorLiveData()?.value?.let {
            it.categoryRequestSetting?.budgetAmount?.let { amount ->
                mAmount.formatCurrency(
                    amount.toFloat().toString(),
                    0.7f,
                    getString(R.string.nis_symbol)
                )
            }
            it.budgetCategoryItem?.data?.let { budgetKeyValue ->
                val displayName =
                    if ((budgetKeyValue.budgetKeyDisplayName ?: "").isEmpty().not())
                        budgetKeyValue.budgetKeyDisplayName
                    else
                        ""
                // A null or empty display name both become "" before substitution into static text
                // 132.
                mAmountComment.text =
                    StaticDataManager.getStaticText(132).findAndReplace(displayName ?: "")
                // Without a budgetKey the Lottie view gets no animation and nothing plays.
                budgetKeyValue.budgetKey?.let { budgetKey ->
                    mIcon.setAnimation(BUDGET_MANAGEMENT_CATEGORY.getCategoryLottieGreyBg(budgetKey))
                    mIcon.playAnimation()
                }
            }
            // Stops the edit shimmer once the populate value exists, even if amount or category
            // data were missing.
            loadEditShimmer(false)
            // Analytics for the financial partner path are sent when the data is filled: one
            // standard Facebook event and custom events to Firebase and Facebook.
            if (it.isFromFinancialPartner)
            {
                Analytic.reportFacebookStandardEvent("fb_mobile_spent_credits")
                Analytic.reportCustomEvent(CUSTOM_EVENT_FINANCIAL_MINUS_BUDGET_END, Analytic.AnalyticCustomEventProvider.Firebase)
                Analytic.reportCustomEvent("financial_partner_minus_end", Analytic.AnalyticCustomEventProvider.Facebook)
            }
        }
        // The bullet texts are set outside the populate block, so they appear even without data.
        mBulletText1.text = StaticDataManager.getStaticText(4944)
        mBulletText2.text = StaticDataManager.getStaticText(4945)
    }

    /**
     * This step collects nothing into the populate object.
     */
    override fun collectData(populate: BudgetManagementPopulate) {
    }

    /**
     * Closing from the toolbar gives the same result code 4 as the right bottom buttons.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(4)
        activity?.finish()
    }

    /**
     * Both Error and EmptyState states end here and show the base class's error on this screen.
     */
    private fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Always true, so this step never blocks the flow's condition check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getLayout(): Int = R.layout.fragment_budget_managment_flow3_edit_final_step

    /**
     * Reports the screen view only for the financial partner edit path, that is when shouldDelete
     * is false; a null populate reports nothing.
     */
    override fun populate(populate: BudgetManagementPopulate?) {
        if(populate?.isFromFinancialPartner == true && populate.shouldDelete.not())
        {
            Analytic.reportScreenViewEvent("financial_partner_minus_budget_end", requireActivity())

        }
    }
}
