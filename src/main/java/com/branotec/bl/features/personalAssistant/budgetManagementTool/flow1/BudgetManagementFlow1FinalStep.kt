/*
 * Shows the closing screen of a budget-management flow. initView starts shimmer placeholders in
 * place of the real views and sets up the bottom buttons. observe then waits on the view model's
 * publisher: a Success state makes fillData fill the screen from the populate live data and swap
 * the shimmers out, while Error and EmptyState go to the error screen. Each button and the toolbar
 * close either send a tabs refresh event with REQUEST_BUDGET_DATA_CATEGORY (category type 2) or
 * set an activity result, then finish the activity.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.BubblesTipItem
import com.branotec.bl.features.common.dialogs.BubblesListDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow1FinalStepVM
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_MINUS_BUDGET_END
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Flow fragment typed on BudgetManagementPopulate and bound to BudgetManagementFlow1FinalStepVM.
 * Its data comes from getPopulatorLiveData() rather than from populate or collectData, which are
 * both empty here.
 */
class BudgetManagementFlow1FinalStep : BaseVMFlowFragment<BudgetManagementPopulate, BudgetManagementFlow1FinalStepVM>(
    BudgetManagementFlow1FinalStepVM::class.java) {

    /**
     * The real content views, from mIcon through mArrow, are all bound in initView and toggled
     * together by loadShimmer.
     */
    private lateinit var mIcon: LottieAnimationView

    private lateinit var mTitle: AppCompatTextView

    private lateinit var mAmount: AppCompatTextView

    private lateinit var mAmountComment: AppCompatTextView

    private lateinit var mBulletText1: AppCompatTextView

    private lateinit var mBulletText2: AppCompatTextView

    private lateinit var mTipComment: AppCompatTextView

    private lateinit var mBullet: AppCompatImageView

    private lateinit var mBullet2: AppCompatImageView

    private lateinit var mArrow: AppCompatImageView

    private lateinit var mButtonsView: BottomBarView

    private var mButtonConfig: BottomConfig? = null

    /**
     * Placeholder views paired with the real content. They shimmer until fillData calls
     * loadShimmer(false).
     */
    private lateinit var mShimmerTitle: ShimmerTextView

    private lateinit var mShimmerAmount: ShimmerTextView

    private lateinit var mShimmerAmountComment: ShimmerTextView

    private lateinit var mShimmerBulletText1: ShimmerTextView

    private lateinit var mShimmerBulletText2: ShimmerTextView

    private lateinit var mShimmer2BulletText1: ShimmerTextView

    private lateinit var mShimmer2BulletText2: ShimmerTextView

    private  lateinit var mShimmerTip: ShimmerTextView

    private lateinit var mShimmerIcon: ShimmerProfile

    /**
     * The subscription is added to mBaseCompositeDisposable. States other than Error, Success and
     * EmptyState are ignored, so the shimmer keeps running until Success arrives.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
            // Error and EmptyState both go to onError, which does not call loadShimmer.
            when (it) {
               is BudgetManagementState.Error -> onError()
                is BudgetManagementState.Success ->fillData()
                is BudgetManagementState.EmptyState -> onError()
                else -> {}
            }
        })
    }

    /**
     * Binds every view, then builds one of two bottom-bar layouts and starts the shimmer. Both
     * paths end in loadShimmer(true), so content stays hidden until a Success state triggers
     * fillData.
     */
    override fun initView(view: View) {
        super.initView(view)
        mIcon = view.findViewById(R.id.budget_management_flow1_final_step_icon)
        mTitle = view.findViewById(R.id.budget_management_flow1_final_step_title)
        mAmount = view.findViewById(R.id.budget_management_flow1_final_step_amount)
        mAmountComment = view.findViewById(R.id.budget_management_flow1_final_step_amount_comment)
        mBulletText1 = view.findViewById(R.id.budget_management_flow1_final_step_bullet1_comment)
        mBulletText2 = view.findViewById(R.id.budget_management_flow1_final_step_bullet2_comment)
        mTipComment = view.findViewById(R.id.budget_management_flow1_final_step_tip_comment)
        mBullet = view.findViewById(R.id.budget_management_flow1_final_step_bullet1)
        mBullet2 = view.findViewById(R.id.budget_management_flow1_final_step_bullet2)
        mArrow = view.findViewById(R.id.budget_management_flow1_final_step_tip_comment_arrow)
        mButtonsView = view.findViewById(R.id.budget_management_flow1_final_step_bottom_view)
        // BottomBarView is registered on the fragment lifecycle, so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
        mShimmerTitle = view.findViewById(R.id.budget_management_flow1_final_step_title_shimmer)
        mShimmerAmount = view.findViewById(R.id.budget_management_flow1_final_step_amount_shimmer)
        mShimmerAmountComment = view.findViewById(R.id.budget_management_flow1_final_step_amount_comment_shimmer)
        mShimmerBulletText1 = view.findViewById(R.id.budget_management_flow1_final_step_bullet1_comment_shimmer)
        mShimmer2BulletText1 = view.findViewById(R.id.budget_management_flow1_final_step_bullet1_comment_shimmer2)
        mShimmerBulletText2 = view.findViewById(R.id.budget_management_flow1_final_step_bullet2_comment_shimmer)
        mShimmer2BulletText2 = view.findViewById(R.id.budget_management_flow1_final_step_bullet2_comment_shimmer2)
        mShimmerTip = view.findViewById(R.id.budget_management_flow1_final_step_tip_comment_shimmer)
        mShimmerIcon = view.findViewById(R.id.budget_management_flow1_final_step_icon_shimmer)
        // Populate is read once here to choose the button layout. A null value fails the
        // isFromMain check and falls through to the two-button branch.
        val  populate : BudgetManagementPopulate?= getPopulatorLiveData()?.value
        // Only when isFromMain is true and the category type is exactly 2 is a single BIG_200
        // button shown. For example, isFromMain true with type 1 still gets the two small buttons.
        if(populate?.isFromMain == true && populate?.budgetCategoryItem?.type == 2){
            val buttonConfigBuilder = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setStyle(R.style.FlowFinalStepEnabledButton)
            val bottomConfig = BottomConfig(buttonConfigBuilder.build())
            mButtonConfig = bottomConfig
            mButtonsView.setBottomConfig(bottomConfig)
            // The single button is wired through the left-click callback. It sends the tabs
            // refresh event with REQUEST_BUDGET_DATA_CATEGORY and 4, then closes the activity.
            mButtonsView.setMLeftClicked {
                WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(
                    REQUEST_BUDGET_DATA_CATEGORY,
                    4
                )
                activity?.finish()
            }
            loadShimmer(true)
            // Returning early skips the two-button configuration below, so only the single-button
            // callback is registered.
            return
        }
        val buttonLeftConfigBuilder =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4923))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
        val buttonRightConfigBuilder =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
        val bottomConfig = BottomConfig(buttonLeftConfigBuilder.build(), buttonRightConfigBuilder.build())
        mButtonConfig = bottomConfig
        mButtonsView.setBottomConfig(bottomConfig)
        // The left button re-reads populate when it is clicked, so it uses the current live-data
        // value rather than the one seen in initView. Type 2 sends the refresh event with 9; any
        // other type, including null, sets result 9. The activity finishes either way.
        mButtonsView.setMLeftClicked  {
            val populate: BudgetManagementPopulate?= getPopulatorLiveData()?.value
            val budgetManagementType: Int? = populate?.budgetCategoryItem?.type
            if (budgetManagementType==2){
                WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(
                   REQUEST_BUDGET_DATA_CATEGORY,
                    9
                )
            }
            else{
                activity?.setResult(9)
            }
            activity?.finish()

        }
        // The right button follows the same rule as the left one with the value 4 in place of 9,
        // which is also what toolbarCloseListeners does.
        mButtonsView.setMRightClicked  {
            val populate: BudgetManagementPopulate?= getPopulatorLiveData()?.value
            val budgetManagementType: Int? = populate?.budgetCategoryItem?.type
            if (budgetManagementType==2){
                WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(
                   REQUEST_BUDGET_DATA_CATEGORY,
                    4
                )
            }
            else{
                activity?.setResult(4)
            }
            activity?.finish()

        }
        loadShimmer(true)
    }

    /**
     * With true, every shimmer view starts shimmering and every real view is hidden through
     * invisible(). With false, the shimmers are removed through gone() and the real views are
     * shown through visible().
     */
    private  fun loadShimmer(loadSh:Boolean){
        if(loadSh) {
            mShimmerTitle.startShimmering()
            mShimmerAmount.startShimmering()
            mShimmerAmountComment.startShimmering()
            mShimmerBulletText1.startShimmering()
            mShimmer2BulletText1.startShimmering()
            mShimmerBulletText2.startShimmering()
            mShimmer2BulletText2.startShimmering()
            mShimmerTip.startShimmering()
            mShimmerIcon.startShimmering()
            mIcon.invisible()
            mTitle.invisible()
            mAmount.invisible()
            mAmountComment.invisible()
            mBulletText1.invisible()
            mBulletText2.invisible()
            mTipComment.invisible()
            mBullet.invisible()
            mBullet2.invisible()
            mArrow.invisible()
        }
        else
        {
            mShimmerTitle.gone()
            mShimmerAmount.gone()
            mShimmerAmountComment.gone()
            mShimmerBulletText1.gone()
            mShimmer2BulletText1.gone()
            mShimmerBulletText2.gone()
            mShimmer2BulletText2.gone()
            mShimmerTip.gone()
            mShimmerIcon.gone()
            mIcon.visible()
            mTitle.visible()
            mAmount.visible()
            mAmountComment.visible()
            mBulletText1.visible()
            mBulletText2.visible()
            mTipComment.visible()
            mBullet.visible()
            mBullet2.visible()
            mArrow.visible()
        }

    }

    /**
     * Runs on each Success emission. It writes the title, amount, category comment, icon, bullets
     * and tip count from the populate live data, reveals the content, and registers a click
     * handler on the tip text.
     */
    private fun fillData() {
        mTitle.text = StaticDataManager.getStaticText(4940)
        val populate : BudgetManagementPopulate?= getPopulatorLiveData()?.value
        // Stays empty when populate or its category data is missing. Both mAmountComment and
        // mBulletText2 then have an empty string substituted.
        var category = ""

        if (populate != null) {
            // The amount is skipped when budgetAmount is null. Otherwise it is converted to a
            // Float and then to a string, so a value of 1500 is passed as "1500.0", and it is
            // formatted with a 0.7f factor and the NIS symbol.
            populate.categoryRequestSetting?.budgetAmount?.let { mAmount.formatCurrency(it.toFloat().toString(),0.7f,getString(R.string.nis_symbol)) }
        }

            if (populate != null) {
                if (populate.budgetCategoryItem?.data != null) {
                    // The display name falls back to an empty string when budgetKeyDisplayName is
                    // null.
                    category = populate.budgetCategoryItem?.data!!.budgetKeyDisplayName ?: ""
                    mAmountComment.text = StaticDataManager.getStaticText(132).findAndReplace(category)
                    populate.budgetCategoryItem?.data!!.budgetKey?.let {
                        // The Lottie icon is set and played only when budgetKey is not null.
                        // Otherwise mIcon keeps whatever animation the layout gives it.
                        val iconRawId = BUDGET_MANAGEMENT_CATEGORY.getCategoryLottieGreyBg(it)
                        mIcon.setAnimation(iconRawId)
                        mIcon.playAnimation()
                    }
                }
            }

        if (populate != null)
        {
            // The shimmer is removed only when populate is not null. With a null populate, the
            // texts below are still set but stay hidden behind the running shimmer.
            loadShimmer(false)
            //the user came from the financial partner component
            if(populate.isFromFinancialPartner) {
                // These three analytics events fire on every Success emission that reaches
                // fillData while isFromFinancialPartner is true, so repeated emissions report them
                // again.
                Analytic.reportFacebookStandardEvent("fb_mobile_spent_credits")
                Analytic.reportCustomEvent(CUSTOM_EVENT_FINANCIAL_MINUS_BUDGET_END, Analytic.AnalyticCustomEventProvider.Firebase)
                Analytic.reportCustomEvent("financial_partner_minus_end", Analytic.AnalyticCustomEventProvider.Facebook)
            }
        }

        mBulletText1.text = StaticDataManager.getStaticText(4920)
        mBulletText2.text = StaticDataManager.getStaticText(4921).findAndReplace(category)
        // A missing budget key is passed as an empty string. The size of the returned list is
        // substituted into the tip text, so three tips give findAndReplace("3").
        val categoryRandomFinalBudgetsList : ArrayList<BubblesTipItem> = BUDGET_MANAGEMENT_CATEGORY.getCategoryFinalBudgetTips(populate?.budgetCategoryItem?.data?.budgetKey ?: "")
        mTipComment.text = StaticDataManager.getStaticText(4922).findAndReplace("${categoryRandomFinalBudgetsList.size}")
        // throttleFirst ignores further taps for BUTTON_DURATION milliseconds after each accepted
        // tap. The subscription is added to the base composite disposable.
        mBaseCompositeDisposable.add(RxView.clicks(mTipComment).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // The dialog and its tip list are rebuilt from the current populate on each
                // accepted tap, not taken from the list computed above.
                val budgetManagementFinalStepBubblesDialog  = BubblesListDialog(requireContext(), lifecycle)
                    val populate : BudgetManagementPopulate?= getPopulatorLiveData()?.value
                    val categoryRandomFinalBudgetsList : ArrayList<BubblesTipItem> = BUDGET_MANAGEMENT_CATEGORY.getCategoryFinalBudgetTips(populate?.budgetCategoryItem?.data?.budgetKey ?: "")
                    budgetManagementFinalStepBubblesDialog.setTitle(StaticDataManager.getStaticText(4960))
                budgetManagementFinalStepBubblesDialog.setData(categoryRandomFinalBudgetsList)
                budgetManagementFinalStepBubblesDialog.setCancelable(true)
                budgetManagementFinalStepBubblesDialog.setOnDismissListener {  } })
    }

    /**
     * Closing from the toolbar behaves like the right button: type 2 sends the refresh event with
     * REQUEST_BUDGET_DATA_CATEGORY and 4, any other type sets result 4, and the activity finishes
     * either way.
     */
    override fun toolbarCloseListeners() {
        val populate :BudgetManagementPopulate?= getPopulatorLiveData()?.value
        val budgetManagementType: Int? = populate?.budgetCategoryItem?.type
        if (budgetManagementType==2) {
            WorldRefreshManagerLiveData.refreshBudgetTalviraTabsRefreshEvent(
               REQUEST_BUDGET_DATA_CATEGORY, 4
            )
        }
        else{
            activity?.setResult(4)
        }
        activity?.finish()
    }

    /**
     * Delegates to the base fragment's error screen. The shimmer state is left unchanged.
     */
    private fun onError() {
        showErrorOnCurrentScreen()
    }

    /**
     * No-op: this step contributes nothing to the flow data.
     */
    override fun collectData(fragmentData: BudgetManagementPopulate) {

    }

    /**
     * No-op: the screen reads populate from getPopulatorLiveData() instead of from this argument.
     */
    override fun populate(dataFromIntent: BudgetManagementPopulate?) {

    }

    /**
     * When populate says the user came from the financial partner, a fixed name is returned.
     * Otherwise, including when populate is null, the base name is used.
     */
    override fun getName(): String {
        val populate : BudgetManagementPopulate?= getPopulatorLiveData()?.value
        return if(populate?.isFromFinancialPartner == true){
            "financial_partner_minus_budget_end"
        } else super.getName()
    }

    /**
     * Returns true unconditionally, whatever the populate state.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.fragment_budget_managment_flow1_final_step
    }
}
