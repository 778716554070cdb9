/*
 * Runs the marriage clubs flow as a three-step pager inside BaseFlowActivity. The base class asks
 * this activity for its layout, toolbar, view pager, layout config, step fragments and view model
 * class, then drives the steps with them. Each step is wrapped in a Flow over the shared
 * MarriageClubsPopulate type. The toolbar shows a static title and the user's nickname as
 * subtitle, and shows back even on the first step.
 */
package com.branotec.bl.features.flows.clubs.marriage.activities

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.clubs.marriage.steps.MarriageClubsStep1
import com.branotec.bl.features.flows.clubs.marriage.steps.MarriageClubsStep2
import com.branotec.bl.features.flows.clubs.marriage.steps.MarriageClubsStep3
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsFlowActivityVM
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsPopulate
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class MarriageClubsFlowActivity : BaseFlowActivity<MarriageClubsPopulate, MarriageClubsFlowActivityVM>() {

    override fun initView() {
        // Hands step 1 to the base flow's abandon-dialog setting; how that step number is used is
        // decided by BaseFlowActivity.
        stepToShowAbandonDialog(1)
    }

    override fun getLayout(): Int {
        return R.layout.activity_clubs_flow
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(8855))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager() = findViewById<ViewPager>(R.id.activity_clubs_flow_pager)

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig
            .Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.activity_clubs_flow_bottom_bar_view).apply { lifecycle.addObserver(this) })
            .setStepsView(findViewById<StepsView>(R.id.activity_clubs_flow_steps_view))
            .setToolbar(findViewById<ToolbarView>(R.id.activity_clubs_flow_toolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<MarriageClubsPopulate>> {
        // The order of the add calls sets the step order, Step1, Step2, then Step3; each call
        // builds a new list with new step instances.
        return arrayListOf<Flow<MarriageClubsPopulate>>().apply {
            add(Flow(MarriageClubsStep1()))
            add(Flow(MarriageClubsStep2()))
            add(Flow(MarriageClubsStep3()))
        }
    }

    override fun getViewModelClass() = MarriageClubsFlowActivityVM::class.java

    /**
     * Nothing from the view model is observed in this flow.
     */
    override fun observe() = Unit
}
