/*
 * Sets up a one-step flow screen for cancelling credit card actions on top of BaseFlowActivity.
 * Its overrides supply the layout resource, the view model class, the toolbar settings, the view
 * pager and the list of steps for the base activity to use.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.cancelCreditCardActions.steps.CancelCreditCardActionsStep1
import com.branotec.bl.features.flows.cancelCreditCardActions.viewModel.CancelCreditCardActionsVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.CancelCreditCardActionsPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CancelCreditCardActionsFlowActivity : BaseFlowActivity<CancelCreditCardActionsPopulate, CancelCreditCardActionsVM>() {

    override fun onStart() {
        // No transition animation when the flow screen appears
        overridePendingTransition(0, 0)
        super.onStart()
    }

    /**
     * The title is static text 5151 and the subtitle is the user's nickname with account, both
     * read each time a config is built.
     */
    override fun getToolbarConfig()= ToolbarConfig.Builder()
        .setTitle(StaticDataManager.getStaticText(5151))
        .setSubtitle(UserDataManager.mNickNameWithAccount)
        .build()

    /**
     * The non-null assertion throws if the inflated layout has no ccca_viewpager view, so the
     * layout from getLayout must contain it.
     */
    override fun getViewPager()= findViewById<ViewPager>(R.id.ccca_viewpager)!!
    override fun getLayoutConfig() = LayoutConfig.Builder()
        .setToolbar(findViewById<ToolbarView>(R.id.ccca_tool_bar))
        .build()

    /**
     * A fresh list with one step is returned, so the pager holds a single page,
     * CancelCreditCardActionsStep1.
     */
    override fun getFragments(): MutableList<Flow<CancelCreditCardActionsPopulate>> {
        return ArrayList<Flow<CancelCreditCardActionsPopulate>>().apply {
            add(Flow(CancelCreditCardActionsStep1()))
        }
    }

    /**
     * Nothing extra is set up or observed here.
     */
    override fun initView() {
    }

    override fun observe() {
    }

    override fun getViewModelClass(): Class<CancelCreditCardActionsVM> {
        return CancelCreditCardActionsVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_cancel_credit_card_actions
    }
}
