/*
 * Hosts a four-step flow of phone entry, OTP, agreement and summary in the pager found at
 * upcontrol_pager. That pager shares a bottom bar, a steps view and a toolbar supplied through
 * getLayoutConfig. initView reads the PDF address from the launching intent and loads a static
 * description text. observe then packs both into a new UpControlPopulate and sets it as the view
 * model's populator value, where the steps can read it. observe depends on initView having run
 * first, because reading a lateinit field before it is assigned throws.
 */
package com.branotec.bl.features.flows.upControl

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.upControl.steps.UpControlStep1Phone
import com.branotec.bl.features.flows.upControl.steps.UpControlStep2Otp
import com.branotec.bl.features.flows.upControl.steps.UpControlStep3Agreement
import com.branotec.bl.features.flows.upControl.steps.UpControlStep4Summary
import com.branotec.bl.features.flows.upControl.viewModel.UpControlActivityVM
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpControlFlowActivity : BaseFlowActivity<UpControlPopulate, UpControlActivityVM>() {

    /**
     * pdfUrl and mDescription are lateinit and are assigned only in initView; observe is their
     * only reader.
     */
    private lateinit var pdfUrl: String
    private lateinit var mDescription: String

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(getString(R.string.up_control_toolbar_title))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): NoSwipeViewPager {
        return findViewById(R.id.upcontrol_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView: BottomBarView = findViewById(R.id.upcontrol_bottom_view)
        // Registers the bottom bar as a lifecycle observer of this activity, so it receives the
        // activity's lifecycle events.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setStepsView(findViewById(R.id.upcontrol_steps_view))
            .setToolbar(findViewById(R.id.wizard_toolbar_layout))
            .build()
    }

    override fun getFragments(): MutableList<Flow<UpControlPopulate>> {
        // The phone step's button starts disabled, unlike the summary button, which starts
        // enabled, is smaller and uses a different style.
        val phoneButtonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.up_control_accept_button))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .build()
        val summaryButtonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_main_button))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()
        // The list order is the step order. The OTP step gets BottomConfig(null, null), so it has
        // no button in either slot. The agreement step uses Flow's default bottom configuration.
        return mutableListOf(
            Flow(UpControlStep1Phone(), BottomConfig(phoneButtonConfig, null)),
            Flow(UpControlStep2Otp(), BottomConfig(null, null)),
            Flow(UpControlStep3Agreement()),
            Flow(UpControlStep4Summary(), BottomConfig(summaryButtonConfig, null)),
        )
    }

    override fun observe() {
        val populate = UpControlPopulate()
        populate.pdfUrl = pdfUrl
        populate.description = mDescription
        // A fresh populate is built on each call, so any earlier value held by populator is
        // replaced rather than updated.
        mViewModel.populator.value = populate
    }

    override fun getLayout(): Int {
        return R.layout.activity_up_control_flow
    }

    override fun initView() {
        // orEmpty turns a missing "pdfUrl" extra into an empty string. This keeps the lateinit
        // field always assigned, but the populate may then carry an empty URL.
        pdfUrl = intent.getStringExtra("pdfUrl").orEmpty()
        // The description is fetched from StaticDataManager by a fixed text id.
        mDescription = StaticDataManager.getStaticText(1807)
    }

    override fun getViewModelClass(): Class<UpControlActivityVM> {
        return UpControlActivityVM::class.java
    }
}
