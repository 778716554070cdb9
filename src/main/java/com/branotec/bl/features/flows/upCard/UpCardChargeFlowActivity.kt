/*
 * Hosts the UpCard charge flow as a pager of four step screens that share one UpCardPopulate and
 * one UpCardChargeFlowVM. The base flow activity is handed the pager, bottom bar, steps indicator
 * and toolbar that the overrides here look up. getFragments builds the first step list, starting
 * with the lobby, and marks the shared populator when the flow was opened from the cards world.
 * Each resume reports a click event and a screen view, taking the placement from pending deep-link
 * parameters when there are any.
 */
package com.branotec.bl.features.flows.upCard

import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep1
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep2
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep3Summary
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardChargeFlowVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpCardChargeFlowActivity : BaseFlowActivity<UpCardPopulate, UpCardChargeFlowVM>() {

    companion object {}
    override fun observe() {

    }

    override fun initView() {
        // Passes step index 2 to the base class, which in the list from getFragments is
        // UpCardChargeStep2.
        stepToShowAbandonDialog(2)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(getString(R.string.up_card_toolbar_title))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the child returned, close the flow and send the caller to the inner world
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 2)
        setResult(2, intent)
        finish()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.upCardDepositPager)
    }

    override fun getLayout(): Int = R.layout.activity_upcard_flow
    override fun getLayoutConfig(): LayoutConfig {
            // The views are looked up in the activity layout, so the layout from getLayout must
            // already be set; the bottom bar is added as a lifecycle observer of the activity
            // before it goes into the config.
            val mPaymentButtonsView = findViewById<BottomBarView>(R.id.upCardDepositButtonsView)
            lifecycle.addObserver(mPaymentButtonsView)
            return LayoutConfig.Builder()
                    .setBottomView(mPaymentButtonsView)
                    .setStepsView(findViewById<StepsView>(R.id.upCardDepositStepView))
                    .setToolbar(findViewById<ToolbarView>(R.id.upCardMainStepsToolbar))
                    .build()
        }

    override fun getFragments(): MutableList<Flow<UpCardPopulate>> {
        val list = mutableListOf<Flow<UpCardPopulate>>()
        // The lobby sits at index 0; it later swaps the steps after itself through
        // replaceFlowsKeepLobby.
        list.add(Flow(UpCardChargeLobby()))
        list.add(Flow(UpCardChargeStep1()))
        list.add(Flow(UpCardChargeStep2()))
        list.add(Flow(UpCardChargeStep3Summary()))

        // Runs only when the populator already holds a value; the flag is false when the acfcw
        // extra is absent.
        populator.value?.let { upCardChargePopulate ->
            upCardChargePopulate.isCalledFromCardsWorld = intent.getBooleanExtra("acfcw", false)
        }

        return list
    }

    override fun getViewModelClass(): Class<UpCardChargeFlowVM> {
        return UpCardChargeFlowVM::class.java
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        val parameter = ArrayMap<String, String>()
        // Deep-link parameters are used when they include placement: all of them are copied and
        // the shared map is cleared, so they are reported only once. For example
        // {placement=banner, src=push} is sent whole on the first resume, and a later resume falls
        // back to the placement extra, or other.
        if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            parameter.putAll(DeepLinkData.mQueryParametersFlowDeepLink)
            DeepLinkData.mQueryParametersFlowDeepLink.clear()
        } else {
            parameter["placement"] = intent.getStringExtra("placement")
                                                         ?: "other"
        }
        // The ifsmwu extra only selects the event name; the parameter map is the same either way.
        if (intent.getBooleanExtra("ifsmwu", false)) {
            Analytic.reportCustomEvent(Pair("withdrawal_from_UpCard_click", parameter),
                                       Analytic.AnalyticCustomEventProvider.Firebase)
        } else {
            Analytic.reportCustomEvent(Pair("card_charge_click", parameter),
                                       Analytic.AnalyticCustomEventProvider.Firebase)
        }
        Analytic.reportScreenViewEvent("deposit_select_card_step1", this)
    }

    /**
     * Each lifecycle override calls the Callback hook before super.
     */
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
