/*
 * Shows a confirmation screen for joining a marriage club. It first shows shimmer placeholders
 * with a disabled bottom button. When the view model's live data emits JoinClubSuccess, the
 * placeholders stop and hide, a Lottie animation plays, static texts are filled in, the details
 * link is wired and the button is enabled. Other states are ignored, so the placeholders keep
 * shimmering. Leaving sets the activity result to 1 from the bottom button or 15 from the toolbar
 * close, then finishes the wizard through mClickButtons.
 */
package com.branotec.bl.features.flows.clubs.marriage.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubState
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsPopulate
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class MarriageClubsStep3 : BaseVMFlowFragment<MarriageClubsPopulate, MarriageClubsStep3VM>(MarriageClubsStep3VM::class.java) {

    private lateinit var mProfileShimmer: ShimmerProfile
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mApprovedText: AppCompatTextView
    private lateinit var mApprovedTextShimmer: ShimmerTextView
    private lateinit var mInfoText: AppCompatTextView
    private lateinit var mInfoTextShimmer: ShimmerTextView
    private lateinit var mDetailsText: AppCompatTextView
    private lateinit var mBottomBarView: BottomBarView

    override fun getLayout(): Int = R.layout.fragment_marriage_club_step3

    /**
     * findViews has to run before initBottomBarView and startShimmering, since both read lateinit
     * fields that would throw if read before assignment.
     */
    override fun initView(view: View) {
        super.initView(view)
        findViews(view)
        initBottomBarView()

        startShimmering()
    }

    override fun observe() {
        // Because this is bound to viewLifecycleOwner, LiveData also delivers its latest value
        // when the view becomes active, so a success emitted earlier still reaches
        // showSuccessState.
        mViewModel.mLiveData.observe(viewLifecycleOwner,  {
            when (it) {
                is MarriageClubState.JoinClubSuccess -> {
                    showSuccessState()
                }
                else -> {}
            }
        })
    }

    /**
     * The left button is enabled only here, after the content is in place, so the user cannot
     * leave the step while it is still loading.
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
     * This step always reports as satisfied and has no data to collect or populate.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun collectData(populate: MarriageClubsPopulate) {}

    override fun populate(populate: MarriageClubsPopulate?) {}

    override fun toolbarCloseListeners() {
        // Result 15 sets the toolbar close apart from the bottom button's result 1; if
        // mClickButtons is null, only the result is set.
        activity?.setResult(15)
        mClickButtons?.finishWizrd()
    }

    private fun initDetailsTextClick() {
        // throttleFirst keeps only the first click in each Constants.BUTTON_DURATION millisecond
        // window, so a double tap opens the page once; the subscription goes into
        // mBaseCompositeDisposable so it can be disposed with the fragment's others.
        mBaseCompositeDisposable.add(RxView.clicks(mDetailsText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // If static data or marriageClubPage is null, the click does nothing.
            StaticDataManager.mutualStaticData?.URLs?.marriageClubPage?.let {
            activity?.openWebUrl(it, StaticDataManager.getStaticText(4380))
        }
        })
    }

    private fun initBottomBarView() {
        // The button starts disabled and is enabled only by showSuccessState.
        mBottomBarView.disableLeftButtonClick()
        // As a lifecycle observer, the bar receives the fragment's lifecycle events.
        lifecycle.addObserver(mBottomBarView)
        mBottomBarView.setBottomConfig(BottomConfig(
                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(26))
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .build()
        ))
        // The left click sets result 1 and then asks the wizard host to finish.
        mBottomBarView.mLeftClicked = {
            activity?.setResult(1)
            mClickButtons?.finishWizrd()
        }
    }

    private fun initTexts() {
        // Texts are set only after success, so the shimmers cover them until then; the numbers are
        // keys into StaticDataManager's texts.
        mApprovedText.text = StaticDataManager.getStaticText(8890)
        mInfoText.text = StaticDataManager.getStaticText(8897)
        mInfoText.visible()
        mDetailsText.text = StaticDataManager.getStaticText(8867)
        mDetailsText.visible()
    }

    /**
     * Each shimmer is stopped before it is hidden, so none keeps animating while gone.
     */
    private fun stopShimmering() {
        mProfileShimmer.stopShimmering()
        mProfileShimmer.gone()
        mApprovedTextShimmer.stopShimmering()
        mApprovedTextShimmer.gone()
        mInfoTextShimmer.stopShimmering()
        mInfoTextShimmer.gone()
    }

    private fun startShimmering() {
        mProfileShimmer.startShimmering()
        mApprovedTextShimmer.startShimmering()
        mInfoTextShimmer.startShimmering()
    }

    /**
     * Each id must match a view of the stated type in fragment_marriage_club_step3.
     */
    private fun findViews(view: View) {
        mProfileShimmer = view.findViewById(R.id.fragment_marriage_club_step_3_lottie_shimmer)
        mLottie = view.findViewById(R.id.fragment_marriage_club_step_3_lottie)
        mApprovedText = view.findViewById(R.id.fragment_marriage_club_step_3_text_approved)
        mApprovedTextShimmer = view.findViewById(R.id.fragment_marriage_club_step_3_text_approved_shimmering)
        mInfoText = view.findViewById(R.id.fragment_marriage_club_step_3_text_info)
        mInfoTextShimmer = view.findViewById(R.id.fragment_marriage_club_step_3_text_info_shimmering)
        mDetailsText = view.findViewById(R.id.fragment_marriage_club_step_3_text_details)
        mBottomBarView = view.findViewById(R.id.fragment_marriage_club_step_3_bottom_bar_view)
    }

}
