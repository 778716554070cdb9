/*
 * Hosts the three-step flow that updates an existing charge-my-account permission. The base
 * activity drives it through these overrides: the layout and view model class, a toolbar and
 * layout config pointing at views in one layout, and the fragment list for the pager. observe
 * copies the institution and product ids from the launching intent's bundle into the view model's
 * populate object, so code reading the populator finds them there. The steps are added to the list
 * in the order 1, 2, 3.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps.ChargeMyAccountUpdateStep1
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps.ChargeMyAccountUpdateStep2
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps.ChargeMyAccountUpdateStep3
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ChargeMyAccountUpdateFlowActivity :
        BaseFlowActivity<ChargeMyAccountUpdatePopulate, ChargeMyAccountUpdateVM>() {

    override fun getLayout(): Int = R.layout.activity_charge_my_account

    override fun getViewModelClass(): Class<ChargeMyAccountUpdateVM> =
            ChargeMyAccountUpdateVM::class.java

    override fun initView() {
    }

    /**
     * The title comes from static text, and the subtitle is the user's nickname with account taken
     * from UserDataManager.
     */
    override fun getToolbarConfig(): ToolbarConfig =
            ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(3910))
                    .setSubtitle(UserDataManager.mNickNameWithAccount).build()

    override fun getViewPager(): ViewPager = findViewById(R.id.activityChargeMyAccountPager)

    override fun getLayoutConfig(): LayoutConfig {
        // The bottom bar is registered as a lifecycle observer before it is handed to the config;
        // both findViewById calls return the same view.
        lifecycle.addObserver(findViewById<BottomBarView>(R.id.activityChargeMyAccountBottomView))
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.activityChargeMyAccountBottomView))
                .setStepsView(findViewById<StepsView>(R.id.activityChargeMyAccountStepView))
                .setToolbar(findViewById<ToolbarView>(R.id.activityChargeMyAccountToolBar))
                .build()
    }

    override fun getFragments(): MutableList<Flow<ChargeMyAccountUpdatePopulate>> {
        val nextButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3879))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        // The list order is the order in which the three update steps are supplied to the base
        // activity.
        val list = arrayListOf<Flow<ChargeMyAccountUpdatePopulate>>()
        list.add(Flow(ChargeMyAccountUpdateStep1()))
        list.add(Flow(ChargeMyAccountUpdateStep2()))
        list.add(Flow(ChargeMyAccountUpdateStep3()))
        return list
    }

    override fun observe() {
        // If the populator has no value yet, the safe call skips apply and none of the ids are
        // set.
        mViewModel.populator.value?.apply {
            // A missing bundle leaves all three ids null rather than failing, and the keys must
            // match the ones used by the code that starts this activity.
            val bundleExtra = intent.getBundleExtra("charge_my_account_update_bundle")
            institutionPartyId = bundleExtra?.getString("institution_party_id")
            institutionSerialId = bundleExtra?.getString("institution_serial_id")
            idProductDetails = bundleExtra?.getString("id_product_details")
        }
    }
}
