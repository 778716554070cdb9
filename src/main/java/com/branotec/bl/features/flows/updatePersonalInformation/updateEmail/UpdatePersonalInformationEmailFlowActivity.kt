/*
 * Hosts the two-step email update flow for UpdatePersonalInformationPopulate on top of
 * BaseFlowActivity. Its overrides supply the layout, view model class, toolbar, view pager, bottom
 * bar and step indicator, and the ordered step fragments, each paired with a default BottomConfig.
 * initView sets the abandon-dialog step and the screen name. observe is empty, so the activity
 * itself reacts to no view-model state.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.steps.UpdatePersonalInformationEmailStep1
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.steps.UpdatePersonalInformationEmailStep2
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel.UpdatePersonalInformationEmailFlowVM
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpdatePersonalInformationEmailFlowActivity : BaseFlowActivity<UpdatePersonalInformationPopulate, UpdatePersonalInformationEmailFlowVM>() {

    override fun getLayout(): Int {
        return R.layout.activity_update_personal_information_email
    }

    override fun getViewModelClass(): Class<UpdatePersonalInformationEmailFlowVM> {
        return UpdatePersonalInformationEmailFlowVM::class.java
    }

    override fun initView() {
        stepToShowAbandonDialog(0)
        setScreenName("UpdateMinhaliActivity")
    }

    override fun observe() {

    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(4083))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.personalInfoPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.personalInfoBottomBar)
        // The bottom bar is registered as a lifecycle observer before being handed over, so it
        // receives this activity's lifecycle events. A Lifecycle ignores a second add of the same
        // observer if this method runs again.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setStepsView(findViewById<StepsView>(R.id.update_personal_information_steps_activity))
            .setToolbar(findViewById<ToolbarView>(R.id.personalInfoToolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<UpdatePersonalInformationPopulate>> {
        // The steps are listed in flow order, email step 1 then step 2, and each call creates new
        // fragment instances.
        val fragments = mutableListOf<Flow<UpdatePersonalInformationPopulate>>()
        fragments.add(Flow(UpdatePersonalInformationEmailStep1(), BottomConfig()))
        fragments.add(Flow(UpdatePersonalInformationEmailStep2(), BottomConfig()))
        return fragments
    }
}
