/*
 * Runs the multi-step currency exchange flow on top of BaseFlowActivity, supplying its layout,
 * pager, toolbar and the ordered list of step screens. The view model holds one shared
 * CurrencyPopulate: observe() puts a fresh instance there, and getFragments() then writes flags
 * into it through populator.value?., so those writes land only if observe() has already run. A
 * launch extra decides whether the first selection step is skipped, and the index values written
 * into the populate object shift with it. Each time the activity resumes it reports one analytics
 * event, tagged with a placement taken from pending deep-link parameters or else from the
 * launching intent.
 */
package com.branotec.bl.features.flows.currencyExchange

import android.util.ArrayMap

import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep0Selection
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep1Initial
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep2Verify
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep3
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep3_1
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep4
import com.branotec.bl.features.flows.currencyExchange.steps.CurrencyStep5
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyExchangeActivityVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CurrencyExchangeActivity : BaseFlowActivity<CurrencyPopulate, CurrencyExchangeActivityVM>() {

    override fun getLayout(): Int {
        return R.layout.activity_currency_exchange_flow
    }

    override fun initView() {}
    override fun observe() {
        // Replaces any previous value with a new, empty CurrencyPopulate on every call, so flags
        // set earlier on the old instance are lost.
        mViewModel.populator.value = CurrencyPopulate()
    }

    override fun getViewPager(): NoSwipeViewPager {
        return findViewById(R.id.currencyPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val currencyDepositButtonsView = findViewById<BottomBarView>(R.id.currencyDepositButtonsView)
        // Registers the bottom bar as an observer of this activity's lifecycle; every call of
        // getLayoutConfig registers it again.
        lifecycle.addObserver(currencyDepositButtonsView)
        return LayoutConfig
                .Builder()
                .setBottomView(currencyDepositButtonsView)
                .setStepsView(findViewById<StepsView>(R.id.currencyDepositStepView))
                .setToolbar(findViewById<ToolbarView>(R.id.currencyMainStepsToolbar))
                .build()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(6567)).setSubtitle(
            UserDataManager.mNickNameWithAccount
        ).build()
    }

    override fun getFragments(): MutableList<Flow<CurrencyPopulate>> {
        val list = ArrayList<Flow<CurrencyPopulate>>()
        val actionBtnConfigBack = BottomButtonConfig
                .Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setStyle(R.style.FlowProceedButton)
                .build()
        // Starts disabled and is attached only to the CurrencyStep2Verify entry; the other entries
        // below pass no bottom config.
        val actionBtnConfig = BottomButtonConfig
                .Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setStyle(R.style.FlowProceedButton)
                .build()
        // With the extra set, the selection step is left out and currencySelection is preset to 1
        // in its place, giving six steps instead of seven; both index values here are one lower
        // than in the else branch to match.
        if (intent.getBooleanExtra("extra_flow_without_fragment_one", false)) {
            mViewModel.populator.value?.currencySelection = 1
            mViewModel.populator.value?.whichCoinCommissionFragment = 3
            stepToShowAbandonDialog(4)

        } else {
            list.add(Flow(CurrencyStep0Selection()))
            stepToShowAbandonDialog(5)
            mViewModel.populator.value?.whichCoinCommissionFragment = 4
        }
        // Order fixes the indexes. With the selection step, CurrencyStep3_1 is at 4 and
        // CurrencyStep4 at 5; without it, they are at 3 and 4. These match
        // whichCoinCommissionFragment and the stepToShowAbandonDialog argument set above, so
        // reordering or adding steps must update both branches.
        list.add(Flow(CurrencyStep1Initial()))
        list.add(Flow(CurrencyStep2Verify(), BottomConfig(actionBtnConfig, null)))
        list.add(Flow(CurrencyStep3()))
        list.add(Flow(CurrencyStep3_1()))
        list.add(Flow(CurrencyStep4()))
        list.add(Flow(CurrencyStep5()))
        return list
    }

    override fun getViewModelClass(): Class<CurrencyExchangeActivityVM> {
        return CurrencyExchangeActivityVM::class.java
    }

    override fun onResume() {
        super.onResume()

        // Deep-link parameters win when they contain a placement key: the whole map is sent.
        // Otherwise a one-entry map is built from the intent's placement extra, or "other" when
        // that extra is missing.
        val mapData: ArrayMap<String, String> =
            with (DeepLinkData.mQueryParametersFlowDeepLink) {
                if (this.containsKey(PLACEMENT_KEY)) {
                    // Copies before clearing because the shared map is emptied on the next line;
                    // the copy keeps the event data, and the clear makes a later resume fall back
                    // to the intent.
                    val mapClone = ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink)
                    DeepLinkData.mQueryParametersFlowDeepLink.clear()
                    mapClone
                } else {
                    ArrayMap<String, String>(1).also {
                        it[PLACEMENT_KEY] = intent.getStringExtra(PLACEMENT_KEY) ?: "other"
                    }
                }
            }

        val pairSendEvent = Pair(
            ANALYTIC_EVENT_NAME,
            mapData
        )

        // Fires on every onResume, so coming back to this activity from another screen reports the
        // event again.
        Analytic.reportCustomEvent(pairSendEvent, Analytic.AnalyticCustomEventProvider.Firebase)

    }

    companion object {
        // Analytic Custom Event props
        private const val ANALYTIC_EVENT_NAME = "currency_exchange_click"
        /**
         * Used both as a deep-link query key and as an intent extra key, and as the key inside the
         * reported event map.
         */
        private const val PLACEMENT_KEY = "placement"
    }
}
