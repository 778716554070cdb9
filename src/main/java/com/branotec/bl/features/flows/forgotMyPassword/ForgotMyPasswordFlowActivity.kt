/*
 * Hosts the forgot-password flow on the base flow activity. It supplies the layout, toolbar,
 * pager, bottom bar and progress views, the three step fragments, and the view model class.
 * observe seeds the view model's populator with a fresh ForgotMyPasswordPopulate. Its hasQuateren
 * flag is taken from QuaterenIDHelper, so the steps start from that shared object.
 */
package com.branotec.bl.features.flows.forgotMyPassword

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.forgotMyPassword.steps.ForgotMyPasswordStep1
import com.branotec.bl.features.flows.forgotMyPassword.steps.ForgotMyPasswordStep2
import com.branotec.bl.features.flows.forgotMyPassword.steps.ForgotMyPasswordStep3
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordFlowVM
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.lang.ref.WeakReference

class ForgotMyPasswordFlowActivity :
    BaseFlowActivity<ForgotMyPasswordPopulate, ForgotMyPasswordFlowVM>() {

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(getString(R.string.login_forgot_password))
            .setSubtitle("").build()
    }

    override fun getLayout(): Int = R.layout.activity_forgot_my_password_flow

    override fun getViewPager(): ViewPager = findViewById(R.id.forgot_my_password_pager)

    override fun getLayoutConfig(): LayoutConfig {
            // findViewById needs the layout from getLayout already inflated. The bottom bar is
            // added as a lifecycle observer each time this method runs.
            val bottomView = findViewById<BottomBarView>(R.id.forgot_my_password_button_view)
            lifecycle.addObserver(bottomView)

            return LayoutConfig.Builder()
                .setBottomView(bottomView)
                .setStepsView(findViewById(R.id.forgot_my_password_progress_bar))
                .setToolbar(findViewById(R.id.forgot_my_password_tool_bar))
                .build()
        }

    /**
     * Three steps are returned, and the list order is the order handed to the base flow activity.
     */
    override fun getFragments(): MutableList<Flow<ForgotMyPasswordPopulate>> {
            val fragmentList = mutableListOf<Flow<ForgotMyPasswordPopulate>>()
            fragmentList.add(Flow(ForgotMyPasswordStep1()))
            fragmentList.add(Flow(ForgotMyPasswordStep2()))
            fragmentList.add(Flow(ForgotMyPasswordStep3()))

            return fragmentList
        }

    override fun observe() {
        val populate = ForgotMyPasswordPopulate()
        // The helper is given only a weak reference to this activity.
        populate.hasQuateren = QuaterenIDHelper().isPrivacyEnabled(WeakReference(this))
        // Setting value goes through LiveData's setValue, so this must run on the main thread; it
        // replaces any earlier populate object.
        mViewModel.populator.value = populate
    }

    override fun getViewModelClass(): Class<ForgotMyPasswordFlowVM> = ForgotMyPasswordFlowVM::class.java

    override fun initView() {
    }
}
