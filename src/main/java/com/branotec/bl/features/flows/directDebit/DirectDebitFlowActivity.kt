/*
 * Runs the direct-debit wizard screen on top of BaseFlowActivity, building its toolbar, step
 * indicator and pager from the activity_direct_debit layout. The populator's directDebitFlowType
 * chooses both the step sequence and the toolbar title. A value of 2 gives the cancel steps, 1
 * gives the update steps, and any other value, including null, gives the six create steps. observe
 * copies that type and three other values from the launching intent into the populator.
 * getFragments and getToolbarConfig therefore match the intent only if observe has already run.
 */
package com.branotec.bl.features.flows.directDebit

import android.os.Bundle
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.steps.CancelDirectDebitFinalStep
import com.branotec.bl.features.flows.directDebit.steps.CancelDirectDebitStep1
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitEndingStep
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitStep1
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitStep2
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitStep3
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitStep4
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitSummeryStep
import com.branotec.bl.features.flows.directDebit.steps.UpdateDirectDebitStep1
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitFlowVM
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class DirectDebitFlowActivity : BaseFlowActivity<DirectDebitPopulate, DirectDebitFlowVM>() {

    override fun getLayoutConfig(): LayoutConfig {
        // Must run after the layout is set, since every view is looked up by id. This bottom bar
        // is the same view passed to setBottomView, and it is also registered to receive this
        // activity's lifecycle events.
        val bottomBarView = findViewById<BottomBarView>(R.id.activity_direct_debit_bottom_view)
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.activity_direct_debit_bottom_view))
            .setStepsView(findViewById<StepsView>(R.id.activity_direct_debit_step_view))
            .setToolbar(findViewById<ToolbarView>(R.id.activity_direct_debit_toolbar))
            .build()
    }

    /**
     * Builds a new list on each call, with steps in the order they are added. The sequence depends
     * only on directDebitFlowType at the time of the call.
     */
    override fun getFragments(): MutableList<Flow<DirectDebitPopulate>> {
        val flows = mutableListOf<Flow<DirectDebitPopulate>>()
        // Flow type: 2 = cancel, 1 = update, anything else = create
        when(populator.value?.directDebitFlowType){
            // Cancel has two steps and registers no abandon-dialog step here.
            2->{
                flows.apply {
                    add(Flow(CancelDirectDebitStep1()))
                    add(Flow(CancelDirectDebitFinalStep()))
                }
            }
            1->{
                flows.apply {
                    add(Flow(UpdateDirectDebitStep1()))
                    add(Flow(DirectDebitSummeryStep()))
                    add(Flow(DirectDebitEndingStep()))
                    // Counting from zero, index 1 in this list is DirectDebitSummeryStep.
                    stepToShowAbandonDialog(*intArrayOf(1))
                }
            }
            else ->{
                flows.apply {
                    add(Flow(DirectDebitStep1()))
                    add(Flow(DirectDebitStep2()))
                    add(Flow(DirectDebitStep3()))
                    add(Flow(DirectDebitStep4()))
                    add(Flow(DirectDebitSummeryStep()))
                    add(Flow(DirectDebitEndingStep()))
                    // Index 4, counted from zero, is also DirectDebitSummeryStep. The
                    // positive-button handler given here opens the lobby, plays a slide-from-right
                    // transition, then finishes the wizard.
                    stepToShowAbandonDialog(*intArrayOf(4), customAbandonDialogPositiveButtonsHandle = {
                        startActivity(DirectDebitLobbyActivity.openDirectDebitLobbyFrom(this@DirectDebitFlowActivity, 0))
                        overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
                        finishWizrd()
                    })
                }
            }
        }
        return flows
    }

    /**
     * Uses the same type mapping as getFragments for the title. The subtitle is the user's
     * nickname with account.
     */
    override fun getToolbarConfig() = ToolbarConfig.Builder()
        .setTitle(
            when (populator.value?.directDebitFlowType) {
                2-> StaticDataManager.getStaticText(4210)
                1-> StaticDataManager.getStaticText(4209)
                else-> StaticDataManager.getStaticText(4000)
            })
        .setSubtitle(UserDataManager.mNickNameWithAccount)
        .build()

    override fun getViewPager(): ViewPager = findViewById(R.id.activity_direct_debit_pager)

    override fun observe() {
        // Missing extras fall back to defaults: "create" gives 0, which selects the create flow,
        // recordStatusCode gives 0 and cameFromLobby gives false. If populator.value is null,
        // nothing is stored, and later reads see null, which also selects create.
        populator.value?.directDebitFlowType = intent.getIntExtra("create", 0)
        populator.value?.accountOrderId = intent.getStringExtra("accountOrderId")
        populator.value?.recordStatusCode = intent.getIntExtra("recordStatusCode", 0)
        populator.value?.isCameFromLobby = intent.getBooleanExtra("cameFromLobby",false)
    }

    override fun initView() {
        setScreenName("DirectDebitThirdGen")
        // Asks the system to keep the soft keyboard hidden when this window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun getLayout(): Int = R.layout.activity_direct_debit

    override fun getViewModelClass(): Class<DirectDebitFlowVM> = DirectDebitFlowVM::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override below reports the event to the Dynatrace Callback first and only
        // then calls super.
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

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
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
