/*
 * Configures a six-step foreign transfer wizard on top of BaseFlowActivity. It supplies the
 * layout, the toolbar, the pager, the bottom bar, the step indicator and the ordered step
 * fragments. In observe, it copies the debit currency code and the detailed account type from the
 * launching intent into the view model's populator request body.
 */
package com.branotec.bl.features.flows.foreignTransfer

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep1
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep2
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep3
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep4
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep5
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep6
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferVM
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ForeignTransferFlowActivity :
    BaseFlowActivity<ForeignTransferPopulate, ForeignTransferVM>() {

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(2508))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): ViewPager {
        // Looked up as a NoSwipeViewPager but returned as the plain ViewPager type that the base
        // class expects.
        return findViewById<NoSwipeViewPager>(R.id.foreign_transfers_Pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.foreign_transfers_ButtonsView)
        // Registers the bottom bar as an observer of this activity's lifecycle, so it receives the
        // activity's lifecycle callbacks.
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder()
            .setBottomView(bottomBarView)
            .setStepsView(findViewById<StepsView>(R.id.foreign_transfers_StepView))
            .setToolbar(findViewById<ToolbarView>(R.id.foreign_transfers_ToolBar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<ForeignTransferPopulate>> {
        // Steps are added in sequence, with Step1 at index 0 through Step6 at index 5.
        val fragmentsList = mutableListOf<Flow<ForeignTransferPopulate>>()
        fragmentsList.add(Flow(ForeignTransferStep1()))
        fragmentsList.add(Flow(ForeignTransferStep2()))
        fragmentsList.add(Flow(ForeignTransferStep3()))
        fragmentsList.add(Flow(ForeignTransferStep4()))
        fragmentsList.add(Flow(ForeignTransferStep5()))
        fragmentsList.add(Flow(ForeignTransferStep6()))
        return fragmentsList
    }

    override fun observe() {
        val foreignTransferPopulate = mViewModel.populator.value

        // Writes only when both the populator value and its first request body are non-null;
        // otherwise the request is left untouched.
        if (foreignTransferPopulate?.transfersRequestBody1 != null) {
            // If the intent has no extras at all, the code becomes -1. If extras exist but lack
            // this key, Bundle.getInt returns 0.
            foreignTransferPopulate.transfersRequestBody1?.debitCurrencyCode =
                intent.extras?.getInt("extra_foreign_transfer_currency_code")
                    ?: -1
            // Assigned as is, so it becomes null when the intent carries no such string extra.
            foreignTransferPopulate.transfersRequestBody1?.debitDetailedAccountTypeCode =
                intent.getStringExtra("extra_foreign_transfer_detailed_account_type_code")
        }

    }

    override fun initView() {
        // Passes 4 to stepToShowAbandonDialog, whose handling in the base class decides which of
        // the six steps it refers to.
        stepToShowAbandonDialog(4)
    }

    override fun getLayout(): Int {
        return R.layout.activity_foreign_transfer_wizard
    }

    override fun getViewModelClass(): Class<ForeignTransferVM> {
        return ForeignTransferVM::class.java
    }

}
