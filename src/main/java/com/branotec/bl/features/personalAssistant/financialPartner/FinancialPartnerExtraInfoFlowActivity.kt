/*
 * Hosts a single-step flow that collects extra financial-partner information by filling the hooks
 * that BaseFlowActivity asks for: layout, view model class, toolbar, pager, bottom bar and step
 * list. Callers pass the journey name and view code as intent extras under the companion keys. In
 * observe they are copied into the shared populate object, where the step can read them.
 */
package com.branotec.bl.features.personalAssistant.financialPartner

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.FinancialPartnerExtraInfoFlowVM
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class FinancialPartnerExtraInfoFlowActivity : BaseFlowActivity<FinancialPartnerPopulate, FinancialPartnerExtraInfoFlowVM>() {

    /**
     * Intent extra keys that callers use to pass the journey name and view code; both are read
     * back in observe.
     */
    companion object {
        val JOURNEY_NAME = "journeyName"
        val BRANOTEC_VIEW_CODE = "branotecViewCode"
    }

    /**
     * The back button is shown even on the first step.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle("\u05e9\u05d5\u05ea\u05e3 \u05e4\u05d9\u05e0\u05e0\u05e1\u05d9")
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): ViewPager {
        // Looks up a NoSwipeViewPager and returns it as a plain ViewPager.
        return findViewById<NoSwipeViewPager>(R.id.financial_partner_extra_info_flow_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.financial_partner_extra_info_flow_bottom_view)
        // Each call registers the bottom bar as a lifecycle observer before handing it to the
        // layout config.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setToolbar(findViewById(R.id.financial_partner_extra_info_flow_toolbar))
            .build()
    }

    /**
     * A single step, so the flow has only one page.
     */
    override fun getFragments(): MutableList<Flow<FinancialPartnerPopulate>> {
        val steps = mutableListOf<Flow<FinancialPartnerPopulate>>()

        steps.add(
            Flow(
                FinancialPartnerExtraInfoFlowStep1()
            )
        )

        return steps
    }

    override fun observe() {
        // Nothing is stored when populator or its value is null, and a missing extra stores null.
        populator?.value?.journeyName = intent?.getStringExtra(JOURNEY_NAME)
        populator?.value?.branotecViewCode = intent?.getStringExtra(BRANOTEC_VIEW_CODE)
    }

    override fun getViewModelClass(): Class<FinancialPartnerExtraInfoFlowVM> {
        return FinancialPartnerExtraInfoFlowVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_financial_partner_extra_info_flow
    }

    override fun initView() {}
}
