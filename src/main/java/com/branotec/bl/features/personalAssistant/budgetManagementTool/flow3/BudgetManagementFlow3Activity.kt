/*
 * Runs a two-step edit flow for one budget category on a ViewPager that cannot be swiped, reusing
 * the flow1 layout and view ids. A launcher builds the intent through startCategoryFlow3, which
 * nests the category item in a Bundle. initView unpacks that item into mBudget, and observe then
 * packs it with the financial-partner flag into a BudgetManagementPopulate posted to the view
 * model's populator.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow3VM
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class BudgetManagementFlow3Activity : BaseFlowActivity<BudgetManagementPopulate, BudgetManagementFlow3VM>() {

    /**
     * Filled only by initView; it stays null when the intent has no bundle or the item passed in
     * was null.
     */
    private var mBudget: BudgetManagementCategoryItem? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(4910)).setBackShownOnFirstStep().build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.budget_management_flow1_pager)
    }

    /**
     * List order is step order: the edit step first, then the final step.
     */
    override fun getFragments(): MutableList<Flow<BudgetManagementPopulate>> {
        val fragmentFlow: MutableList<Flow<BudgetManagementPopulate>> = mutableListOf()
        fragmentFlow.add(Flow(BudgetManagementFlow3EditStep1()))
        fragmentFlow.add(Flow(BudgetManagementFlow3EditFinalStep()))

        return fragmentFlow
    }

    /**
     * Reads mBudget at call time, so the item is present only if initView has already run; the
     * flag is false when the extra is missing.
     */
    override fun observe() {
        val bundles = BudgetManagementPopulate().apply {
            budgetCategoryItem = mBudget
            isFromFinancialPartner = intent.getBooleanExtra("is_from_financial_partner", false)
        }
        mViewModel.populator.value = bundles
    }

    override fun initView() {
        // One key names both the outer Bundle extra and the parcelable inside it, matching
        // startCategoryFlow3.
        val bundle = intent.getBundleExtra("flow3_budget_bundle")

        mBudget = bundle?.getParcelable("flow3_budget_bundle")
    }

    override fun getLayout(): Int {
        return R.layout.activity_budget_management_flow1
    }

    override fun getLayoutConfig(): LayoutConfig {
        // Registering the bottom bar as a lifecycle observer lets it react to this activity's
        // lifecycle changes.
        val bottomView = findViewById<BottomBarView>(R.id.budget_management_flow1_bottom_view)
            .also { lifecycle.addObserver(it) }

        val budgetManagementActivityToolbar =
            findViewById<ToolbarView>(R.id.budget_management_flow1_toolbar)

        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setToolbar(budgetManagementActivityToolbar)
            .build()
    }

    override fun getViewModelClass(): Class<BudgetManagementFlow3VM> {
        return BudgetManagementFlow3VM::class.java
    }

    companion object {

        /**
         * Only returns the intent; the caller must start it. A null item is accepted and is read
         * back as null.
         */
        fun startCategoryFlow3(context: Context, item: BudgetManagementCategoryItem?, isFromFinancialPartner: Boolean): Intent {
            return Intent(context, BudgetManagementFlow3Activity::class.java).apply {

                val bundle = Bundle().apply {
                    putParcelable("flow3_budget_bundle", item)
                }

                putExtra("flow3_budget_bundle", bundle)
                putExtra("is_from_financial_partner", isFromFinancialPartner)
            }
        }
    }
}
