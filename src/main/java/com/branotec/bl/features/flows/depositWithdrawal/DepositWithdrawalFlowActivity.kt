/*
 * Builds a three-step deposit/withdrawal flow on top of BaseFlowActivity by supplying its pager,
 * layout views, toolbar setup, ordered step fragments and view model class. The shared
 * DepositWithdrawalPopulate in the view model's populator carries data between steps, and observe
 * copies the DepositDataItem from the launching intent into it. The activity starts with result
 * code 4, and the toolbar callback replaces it with RESULT_OK.
 */
package com.branotec.bl.features.flows.depositWithdrawal

import android.app.Activity

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.depositWithdrawal.steps.DepositWithdrawalStep1
import com.branotec.bl.features.flows.depositWithdrawal.steps.DepositWithdrawalStep2
import com.branotec.bl.features.flows.depositWithdrawal.steps.DepositWithdrawalStep3
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalFlowVM
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

val FROM_POPUP = "FROM_POPUP"

class DepositWithdrawalFlowActivity : BaseFlowActivity<DepositWithdrawalPopulate, DepositWithdrawalFlowVM>() {

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.depositWithdrawalPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.depositWithdrawalButtonsView)
        lifecycle.addObserver(bottomView)
        // The first callback replaces the initial result code with RESULT_OK. No second listener
        // is given.
        findViewById<ToolbarView>(R.id.depositWithdrawalToolbar).setToolbarListeners(lifecycle, { setResult(Activity.RESULT_OK) }, null)

        return LayoutConfig.Builder().setBottomView(bottomView)
                .setStepsView(findViewById<StepsView>(R.id.depositWithdrawalStepView))
                .setToolbar(findViewById<ToolbarView>(R.id.depositWithdrawalToolbar))
                .build()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfigBuilder = ToolbarConfig.Builder()
        toolbarConfigBuilder.setTitle(getString(R.string.deposit_withdrawal_toolbar_title))
                .setSubtitle(UserDataManager.mNickNameWithAccount)

        // A missing "esfl" extra reads as false, so the back button shows on the first step unless
        // the caller passes true.
        if (!intent.getBooleanExtra("esfl", false)) {
            toolbarConfigBuilder.setBackShownOnFirstStep()
        }

        return toolbarConfigBuilder.build()
    }

    /**
     * The list order is the step order in the pager, and each step gets a default BottomConfig.
     */
    override fun getFragments(): MutableList<Flow<DepositWithdrawalPopulate>> {
        val fragments = ArrayList<Flow<DepositWithdrawalPopulate>>()
        fragments.add(Flow(DepositWithdrawalStep1(), BottomConfig()))
        fragments.add(Flow(DepositWithdrawalStep2(), BottomConfig()))
        fragments.add(Flow(DepositWithdrawalStep3(), BottomConfig()))
        return fragments
    }

    override fun observe() {
        intent?.let {
            // This is null when the extra is absent, and that null is then written into the
            // populator.
            val depositsDataItem: DepositDataItem? = it.getParcelableExtra("depositsDataItem")
            // The safe call means that if the populator holds no value yet, the item is silently
            // not stored.
            mViewModel.populator.value?.depositDataItem = depositsDataItem
        }
    }

    companion object {}

    override fun initView() {
        // Result code 4 is what the caller receives if the flow ends before the toolbar callback
        // sets RESULT_OK.
        setResult(4)
        stepToShowAbandonDialog(1)

    }

    override fun getLayout(): Int {
        return R.layout.activity_deposit_withdrawal_flow
    }

    override fun getViewModelClass(): Class<DepositWithdrawalFlowVM> {
        return DepositWithdrawalFlowVM::class.java
    }
}
