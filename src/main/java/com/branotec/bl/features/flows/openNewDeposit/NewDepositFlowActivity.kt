/*
 * Hosts the seven-step new-deposit flow by supplying the base flow activity with its layout, view
 * model class, pager, toolbar and ordered step fragments. The companion builds the launch intent
 * with the product number and name. initView reads a deposit type extra into a field. observe
 * copies the product number, the product name and that field into the shared populator, where the
 * steps can read them.
 */
package com.branotec.bl.features.flows.openNewDeposit

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep1
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep2
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep3
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep4
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep5
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep6
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep7
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositFlowActivityVM
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class NewDepositFlowActivity : BaseFlowActivity<NewDepositFlowPopulate, NewDepositFlowActivityVM>() {

    /**
     * Filled in initView and read in observe; if observe ran first, the null field would be copied
     * as an empty string.
     */
    private var mDepositType: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_new_deposit_layout
    }

    override fun getViewModelClass(): Class<NewDepositFlowActivityVM> {
        return NewDepositFlowActivityVM::class.java
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.new_deposit_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val view = findViewById<ToolbarView>(R.id.new_deposit_toolbar)
        // The toolbar comes from the inflated layout, so this lookup only works after the layout
        // from getLayout has been set.
        return LayoutConfig.Builder()
            .setToolbar(view)
            .build()
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(2343))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getFragments(): MutableList<Flow<NewDepositFlowPopulate>> {
        // The order of the adds sets the order of the steps, so moving an entry changes which step
        // a position such as the one given to stepToShowAbandonDialog refers to.
        return arrayListOf<Flow<NewDepositFlowPopulate>>().apply {
            add(Flow(NewDepositStep1()))
            add(Flow(NewDepositStep2()))
            add(Flow(NewDepositStep3()))
            add(Flow(NewDepositStep4()))
            add(Flow(NewDepositStep5()))
            add(Flow(NewDepositStep6()))
            add(Flow(NewDepositStep7()))
        }
    }

    companion object {
        fun newDepositFlowIntent(context: Context, productNumber: String, productName: String?): Intent {
            val intent = Intent(context, NewDepositFlowActivity::class.java)
            // These keys must match the ones read in observe, and a null productName is stored as
            // null, which observe turns into an empty string.
            intent.putExtra("productName", productName)
            intent.putExtra("productNum", productNumber)
            return intent
        }
    }

    override fun observe() {
        // Each apply block is skipped if the populator has no value yet, so none of the extras are
        // copied in that case.
        populator.value?.apply {
            productNumber = intent.getStringExtra("productNum").orEmpty()
        }
        populator.value?.apply {
            productName = intent.getStringExtra("productName").orEmpty()
        }
        populator.value?.apply {
            depositTypeFromDL = mDepositType.orEmpty()
        }
    }

    override fun initView() {
        // The DepositTypeFromDL extra is not set by newDepositFlowIntent, so launches through that
        // factory leave mDepositType as an empty string.
        mDepositType = intent.getStringExtra("DepositTypeFromDL").orEmpty()
        stepToShowAbandonDialog(4)
    }
}
