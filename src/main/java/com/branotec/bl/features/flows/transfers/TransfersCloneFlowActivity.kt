/*
 * Runs a three-step transfer flow whose first page is TransfersCloneStep1, followed by the shared
 * TransfersFlowStep3 and TransfersFlowStep4 pages, all sharing a TransfersFlowVM whose populator
 * carries TransfersPopulate data between pages. The pager, bottom bar, steps view and toolbar are
 * looked up by id in activity_transfers_flow and handed to the base flow through LayoutConfig.
 * observe copies the selected transfer from the launching intent into the populator so the pages
 * can read it. initView holds back the window's enter transition until the decor view's queued
 * post runs, then installs right-in and left-out slide transitions.
 */
package com.branotec.bl.features.flows.transfers

import android.transition.Slide
import android.view.Gravity

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.transfers.steps.TransfersCloneStep1
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep3
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep4
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersFlowVM
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class TransfersCloneFlowActivity : BaseFlowActivity<TransfersPopulate, TransfersFlowVM>() {

    private var state: Int = TransfersFlow.NEW_TRANSFER.flow

    override fun getLayout(): Int {
        return R.layout.activity_transfers_flow
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1348))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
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

    /**
     * The page list is fixed at three entries in this order, and none of them is given its own
     * BottomConfig.
     */
    override fun getFragments(): MutableList<Flow<TransfersPopulate>> {
        val flowList = mutableListOf<Flow<TransfersPopulate>>()
        flowList.add(Flow(TransfersCloneStep1()))
        flowList.add(Flow(TransfersFlowStep3()))
        flowList.add(Flow(TransfersFlowStep4()))
        return flowList
    }

    override fun getViewModelClass(): Class<TransfersFlowVM> {
        return TransfersFlowVM::class.java
    }

    override fun observe() {
        // getParcelableExtra returns null when the intent has no "beneficiary_selected" extra, so
        // selectedData can be set to null here.
        val selected = intent.getParcelableExtra<Transfer>("beneficiary_selected")
        state = intent.getIntExtra("transfers_state", TransfersFlow.NEW_TRANSFER.flow)
        // The safe call skips the write entirely if the populator LiveData holds no value yet.
        mViewModel.populator.value?.selectedData = selected
    }

    override fun initView() {
        setResult(4)
        postponeEnterTransition()
        // The transitions are built inside a post on the decor view, so they are set only when
        // that queued message runs, after which the postponed enter transition is released.
        window.decorView.post {
            startPostponedEnterTransition()
            val slideIn = Slide()
            slideIn.slideEdge = Gravity.RIGHT
            // Excluding the system bar backgrounds keeps the status and navigation bars still
            // while the content slides.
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
        stepToShowAbandonDialog(1)
        setScreenName("OneClickMainActivity")
    }
}
