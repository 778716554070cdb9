/*
 * Runs the three-step withdrawal flow for one existing daily deposit item on top of
 * BaseFlowActivity. getIntent packs the item into a nested "bundle" extra, initView reads it back
 * into mPeriItem, and observe publishes it with a slot text on the view model's populator for the
 * steps. Steps 1 and 3 carry a default BottomConfig and step 2 none. Each resume reports a fixed
 * analytics event whose parameters may come from the same shared deep-link map that the deposit
 * flow clears.
 */
package com.branotec.bl.features.flows.peri

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.peri.steps.PeriWithdrawalStep1
import com.branotec.bl.features.flows.peri.steps.PeriWithdrawalStep2
import com.branotec.bl.features.flows.peri.steps.PeriWithdrawalStep3
import com.branotec.bl.features.flows.peri.viewmodel.PeriWithdrawalFlowVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView

class PeriWithdrawalActivity : BaseFlowActivity<PeriPopulate, PeriWithdrawalFlowVM>() {

    /**
     * Null until initView reads it from the launch bundle, and it stays null if the activity is
     * started without that extra.
     */
    private var mPeriItem: PeriDataItem? = null

    companion object {
        /**
         * Requires a non-null item, unlike the deposit flow's getIntent, and adds no balance list
         * or back-button extra.
         */
        fun getIntent(context: Context, periDataItem: PeriDataItem): Intent {
            return Intent(context, PeriWithdrawalActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable("periItem", periDataItem)
                putExtra("bundle", bundle)
            }
        }
    }


    /**
     * The title is fixed static text 2259, and the back button is shown on the first step
     * regardless of intent extras.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(2259))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getLayout(): Int {
        return R.layout.activity_peri_withdrawal
    }

    override fun getViewPager(): ViewPager = findViewById(R.id.periWithdrawalPager)

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.periWithdrawalButtonsView).apply {
                this@PeriWithdrawalActivity.lifecycle.addObserver(this)
            })
            .setStepsView(findViewById<StepsView>(R.id.periWithdrawalStepView))
            .setToolbar(findViewById<ToolbarView>(R.id.periWithdrawalToolbar))
            .build()
    }

    /**
     * Steps 1 and 3 get a default BottomConfig while step 2 is added without one.
     */
    override fun getFragments(): MutableList<Flow<PeriPopulate>> {

        return mutableListOf<Flow<PeriPopulate>>().apply {
            add(Flow(PeriWithdrawalStep1(), BottomConfig()))
            add(Flow(PeriWithdrawalStep2()))
            add(Flow(PeriWithdrawalStep3(), BottomConfig()))
        }
    }

    /**
     * Only periDataItem and slot1 are filled, from the mPeriItem that initView must set first; a
     * missing item or amount counts as 0 and picks text 2699, while a positive amount such as 80
     * picks 2674.
     */
    override fun observe() {
        mViewModel.populator.value =
            PeriPopulate().apply {
                periDataItem = mPeriItem
                val amount = mPeriItem?.revaluedTotalAmount?.toFloat() ?: 0f
                slot1 = StaticDataManager.getStaticText(if (amount > 0) 2674 else 2699)
            }
    }

    override fun getViewModelClass(): Class<PeriWithdrawalFlowVM> {
        return PeriWithdrawalFlowVM::class.java
    }

    override fun initView() {
        // As in the deposit flow, result code 4 is set first so it is the result unless a later
        // step sets another.
        setResult(4)
        mPeriItem = intent.getBundleExtra("bundle")?.getParcelable("periItem")

        // Passed 1 unconditionally, whether or not the bundle held an item.
        stepToShowAbandonDialog(*intArrayOf(1))
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()

        // Deep-link parameters containing "placement" replace the defaults and are consumed by
        // clearing the shared map, so a later resume falls back to the intent's "placement" extra
        // or "other".
        val parameters = when (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            false -> ArrayMap<String, String>(1).apply {
                put("placement", intent.getStringExtra("placement") ?: "other")
            }
            true -> ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink).apply {
                DeepLinkData.mQueryParametersFlowDeepLink.clear()
            }
        }
        val eventName = "withdrawal_daily_deposit_click"
        Analytic.reportCustomEvent(Pair(eventName, parameters), Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * Each lifecycle override calls the matching Callback hook before super; unlike the deposit
     * flow, none of them updates an onScreen flag.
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
