/*
 * Runs a two-step change-address flow on top of BaseFlowActivity. It supplies the layout resource,
 * the view model class, the pager, and the toolbar, steps indicator and bottom bar views found in
 * that layout. It also supplies the ordered step fragments. observe copies the business block and
 * the only-back flag from the launching intent onto the populator's current value. Every lifecycle
 * override reports to Callback before handing over to the superclass.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps.UpdatePersonalInformationAddressStep1
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps.UpdatePersonalInformationAddressStep2
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel.UpdatePersonalInformationAddressFlowVM
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpdatePersonalInformationAddressFlowActivity : BaseFlowActivity<UpdatePersonalInformationPopulate, UpdatePersonalInformationAddressFlowVM>() {

    companion object {}

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from the static text table by numeric key. The subtitle is read from
        // UserDataManager each time the config is built.
        return ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(4083)).setSubtitle(UserDataManager.mNickNameWithAccount).build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.personalInfoAddressPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.personalInfoAddressBottomBar)
        // Registering the bottom bar as a lifecycle observer lets it follow this activity's
        // lifecycle; it must be a LifecycleObserver for this call to compile.
        lifecycle.addObserver(bottomBarView)
        return LayoutConfig.Builder().setBottomView(bottomBarView)
            .setStepsView(findViewById<StepsView>(R.id.update_personal_information_address_steps_activity))
            .setToolbar(findViewById<ToolbarView>(R.id.personalInfoAddressToolbar)).build()
    }

    override fun getFragments(): MutableList<Flow<UpdatePersonalInformationPopulate>> {
        val list = arrayListOf<Flow<UpdatePersonalInformationPopulate>>()
        // List order is step order, so Step1 sits at position 0 and Step2 at position 1; both use
        // a default BottomConfig.
        list.add(Flow(UpdatePersonalInformationAddressStep1(),BottomConfig()))
        list.add(Flow(UpdatePersonalInformationAddressStep2(),BottomConfig()))
        return list
    }

    override fun observe() {
        // The extra is null when the intent lacks it. If populator or its value is null, neither
        // field is set.
        populator?.value?.extraData = intent.getParcelableExtra<UpdatePersonalInformationData>("update_address_business_block")
        // The flag falls back to false when the launching intent does not carry it.
        populator?.value?.onlyBack = intent.getBooleanExtra("update_address_only_back", false)
    }

    override fun initView() {
        // The argument 0 is the position getFragments gives to Step1.
        stepToShowAbandonDialog(0)

        // The screen name is a fixed string, so renaming this class does not change what is
        // reported.
        setScreenName("UpdateMinhaliActivity")
    }

    override fun getLayout() = R.layout.activity_update_personal_information_address

    override fun getViewModelClass() = UpdatePersonalInformationAddressFlowVM::class.java

    /**
     * In this and each override below, Callback receives the activity before the superclass runs
     * its own handling of the event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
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
