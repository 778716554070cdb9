/*
 * Sets up a four-step change billing date flow on top of BaseFlowActivity. Its overrides hand the
 * base class the toolbar and layout settings, the ordered step fragments, a non-swiping pager, and
 * ChangeBillingDateFlowVM as the view model class. This activity adds no LiveData observers of its
 * own.
 */
package com.branotec.bl.features.flows.changeBillingDate

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.steps.ChangeBillingDateStep1
import com.branotec.bl.features.flows.changeBillingDate.steps.ChangeBillingDateStep2DateSelection
import com.branotec.bl.features.flows.changeBillingDate.steps.ChangeBillingDateStep3Details
import com.branotec.bl.features.flows.changeBillingDate.steps.ChangeBillingDateStep4
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateFlowVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ChangeBillingDateFlowActivity : BaseFlowActivity<ChangeBillingDatePopulate, ChangeBillingDateFlowVM>() {

    override fun onStart() {
        // Passing 0 for both animations turns off the window transition; the call is made before
        // super.onStart runs.
        overridePendingTransition(0, 0)
        super.onStart()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from the static text store by numeric id and the subtitle from the
        // current user's nickname with account; the back button is hidden.
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(2427))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackButton(false)
            .build()
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
            .setToolbar(findViewById<ToolbarView>(R.id.cbd_flow_toolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<ChangeBillingDatePopulate>> {
        // List order is the order the steps are shown in, and every call builds a new instance of
        // each step.
        return mutableListOf<Flow<ChangeBillingDatePopulate>>().apply {
            add(Flow(ChangeBillingDateStep1()))
            add(Flow(ChangeBillingDateStep2DateSelection()))
            add(Flow(ChangeBillingDateStep3Details()))
            add(Flow(ChangeBillingDateStep4()))
        }
    }

    override fun initView() {
        stepToShowAbandonDialog(2)
    }

    override fun getLayout() = R.layout.activity_change_billing_date_flow

    override fun getViewPager() = findViewById<NoSwipeViewPager>(R.id.activity_cbd_flow_pager)

    override fun getViewModelClass() = ChangeBillingDateFlowVM::class.java

    override fun observe() {
    }

}
