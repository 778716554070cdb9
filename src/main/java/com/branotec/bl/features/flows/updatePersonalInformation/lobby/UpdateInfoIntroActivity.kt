/*
 * Sets up the personal-information update lobby as a flow activity with a single page,
 * UpdateInfoIntroStep1, inside the updateInfoIntroPager view pager. The overrides hand the layout,
 * pager, toolbar, page list and view-model class to BaseFlowActivity. The toolbar takes its title
 * from static text and its subtitle from the user's nickname. observe has nothing to watch here,
 * because the step fragment handles the lobby data itself.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.lobby

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.steps.UpdateInfoIntroStep1
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.viewModel.UpdateInfoLobbyVM
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpdateInfoIntroActivity : BaseFlowActivity<UpdatePersonalInformationPopulate, UpdateInfoLobbyVM>() {

    override fun getLayout(): Int {
        return R.layout.activity_update_info_intro
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(4083))
                .setSubtitle(UserDataManager.mNickNameWithAccount).
                        build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.updateInfoIntroPager)
    }

    /**
     * Reuses the toolbar view already in the inflated layout, so getLayout's layout must contain
     * updateInfoIntroToolbar.
     */
    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setToolbar(findViewById<ToolbarView>(R.id.updateInfoIntroToolbar))
                .build();
    }

    /**
     * Holds exactly one page with a default BottomConfig. The phone, email and address flows are
     * launched from that page, not added here.
     */
    override fun getFragments(): MutableList<Flow<UpdatePersonalInformationPopulate>> {
        val fragmentList = ArrayList<Flow<UpdatePersonalInformationPopulate>>()

        fragmentList.add(Flow(UpdateInfoIntroStep1(), BottomConfig()))
        return fragmentList
    }

    override fun initView() {
        setScreenName("UpdateMinhaliActivity")
    }

    override fun getViewModelClass(): Class<UpdateInfoLobbyVM> {
        return UpdateInfoLobbyVM::class.java
    }

    override fun observe() {
    }


}
