/*
 * Hosts the budget category flow as a pager of steps that share one BudgetManagementPopulate.
 * startCategoryFlow1 puts the category, initiation mode and from-main flag into a bundle, and puts
 * the financial-partner flag in a separate extra. initView unpacks the bundle into fields.
 * getFragments reads the mode to choose the steps, and observe copies the fields into a populator
 * that it pushes into the view model. Both of them read fields that initView fills, so if they run
 * before it they see the defaults.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal.BudgetManagementFlow1VM
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class BudgetManagementFlow1Activity :
    BaseFlowActivity<BudgetManagementPopulate, BudgetManagementFlow1VM>() {

    private var mBudget: BudgetManagementCategoryItem? = null
    /**
     * Default used until initView runs; initView replaces it with null when the bundle or key is
     * missing, and null still counts as not "2".
     */
    private var mBudgetInitiationMode: String? = "3"
    private var mIsFromMain: Boolean = false

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(4910)).setBackShownOnFirstStep().build()

    override fun getViewPager(): ViewPager =
        findViewById<NoSwipeViewPager>(R.id.budget_management_flow1_pager)

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBar = findViewById<BottomBarView>(R.id.budget_management_flow1_bottom_view)
        // The bottom bar follows this activity's lifecycle, so it is registered as an observer
        // before it is handed to the layout config.
        lifecycle.addObserver(bottomBar)
        val toolbar = findViewById<ToolbarView>(R.id.budget_management_flow1_toolbar)

        return LayoutConfig.Builder()
            .setBottomView(bottomBar)
            .setToolbar(toolbar)
            .build()
    }

    override fun getFragments(): MutableList<Flow<BudgetManagementPopulate>> {
        val flows = mutableListOf<Flow<BudgetManagementPopulate>>()

        // Mode "2" skips the intro step and gives Step2 then FinalStep, while "3", null or any
        // other value gives Step1, Step2, FinalStep.
        if (mBudgetInitiationMode != "2") {
            flows.add(Flow(BudgetManagementFlow1Step1()))
        }
        flows.add(Flow(BudgetManagementFlow1Step2()))
        flows.add(Flow(BudgetManagementFlow1FinalStep()))

        return flows
    }

    override fun initView() {
        // Keys must match the ones written by startCategoryFlow1; a missing bundle leaves the
        // category null and the from-main flag false.
        val bundle = intent.getBundleExtra("flow1_budget_bundle")
        mBudget = bundle?.getParcelable("budget_category")
        mBudgetInitiationMode =
            bundle?.getString("budget_initiation_mode")
        mIsFromMain = bundle?.getBoolean("budget_is_from_main") ?: false
    }

    override fun observe() {
        val populator = BudgetManagementPopulate().apply {
            budgetCategoryItem = mBudget
            budgetInitiationMode = mBudgetInitiationMode
            isFromMain = mIsFromMain
            // This flag travels outside the bundle, so it is read straight from the intent, with
            // false as the default.
            isFromFinancialPartner = intent.getBooleanExtra("is_from_financial_partner", false)
        }
        mViewModel.populator.value = populator
    }

    override fun getLayout(): Int = R.layout.activity_budget_management_flow1

    override fun getViewModelClass(): Class<BudgetManagementFlow1VM> = BudgetManagementFlow1VM::class.java

    companion object {
        /**
         * Only builds the intent, and the caller must start it; isFromFinancialPartner defaults to
         * false.
         */
        fun startCategoryFlow1(
            context: Context,
            budgetItem: BudgetManagementCategoryItem?,
            budgetInitiationMode: String,
            isFromMain: Boolean,
            isFromFinancialPartner: Boolean = false
        ): Intent {
            val intent = Intent(context, BudgetManagementFlow1Activity::class.java)
            val bundle = Bundle().apply {
                putParcelable("budget_category", budgetItem)
                putString("budget_initiation_mode", budgetInitiationMode)
                putBoolean("budget_is_from_main", isFromMain)
            }
            intent.putExtra("flow1_budget_bundle", bundle)
            intent.putExtra("is_from_financial_partner", isFromFinancialPartner)
            return  intent
        }
    }
}
