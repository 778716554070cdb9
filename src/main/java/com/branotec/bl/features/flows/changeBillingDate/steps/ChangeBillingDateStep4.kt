/*
 * Shows the last step of the change-billing-date flow: a shimmer placeholder while loading, then
 * the confirmed details, any server messages and two finishing buttons. Every view field is a
 * lateinit bound in initView, so the views must be bound before a state is rendered. observe sends
 * the loading state to displayFinishState(null) and the success state to displayFinishState with
 * the details. With details, displayFinishState fills the texts, builds the message views and sets
 * up the bottom bar. The left button's action depends on whether issuerCompanyDescription equals a
 * fixed string, while the right button only ends the wizard.
 */
package com.branotec.bl.features.flows.changeBillingDate.steps

import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.startFlow
import com.branotec.bl.features.flows.cancelCreditCardActions.CancelCreditCardActionsFlowActivity
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateState
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateStep4VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.bl.model.response.changeBillingDate.Messages
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import android.content.Intent

/**
 * The view-model class is passed to BaseVMFlowFragment; mViewModel and mClickButtons, used below,
 * are not declared in this class.
 */
class ChangeBillingDateStep4 : BaseVMFlowFragment<ChangeBillingDatePopulate, ChangeBillingDateStep4VM>(
    ChangeBillingDateStep4VM::class.java) {

    /**
     * Plays once details arrive and is the first view in the entrance animation list.
     */
    private lateinit var mLottie: LottieAnimationView

    private lateinit var mTitleTv: AppCompatTextView

    /**
     * Holds text template 4318 with the execution date and time substituted in.
     */
    private lateinit var mCommendDateRecivedTv: AppCompatTextView

    private lateinit var mNewBillingDate: AppCompatTextView

    private lateinit var mCardNumTv: AppCompatTextView

    private lateinit var mExecutingDateTv: AppCompatTextView

    private lateinit var mButtonsView: BottomBarView

    private lateinit var mMessagesContainer: LinearLayoutCompat

    /**
     * Shown only with details; mShimmerGroup is always set to the opposite visibility.
     */
    private lateinit var mDisplayViewsGroup: Group

    private lateinit var mShimmerGroup: Group

    /**
     * This and the six text shimmers start together only in the loading branch of
     * displayFinishState.
     */
    private lateinit var mProfileShimmer: ShimmerProfile

    private lateinit var mTextShimmer1: ShimmerTextView

    private lateinit var mTextShimmer2: ShimmerTextView

    private lateinit var mTextShimmer3: ShimmerTextView

    private lateinit var mTextShimmer4: ShimmerTextView

    private lateinit var mTextShimmer5: ShimmerTextView

    private lateinit var mTextShimmer6: ShimmerTextView

    /**
     * The observer is bound to this fragment's lifecycle. States other than the two finish states
     * are ignored here, so they leave the screen as it was.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ChangeBillingDateState.SuccessFinishFlow -> {
                    displayFinishState(it.details)
                }
                is ChangeBillingDateState.ShowFinishLoadingState -> {
                    // Passing null selects the shimmer branch of displayFinishState.
                    displayFinishState(null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The base setup runs first, then each lateinit field is bound. Every id must exist in
     * fragment_change_billing_date_step_4, or the lookup fails.
     */
    override fun initView(view: View) {
        super.initView(view)
        mMessagesContainer = view.findViewById(R.id.cbd_step_4_messages_container)
        mLottie = view.findViewById(R.id.cbd_step_4_lottie)
        mTitleTv = view.findViewById(R.id.cbd_step_4_title)
        mCommendDateRecivedTv = view.findViewById(R.id.cbd_step_4_commend_date_received)
        mNewBillingDate = view.findViewById(R.id.cbd_step_4_new_billing_date)
        mCardNumTv = view.findViewById(R.id.cbd_step_4_card_num)
        mExecutingDateTv = view.findViewById(R.id.cbd_step_4_executing_date)
        mButtonsView = view.findViewById(R.id.cbd_step_4_bottom_view)

        mDisplayViewsGroup = view.findViewById(R.id.cbd_step_4_data_display_views_group)
        mShimmerGroup = view.findViewById(R.id.cbd_step_4_shimmer_group)
        mProfileShimmer = view.findViewById(R.id.cbd_step_4_lottie_shimmer)
        mTextShimmer1 = view.findViewById(R.id.cbd_step_4_shimmer_1)
        mTextShimmer2 = view.findViewById(R.id.cbd_step_4_shimmer_2)
        mTextShimmer3 = view.findViewById(R.id.cbd_step_4_shimmer_3)
        mTextShimmer4 = view.findViewById(R.id.cbd_step_4_shimmer_4)
        mTextShimmer5 = view.findViewById(R.id.cbd_step_4_shimmer_5)
        mTextShimmer6 = view.findViewById(R.id.cbd_step_4_shimmer_6)
    }

    /**
     * The nullability of response alone chooses between the filled view and the loading
     * placeholder.
     */
    private fun displayFinishState(response: ChangeBillingDateDetailsResponse?) {
        if (response != null) {

            // The shimmer is hidden before the data views are shown, so the two groups never
            // appear together.
            mShimmerGroup.gone()
            mDisplayViewsGroup.visible()

            mTitleTv.text = StaticDataManager.getStaticText(5124)
            // The date arrives as yyyyMMdd and is shown as dd.MM.yy. The time is shown as HH:mm. A
            // null executingTime leaves the time empty.
            mCommendDateRecivedTv.text = StaticDataManager.getStaticText(4318).findAndReplace(
                response.executingDate.toString().dateFormat("yyyyMMdd", "dd.MM.yy"),
                response.executingTime?.formatTime(6)?.dateFormat("HHmmss", "HH:mm").orEmpty())

            // The static label and the card suffix are joined with one space. For example, suffix
            // 1234 gives the label, a space, then 1234.
            mCardNumTv.text =
                "${StaticDataManager.getStaticText(5125)} ${response.plasticCardNumberSuffix}"
            // requestedDebitDate is turned to a string and substituted into template 5103, then
            // prefixed with label 5126. For example, a value of 10 puts "10" into the template.
            mNewBillingDate.text =
                "${StaticDataManager.getStaticText(5126)} ${StaticDataManager.getStaticText(5103)
                    .findAndReplace(response.requestedDebitDate.toString())}"

            // Label 5121, a colon and a space come before validityDate, which is reformatted the
            // same way as the execution date above.
            mExecutingDateTv.text =
                "${StaticDataManager.getStaticText(5121)}: ${response.validityDate.toString()
                    .dateFormat("yyyyMMdd", "dd.MM.yy")}"
            // A null messages list adds no views. An empty list also adds none.
            response.messages?.let {
                addMessagesViews(it)
            }

            // The comparison is exact string equality, so any other description, including null,
            // passes false and selects the non-isIsracard buttons.
            initBottomBarLogic(response.issuerCompanyDescription == "ישראכרט")

            // Runs the entrance animation over the listed views in this order, with an empty
            // completion callback.
            EnterAnimationHelper(lifecycle, arrayListOf<View>(mLottie,
                mTitleTv,
                mCommendDateRecivedTv,
                mCardNumTv,
                mNewBillingDate,
                mExecutingDateTv,
                mMessagesContainer)) {}
            // Starts the Lottie animation after the texts and animation have been set up.
            mLottie.playAnimation()

        } else {
            // Loading branch: the data views are hidden and every placeholder starts shimmering.
            mDisplayViewsGroup.gone()
            mShimmerGroup.visible()

            mProfileShimmer.startShimmering()
            mTextShimmer1.startShimmering()
            mTextShimmer2.startShimmering()
            mTextShimmer3.startShimmering()
            mTextShimmer4.startShimmering()
            mTextShimmer5.startShimmering()
            mTextShimmer6.startShimmering()
        }
    }

    /**
     * Builds two enabled NEXT buttons of size SMALL_135 with the same style. Only the text of the
     * first depends on isIsracard (template 5127 or 28); the second always uses template 8.
     */
    private fun initBottomBarLogic(isIsracard: Boolean) {
        // The bar is registered as an observer of this fragment's lifecycle before it is
        // configured.
        lifecycle.addObserver(mButtonsView)
        val config = BottomConfig(BottomButtonConfig.Builder().setText(
                if (isIsracard) StaticDataManager.getStaticText(5127) else StaticDataManager.getStaticText(
                    28))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton).build(),
            BottomButtonConfig.Builder()
            .setText( StaticDataManager.getStaticText(8)).setBehaviourStates(
                BottomButtonConfig.BottomBehaviourStates.ENABLED).setBottomAction(
                BottomButtonConfig.BottomAction.NEXT).setButtonSize(
                BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton).build())
        mButtonsView.setBottomConfig(config)
        // Both branches end by finishing the wizard through mClickButtons; if that is null, the
        // wizard is not finished here.
        mButtonsView.mLeftClicked = {
            if (isIsracard) {
                // Starts the card-actions flow from the current context before the wizard closes.
                context?.startFlow(CancelCreditCardActionsFlowActivity::class.java)
                mClickButtons?.finishWizrd()
            } else {
                // The hosting activity gets result code 2 with extra go_to_inner_world set to 3,
                // and the home-page request is updated, before the wizard closes.
                val returnIntent = Intent()
                returnIntent.putExtra("go_to_inner_world", 3)
                activity?.setResult(2, returnIntent)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                    WorldFowardWrapper(3, 0, false, 2, 8))
                mClickButtons?.finishWizrd()
            }
        }
        // The right button does nothing but finish the wizard.
        mButtonsView.mRightClicked = {
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Appends one styled text view per message, in list order, to mMessagesContainer.
     */
    private fun addMessagesViews(list: List<Messages>) {
        // Without a context no views are created, so the messages are silently skipped.
        context?.let {
            list.forEachIndexed { index, message ->
                mMessagesContainer.addView(AppCompatTextView(it).also { textView ->
                    textView.id = View.generateViewId()
                    LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                        // The first message gets a 30dp top margin and each later one 20dp. Three
                        // messages give margins of 30, 20 and 20dp.
                        topMargin = if (index == 0) {
                            30.dpToPx()
                        } else {
                            20.dpToPx()
                        }
                    }.let { layoutParams ->
                        textView.layoutParams = layoutParams

                        // breakStrategy only exists from API 23, so older devices keep their
                        // default line breaking.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textView.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
                        }
                        textView.gravity = Gravity.NO_GRAVITY
                        textView.includeFontPadding = false
                        textView.typeface =
                            ResourcesCompat.getFont(it, R.font.font_branotec_light)
                        // This setter treats 15 as scaled pixels.
                        textView.textSize = 15f
                        textView.setTextColor(
                            ContextCompat.getColor(it, R.color.blue_marine))

                        textView.text = message.messageDescription
                    }
                })
            }
        }
    }

    /**
     * This step takes no input, so there is nothing to populate.
     */
    override fun populate(populate: ChangeBillingDatePopulate?) {
    }

    override fun getLayout() = R.layout.fragment_change_billing_date_step_4

    /**
     * Nothing is collected here, since the step only shows results.
     */
    override fun collectData(populate: ChangeBillingDatePopulate) {
    }

    /**
     * Always satisfied, because this step has no input to check.
     */
    override fun conditionSatisfied() = true
}
