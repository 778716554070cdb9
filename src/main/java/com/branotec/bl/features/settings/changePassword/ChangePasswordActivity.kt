/*
 * Hosts the two-step change-password flow on a ViewPager and wires the bottom bar, steps indicator
 * and toolbar into the base flow activity. observe reads the launch extras into a
 * ChangePasswordPopulate and assigns it to the view model's populator, so the steps work from one
 * shared set of values.
 */
package com.branotec.bl.features.settings.changePassword

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.settings.changePassword.steps.ChangePasswordFinalStep
import com.branotec.bl.features.settings.changePassword.steps.ChangePasswordStep1
import com.branotec.bl.features.settings.changePassword.viewModel.ChangePasswordActivityVM
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.lang.ref.WeakReference

class ChangePasswordActivity : BaseFlowActivity<ChangePasswordPopulate,ChangePasswordActivityVM>() {

    override fun getLayout() = R.layout.activity_change_password

    override fun getFragments(): MutableList<Flow<ChangePasswordPopulate>> = mutableListOf<Flow<ChangePasswordPopulate>>().apply {
        // Insertion order sets page order: ChangePasswordStep1 is shown first and the final step
        // second.
        add(Flow(ChangePasswordStep1()))
        add(Flow(ChangePasswordFinalStep()))
    }

    override fun getViewModelClass() = ChangePasswordActivityVM::class.java

    override fun getViewPager(): ViewPager = findViewById(R.id.change_password_pager)

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig.Builder()
        .setBottomView(findViewById<BottomBarView>(R.id.change_password_bottom_view)
            .apply {
                // Registers the bottom bar as a lifecycle observer of this activity so that it
                // receives the activity's lifecycle events.
                this@ChangePasswordActivity.lifecycle.addObserver(this)
            })
        .setStepsView(findViewById<StepsView>(R.id.change_password_steps_view))
        .setToolbar(findViewById<ToolbarView>(R.id.change_password_toolbar))
        .build()

    override fun initView() {

    }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder()
        .setTitle("\u05d4\u05d7\u05dc\u05e4\u05ea \u05e1\u05d9\u05e1\u05de\u05d4")
        .setSubtitle(UserDataManager.mNickNameWithAccount.orEmpty())
        .build()

    override fun observe() {
        val passwordIntent = intent.getBundleExtra("password_change//-indicator")
        val outSideFlow = intent.getStringExtra("FLOW_TO_CHANGEPASSWORD")
        val outSideState = intent.getStringExtra("STATE_TO_CHANGEPASSWORD")


        mViewModel.populator.value = ChangePasswordPopulate().apply {
            // Both a missing bundle and a missing key yield 4: a null bundle falls through to the
            // elvis default, and getInt returns 4 when the key is absent.
            passIndicator = passwordIntent?.getInt("password_indicator",4) ?: 4
            mcpFromLogin = passwordIntent?.getBoolean("mcp_from_login",false) ?: false
            hasQuateren = QuaterenIDHelper().isPrivacyEnabled(WeakReference(this@ChangePasswordActivity))
            // Both outside values stay null when their extras are absent, because getStringExtra
            // returns null for a missing key.
            flowFromOutside = outSideFlow
            stateFromOutSide = outSideState
        }
    }

}
