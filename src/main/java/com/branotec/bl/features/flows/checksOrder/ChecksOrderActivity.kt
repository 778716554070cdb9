/*
 * Runs the four-step checks order flow on top of BaseFlowActivity, supplying the toolbar, pager,
 * bottom bar, steps indicator and step fragments through overrides the base class calls. Each step
 * is wrapped in a Flow typed on ChecksOrderPopulate, and observe gives the view model a fresh
 * ChecksOrderPopulate of that same type. Each time the screen resumes, it reports an analytics
 * event whose placement comes from pending deep-link parameters or, failing that, from the
 * launching intent. Every lifecycle override calls the matching Dynatrace Callback method before
 * delegating to super.
 */
package com.branotec.bl.features.flows.checksOrder

import android.os.Bundle
import android.util.ArrayMap
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.checksOrder.steps.ChecksOrderStep1Initial
import com.branotec.bl.features.flows.checksOrder.steps.ChecksOrderStep2Verify
import com.branotec.bl.features.flows.checksOrder.steps.ChecksOrderStep3Agreement
import com.branotec.bl.features.flows.checksOrder.steps.ChecksOrderStep4Summary
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderActivityVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ChecksOrderActivity : BaseFlowActivity<ChecksOrderPopulate, ChecksOrderActivityVM>() {

    override fun initView() {
        stepToShowAbandonDialog(1)
    }

    /**
     * Getters
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(getString(R.string.checks_order_toolbar_title))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackButton(false)
                .build()
    }

    override fun getViewPager(): NoSwipeViewPager {
        return findViewById(R.id.checksorder_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBar = findViewById<BottomBarView>(R.id.checksorder_bottom_view)
        // BottomBarView is registered as a lifecycle observer of this activity, so it receives the
        // activity's lifecycle events from here on; this happens on every call of this getter.
        lifecycle.addObserver(bottomBar)
        return LayoutConfig.Builder()
                .setBottomView(bottomBar)
                .setStepsView(findViewById<StepsView>(R.id.checksorder_steps_view))
                .setToolbar(findViewById<ToolbarView>(R.id.checks_order_toolbar))
                .build()
    }

    /**
     * List order is step order: the initial, verify, agreement and summary fragments become pages
     * 0 to 3.
     */
    override fun getFragments(): MutableList<Flow<ChecksOrderPopulate>> {
        val fragmentList = arrayListOf<Flow<ChecksOrderPopulate>>()

        fragmentList.add(Flow(ChecksOrderStep1Initial()))
        fragmentList.add(Flow(ChecksOrderStep2Verify()))
        fragmentList.add(Flow(ChecksOrderStep3Agreement()))
        fragmentList.add(Flow(ChecksOrderStep4Summary()))
        return fragmentList
    }

    override fun observe() {
        val populate = ChecksOrderPopulate()
        // Each call replaces the populator with an empty ChecksOrderPopulate, so anything stored
        // in an earlier one is no longer held there.
        mViewModel.populator.value = populate
    }

    override fun getLayout(): Int {
        return R.layout.activity_checks_order_flow
    }

    override fun getViewModelClass(): Class<ChecksOrderActivityVM> {
        return ChecksOrderActivityVM::class.java
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        // Deep-link parameters win only when they contain "placement". They are copied before the
        // shared map is cleared, so one deep link is reported exactly once. Example: a deep link
        // with placement=x reports all its parameters on the first resume, and a later resume
        // falls back to the intent extra, or to "other" when that extra is absent.
        val queryParameter: ArrayMap<String?, String?> = if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            val parameter = ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink)
            DeepLinkData.mQueryParametersFlowDeepLink.clear()
            parameter
        } else {
            val arrayParams = ArrayMap<String?, String?>(1)
            arrayParams["placement"] = intent.getStringExtra("placement") ?: "other"
            arrayParams
        }
        // The map is cast to non-null key and value types without a runtime check, and is sent
        // under the event name "order_check_deposit_click" to the Firebase provider.
        @Suppress("UNCHECKED_CAST") Analytic.reportCustomEvent(Pair("order_check_deposit_click", queryParameter as ArrayMap<String, String>), Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }
}
