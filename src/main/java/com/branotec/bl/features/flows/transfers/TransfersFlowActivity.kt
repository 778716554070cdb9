/*
 * Runs the main transfer flow as a four-page pager whose first page depends on the mode read from
 * the intent: TransfersBetweenFlowStep1 for BETWEEN_TRANSFERS, otherwise TransfersFlowStep1.
 * observe stores the mode in state and places the history list and the selected transfer from the
 * intent into the shared populator. getFragments reads state and may set betweenTransfer on the
 * populator, so it only sees the intent's mode if observe has already run. onResume sends a
 * Firebase analytics event in between-accounts mode, taking its parameters from pending deep link
 * data or from the intent.
 */
package com.branotec.bl.features.flows.transfers

import android.transition.Slide
import android.util.ArrayMap
import android.view.Gravity

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.transfers.steps.TransfersBetweenFlowStep1
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep1
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep2
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep3
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep4
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersFlowVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class TransfersFlowActivity : BaseFlowActivity<TransfersPopulate, TransfersFlowVM>() {

    companion object

    /**
     * Stays NEW_TRANSFER (1) until observe reads the "transfers_state" extra, which also defaults
     * to 1 when the extra is absent.
     */
    private var state: Int = TransfersFlow.NEW_TRANSFER.flow

    override fun getLayout(): Int {
        return R.layout.activity_transfers_flow
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1348))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.transfers_flow_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.transfers_flow_buttons_view))
            .setStepsView(findViewById<StepsView>(R.id.transfers_flow_toolbar_step_view))
            .setToolbar(findViewById<ToolbarView>(R.id.transfers_flow_toolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<TransfersPopulate>> {
        val flowList = mutableListOf<Flow<TransfersPopulate>>()
        // A state of 2 selects the between-accounts first page and flags the populator; every
        // other value, including 0 and 3, falls back to the standard first page.
        if (state == TransfersFlow.BETWEEN_TRANSFERS.flow) {
            // Set through a safe call, so the flag is lost if the populator holds no value at this
            // point.
            mViewModel.populator.value?.betweenTransfer = true
            flowList.add(Flow(TransfersBetweenFlowStep1()))

        } else
            flowList.add(Flow(TransfersFlowStep1()))
        // Steps 2 to 4 are shared; only the first step differs between the two modes.
        // Step 2 (the amount) has no buttons of its own: the flow's bottom bar moves it on.
        val nextConfig = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(1306)).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        flowList.add(Flow(TransfersFlowStep2(), BottomConfig(nextConfig)))
        flowList.add(Flow(TransfersFlowStep3()))
        flowList.add(Flow(TransfersFlowStep4()))
        return flowList
    }

    override fun getViewModelClass(): Class<TransfersFlowVM> {
        return TransfersFlowVM::class.java
    }

    override fun observe() {
        // Either extra may be missing from the intent, in which case null is stored in the
        // populator below.
        val transfersList = intent.getParcelableArrayListExtra<Transfer>("history_list")
        val selected = intent.getParcelableExtra<Transfer>("beneficiary_selected")
        state = intent.getIntExtra("transfers_state", TransfersFlow.NEW_TRANSFER.flow)
        mViewModel.populator.value?.transfersData = transfersList
        mViewModel.populator.value?.selectedData = selected
    }

    override fun initView() {
        setResult(4)
        postponeEnterTransition()
        window.decorView.post {
            startPostponedEnterTransition()
            val slideIn = Slide()
            slideIn.slideEdge = Gravity.RIGHT
            slideIn.excludeTarget(android.R.id.statusBarBackground, true)
            slideIn.excludeTarget(android.R.id.navigationBarBackground, true)
            window.enterTransition = slideIn

            // slide the activity out to left
            val slideOut = Slide()
            slideOut.slideEdge = Gravity.LEFT
            slideOut.excludeTarget(android.R.id.statusBarBackground, true)
            slideOut.excludeTarget(android.R.id.navigationBarBackground, true)
            window.exitTransition = slideOut
        }
        stepToShowAbandonDialog(2)
        setScreenName("OneClickMainActivity")
    }

    /**
     * Because this runs on every resume, the event is reported each time the activity returns to
     * the foreground in between-accounts mode, not just on the first start.
     */
    override fun onResume() {
        super.onResume()
        if (state == TransfersFlow.BETWEEN_TRANSFERS.flow) {
            val map = ArrayMap<String, String>(1)
            // Deep link parameters are used once: they are copied whole into the map and then
            // cleared, so the next resume falls through to the intent. For example, a first resume
            // with a pending deep link placement X reports X along with any other deep link keys,
            // and a second resume reports the intent's "placement" extra instead.
            if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
                map.putAll(DeepLinkData.mQueryParametersFlowDeepLink)
                DeepLinkData.mQueryParametersFlowDeepLink.clear()
            }else {
                // With no deep link placement and no "placement" extra, the event is tagged
                // "other".
                map["placement"] = intent.getStringExtra("placement") ?: "other"
            }
            Analytic.reportCustomEvent(
                "transfers_money_my_account_click" to map,
                Analytic.AnalyticCustomEventProvider.Firebase
            )
        }
    }
}
