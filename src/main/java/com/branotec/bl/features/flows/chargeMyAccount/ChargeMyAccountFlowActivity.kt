/*
 * Hosts the charge-my-account flow on top of BaseFlowActivity, which calls these overrides to get
 * the layout, toolbar, pager, step fragments and view model class. Five steps run in a ViewPager
 * in the order getFragments lists them. observe seeds the view model's populator with a fresh
 * ChargeMyAccountPopulate that records whether the flow was opened from the menu. The steps share
 * that populator.
 */
package com.branotec.bl.features.flows.chargeMyAccount

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.chargeMyAccount.steps.ChargeMyAccountCreateStep2
import com.branotec.bl.features.flows.chargeMyAccount.steps.ChargeMyAccountCreateStep3
import com.branotec.bl.features.flows.chargeMyAccount.steps.ChargeMyAccountCreateStep4
import com.branotec.bl.features.flows.chargeMyAccount.steps.ChargeMyAccountCreateStep5
import com.branotec.bl.features.flows.chargeMyAccount.steps.ChargeMyAccountStep1
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ChargeMyAccountFlowActivity : BaseFlowActivity<ChargeMyAccountPopulate, ChargeMyAccountCreateVM>() {
    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from StaticDataManager by numeric text id; the subtitle is the user's
        // nickname with account.
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(2505))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.activityChargeMyAccountPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.activityChargeMyAccountBottomView)
        // The bottom bar is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder()
                .setBottomView(bottomBarView)
                .setStepsView(findViewById(R.id.activityChargeMyAccountStepView))
                .setToolbar(findViewById(R.id.activityChargeMyAccountToolBar))
                .build()
    }

    /**
     * List order is the step order: ChargeMyAccountStep1 comes first, followed by the four Create
     * steps.
     */
    override fun getFragments(): MutableList<Flow<ChargeMyAccountPopulate>> {
        val list = ArrayList<Flow<ChargeMyAccountPopulate>>()
        list.add(Flow(ChargeMyAccountStep1()))
        list.add(Flow(ChargeMyAccountCreateStep2()))
        list.add(Flow(ChargeMyAccountCreateStep3()))
        list.add(Flow(ChargeMyAccountCreateStep4()))
        list.add(Flow(ChargeMyAccountCreateStep5()))
        return list
    }

    override fun observe() {
        val populate = ChargeMyAccountPopulate()
        // If the launching intent lacks "from_menu", the flag defaults to false.
        populate.isCameFromMenu = intent.getBooleanExtra("from_menu", false)
        mViewModel.populator.value = populate
    }

    override fun initView() {
        // The spread operator passes steps 2 and 3 as varargs to the base class's abandon-dialog
        // handling.
        stepToShowAbandonDialog(*intArrayOf(2, 3))
        setScreenName("DebitAuthThirdGen")
    }

    override fun getLayout(): Int {
        return R.layout.activity_charge_my_account
    }

    /**
     * Must match the activity's second generic parameter, ChargeMyAccountCreateVM, the type of
     * mViewModel.
     */
    override fun getViewModelClass(): Class<ChargeMyAccountCreateVM> {
        return ChargeMyAccountCreateVM::class.java
    }
}
