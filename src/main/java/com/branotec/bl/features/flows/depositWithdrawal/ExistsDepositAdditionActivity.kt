/*
 * Runs a three-step flow for adding to an existing deposit, driven by the intent that getIntent
 * builds. initView unpacks the balance list and deposit item from the intent's bundle into fields.
 * observe then builds a fresh DepositPopulate from those fields and sets it as the view model's
 * populator, so it only carries intent data if initView ran first. getToolbarConfig also writes
 * the static title into whatever populator is present at that moment. Each onResume reports an
 * analytics event tagged with a placement.
 */
package com.branotec.bl.features.flows.depositWithdrawal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.WindowManager

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.depositWithdrawal.steps.ExistsDepositAdditionStep1
import com.branotec.bl.features.flows.depositWithdrawal.steps.ExistsDepositAdditionStep2
import com.branotec.bl.features.flows.depositWithdrawal.steps.ExistsDepositAdditionStep3
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.ExistsDepositAdditionFlowVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ExistsDepositAdditionActivity : BaseFlowActivity<DepositPopulate, ExistsDepositAdditionFlowVM>() {

    /**
     * This holds the balance list parsed from the intent bundle and is used only to derive
     * mHeaderAmount.
     */
    private var mTotalBalancesResponse: PeriWrapperDataList? = null
    private var mDepositItem: DepositDataItem? = null
    /**
     * This stays "0" when no bundle was passed or the balance list yields no amount.
     */
    private var mHeaderAmount = "0"

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfigBuilder = ToolbarConfig.Builder()
        val addAddingTitle = StaticDataManager.getStaticText(6534)
        val populator = mViewModel.populator.value
        // Only the populator present now receives this title, so a populator replaced later by
        // observe won't carry it.
        populator?.commissionTitle = addAddingTitle
        toolbarConfigBuilder.setTitle(addAddingTitle)
                .setSubtitle(UserDataManager.mNickNameWithAccount)
        toolbarConfigBuilder.setBackShownOnFirstStep()

        return toolbarConfigBuilder.build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.depositAdditionPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.depositAdditionButtonsView)
        lifecycle.addObserver(bottomView)

        return LayoutConfig.Builder().setBottomView(bottomView)
                .setStepsView(findViewById<StepsView>(R.id.depositAdditionStepView))
                .setToolbar(findViewById(R.id.depositAdditionToolbar))
                .build()
    }

    override fun getFragments(): MutableList<Flow<DepositPopulate>> {
        val fragments = ArrayList<Flow<DepositPopulate>>()
        // These steps use Flow's default bottom configuration, unlike the deposit/withdrawal flow,
        // which passes one explicitly.
        fragments.add(Flow(ExistsDepositAdditionStep1()))
        fragments.add(Flow(ExistsDepositAdditionStep2()))
        fragments.add(Flow(ExistsDepositAdditionStep3()))
        return fragments
    }

    override fun observe() {
        val populate = DepositPopulate()
        populate.depositDataItem = mDepositItem
        populate.headerAmount = mHeaderAmount
        mViewModel.populator.value = populate
    }

    override fun initView() {
        // Result code 4 is returned to the caller unless something later sets another result.
        setResult(4)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val bundle = intent.getBundleExtra("bundle")
        // Without a bundle, the fields keep their null and "0" defaults, and no abandon-dialog
        // step is set.
        if(bundle != null) {
            mTotalBalancesResponse = bundle.getParcelable("balance")
            mDepositItem = bundle.getParcelable("periItem")
            // This takes the first wrapper's revaluatedAmount. For example, an empty or null
            // depositsWrapperData gives null from getOrNull(0), so the header falls back to "0".
            mHeaderAmount = mTotalBalancesResponse?.depositsWrapperData?.getOrNull(0)?.revaluatedAmount ?: "0"
            stepToShowAbandonDialog(1)
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_deposit_addition
    }

    companion object {
        /**
         * Both arguments may be null. They go under "balance" and "periItem" inside a bundle extra
         * named "bundle", the keys initView reads back.
         */
        fun getIntent(context: Context, periItem: DepositDataItem?, totalBalancesResponse: PeriWrapperDataList?): Intent {
            val intent = Intent(context, ExistsDepositAdditionActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("balance", totalBalancesResponse)
            bundle.putParcelable("periItem", periItem)
            intent.putExtra("bundle", bundle)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        var queryParameters: ArrayMap<String, String>

        // Deep-link parameters are used once: they are copied, then cleared from the shared map,
        // so a later resume falls back to the intent's "placement" extra, or to "other" if it is
        // absent.
        if (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")){
            queryParameters = ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink)
            DeepLinkData.mQueryParametersFlowDeepLink.clear()
        }
        else {
            // A capacity of one fits the single "placement" entry added below.
            queryParameters = ArrayMap(1)
            queryParameters["placement"] = intent.getStringExtra("placement") ?: "other"
        }

        // The event is sent to Firebase on every resume, including when the user returns from
        // another screen, not only on first open.
        Analytic.reportCustomEvent(Pair("open_deposit_addition_deposit_click", queryParameters), Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun getViewModelClass(): Class<ExistsDepositAdditionFlowVM> {
        return ExistsDepositAdditionFlowVM::class.java
    }
}
