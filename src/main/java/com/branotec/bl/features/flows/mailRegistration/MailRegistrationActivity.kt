/*
 * Sets up a three-step mail registration wizard on top of BaseFlowActivity. BaseFlowActivity
 * decides when each of these overrides runs. The activity takes the pager, bottom bar, step
 * indicator and toolbar from one layout. It names MailRegistrationVM as the view model and seeds
 * that view model's populator with an empty MailRegistrationPopulate, which the steps then share.
 * It also supplies the ordered list of step fragments that the pager pages through.
 */
package com.branotec.bl.features.flows.mailRegistration

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.mailRegistration.steps.MailRegistrationStep1
import com.branotec.bl.features.flows.mailRegistration.steps.MailRegistrationStep2
import com.branotec.bl.features.flows.mailRegistration.steps.MailRegistrationStep3
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationVM
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

internal class MailRegistrationActivity : BaseFlowActivity<MailRegistrationPopulate, MailRegistrationVM>() {

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.marketingPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.marketingButtonsView)
        // Registering the bottom bar as a lifecycle observer lets it follow this activity's
        // lifecycle events before it goes into the layout config.
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder()
            .setBottomView(bottomBarView)
            .setStepsView(findViewById(R.id.marketingStepView))
            .setToolbar(findViewById(R.id.marketingToolBar))
            .build()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1281))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()
    }

    override fun getViewModelClass(): Class<MailRegistrationVM> {
        return MailRegistrationVM::class.java
    }

    override fun observe() {
        // A new MailRegistrationPopulate replaces any earlier value, so the shared flow data
        // starts empty whenever this runs.
        mViewModel.populator.value = MailRegistrationPopulate()
    }

    override fun initView() {
        // INVISIBLE hides the step indicator but keeps its space in the layout, so the other views
        // do not shift.
        if (StaticDataManager.getAndroidKey("isNewMarketingMailEnabled"))
            findViewById<StepsView>(R.id.marketingStepView).visibility = View.INVISIBLE
    }

    override fun getLayout(): Int {
        return R.layout.activity_marketing_mail_registartion_wizard
    }

    /**
     * The list order is the step order: step 1, then the agreement step, then step 3.
     */
    override fun getFragments(): MutableList<Flow<MailRegistrationPopulate>> {
        val list = mutableListOf<Flow<MailRegistrationPopulate>>()
        list.add(Flow(MailRegistrationStep1()))
        list.add(Flow(MailRegistrationStep2()))
        list.add(Flow(MailRegistrationStep3()))
        return list
    }
}
