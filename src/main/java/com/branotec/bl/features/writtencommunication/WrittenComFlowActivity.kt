/*
 * Runs a multi-step written-communication flow in a ViewPager, picking its steps from parcelable
 * extras in the launching intent. getFragments stores those extras on the view model's populator
 * and builds one of three step lists: catalog-form steps plus approve and finish, a single
 * digital-empowerment step, or attach, upload and finish. getToolbarConfig reads the deeplink flag
 * that onBackPressed later checks. onDestroy deletes a temporary folder under the app's external
 * files directory. Each lifecycle override reports to the Dynatrace Callback before calling super.
 */
package com.branotec.bl.features.writtencommunication

import android.os.Bundle
import android.transition.Slide
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper
import com.branotec.bl.features.writtencommunication.steps.attachfiles.Step1AttachFiles
import com.branotec.bl.features.writtencommunication.steps.attachfiles.Step2UpLoadFiles
import com.branotec.bl.features.writtencommunication.steps.attachfiles.Step3Finish
import com.branotec.bl.features.writtencommunication.steps.catalogForm.Step1CatalogForm
import com.branotec.bl.features.writtencommunication.steps.catalogForm.Step2FormApprove
import com.branotec.bl.features.writtencommunication.steps.digitalempwerment.Step1DigitalEmpowerment
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComFlowActivityVM
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.Phones
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.writtencom.Child
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.io.File
import kotlin.io.deleteRecursively

class WrittenComFlowActivity : BaseFlowActivity<WrittenComPopulate, WrittenComFlowActivityVM>() {

    /**
     * True when the launching intent flagged a deeplink launch; it hides the first-step back
     * button and makes back press finish the activity.
     */
    private var mIsCameFromDeeplink = false

    /**
     * Handles tool bar configurations
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val builder = ToolbarConfig.Builder()
        builder.setTitle(StaticDataManager.getStaticText(4350))
        builder.setSubtitle(UserDataManager.mNickNameWithAccount)

        // Each instance keeps its own flag. onBackPressed reads it, so it is only current once
        // getToolbarConfig has run for this activity.
        mIsCameFromDeeplink = intent?.getBooleanExtra(
            "came_from_deeplink",
            false
        ) ?: false

        // Outside a deeplink launch, the toolbar offers back on the first step as well.
        if (!mIsCameFromDeeplink){
            builder.setBackShownOnFirstStep()
        }

        return builder.build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.written_communication_flow_pager)
    }


    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.written_communication_buttons_flow_view))
            .setToolbar(findViewById<ToolbarView>(R.id.written_communication_flow_toolbar))
            .build()

    }


    override fun getFragments(): MutableList<Flow<WrittenComPopulate>> {
        val list = mutableListOf<Flow<WrittenComPopulate>>()

        val child = intent?.getParcelableExtra<Child>("ac")

        val writtenComStep2FlowResponse = intent?.getParcelableExtra<ThirdLevelListItem>("acd")

        val signatureResponse = intent?.getParcelableExtra<SignatureResponse>("acs")

        val phones = intent?.getParcelableExtra<Phones>("aup")


        val writtenComFormResponse = intent?.getParcelableExtra<WrittenComFormResponse>("auf")

        // The populator is filled from the extras and written back to populator.value, so later
        // reads through mViewModel.populator.value, such as the form-steps assignment and
        // onBackPressed, see them.
        val populator = mViewModel.getPopulatorValue()
        populator.child = child
        populator.step2Data = writtenComStep2FlowResponse
        populator.signatureResponse = signatureResponse
        populator.phones = phones
        populator.writtenComFormResponse = writtenComFormResponse
        mViewModel.populator.value = populator


        // A form response selects the catalog-form flow; if getFormListBySteps yields 3 entries,
        // the list becomes 3 Step1CatalogForm pages, then Step2FormApprove and Step3Finish, for 5
        // pages in all.
        if (writtenComFormResponse != null) {

            // The items-per-step figure is read under the key writtenComFormsNumberOfItems,
            // falling back to 5, and the phones extra is passed along with the form.
            val writtenComFormFieldMap = mViewModel.getFormListBySteps(
                writtenComFormResponse,
                StaticDataManager.getAndroidKey("writtenComFormsNumberOfItems", 5), phones)

            // populator.value was assigned just above, so this safe call does not skip the
            // assignment here.
            mViewModel.populator.value?.writtenComFormSteps = writtenComFormFieldMap

            // An empty map adds no form pages, leaving only the approve and finish steps.
            for (i in 0 until writtenComFormFieldMap.size) {

                // one catalog form step per form step
                list.add(Flow(Step1CatalogForm()))

            }

            list.add(Flow(Step2FormApprove()))

            list.add(Flow(Step3Finish()))

        } else {

            // Non-form flows hide the toolbar back button on pager position 1, and onBackPressed
            // likewise ignores back at that position for these flows.
            hideToolBarBackOnSpecificStep(1)

            // The helper decides from child, the step-2 item and the signature response; any
            // result other than 1 leads to the attachment sequence.
            val logic = WrittenComScreenLogicHelper().getScreenLogic(
                    child,
                    writtenComStep2FlowResponse,
                    signatureResponse)

            // digital empowerment form only, without file attachment steps
            if (logic == 1) {

                list.add(Flow(Step1DigitalEmpowerment()))

                // request will be operated with the attachment of documents
            } else {

                list.add(Flow(Step1AttachFiles()))

                list.add(Flow(Step2UpLoadFiles()))

                list.add(Flow(Step3Finish()))

            }

        }


        // analytics screen name
        WrittenComScreenLogicHelper().getTarget(writtenComStep2FlowResponse)?.let {
            // The screen name is set only when getTarget returns a non-null value.
            setScreenName(it)
        }

        return list
    }

    override fun initView() {

        // The enter transition waits until the decor view has run its posted work.
        postponeEnterTransition()

        window.decorView.post {
            startPostponedEnterTransition()

            // START is resolved against the layout direction, so the slide comes from the left in
            // left-to-right layouts and from the right in right-to-left ones.
            val slide = Slide(GravityCompat.getAbsoluteGravity(GravityCompat.START, resources.configuration.layoutDirection))
            // Excluding the status and navigation bar backgrounds keeps them fixed while the
            // content slides.
            slide.excludeTarget(android.R.id.statusBarBackground, true)
            slide.excludeTarget(android.R.id.navigationBarBackground, true)
            window.enterTransition = slide
        }
    }

    override fun getViewModelClass(): Class<WrittenComFlowActivityVM> = WrittenComFlowActivityVM::class.java

    override fun getLayout(): Int = R.layout.activity_written_communication_flow

    override fun observe() {
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        // delete temporary working files of attached images screen
        val file = File(getExternalFilesDir(null), "BnhpTemp" )
        // Deletes the folder and everything in it; the Boolean result is not checked.
        file.deleteRecursively()
        super.onDestroy()
    }


    /**
     * Deeplink launches call finish(). The form flow defers to the base handling and then applies
     * the slide animations. Other flows pass back on to the base handling only when the pager is
     * not at position 1.
     */
    override fun onBackPressed() {
        if (mIsCameFromDeeplink){
            finish()
        }

        if (mViewModel.populator.value?.writtenComFormResponse != null) {

                super.onBackPressed()

                 // These slide animations are applied only in the form flow, right after the base
                 // back handling.
                 overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)

        } else if (getCurrentPagerPosition() != 1) {

            super.onBackPressed()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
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
