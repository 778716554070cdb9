/*
 * Hosts the multi-step flow for changing the user's phone number, built on BaseFlowActivity with a
 * pager of step fragments and a shared view model. The caller builds the launch intent with
 * getIntent, which stores the current phone number as an extra. observe reads that extra back into
 * an UpdatePersonalInformationPopulate and publishes it through the view model's populator. The
 * step list and the abandon-dialog step index both depend on the same isOpenApplicationEnabled
 * key, so the two must be kept in step with each other when steps are added or removed.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps.UpdatePersonalInformationPhoneStep0
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps.UpdatePersonalInformationPhoneStep1
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps.UpdatePersonalInformationPhoneStep2
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationPhoneFlowVM
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpdatePersonalInformationPhoneFlowActivity :BaseFlowActivity<UpdatePersonalInformationPopulate, UpdatePersonalInformationPhoneFlowVM>() {

    companion object {
        /**
         * The extra key written here must match the one read in observe; if they differ,
         * otpPhoneNumber in the populate ends up null.
         */
        fun getIntent(context: Context, userPhoneNumber: String) : Intent {
            val intent = Intent(context, UpdatePersonalInformationPhoneFlowActivity::class.java)
            intent.putExtra("userOtpPhoneNumber", userPhoneNumber)
            return intent
        }
    }

    override fun getToolbarConfig(): ToolbarConfig =
        ToolbarConfig.Builder().setTitle(StaticDataManager.getStaticText(4083)).setSubtitle(UserDataManager.mNickNameWithAccount).build()

    override fun getViewPager(): ViewPager = findViewById(R.id.personalInfoPager)

    override fun getLayoutConfig(): LayoutConfig {
        val buttonsView = findViewById<BottomBarView>(R.id.personalInfoBottomBar).apply {
            lifecycle.addObserver(this)
        }
        return LayoutConfig.Builder()
            .setBottomView(buttonsView)
            .setStepsView(findViewById(R.id.update_personal_information_steps_activity))
            .setToolbar(findViewById(R.id.personalInfoToolbar))
            .build()
    }

    /**
     * With the key enabled the list is Step0, Step1, Step2; otherwise Step0 is left out and the
     * list is Step1, Step2. Each step gets a default BottomConfig here, while Step0 builds its own
     * button config in its initButton.
     */
    override fun getFragments(): MutableList<Flow<UpdatePersonalInformationPopulate>> {
        val mSteps = ArrayList<Flow<UpdatePersonalInformationPopulate>>()

        if (StaticDataManager.getAndroidKey("isOpenApplicationEnabled")) {
            mSteps.add(Flow(UpdatePersonalInformationPhoneStep0(), BottomConfig()))
            mSteps.add(Flow(UpdatePersonalInformationPhoneStep1(), BottomConfig()))
        } else {
            mSteps.add(Flow(UpdatePersonalInformationPhoneStep1(), BottomConfig()))
        }
        mSteps.add(Flow(UpdatePersonalInformationPhoneStep2(), BottomConfig()))
        return mSteps
    }

    override fun observe() {
        val populate = UpdatePersonalInformationPopulate()
        populate.otpPhoneNumber = intent.getStringExtra("userOtpPhoneNumber")
        // Assigning a new populate object to the view model's populator is how the phone number is
        // handed on; Step0 reads otpPhoneNumber from the populate it receives to build its masked
        // header.
        mViewModel.populator.value = populate
    }

    override fun initView() {

        // Index 1 with the key on and index 0 with it off both point at Step1 in the list built by
        // getFragments. The abandon dialog is therefore tied to the same step whichever variant
        // runs.
        if (StaticDataManager.getAndroidKey("isOpenApplicationEnabled")) {
            stepToShowAbandonDialog(1)
        } else {
            stepToShowAbandonDialog(0)
        }
        setScreenName("UpdateMinhaliActivity")
    }

    override fun getLayout() = R.layout.activity_update_personal_information_phone

    override fun getViewModelClass(): Class<UpdatePersonalInformationPhoneFlowVM> = UpdatePersonalInformationPhoneFlowVM::class.java

}
