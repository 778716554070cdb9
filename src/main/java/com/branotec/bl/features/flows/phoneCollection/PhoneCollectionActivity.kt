/*
 * Runs a two-step phone collection wizard by filling in the hooks of BaseFlowActivity: the toolbar
 * title, the pager that hosts the steps, the bottom bar, step and toolbar views, the step list,
 * the layout and the view model class. The "kbaType" intent extra is wrapped in
 * PhoneCollectionPopulate and pushed into the view model's populator, which carries the data the
 * steps share.
 */
package com.branotec.bl.features.flows.phoneCollection

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.phoneCollection.steps.PhoneCollectionStep1
import com.branotec.bl.features.flows.phoneCollection.steps.PhoneCollectionStep2
import com.branotec.bl.features.flows.phoneCollection.viewmodel.PhoneCollectionFlowVM
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class PhoneCollectionActivity : BaseFlowActivity<PhoneCollectionPopulate, PhoneCollectionFlowVM>() {

    /**
     * Empty until observe reads the intent extra.
     */
    private var kbaType = ""

    override fun initView() {
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(getString(R.string.phone_collection_title))
            .setSubtitle("")
            .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.phoneCollectionflowPager)
    }


    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.phoneCollectionflowButtonsView)
        // Registers the bottom bar as a lifecycle observer so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder()
            .setBottomView(bottomBarView)
            .setStepsView(findViewById<StepsView>(R.id.phoneCollectionflowStepView))
            .setToolbar(findViewById<ToolbarView>(R.id.phoneCollectionflowToolBar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<PhoneCollectionPopulate>> {
        val fragments = mutableListOf<Flow<PhoneCollectionPopulate>>()
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(if (!SessionManager.getInstance().isLoggedIn()) 48 else 8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        // Steps appear in the order they are added here. Step 1 gets a default BottomConfig, and
        // only step 2 gets the enabled NEXT button built above.
        fragments.add(Flow(PhoneCollectionStep1(), BottomConfig()))
        fragments.add(Flow(PhoneCollectionStep2(), BottomConfig(config)))
        return fragments
    }

    override fun observe() {
        // A missing extra becomes "", so PhoneCollectionPopulate always receives a non-null
        // string.
        kbaType = intent.getStringExtra("kbaType") ?: ""
        mViewModel.populator.value = PhoneCollectionPopulate(kbaType)
    }

    override fun getLayout(): Int {
        return R.layout.activity_phone_collection_flow
    }

    override fun getViewModelClass(): Class<PhoneCollectionFlowVM> {
        return PhoneCollectionFlowVM::class.java
    }
}
