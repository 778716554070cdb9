/*
 * Hosts the four-step quick glance flow on top of BaseFlowActivity. The overrides here supply the
 * layout, the toolbar settings, the ViewPager, the toolbar, steps and bottom-bar views, the
 * ordered step list and the view model class. observe seeds the view model's populator with a
 * QuickGlancePopulate stamped with this activity's id.
 */
package com.branotec.bl.features.flows.quickGlance

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.quickGlance.steps.QuickGlanceStep1
import com.branotec.bl.features.flows.quickGlance.steps.QuickGlanceStep2
import com.branotec.bl.features.flows.quickGlance.steps.QuickGlanceStep3
import com.branotec.bl.features.flows.quickGlance.steps.QuickGlanceStep4
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceFlowVM
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.utils.extenssion.id
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class QuickGlanceFlowActivity : BaseFlowActivity<QuickGlancePopulate, QuickGlanceFlowVM>() {

    /**
     * Lazily created, so no instance exists until it is first accessed.
     */
    private val mQuaterenHelper by lazy { QuaterenIDHelper() }

    override fun getLayout(): Int {
        return R.layout.activity_quick_glance_flow
    }

    override fun initView() {

    }

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from static text 1631 and the subtitle from the user's nickname with
        // account. The back control is shown even on the first step.
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1631))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): ViewPager {
        // The nullable lookup is cast with as, so a missing view throws here rather than returning
        // null.
        return findViewById<View?>(R.id.quick_glance_flow_pager) as ViewPager
    }

    override fun getLayoutConfig(): LayoutConfig {
        val toolbarView = findViewById<ToolbarView>(R.id.quick_glance_flow_toolbar)
        val bottomButtons = findViewById<BottomBarView>(R.id.quick_glance_flow_buttons_view)
        // The bottom bar is registered as an observer of this activity's lifecycle before it is
        // handed to the layout config.
        lifecycle.addObserver(bottomButtons)
        val stepsView = findViewById<StepsView>(R.id.quick_glance_flow_step_view)
        return LayoutConfig.Builder()
            .setBottomView(bottomButtons)
            .setStepsView(stepsView)
            .setToolbar(toolbarView)
            .build()
    }

    override fun getFragments(): MutableList<Flow<QuickGlancePopulate>> {
        // List order is the step order, so Step1 is page 0 and Step4 is page 3. Each step gets a
        // default BottomConfig. A fresh list with new fragment instances is built on every call.
        val fragments = mutableListOf<Flow<QuickGlancePopulate>>()
        fragments.add(Flow(QuickGlanceStep1(), BottomConfig()))
        fragments.add(Flow(QuickGlanceStep2(), BottomConfig()))
        fragments.add(Flow(QuickGlanceStep3(), BottomConfig()))
        fragments.add(Flow(QuickGlanceStep4(), BottomConfig()))
        return fragments
    }

    override fun getViewModelClass(): Class<QuickGlanceFlowVM> {
        return QuickGlanceFlowVM::class.java
    }

    override fun observe() {
        // apply works on the value returned by getPopulatorValue. The uuid is set to this
        // activity's id before the object is published through populator, so the id is already
        // present when the value goes out.
        mViewModel.getPopulatorValue().apply {
            uuid = this@QuickGlanceFlowActivity.id()
            mViewModel.populator.value = this
        }
    }
}
