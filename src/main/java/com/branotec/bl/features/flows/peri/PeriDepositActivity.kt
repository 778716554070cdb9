/*
 * Runs the three-step daily deposit flow on top of BaseFlowActivity, for either an existing
 * deposit item or a new one. Callers build the launch Intent with getIntent, which packs the item
 * and balance list into a nested "bundle" extra. initView unpacks that bundle into the m-fields,
 * and observe copies those fields into a fresh PeriPopulate on the view model's populator for the
 * steps to share. Whether a deposit item was passed decides the toolbar title and the analytics
 * event name, and the item's amount decides the slot texts. onScreen reports whether an instance
 * sits between onStart and onDestroy.
 */
package com.branotec.bl.features.flows.peri

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.peri.steps.PeriDepositStep1
import com.branotec.bl.features.flows.peri.steps.PeriDepositStep2
import com.branotec.bl.features.flows.peri.steps.PeriDepositStep3
import com.branotec.bl.features.flows.peri.viewmodel.PeriDepositFlowVM
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView

class PeriDepositActivity : BaseFlowActivity<PeriPopulate, PeriDepositFlowVM>() {

    companion object {
        /**
         * True from an instance's onStart until its onDestroy, so it stays true while the activity
         * is stopped in the background; only this class can change it.
         */
        var onScreen: Boolean = false
            private set

        fun getIntent(context: Context, periDataItem: PeriDataItem?, periWrapperDataList: PeriWrapperDataList?): Intent {
            return Intent(context, PeriDepositActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable("balance", periWrapperDataList)
                bundle.putParcelable("periItem", periDataItem)
                putExtra("bundle", bundle)
            }
        }

        /**
         * Same as the three-argument form plus a "back_button" extra; getToolbarConfig treats a
         * missing extra as true, so only passing false hides the back button on the first step.
         */
        fun getIntent(context: Context, periDataItem: PeriDataItem?, periWrapperDataList: PeriWrapperDataList?, isShowBackButton: Boolean): Intent {
            return getIntent(context, periDataItem, periWrapperDataList).apply {
                putExtra("back_button", isShowBackButton)
            }
        }
    }

    private var mPeriItem: PeriDataItem? = null
    private var mTotalBalancesResponse: PeriWrapperDataList? = null
    /**
     * Stays "0" unless initView finds a revaluatedAmount in the first deposits wrapper entry.
     */
    private var mHeaderAmount = "0"
    /**
     * Filled only when the activity is started without the "bundle" extra; otherwise both this and
     * mDepositDate stay empty strings.
     */
    private var mDepositAmount = ""
    private var mDepositDate = ""

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            // True when the launch bundle holds no "periItem", which is the new-deposit case; then
            // static text 2468 is used, else 2470.
            val flow = intent.getBundleExtra("bundle")?.getParcelable<PeriDataItem>("periItem") == null
            val commissionTitle = StaticDataManager.getStaticText(if (flow) 2468 else 2470)
            // Stored only if the populator already has a value; observe assigns a new PeriPopulate
            // that does not carry this field over.
            mViewModel.populator.value?.commissionTitle = commissionTitle
            setTitle(commissionTitle).setSubtitle(UserDataManager.mNickNameWithAccount)
            if (intent.getBooleanExtra("back_button", true)){
                setBackShownOnFirstStep()
            }
        }.build()
    }

    override fun getLayout(): Int = R.layout.activity_peri_deposit

    override fun getViewPager(): ViewPager = findViewById(R.id.periDepositPager)

    /**
     * Relies on initView having filled mPeriItem, mHeaderAmount and the deposit fields; run before
     * it, the populator gets the initial defaults and the flow counts as a new deposit.
     */
    override fun observe() {
        val pd = intent.getBundleExtra("bundle")?.getParcelable<PeriDataItem>("periItem")
        mViewModel.populator.value = PeriPopulate().apply {
            periDataItem = mPeriItem
            headerAmount = mHeaderAmount
            // A missing item or amount counts as 0. Example: 150 gives slot1 text 2674, slot2 the
            // currency symbol followed by 150, and isPeriNewDeposit false; 0 or a negative amount
            // gives text 2699, a null slot2 and a new deposit.
            val amount = mPeriItem?.revaluedTotalAmount?.toFloat() ?: 0F
            // Copies the free text from the intent's item onto periDataItem; with no item nothing
            // is set.
            periDataItem?.productFreeText = pd?.productFreeText
            slot1 = StaticDataManager.getStaticText(if (amount > 0) 2674 else 2699)
            slot2 = when {
                amount > 0 -> this@PeriDepositActivity.getString(R.string.nis_symbol) + (mPeriItem?.revaluedTotalAmount)
                else -> null
            }
            isPeriNewDeposit = amount <= 0
        }
        // Set after the populator is replaced so the values land on the new object.
        mViewModel.populator.value?.depositAmount = mDepositAmount
        mViewModel.populator.value?.depositDate = mDepositDate
    }

    override fun initView() {
        // Result code 4 is set before anything else, so it is returned if the flow finishes
        // without setting another.
        setResult(4)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        intent.getBundleExtra("bundle")?.run {
            mTotalBalancesResponse = getParcelable("balance")
            mPeriItem = getParcelable("periItem")
            // getOrNull(0) keeps an empty or missing list from throwing, and the header then falls
            // back to "0".
            mHeaderAmount = mTotalBalancesResponse?.depositsWrapperData?.getOrNull(0)?.revaluatedAmount ?: "0"
            // The abandon dialog step is configured only in this branch, not when the activity is
            // started without the bundle.
            stepToShowAbandonDialog(*intArrayOf(1))
        } ?: run {
            mDepositAmount = intent?.getStringExtra("new_peri_instead_of_existing_amount") ?: ""
            mDepositDate = intent?.getStringExtra("new_peri_instead_of_existing_date") ?: ""
        }
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.periDepositButtonsView).apply {
                // The bottom bar is registered as an observer of this activity's lifecycle each
                // time this config is built.
                this@PeriDepositActivity.lifecycle.addObserver(this)
            })
            .setStepsView(findViewById<StepsView>(R.id.periDepositStepView))
            .setToolbar(findViewById<ToolbarView>(R.id.periDepositToolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<PeriPopulate>> {
        // Steps are listed in flow order, and none of them gets a BottomConfig.
        return mutableListOf(Flow(PeriDepositStep1()), Flow(PeriDepositStep2()), Flow(PeriDepositStep3()))
    }

    override fun getViewModelClass(): Class<PeriDepositFlowVM> = PeriDepositFlowVM::class.java

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()

        // If a deep link left a "placement" query parameter, all of its query parameters are
        // copied and the shared map is cleared so they are reported once; otherwise only the
        // "placement" intent extra is sent, or "other" when that extra is absent.
        val parameters = when (DeepLinkData.mQueryParametersFlowDeepLink.containsKey("placement")) {
            false -> ArrayMap<String, String>(1).apply {
                put("placement", intent.getStringExtra("placement") ?: "other")
            }
            true -> ArrayMap(DeepLinkData.mQueryParametersFlowDeepLink).apply {
                DeepLinkData.mQueryParametersFlowDeepLink.clear()
            }
        }
        // Without a deposit item the event counts as opening a new deposit.
        val eventName = when (mPeriItem) {
            null -> "open_new_daily_deposit_click"
            else -> "daily_deposit_click"
        }
        Analytic.reportCustomEvent(Pair(eventName, parameters), Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
        onScreen = true
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
        onScreen = false
    }

    /**
     * Each lifecycle override calls the matching Callback hook before delegating to the
     * superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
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

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }
}
