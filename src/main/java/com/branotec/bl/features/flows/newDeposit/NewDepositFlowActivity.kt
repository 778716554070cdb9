/*
 * Runs the new-deposit flow as four paged steps with a toolbar, a steps indicator and a bottom
 * bar. A caller builds the launch intent with getNewDepositIntent, which nests the Deposit inside
 * a bundle. initView reads that deposit back into mDeposit, and observe then passes it to the view
 * model's populator. Because observe copies mDeposit as it stands when called, the steps see the
 * deposit only if initView has already run.
 */
package com.branotec.bl.features.flows.newDeposit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.newDeposit.steps.NewDepositStep1
import com.branotec.bl.features.flows.newDeposit.steps.NewDepositStep2
import com.branotec.bl.features.flows.newDeposit.steps.NewDepositStep3
import com.branotec.bl.features.flows.newDeposit.steps.NewDepositStep4
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositFlowActivityVM
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.response.newDeposit.Deposit
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class NewDepositFlowActivity : BaseFlowActivity<NewDepositPopulate, NewDepositFlowActivityVM>() {

    /**
     * The deposit read from the launch intent. It stays null if the nested bundle is missing or
     * the caller passed a null deposit.
     */
    private var mDeposit: Deposit? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(2343))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.new_deposit_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.new_deposit_bottom_view).apply {
                    // Registers the bottom bar as an observer of this activity's lifecycle, so it
                    // receives the activity's lifecycle events.
                    lifecycle.addObserver(this)
                })
                .setStepsView(findViewById<StepsView>(R.id.new_deposit_steps_view))
                .setToolbar(findViewById<ToolbarView>(R.id.new_deposit_toolbar))
                .build()
    }

    override fun getFragments(): MutableList<Flow<NewDepositPopulate>> {
        // The config is enabled from the start, uses the large button size and the NEXT action.
        // Its label is a static text looked up by id.
        val next = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2345))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        // The list order is the step order. Only the third step gets an explicit bottom config;
        // the other steps pass none.
        return arrayListOf(
                Flow(NewDepositStep1()),
                Flow(NewDepositStep2()),
                Flow(NewDepositStep3(), BottomConfig(next)),
                Flow(NewDepositStep4())
        )
    }

    override fun getLayout(): Int = R.layout.ativity_new_deposit_flow_activity

    override fun getViewModelClass(): Class<NewDepositFlowActivityVM> = NewDepositFlowActivityVM::class.java

    override fun observe() {
        // Each call builds a fresh populate object holding the current mDeposit. If this ran
        // before initView, the steps would get a null deposit.
        mViewModel.populator.value = NewDepositPopulate().apply {
            deposit = mDeposit
        }
    }

    override fun initView() {
        // The keys match the ones written in getNewDepositIntent. If the outer "bundle" extra is
        // absent, mDeposit keeps its null default.
        intent.getBundleExtra("bundle")?.let {
            mDeposit = it.getParcelable("newDepositProduct")
        }
        stepToShowAbandonDialog(1)
    }

    companion object {
        /**
         * The deposit may be null; it is stored as given, so initView reads it back as null.
         */
        fun getNewDepositIntent(context: Context, deposit: Deposit?): Intent {
            val intent = Intent(context, NewDepositFlowActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("newDepositProduct", deposit)
            intent.putExtra("bundle", bundle)
            return intent
        }
    }
}
