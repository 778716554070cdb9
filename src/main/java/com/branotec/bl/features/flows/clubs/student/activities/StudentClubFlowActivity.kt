/*
 * Hosts the four-step student club flow on the shared club-flow layout. BaseFlowActivity pulls the
 * layout, pager, toolbar, layout config and step fragments from the overrides here. initView looks
 * up the views first, then reads the intro data from the intent extras, and then calls
 * stepToShowAbandonDialog. The toolbar shows a static title and the user's nickname. The bottom
 * bar is registered as a lifecycle observer of this activity. observe is left empty.
 */
package com.branotec.bl.features.flows.clubs.student.activities

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.clubs.student.steps.StudentClubStep1
import com.branotec.bl.features.flows.clubs.student.steps.StudentClubStep2
import com.branotec.bl.features.flows.clubs.student.steps.StudentClubStep3
import com.branotec.bl.features.flows.clubs.student.steps.StudentClubStep4
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentClubFlowVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class StudentClubFlowActivity : BaseFlowActivity<StudentClubPopulate, StudentClubFlowVM>() {

    private lateinit var mToolbarView: ToolbarView
    private lateinit var mStepsView: StepsView
    private lateinit var mNoSwipeViewPager: NoSwipeViewPager
    private lateinit var mBottomBarView: BottomBarView

    /**
     * Stays null when the intent has no STUDENT_CLUB_INTRO_BUNDLE extra.
     */
    private var studentClubInfoRespond: StudentClubInfoRespond? = null

    override fun initView() {
        findViews()
        checkIntent()

        // Runs after findViews, so the lateinit view fields are already set by this point.
        stepToShowAbandonDialog(1, 2)
    }

    private fun checkIntent() {
        // If the extras or the parcelable are missing, the elvis return leaves the field
        // unchanged.
        studentClubInfoRespond = intent.extras?.getParcelable("STUDENT_CLUB_INTRO_BUNDLE") ?: return
    }

    override fun getLayout(): Int {
        return R.layout.activity_clubs_flow
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.activity_clubs_flow_pager)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(8857))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
    }

    override fun getLayoutConfig(): LayoutConfig {
        // The bottom bar view is added as an observer of this activity's lifecycle. If this method
        // runs more than once, addObserver is called again with the same view.
        lifecycle.addObserver(findViewById<BottomBarView>(R.id.activity_clubs_flow_bottom_bar_view))
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.activity_clubs_flow_bottom_bar_view))
                .setStepsView(findViewById<StepsView>(R.id.activity_clubs_flow_steps_view))
                .setToolbar(findViewById<ToolbarView>(R.id.activity_clubs_flow_toolbar))
                .build()
    }

    /**
     * The order in which steps are added sets their order in the flow. Each call creates new
     * fragment instances.
     */
    override fun getFragments(): MutableList<Flow<StudentClubPopulate>> {
        return arrayListOf<Flow<StudentClubPopulate>>().apply {
            add(Flow(StudentClubStep1()))
            add(Flow(StudentClubStep2()))
            add(Flow(StudentClubStep3()))
            add(Flow(StudentClubStep4()))
        }
    }

    /**
     * Uses the same view ids as getViewPager and getLayoutConfig, so the fields point to the same
     * views that the base class configures.
     */
    private fun findViews() {
        mToolbarView = findViewById(R.id.activity_clubs_flow_toolbar)
        mNoSwipeViewPager = findViewById(R.id.activity_clubs_flow_pager)
        mStepsView = findViewById(R.id.activity_clubs_flow_steps_view)
        mBottomBarView = findViewById(R.id.activity_clubs_flow_bottom_bar_view)
    }

    override fun getViewModelClass(): Class<StudentClubFlowVM> {
        return StudentClubFlowVM::class.java
    }

    override fun observe() {

    }
}
