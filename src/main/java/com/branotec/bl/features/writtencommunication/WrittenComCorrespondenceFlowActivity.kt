/*
 * Hosts a two-step paged flow for one correspondence item handed over in the launching intent.
 * getFragments reads the "DATA_ITEM" parcelable, stores it in the view model's populator and
 * titles the toolbar with the item's email subject, then returns the step list in display order.
 * getToolbarConfig supplies a second config, whose title comes from static text. initView hides
 * the toolbar back arrow on one step and holds the enter transition until the window's decor view
 * has run its posted work. onDestroy removes a temporary folder under the app's external files
 * directory.
 */
package com.branotec.bl.features.writtencommunication

import android.transition.Slide
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.writtencommunication.steps.correspondence.WrittenComCorrespondenceStep1
import com.branotec.bl.features.writtencommunication.steps.correspondence.WrittenComCorrespondenceStep2
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondenceFlowVM
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondencePopulate
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.io.File

class WrittenComCorrespondenceFlowActivity : BaseFlowActivity<WrittenComCorrespondencePopulate, WrittenComCorrespondenceFlowVM>() {

    override fun getLayout(): Int = R.layout.activity_written_com_correspondence_flow

    override fun getViewPager(): ViewPager = findViewById(R.id.writtenComViewPager)

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.writtenComBottomBarView))
                .setToolbar(findViewById<ToolbarView>(R.id.writtenComToolbar))
                .build()
    }

    override fun getFragments(): MutableList<Flow<WrittenComCorrespondencePopulate>> {
        val mutableList = mutableListOf<Flow<WrittenComCorrespondencePopulate>>()
        // The extra can be absent, so item may be null; the title then falls back to an empty
        // string through orEmpty.
        val item = intent.getParcelableExtra<WrittenComStatusItemResponse>("DATA_ITEM")
        // The object returned by getPopulatorValue is changed in place and then assigned back to
        // populator.value, so the new data goes out through the populator itself and not only
        // through the shared object.
        val value = mViewModel.getPopulatorValue().apply {
            data = item
        }
        mViewModel.populator.value = value
        updateToolbarConfig(ToolbarConfig.Builder()
                .setTitle(item?.emailSubject.orEmpty())
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build())

        //just add steps here
        mutableList.add(Flow<WrittenComCorrespondencePopulate>(WrittenComCorrespondenceStep1()))
        // The order of these adds is the paging order: Step1 sits at index 0 and Step2 at index 1.
        mutableList.add(Flow<WrittenComCorrespondencePopulate>(WrittenComCorrespondenceStep2()))

        return mutableList
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(1281))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
    }

    override fun getViewModelClass(): Class<WrittenComCorrespondenceFlowVM> = WrittenComCorrespondenceFlowVM::class.java

    override fun observe() {
    }

    override fun initView() {
        hideToolBarBackOnSpecificStep(1)

        val context = this
        // The enter transition is postponed and only restarted inside a runnable posted to the
        // decor view, so it waits until the view hierarchy has handled its queued work.
        postponeEnterTransition()
        window.decorView.post {
            startPostponedEnterTransition()
            // Enable window transition after postpone enter transition
            val transition = Slide(GravityCompat.getAbsoluteGravity(GravityCompat.START, resources.configuration.layoutDirection))
            // Excluding the status bar and navigation bar backgrounds keeps the system bars still
            // while the content slides.
            transition.excludeTarget(android.R.id.statusBarBackground, true)
            transition.excludeTarget(android.R.id.navigationBarBackground, true)
            context.window.enterTransition = transition
        }
        setMAnimateLastPage(false)

    }

    override fun onDestroy() {
        // deleteRecursively reports failure through its Boolean result instead of throwing, so a
        // partial delete does not stop super.onDestroy from running.
        File(getExternalFilesDir(null), "BnhpTemp").deleteRecursively()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super.onBackPressed has started the finish, so the custom slide pair
        // replaces the default exit animation.
        overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
    }
}
