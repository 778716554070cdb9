/*
 * Shows the success screen that ends a deposit flow: shimmer placeholders are shown first, then
 * swapped for the real title, amount, texts and a Lottie animation once the view model reports
 * success. initView binds the views, sets up the two bottom buttons and starts the placeholder
 * animation, and observe routes view-model states to showError or initData. initData fills the
 * texts at once, but they only appear when its animation-finish callback calls stopShimmering,
 * which also shows the optional free text and schedules the rating prompt. Every exit path,
 * whether a button, close or back, sets an activity result and pushes a home-page request before
 * the wizard finishes.
 */
package com.branotec.bl.features.flows.peri.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.showApplicationRating
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.peri.marketing.PERI_CUSTOM_REPORT_STEP3
import com.branotec.bl.features.flows.peri.viewmodel.PeriDepositStep3VM
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriDepositStep3Response
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class PeriDepositStep3 : BaseVMFlowFragment<PeriPopulate, PeriDepositStep3VM>(PeriDepositStep3VM::class.java) {

    private lateinit var mTitleTV: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mExtraText1: AppCompatTextView
    private lateinit var mExtraText2: AppCompatTextView
    private lateinit var mAnim: LottieAnimationView

    private lateinit var mTitleTVShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mExtraTextShimmer1: ShimmerTextView
    private lateinit var mExtraTextShimmer2: ShimmerTextView
    private lateinit var mAnimShimmer: ShimmerProfile

    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView

    override fun getLayout(): Int {
        return R.layout.fragment_peri_deposit_step3
    }

    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.periDepositStep3ButtonsView)
        mTitleTV = view.findViewById(R.id.periDepositStep3Title)
        mAmount = view.findViewById(R.id.periDepositStep3Amount)
        mExtraText1 = view.findViewById(R.id.periDepositStep3ExtraText1)
        mExtraText2 = view.findViewById(R.id.periDepositStep3ExtraText2)
        mTitleTVShimmer = view.findViewById(R.id.periDepositStep3TitleShimmer)
        mAmountShimmer = view.findViewById(R.id.periDepositStep3AmountShimmer)
        mExtraTextShimmer1 = view.findViewById(R.id.periDepositStep3ExtraTextShimmer1)
        mExtraTextShimmer2 = view.findViewById(R.id.periDepositStep3ExtraTextShimmer2)
        mButtonsView = view.findViewById(R.id.periDepositStep3ButtonsView)
        // Registered only after findViewById, because the lateinit bar must exist before it can
        // receive the fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        mAnimShimmer = view.findViewById(R.id.periDepositStep3ApproveShimmer)
        mAnim = view.findViewById(R.id.periDepositStep3ApproveAnimation)

        // Both buttons are enabled from the start, use the final-step style and the NEXT action,
        // and take their labels from static texts; only their click handlers below differ.
        mButtonConfig =
            BottomConfig(
                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(29))
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build(),

                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(26))
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())

        mButtonsView.setBottomConfig(mButtonConfig)

        // If mClickButtons is null, the result and the home request are still set, but the wizard
        // is not finished.
        mButtonsView.setMLeftClicked {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }
        mButtonsView.setMRightClicked {
            // Result code 2 carries go_to_inner_world 1, and the matching WorldFowardWrapper also
            // starts with 1, so the caller and the home page receive the same target.
            activity?.setResult(2, Intent().apply {
                putExtra("go_to_inner_world", 1)
            })
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                WorldFowardWrapper(1, 0, true, 2, 8)
            )
            mClickButtons?.finishWizrd()
        }

        // Starts the placeholder animation with an empty finish listener; the content is revealed
        // only by the second helper created in initData.
        EnterAnimationHelper(
            lifecycle,
            arrayListOf(mAnimShimmer, mTitleTVShimmer, mAmountShimmer, mExtraTextShimmer1, mExtraTextShimmer2),
            finishAnimationListener = {})
    }

    /**
     * Same pattern as the right button but with target 4 and the third wrapper argument false,
     * instead of 1 and true.
     */
    private fun stayInTheSameView() {
        activity?.setResult(2, Intent().apply {
            putExtra("go_to_inner_world", 4)
        })
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
            WorldFowardWrapper(4, 0, false, 2, 8)
        )
    }

    /**
     * Close and back behave identically: RESULT_OK with goToInnerWorld -1, which differs from the
     * 1 and 4 sent by the buttons.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
    }

    override fun toolbarBackListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(goToInnerWorld = -1))
    }

    /**
     * Only Error and SuccessDepositStep3 are handled; any other PeriState is ignored, so the
     * shimmer keeps running.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is PeriState.Error -> {
                    showError()
                }

                is PeriState.SuccessDepositStep3 -> {
                    initData(it.data)
                }
                else -> {}
            }
        })
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * data may be null. In that case the title and second text are still set, the free text is
     * hidden and the amount is left untouched.
     */
    private fun initData(data: PeriDepositStep3Response?) {
        EnterAnimationHelper(
            lifecycle,
            arrayListOf(mAnimShimmer, mTitleTVShimmer, mAmountShimmer, mExtraTextShimmer1, mExtraTextShimmer2),
            finishAnimationListener = {
                stopShimmering()

                if (data?.productFreeText.isNullOrEmpty()) {
                    // Null data, or a null or empty productFreeText, hides the first extra line
                    // entirely.
                    mExtraText1.gone()
                } else {
                    // The static template is passed through findAndReplace with productFreeText;
                    // the ?: "" fallback cannot be reached in this branch.
                    mExtraText1.text =
                        StaticDataManager.getStaticText(3056).findAndReplace(
                            data?.productFreeText ?: ""
                        )
                    mExtraText1.visible()
                }

                // ask for an app rating shortly after the success animation starts
                mBaseCompositeDisposable.add(
                    Single.just("").delay(1700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                        activity?.let { activity ->
                            activity.showApplicationRating()
                        }
                    }
                )
            })

        // These views are still hidden at this point; stopShimmering makes them visible later.
        mTitleTV.text = StaticDataManager.getStaticText(2695 as Int?)
        mExtraText2.text = StaticDataManager.getStaticText(2697 as Int?)
        // A null amount skips amount formatting completely.
        data?.depositingAmount?.toDouble()?.let {
            // A whole value such as 1500.0 equals its Int form and is shown as "1,500", while
            // 1500.5 is shown as "1,500.50". Values outside the Int range clamp in toInt, fail
            // this check and take the decimal path. Locale.US keeps the comma grouping and the dot
            // decimal separator the same on every device.
            if (it.compareTo(it.toInt()) == 0) {
                mAmount.formatPreFixSymbol(getString(R.string.nis_symbol),
                    String.format(Locale.US, "%,d", it.toInt()),
                    0.6f)
            } else {
                mAmount.formatPrefixAndDecimalPoint(getString(R.string.nis_symbol),
                    String.format(Locale.US, "%,.2f", it),
                    0.6f)
            }
        }

        // Called with the NEW_PERI id on every success emission this fragment observes.
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.NEW_PERI.id)
    }

    /**
     * The populate data is ignored; this only animates the left button into its enabled state.
     */
    override fun populate(data: PeriPopulate?) {
        mButtonsView.enableLeftButtonWithAnimation()
    }

    /**
     * Stops and hides every placeholder before showing the real views and starting the Lottie
     * animation. mExtraText1 is left to initData's free-text check.
     */
    private fun stopShimmering() {
        mAnimShimmer.stopShimmering()
        mTitleTVShimmer.stopShimmering()
        mAmountShimmer.stopShimmering()
        mExtraTextShimmer1.stopShimmering()
        mExtraTextShimmer2.stopShimmering()
        mAnimShimmer.visibility = View.GONE
        mTitleTVShimmer.visibility = View.GONE
        mAmountShimmer.visibility = View.GONE
        mExtraTextShimmer1.visibility = View.GONE
        mExtraTextShimmer2.visibility = View.GONE
        mAnim.visibility = View.VISIBLE
        mAnim.playAnimation()
        mTitleTV.visibility = View.VISIBLE
        mAmount.visibility = View.VISIBLE
        mExtraText2.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Stops the Lottie animation before the base class tears down the view.
        mAnim.cancelAnimation()
        super.onDestroyView()
    }

    override fun conditionSatisfied(): Boolean {
        return false
    }

    /**
     * Sends one custom Firebase event and one Facebook standard event each time the base class
     * calls this.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            PERI_CUSTOM_REPORT_STEP3,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
        Analytic.reportFacebookStandardEvent("fb_mobile_add_to_cart")
    }

    /**
     * Fixed screen name returned to the base class.
     */
    override fun getName(): String {
        return "daily_deposit_step3_success"
    }

    override fun collectData(data: PeriPopulate) {
    }
}
