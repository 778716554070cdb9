/*
 * Shows the closing summary screen of the mail registration flow. It sets up a single-button
 * bottom bar, then listens to the view model. When a summary success arrives, it reads the two
 * marketing channels from the stored populate object, picks one of four display states, and fills
 * the texts while shimmer placeholders play; the finish callback then reveals the real views and a
 * Lottie animation. The populate object must be stored before the summary state arrives, and the
 * shared Intent collects the "mail_success_result" extra that the toolbar close handler returns to
 * the activity.
 */
package com.branotec.bl.features.flows.mailRegistration.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.mailRegistration.marketing.SCREEN_VIEW_MAIL_REGISTRATION_FINISH_SUCCESS_PAIR
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationSummaryStep3VM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.request.marketing.ChannelsListItem
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Binds the populate type and view model type through the base fragment, passing the view model
 * class so the base can supply mViewModel.
 */
internal class MailRegistrationStep3 : BaseVMFlowFragment<MailRegistrationPopulate, MailRegistrationSummaryStep3VM>(MailRegistrationSummaryStep3VM::class.java) {

    /**
     * Stays null until populate() runs; summary() reads the channel list from it and does nothing
     * while it is null.
     */
    private var mailRegistrationPopulate: MailRegistrationPopulate? = null
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mRegistrationStatusTV: AppCompatTextView
    private lateinit var mOffersTV: AppCompatTextView
    private lateinit var mFirstMethodTV: AppCompatTextView
    private lateinit var mSecondMethodTV: AppCompatTextView
    /**
     * Both channels are assigned only inside summary() when the list has at least two entries, and
     * showScreenByState reads them, so it must not run before that assignment.
     */
    private lateinit var mPhoneChannel: ChannelsListItem
    private lateinit var mEmailChannel: ChannelsListItem
    private lateinit var mRegistrationStatusShimmer: ShimmerTextView
    private lateinit var mOffersShimmer: ShimmerTextView
    private lateinit var mFirstMethodShimmer: ShimmerTextView
    private lateinit var mSecondMethodShimmer: ShimmerTextView
    private lateinit var mAnim: LottieAnimationView
    private lateinit var mAnimShimmer: ShimmerProfile
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Created on first use and shared: summary() writes the success flag into it, and
     * toolbarCloseListeners() hands it to the activity; if close comes first, it carries no extra.
     */
    private val mIntent: Intent by lazy { Intent() }

    override fun getName(): String {
        return "join_marketing_info_success"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_marketing_mail_registration_summery
    }

    override fun initView(view: View) {
        super.initView(view)
        // The views must be bound before initBtnLogic(), which registers and configures
        // mButtonsView.
        mButtonsView = view.findViewById(R.id.mMRSFRSecondMethodButtonsView)
        mRegistrationStatusTV = view.findViewById(R.id.mMRSFRegistrationStatus)
        mOffersTV = view.findViewById(R.id.mMRSFOffers)
        mFirstMethodTV = view.findViewById(R.id.mMRSFRFirstMethod)
        mSecondMethodTV = view.findViewById(R.id.mMRSFRSecondMethod)
        mRegistrationStatusShimmer = view.findViewById(R.id.mMRSFRegistrationStatusShimmer)
        mOffersShimmer = view.findViewById(R.id.mMRSFOffersShimmer)
        mFirstMethodShimmer = view.findViewById(R.id.mMRSFRFirstMethodShimmer)
        mSecondMethodShimmer = view.findViewById(R.id.mMRSFRSecondMethodShimmer)
        mAnim = view.findViewById(R.id.mMRSFRegistrationStatusApproveAnimation)
        mAnimShimmer = view.findViewById(R.id.mMRSFRegistrationStatusApproveShimmer)

        initBtnLogic()
    }

    private fun initBtnLogic() {
        // The bottom bar is tied to the fragment view lifecycle so it can react to its events.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        // A single enabled small button with the NEXT action and the main-button label.
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(getString(R.string.general_main_button))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left click forwards to mClickButtons with a safe call, so nothing happens while it
        // is null.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
        // Loading only re-enables the left button, Error shows the screen error, SuccessSummery
        // drives the summary, and every other state is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is MailRegistrationState.Loading -> finishLoading()
                is MailRegistrationState.Error -> showError()
                is MailRegistrationState.SuccessSummery -> summary(it.data)
                else -> {}
            }
        }
    }

    override fun populate(populate: MailRegistrationPopulate?) {
        mailRegistrationPopulate = populate
    }

    override fun toolbarCloseListeners() {
        // Close returns RESULT_OK with mIntent and its success flag, while back returns RESULT_OK
        // with no data.
        activity?.setResult(Activity.RESULT_OK, mIntent)

    }

    override fun toolbarBackListeners() {
        activity?.setResult(Activity.RESULT_OK)

    }

    /**
     * Always returns true after setting activity result code 2, with "go_to_inner_world" = 1, and
     * posting a home page update request.
     */
    override fun conditionSatisfied(): Boolean {
        val result = Intent()
        result.putExtra("go_to_inner_world", 1)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
        activity?.setResult(2, result)
        return true
    }

    /**
     * This step collects nothing into the populate object.
     */
    override fun collectData(populate: MailRegistrationPopulate) {
    }

    /**
     * Sends one Firebase custom event and one Facebook standard event with no parameters.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(SCREEN_VIEW_MAIL_REGISTRATION_FINISH_SUCCESS_PAIR, Analytic.AnalyticCustomEventProvider.Firebase)
        Analytic.reportFacebookStandardEvent("fb_mobile_level_achieved", null)
    }

    private fun finishLoading() {
        enableLeftButton()
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    private fun summary(it: BaseFlowResponse?) {
        val channels = mailRegistrationPopulate?.marketingMailStepSummery?.channelsList
        // The message is null if any link in the metadata chain is missing or the list is empty;
        // it then falls back to the default removal text.
        val userMessage = it?.metadata?.messages?.firstOrNull()?.messageDescription

        // Index 0 is taken as the phone channel and index 1 as the email channel; nothing here
        // happens for a missing list or one with fewer than two channels.
        if (channels != null && channels.size > 1) {
            mPhoneChannel = channels[0]
            mEmailChannel = channels[1]

            // A flag of 0 picks the state. Both 0 gives state 1 and a false result. Only phone 0
            // gives state 2, which shows the email address, and only email 0 gives state 3, which
            // shows the phone. Neither 0 gives state 4. Example: phone 0 and email 1 leads to
            // state 2 with a true result.
            if (mPhoneChannel.blockServiceForAccountSwitch == 0 && mEmailChannel.blockServiceForAccountSwitch == 0) {
                showScreenByState(1, getString(R.string.registration_status_remove))
                mIntent.putExtra("mail_success_result", false)
            } else if (mPhoneChannel.blockServiceForAccountSwitch == 0) {
                showScreenByState(2, userMessage ?: getString(R.string.registration_status_remove))
                mIntent.putExtra("mail_success_result", true)
            } else if (mEmailChannel.blockServiceForAccountSwitch == 0) {
                showScreenByState(3, userMessage ?: getString(R.string.registration_status_remove))
                mIntent.putExtra("mail_success_result", true)
            } else {
                // State 4 lands in the else branch, which reads the same static text itself and
                // does not use this argument.
                showScreenByState(4, StaticDataManager.getStaticText(1283))
                mIntent.putExtra("mail_success_result", true)
            }
        }
    }

    private fun showScreenByState(state: Int, zeroStatsText: String) {
        // No reference to the helper is kept. stopShimmering, passed as the finish listener, is
        // the only place in this class that shows the text views and the animation.
        EnterAnimationHelper(
                lifecycle,
                arrayListOf(mAnimShimmer, mRegistrationStatusShimmer, mOffersShimmer, mFirstMethodShimmer, mSecondMethodShimmer),
                finishAnimationListener = { stopShimmering() })

        // The texts are filled at once while the shimmers still cover them, so they are ready when
        // the reveal runs.
        when (state) {
            // State 1 ignores zeroStatsText and leaves both method texts untouched, though
            // stopShimmering still makes them visible.
            1 -> {
                mRegistrationStatusTV.text = getString(R.string.registration_status_remove)
                mOffersTV.text = StaticDataManager.getStaticText(1285)
            }
            2 -> {
                mRegistrationStatusTV.text = zeroStatsText
                mOffersTV.text = getString(R.string.offers)
                mFirstMethodTV.text = mEmailChannel.emailAddress
            }
            3 -> {
                mRegistrationStatusTV.text = zeroStatsText
                mOffersTV.text = getString(R.string.offers)
                mFirstMethodTV.text = mPhoneChannel.formattedPhoneNumber
            }
            else -> {
                mRegistrationStatusTV.text = StaticDataManager.getStaticText(1283)
                mOffersTV.text = getString(R.string.offers)
                mFirstMethodTV.text = mPhoneChannel.formattedPhoneNumber
                mSecondMethodTV.text = mEmailChannel.emailAddress
            }
        }

    }

    private fun stopShimmering() {

        // The order is to show the real views and start the animation, then stop the shimmers,
        // then hide them.
        mAnim.visibility = View.VISIBLE
        mAnim.playAnimation()

        mRegistrationStatusTV.visibility = View.VISIBLE
        mOffersTV.visibility = View.VISIBLE
        mFirstMethodTV.visibility = View.VISIBLE
        mSecondMethodTV.visibility = View.VISIBLE

        mAnimShimmer.stopShimmering()
        mRegistrationStatusShimmer.stopShimmering()
        mOffersShimmer.stopShimmering()
        mFirstMethodShimmer.stopShimmering()
        mSecondMethodShimmer.stopShimmering()

        mAnimShimmer.visibility = View.GONE
        mRegistrationStatusShimmer.visibility = View.GONE
        mOffersShimmer.visibility = View.GONE
        mFirstMethodShimmer.visibility = View.GONE
        mSecondMethodShimmer.visibility = View.GONE
    }

    override fun onDestroyView() {
        // The Lottie animation is cancelled before the base class tears the view down.
        mAnim.cancelAnimation()

        super.onDestroyView()
    }

}
