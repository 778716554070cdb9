/*
 * Runs a one-step personal device registration flow by supplying the layout, view model class,
 * toolbar, pager, bottom bar and step list that BaseFlowActivity asks for. The activity sets its
 * result to OK while building the steps and fills the view model's populator in observe. When a
 * child activity returns for request code 10, the flow either moves on or closes.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration

import android.app.Activity
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.personalDeviceRegistration.steps.PrFinishFragment
import com.branotec.bl.features.flows.personalDeviceRegistration.viewModel.PersonalRegistrationFlowVMNew
import com.branotec.bl.model.pullpullatur.PersonalRegistrationPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class PersonalRegistrationFlowActivity : BaseFlowActivity<PersonalRegistrationPopulate, PersonalRegistrationFlowVMNew>() {

    override fun getLayout(): Int = R.layout.activity_personal_registration_flow

    override fun getViewModelClass() = PersonalRegistrationFlowVMNew::class.java

    // Title and button texts are looked up by static text id
    override fun getToolbarConfig(): ToolbarConfig =
        ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1170))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()


    override fun getViewPager(): ViewPager = findViewById<NoSwipeViewPager>(R.id.flowPager)

    override fun getLayoutConfig(): LayoutConfig =
        LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.flowButtonsView))
            .setStepsView(findViewById<StepsView>(R.id.flowStepView))
            .setToolbar(findViewById<ToolbarView>(R.id.flowToolBar))
            .build()

    override fun getFragments(): MutableList<Flow<PersonalRegistrationPopulate>> {
        // Set here so the caller gets RESULT_OK when this activity finishes, unless something
        // calls setResult again later.
        setResult(Activity.RESULT_OK)
        // The only bottom button is enabled from the start and uses the NEXT action, so the user
        // can leave the single step at once.
        val nextConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        // Holds exactly one Flow, so PrFinishFragment is both the first and the last step.
        val listFlow = ArrayList<Flow<PersonalRegistrationPopulate>>()
        listFlow.add(Flow(PrFinishFragment(),BottomConfig(nextConfig)))

        return listFlow
    }

    override fun initView() {
    }

    override fun observe() {
        // Sets the populator from the view model's own getter, so the fragments start from
        // whatever value getPopulatorValue returns.
        mViewModel.populator.value = mViewModel.getPopulatorValue()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here; they only reach the super call above.
        if (requestCode == 10) {
            // A result other than OK, such as a cancel, closes this activity instead of advancing
            // the flow.
            if (resultCode == Activity.RESULT_OK)
                onProceed()
            else
                finish()
        }
    }
}
