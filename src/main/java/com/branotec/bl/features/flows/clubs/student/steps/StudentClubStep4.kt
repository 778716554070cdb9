/*
 * Shows the last step of a student club flow, with shimmer placeholders running until the view
 * model reports success. Views are bound first, then the bottom bar is set up with its left button
 * disabled, and then the shimmers start. When the view model's live data emits the third-service
 * success state, the shimmers are hidden and the animation plays. The texts are then filled from
 * static text ids, the details text is made to open a web page, and the button is enabled. Both
 * that button and the toolbar close end the wizard, with result codes 1 and 15.
 */
package com.branotec.bl.features.flows.clubs.student.steps

import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentClubStep4VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit
import android.view.View

class StudentClubStep4 : BaseVMFlowFragment<StudentClubPopulate, StudentClubStep4VM>(StudentClubStep4VM::class.java) {

    private lateinit var mProfileShimmer: ShimmerProfile
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mApprovedText: AppCompatTextView
    private lateinit var mApprovedTextShimmer: ShimmerTextView
    private lateinit var mInfoText: AppCompatTextView
    private lateinit var mInfoTextShimmer: ShimmerTextView
    private lateinit var mDetailsText: AppCompatTextView
    private lateinit var mGoodLuckText: AppCompatTextView
    private lateinit var mBottomBarView: BottomBarView

    override fun getLayout(): Int = R.layout.fragment_student_club_step_4

    /**
     * findViews must run first: initBottomBarView and startShimmering read lateinit fields, which
     * would throw if they were still unassigned.
     */
    override fun initView(view: View) {
        super.initView(view)

        findViews(view)
        initBottomBarView()
        startShimmering()
    }

    /**
     * This step reads nothing from the flow's populate object, and populate below writes nothing
     * back.
     */
    override fun collectData(populate: StudentClubPopulate) {}

    override fun observe() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Any
        // state other than the success case is ignored, so the shimmers keep running.
        mViewModel.mLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is StudentClubState.StudentClubThirdServiceSuccess -> {
                    showSuccessState()
                }

                else -> {}
            }
        }
    }

    /**
     * Because the left button is enabled last, the user cannot leave through the bottom bar before
     * this success state arrives.
     */
    private fun showSuccessState() {
        stopShimmering()

        mLottie.visible()
        mLottie.playAnimation()

        initTexts()
        initDetailsTextClick()
        mBottomBarView.enableLeftButtonClick()
    }

    /**
     * This step always reports itself complete to the base flow.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun toolbarCloseListeners() {
        // Closing from the toolbar gives the activity result 15, unlike the 1 set by the bottom
        // bar button.
        activity?.setResult(15)
        mClickButtons?.finishWizrd()
    }

    override fun populate(populate: StudentClubPopulate?) {}

    private fun initDetailsTextClick() {
        // throttleFirst lets through only the first click in each BUTTON_DURATION millisecond
        // window. For example, two quick taps inside one window open the page once.
        RxView.clicks(mDetailsText)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // If the static data, its URL set or the club page is null, the click does
                // nothing.
                StaticDataManager.mutualStaticData?.URLs?.studentClubPage?.let { page ->
                    activity?.openWebUrl(
                        page,
                        StaticDataManager.getStaticText(4380)
                    )
                }
            }.also {
                // The subscription is added to the base composite disposable so it is disposed
                // together with the fragment's other subscriptions.
                mBaseCompositeDisposable.add(it)
            }
    }

    private fun initBottomBarView() {
        // The button stays disabled until showSuccessState enables it.
        mBottomBarView.disableLeftButtonClick()
        // Registering the bar as an observer ties it to this fragment's lifecycle events.
        lifecycle.addObserver(mBottomBarView)

        mBottomBarView.setBottomConfig(BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(26))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()
        ))

        // The left button sets result 1 and then finishes the wizard.
        mBottomBarView.mLeftClicked = {
            activity?.setResult(1)
            mClickButtons?.finishWizrd()
        }
    }

    private fun initTexts() {
        mApprovedText.text = StaticDataManager.getStaticText(8890)
        mInfoText.text = StaticDataManager.getStaticText(8877)
        mDetailsText.text = StaticDataManager.getStaticText(8867)
        // The details text is made visible only here, after its link text has been set.
        mDetailsText.visible()
        mGoodLuckText.text = StaticDataManager.getStaticText(8879)
    }

    /**
     * Only these three placeholders shimmer. gone() also removes them from layout so the real
     * content can take their space.
     */
    private fun stopShimmering() {
        with (mProfileShimmer) {
            stopShimmering()
            gone()
        }
        with (mApprovedTextShimmer) {
            stopShimmering()
            gone()
        }
        with (mInfoTextShimmer) {
            stopShimmering()
            gone()
        }
    }

    private fun startShimmering() {
        mProfileShimmer.startShimmering()
        mApprovedTextShimmer.startShimmering()
        mInfoTextShimmer.startShimmering()
    }

    private fun findViews(view: View) {
        mProfileShimmer = view.findViewById(R.id.fragment_student_club_step_4_lottie_shimmer)
        mLottie = view.findViewById(R.id.fragment_student_club_step_4_lottie)
        mApprovedText = view.findViewById(R.id.fragment_student_club_step_4_text_approved)
        mApprovedTextShimmer = view.findViewById(R.id.fragment_student_club_step_4_text_approved_shimmering)
        mInfoText = view.findViewById(R.id.fragment_student_club_step_4_text_info)
        mInfoTextShimmer = view.findViewById(R.id.fragment_student_club_step_4_text_info_shimmering)
        mDetailsText = view.findViewById(R.id.fragment_student_club_step_4_text_details)
        mGoodLuckText = view.findViewById(R.id.fragment_student_club_step_4_text_good_luck)
        mBottomBarView = view.findViewById(R.id.fragment_student_club_step_4_bottom_bar_view)
    }

}
