/*
 * A two-step restore-user-name flow that is built on BaseFlowActivity with RestoreUserNameVM. The
 * base class asks for the layout, the pager, the shared toolbar, bottom bar and step indicator,
 * and the ordered list of step fragments. The steps share RestoreUserNamePopulate as their data
 * type. initView and observe are empty, so this activity adds no behavior of its own beyond that
 * wiring.
 */
package com.branotec.bl.features.flows.restoreUserName

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.restoreUserName.steps.RestoreUserNameStep1
import com.branotec.bl.features.flows.restoreUserName.steps.RestoreUserNameStep2
import com.branotec.bl.features.flows.restoreUserName.viewModel.RestoreUserNameVM
import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class RestoreUserNameFlowActivity :
    BaseFlowActivity<RestoreUserNamePopulate, RestoreUserNameVM>() {
    override fun initView() {

    }

    /**
     * The pager that hosts the step fragments returned by getFragments.
     */
    override fun getViewPager() = findViewById<ViewPager>(R.id.restore_user_name_flow_pager)

    /**
     * The views are looked up in the layout from getLayout, so this only works after that layout
     * is set. The first toolbar listener sets RESULT_OK as the activity result, and the second is
     * left null. The bottom bar is registered as an observer of this activity's lifecycle.
     */
    override fun getLayoutConfig(): LayoutConfig {
        val toolbarView =
            findViewById<ToolbarView>(R.id.restore_user_name_flow_toolbar).apply {
                setToolbarListeners(lifecycle, { setResult(Activity.RESULT_OK) }, null)
            }
        val bottomView =
            findViewById<BottomBarView>(R.id.restore_user_name_flow_buttons_view).apply {
                lifecycle.addObserver(this)
            }
        val stepsView = findViewById<StepsView>(R.id.restore_user_name_flow_step_view)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setStepsView(stepsView)
            .setToolbar(toolbarView)
            .build()
    }

    /**
     * List order is step order: Step1 is shown first, then Step2. Both steps use a default
     * BottomConfig.
     */
    override fun getFragments(): MutableList<Flow<RestoreUserNamePopulate>> {
        return mutableListOf<Flow<RestoreUserNamePopulate>>().apply {
            add(
                Flow(RestoreUserNameStep1(), BottomConfig())
            )
            add(
                Flow(RestoreUserNameStep2(), BottomConfig())
            )
        }
    }

    override fun observe() {}

    override fun getLayout() = R.layout.activity_restore_user_name_flow

    /**
     * The title is fetched from StaticDataManager by a numeric key, and the subtitle is left
     * empty.
     */
    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder()
        .setTitle(StaticDataManager.getStaticText(3951))
        .setSubtitle("")
        .build()

    /**
     * The base class uses this Class object to obtain the flow's view model.
     */
    override fun getViewModelClass(): Class<RestoreUserNameVM> = RestoreUserNameVM::class.java

}
