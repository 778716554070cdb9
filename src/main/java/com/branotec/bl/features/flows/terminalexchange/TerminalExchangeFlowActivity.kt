/*
 * Hosts the six-step terminal exchange flow on a non-swipeable pager, wiring the toolbar, steps
 * indicator and bottom bar through BaseFlowActivity's config hooks. getIntent packs a transition
 * name, a flag and an optional BalanceAndCreditLimit into the intent. observe seeds the view
 * model's populator and stores that balance on it. initView plays a postponed shared-element enter
 * transition and shows the toolbar once the transition ends, or straight away when the flag is
 * set.
 */
package com.branotec.bl.features.flows.terminalexchange

import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.transition.AutoTransition
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep1
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep2
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep3
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep4
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep5
import com.branotec.bl.features.flows.terminalexchange.steps.TerminalStep6
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalExchangeFlowVM
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class TerminalExchangeFlowActivity : BaseFlowActivity<TerminalPopulate, TerminalExchangeFlowVM>() {

    /**
     * Takes its transition name from the intent, so it is the view matched as the shared element
     * when the activity enters.
     */
    private lateinit var mDummy: View

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().setTitle(getString(R.string.terminal_exchange_flow_toolbar_title))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep().build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.terminalExchangePager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.terminalExchangeButtonsView))
                .setStepsView(findViewById<StepsView>(R.id.terminalExchangeStepView))
                .setToolbar(findViewById<ToolbarView>(R.id.terminalExchangeToolbar)).build()
    }

    override fun getFragments(): MutableList<Flow<TerminalPopulate>> {
        // A single button config is shared by steps 1 and 3; it starts DISABLED with a NEXT
        // action, and the other steps get no bottom config.
        val button = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        val list = ArrayList<Flow<TerminalPopulate>>()

        list.add(Flow(TerminalStep1(), BottomConfig(button, null)))
        list.add(Flow(TerminalStep2()))
        list.add(Flow(TerminalStep3(), BottomConfig(button, null)))
        list.add(Flow(TerminalStep4()))
        list.add(Flow(TerminalStep5()))
        list.add(Flow(TerminalStep6()))

        return list
    }

    override fun observe() {
        mViewModel.populator.value = mViewModel.getPopulatorValue()
        // If populator.value is null, the safe call skips this write, which is why the value is
        // assigned first; the extra itself is null when getIntent received no limit.
        populator.value?.totalBalancesResponse = intent.getParcelableExtra<BalanceAndCreditLimit>("bac")
    }

    override fun initView() {
        // The caller gets result code 3 unless a later setResult call replaces it.
        setResult(3)
        mDummy = findViewById(R.id.dummy)

        mDummy.transitionName = intent?.extras?.getString("transition")
        // Holds the entering animation until the runnable posted to the decor view calls
        // startPostponedEnterTransition.
        postponeEnterTransition()
        this.apply {
            window.decorView.post {
                startPostponedEnterTransition()
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                // One 400 ms AutoTransition serves as the shared-element, enter and exit
                // transition, with the status bar, navigation bar backgrounds and toolbar excluded
                // so they are not animated.
                val transition = AutoTransition().apply {
                    excludeTarget(android.R.id.statusBarBackground, true)
                    excludeTarget(android.R.id.navigationBarBackground, true)
                    excludeTarget(findViewById<ToolbarView>(R.id.terminalExchangeToolbar), true)
                    duration = 400
                }
                window.sharedElementEnterTransition = transition
                window.enterTransition = transition
                window.exitTransition = transition
            }

            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementEnd(sharedElementNames: MutableList<String>?, sharedElements: MutableList<View>?, sharedElementSnapshots: MutableList<View>?) {
                    // The toolbar is revealed only once the shared element has reached its final
                    // position.
                    findViewById<ToolbarView>(R.id.terminalExchangeToolbar).visibility = View.VISIBLE
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                }
            })
        }

        // The flag defaults to false when the extra is absent; when true, the toolbar is shown
        // without waiting for the transition callback.
        if(intent.getBooleanExtra("extra_dont_remaind_me",false)) {
            findViewById<ToolbarView>(R.id.terminalExchangeToolbar).visibility = View.VISIBLE
        }

        // The spread operator passes the IntArray as the method's vararg, here a single step, 4.
        stepToShowAbandonDialog(*intArrayOf(4))
    }

    override fun getLayout(): Int {
        return R.layout.activity_terminal_exchange_flow
    }

    override fun getViewModelClass(): Class<TerminalExchangeFlowVM> {
        return TerminalExchangeFlowVM::class.java
    }

    companion object {
        /**
         * Because b is a nullable Boolean, a null value is stored as a null extra, and
         * getBooleanExtra in initView reads that back as false.
         */
        fun getIntent(context: Context, transName: String, limit: BalanceAndCreditLimit?, b: Boolean? = false): Intent {
            return Intent(context, TerminalExchangeFlowActivity::class.java).apply {
                putExtra("transition", transName)
                putExtra("extra_dont_remaind_me", b)
                // The "bac" extra is added only for a non-null limit, so observe then stores a
                // null balance.
                limit?.let {
                    putExtra("bac", it)
                }
            }
        }
    }
}
