/*
 * Sets up a five-step cheque-cancellation flow on top of BaseFlowBindingActivity by answering its
 * configuration hooks. These supply the toolbar, the bottom, steps and toolbar views, the step
 * fragments, the pager and the binding inflater, plus the view model class. All steps share
 * CancelChecksPopulate as their data type, matching the activity's type arguments. Beyond these
 * hooks the activity adds only the abandon-dialog steps in initView.
 */
package com.branotec.bl.features.flows.cancelChecks

import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.databinding.ActivityCancelChecksFlowBinding
import com.branotec.bl.features.flows.cancelChecks.steps.CancelChecksStep1
import com.branotec.bl.features.flows.cancelChecks.steps.CancelChecksStep2
import com.branotec.bl.features.flows.cancelChecks.steps.CancelChecksStep3
import com.branotec.bl.features.flows.cancelChecks.steps.CancelChecksStep4
import com.branotec.bl.features.flows.cancelChecks.steps.CancelChecksStep5
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksFlowActivityVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowBindingActivity
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CancelChecksFlowActivity : BaseFlowBindingActivity<ActivityCancelChecksFlowBinding, CancelChecksPopulate, CancelChecksFlowActivityVM>() {

    /**
     * The title comes from the static text table by key, and the subtitle is the user's nickname
     * with account. setBackShownOnFirstStep asks for the back control to appear even on the first
     * step.
     */
    override fun getToolbarConfig() = ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(5401))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()

    /**
     * Reads views from binding, so it must run after the binding has been inflated. The bottom
     * view is registered as a lifecycle observer here, so it follows the activity's lifecycle
     * events.
     */
    override fun getLayoutConfig() = with(binding) {
        lifecycle.addObserver(activityCancelChecksBottomView)
        LayoutConfig.Builder()
            .setBottomView(activityCancelChecksBottomView)
            .setStepsView(activityCancelChecksStepView)
            .setToolbar(activityCancelChecksToolBar)
            .build()
    }

    /**
     * A new list with new step instances is built on every call. The steps are added in order,
     * step 1 through step 5.
     */
    override fun getFragments(): MutableList<Flow<CancelChecksPopulate>> = mutableListOf<Flow<CancelChecksPopulate>>().apply {
        add(Flow(CancelChecksStep1()))
        add(Flow(CancelChecksStep2()))
        add(Flow(CancelChecksStep3()))
        add(Flow(CancelChecksStep4()))
        add(Flow(CancelChecksStep5()))
    }

    override fun getViewPager(): ViewPager {
        return binding.activityCancelChecksPager
    }

    /**
     * Points to the generated inflate function, so the binding is created straight from a
     * LayoutInflater.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityCancelChecksFlowBinding = ActivityCancelChecksFlowBinding::inflate

    override fun getViewModelClass() = CancelChecksFlowActivityVM::class.java

    override fun initView() {
        // Hands 2 and 3 to the base class's stepToShowAbandonDialog when the view is initialised.
        stepToShowAbandonDialog(2,3)
    }

    override fun observe() {

    }

}
