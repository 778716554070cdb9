/*
 * Runs a two-step flow in a view pager. The companion launcher nests a parcelable response in a
 * bundle inside an Intent, initView unpacks it into a field, and observe wraps that field in a
 * populator set on the view model. The remaining overrides supply the layout, toolbar, pager,
 * bottom bar, step list and view model class. Because observe reads the field that initView fills,
 * observe sees null if it runs first.
 */
package com.branotec.bl.features.personalAssistant.financialPartner

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.FinancialPartnerFlowVM
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class FinancialPartnerFlowActivity : BaseFlowActivity<FinancialPartnerPopulate, FinancialPartnerFlowVM>() {
    /**
     * Stays null if the intent has no bundle, the bundle lacks the object, or the launcher was
     * given null.
     */
    private var mPartnerResponse: FinancialPartnerResponse? = null

    override fun observe() {
        val financialPartnerPopulate = FinancialPartnerPopulate()
        financialPartnerPopulate.financialPartnerResponse = mPartnerResponse
        // Each call builds a new populator, so the view model always receives a fresh wrapper
        // around the current response.
        mViewModel.populator.value = financialPartnerPopulate
    }

    override fun initView() {
        // These keys must match the ones written in startFinancialPartnerFlow, or the response
        // silently reads as null.
        val bundleExtra = intent.getBundleExtra("financial_partner_bundle")
        mPartnerResponse = bundleExtra?.getParcelable("financial_partner_object")
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().setTitle("\u05e9\u05d5\u05ea\u05e3 \u05e4\u05d9\u05e0\u05e0\u05e1\u05d9").setBackShownOnFirstStep().build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.financial_partner_flow_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.financial_partner_flow_bottom_view)
        // The bottom bar follows the activity lifecycle
        lifecycle.addObserver(bottomView)
        val toolbar = findViewById<ToolbarView>(R.id.financial_partner_flow_toolbar)
        return LayoutConfig.Builder().setBottomView(bottomView).setToolbar(toolbar).build()
    }

    override fun getFragments(): MutableList<Flow<FinancialPartnerPopulate>> {
        val fragments = mutableListOf<Flow<FinancialPartnerPopulate>>()
        // Insertion order sets step order, so step 1 comes before step 2.
        fragments.add(Flow(FinancialPartnerFlowStep1()))
        fragments.add(Flow(FinancialPartnerFlowStep2()))
        return fragments
    }

    override fun getLayout() = R.layout.activity_financial_partner_flow

    override fun getViewModelClass() = FinancialPartnerFlowVM::class.java

    companion object {
        /**
         * Only builds the Intent; the caller still has to start it. A null response is stored and
         * later read back as null.
         */
        fun startFinancialPartnerFlow(context: Context, response: FinancialPartnerResponse?): Intent {
            val intent = Intent(context, FinancialPartnerFlowActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("financial_partner_object", response)
            intent.putExtra("financial_partner_bundle", bundle)
            return intent
        }
    }

}
