/*
 * Shows the final confirmation screen of a deposit-addition wizard and routes the user onward from
 * it. initView finds the views, configures the two bottom buttons and plays a first shimmer enter
 * animation. observe waits for the view model's step-3 success state, and then initData fills in
 * the texts and starts a second enter animation. That animation's finish callback, stopShimmering,
 * swaps the placeholders for the real views and plays the Lottie animation. The
 * "isDepositStatusNewEnabled" key picks the right button's label and action, and also decides
 * whether the footer shows.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositAdditionState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.ExistsDepositAdditionStep3VM
import com.branotec.bl.features.flows.peri.marketing.DEPOSIT_ADDITION_CUSTOM_REPORT_STEP3
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.response.peri.DepositAdditionStep3Response
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccessibilityBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * DepositPopulate is the wizard's shared model, but this step neither reads nor writes it, because
 * collectData and populate are empty.
 */
class ExistsDepositAdditionStep3 : BaseVMFlowFragment<DepositPopulate, ExistsDepositAdditionStep3VM>(ExistsDepositAdditionStep3VM::class.java) {
    /**
     * These real text views are made visible only in stopShimmering, after the data has arrived.
     */
    private lateinit var mTitleTV: AppCompatTextView
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mMiddleText: AppCompatTextView
    private lateinit var mFooterText: AppCompatTextView
    private lateinit var mButtonsView: AccessibilityBarView

    /**
     * These shimmer placeholders cover the texts and the animation while loading, and
     * stopShimmering stops them and sets them to GONE.
     */
    private lateinit var mTitleTVShimmer: ShimmerTextView
    private lateinit var mUpperShimmer: ShimmerTextView
    private lateinit var mMiddleShimmer: ShimmerTextView
    private lateinit var mFooterShimmer: ShimmerTextView
    private lateinit var mAnimShimmer: ShimmerProfile
    private lateinit var mAnim: LottieAnimationView


    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.depositAdditionStep3ButtonsView)
        mTitleTV = view.findViewById(R.id.depositAdditionStep3Title)
        mUpperText = view.findViewById(R.id.depositAdditionStep3UpperText)
        mMiddleText = view.findViewById(R.id.depositAdditionStep3MiddleText)
        mFooterText = view.findViewById(R.id.depositAdditionStep3FooterText)

        mTitleTVShimmer = view.findViewById(R.id.depositAdditionStep3TitleShimmer)
        mUpperShimmer = view.findViewById(R.id.depositAdditionStep3UpperShimmer)
        mMiddleShimmer = view.findViewById(R.id.depositAdditionStep3MiddleShimmer)
        mFooterShimmer = view.findViewById(R.id.depositAdditionStep3FooterShimmer)
        mAnimShimmer = view.findViewById(R.id.depositAdditionStep3ApproveShimmer)
        mAnim = view.findViewById(R.id.depositAdditionStep3ApproveAnimation)

        // The same key is read again in mRightClicked and initData, so the label, the action and
        // the footer all follow its value at the time of each read.
        val rightButtonText = if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled"))
            StaticDataManager.getStaticText(2320)
        else
            StaticDataManager.getStaticText(26)

        val buttonRightConfig = BottomButtonConfig.Builder()
            .setText(rightButtonText)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        // Both buttons declare the NEXT action, but what a tap does is set by mLeftClicked and
        // mRightClicked below.
        val buttonLeftConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(29))
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()


        // BottomConfig takes the left config first and then the right one.
        mButtonsView.setBottomConfig(BottomConfig(buttonLeftConfig, buttonRightConfig))

        // The left button sends the host to inner world 4 and then closes the wizard.
        mButtonsView.mLeftClicked = {
            goToDepositWorld()
            mClickButtons?.finishWizrd()
        }

        // With the key on, this opens the status lobby and then finishes the wizard. Otherwise
        // goToHomeScreen runs, and it also calls finishWizrd itself before the call below.
        mButtonsView.mRightClicked = {
            if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                openStatusLobby()
            } else {
                goToHomeScreen()
            }
            mClickButtons?.finishWizrd()
        }

        // This first animation leaves out the footer shimmer and has no finish listener, so it
        // only plays the placeholders' entry. Revealing the real views waits for initData.
        EnterAnimationHelper(
            lifecycle, arrayListOf(
                mAnimShimmer,
                mTitleTVShimmer,
                mUpperShimmer,
                mMiddleShimmer,
            )
        )
        // This focus event makes accessibility services start on the title.
        mTitleTV.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Result code 2 with extra "go_to_inner_world" = 4 is set on the activity, and the same world
     * 4, resultCode 2 and requestCode 8 are also posted to the home page live data.
     */
    private fun goToDepositWorld() {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 4)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                4,
                resultCode = 2,
                requestCode = 8
            )
        )
    }

    /**
     * This mirrors goToDepositWorld but with world 1, and it finishes the wizard itself.
     */
    private fun goToHomeScreen() {
        val intent = Intent()
        intent.putExtra("go_to_inner_world", 1)
        activity?.setResult(2, intent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                1,
                resultCode = 2,
                requestCode = 8
            )
        )
        mClickButtons?.finishWizrd()
    }


    /**
     * The resultCode of -1 equals Activity.RESULT_OK, so the home page request matches the
     * result set just above.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                resultCode = -1
            )
        )
    }

    /**
     * The back arrow behaves like the close button: RESULT_OK plus a wrapper carrying only
     * resultCode -1, without finishing the wizard here.
     */
    override fun toolbarBackListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(
                resultCode = -1
            )
        )
    }

    override fun observe() {
        // The fragment is the lifecycle owner here, and any state other than Error or
        // SuccessDepositAdditionStep3 is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is DepositAdditionState.Error -> showError()
                is DepositAdditionState.SuccessDepositAdditionStep3 -> initData(it.data)
                else -> {}
            }
        }
    }

    private fun showError() {
        this.showErrorOnCurrentScreen()
    }

    /**
     * With a null response the second animation still runs and stopShimmering still reveals the
     * views, but no text is assigned.
     */
    private fun initData(pullPullaAddSumResponse: DepositAdditionStep3Response?) {
        EnterAnimationHelper(
            lifecycle, arrayListOf(
                mAnimShimmer,
                mTitleTVShimmer,
                mUpperShimmer,
                mMiddleShimmer,
                mFooterShimmer,
            ),
            finishAnimationListener = {
                stopShimmering()
            })

        pullPullaAddSumResponse?.let {
            // Reformats an eight-digit year-month-day value into day.month.two-digit-year, and a
            // missing date gives an empty string.
            val formattedDate = if (pullPullaAddSumResponse.executingDate == null) "" else
                pullPullaAddSumResponse.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy")

            // Applies formatTime(6) to the time, parses the result with the six-character HHmmss
            // pattern, and outputs hours and minutes as HH:mm.
            val formattedTime = if (pullPullaAddSumResponse.validityTime == null) "" else
                pullPullaAddSumResponse.validityTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm")

            val title = StaticDataManager.getStaticText(2342)
            // The first line pairs label 2283 with the product name in single quotes, using
            // productFreeText when it is non-empty and shortProductName otherwise. The next lines
            // add the formatted amount and the end-exit and payment dates, each reformatted like
            // executingDate, and a null date becomes empty.
            val userFullName = (if (pullPullaAddSumResponse.productFreeText.isNullOrEmpty()) StaticDataManager.getStaticText(
                2283
            ) + " '" + "${pullPullaAddSumResponse.shortProductName}" + "'" else StaticDataManager.getStaticText(
                2283
            ) + " '" + "${pullPullaAddSumResponse.productFreeText}" + "'") +

                    "\n" + StaticDataManager.getStaticText(3650) + " " + "${pullPullaAddSumResponse.depositingAmount?.formatCurrency()}" +

                    "\n" + StaticDataManager.getStaticText(6904) + " " + "${pullPullaAddSumResponse.endExitDate?.run { parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") } ?: ""}" +

                    "\n" + StaticDataManager.getStaticText(3691) + " " + "${pullPullaAddSumResponse.paymentDate?.run { parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") } ?: ""}"

            // Static text 4318 is run through findAndReplace with the formatted date and time,
            // where the ?: "" covers a null result from either chain. The deposit serial id
            // follows on its own line after label 5452.
            val body = StaticDataManager.getStaticText(4318).findAndReplace(formattedDate ?: "", formattedTime ?: "") + "\n" + StaticDataManager.getStaticText(5452) + " " + pullPullaAddSumResponse.depositSerialId

            // the footer is only shown when the new deposit status flow is enabled
            if (!StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                // Alpha 0 hides the footer but keeps its layout space. stopShimmering changes only
                // visibility, not alpha, so the footer stays invisible.
                mFooterText.alpha = 0.0f
                mFooterShimmer.alpha = 0.0f
            }

            val footer = StaticDataManager.getStaticText(6919)

            // The texts are set here while the shimmers still cover them, and they become visible
            // when the animation's finish listener calls stopShimmering.
            mTitleTV.text = title
            mUpperText.text = userFullName
            mMiddleText.text = body
            mFooterText.text = footer
        }
    }

    override fun getName(): String {
        return "add_deposit_sum_step3"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_deposit_addition_step3
    }

    override fun collectData(populate: DepositPopulate) {
    }

    override fun populate(populate: DepositPopulate?) {
    }

    override fun conditionSatisfied(): Boolean {
        return false
    }

    /**
     * This is called only from initData's finish listener, and it turns the loading placeholders
     * into the final screen in one pass.
     */
    private fun stopShimmering() {
        mAnimShimmer.stopShimmering()
        mTitleTVShimmer.stopShimmering()
        mUpperShimmer.stopShimmering()
        mMiddleShimmer.stopShimmering()
        mFooterShimmer.stopShimmering()

        mAnimShimmer.visibility = View.GONE
        mTitleTVShimmer.visibility = View.GONE
        mUpperShimmer.visibility = View.GONE
        mMiddleShimmer.visibility = View.GONE
        mFooterShimmer.visibility = View.GONE

        mAnim.visibility = View.VISIBLE
        mAnim.playAnimation()

        mTitleTV.visibility = View.VISIBLE
        // Only the title gets its alpha reset to 1 here. The other texts just become VISIBLE,
        // which is why the footer's alpha 0 survives.
        mTitleTV.alpha = 1f
        mUpperText.visibility = View.VISIBLE
        mMiddleText.visibility = View.VISIBLE
        mFooterText.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // The Lottie animation is cancelled before the base teardown, so it does not keep playing
        // on a view that is being destroyed.
        mAnim.cancelAnimation()
        super.onDestroyView()
    }

    override fun reportToAnalytic() {
        // The step-3 custom event is reported through the Firebase provider only.
        Analytic.reportCustomEvent(DEPOSIT_ADDITION_CUSTOM_REPORT_STEP3, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    private fun openStatusLobby() {
        // This sets RESULT_OK without an intent and posts a default WorldFowardWrapper. It then
        // starts DepositStatusLobbyActivity from the host, and the click handler finishes the
        // wizard afterwards.
        activity?.setResult(Activity.RESULT_OK)

        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper()
        )

        requireActivity().run {
            startActivity(
                Intent(
                    context,
                    DepositStatusLobbyActivity::class.java
                )
            )

        }
    }
}
