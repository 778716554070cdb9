/*
 * Shows the final result screen of a check-cancellation flow. Shimmer placeholders cover the
 * fields until the view model emits OnSuccessDeleteCheckStep5. onSuccess then removes every
 * placeholder, fills the fields from the response and from static text keys, and enables two
 * bottom buttons; each button sets an activity result and finishes the wizard. initView must run
 * first, because every view field is lateinit. onSuccess reads mFlowNumber, so which layout it
 * uses depends on populate having run before the success state arrives; otherwise the value stays
 * 1.
 */
package com.branotec.bl.features.flows.cancelChecks.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksStep5VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter.BulletData
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep5Response
import com.branotec.bl.model.response.cancelChecks.MessagesItem
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CancelChecksStep5 : BaseVMFlowFragment<CancelChecksPopulate, CancelChecksStep5VM>(CancelChecksStep5VM::class.java) {

    private lateinit var mScrollView: NestedScrollView
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmountTitle: AppCompatTextView
    private lateinit var mFewChecksDate: AppCompatTextView
    private lateinit var mDate: AppCompatTextView
    private lateinit var mCheckNumber: AppCompatTextView
    private lateinit var mReference: AppCompatTextView
    private lateinit var mFewChecksReference: AppCompatTextView
    private lateinit var mCommissionView: NewCommissionView
    private lateinit var mAttention: ExpandableLayoutWithTitle
    private lateinit var mAttentionRecyclerView: RecyclerView
    private lateinit var mButtons: BottomBarView

    private lateinit var mLottieShimmering: ShimmerProfile
    private lateinit var mTitleShimmering: ShimmerTextView
    private lateinit var mTitleSecondShimmering: ShimmerTextView
    private lateinit var mAmountTitleShimmering: ShimmerTextView
    private lateinit var mFewChecksDateShimmering: ShimmerTextView
    private lateinit var mDateShimmering: ShimmerTextView
    private lateinit var mCheckNumberShimmering: ShimmerTextView
    private lateinit var mReferenceShimmering: ShimmerTextView
    private lateinit var mFewChecksReferenceShimmering: ShimmerTextView
    private lateinit var mCommissionViewShimmering: ShimmerTextView
    private lateinit var mAttentionShimmering: ShimmerTextView

    /**
     * Set by populate. A value of 3 selects the multi-check layout: the mFewChecks* views, title
     * 5464 and disclosure key 5440. Any other value uses the single-check layout.
     */
    private var mFlowNumber = 1
    private lateinit var mAttentionAdapter: BulletsListRestoreLoginAdapter

    /**
     * initBottomConfig is called last because it uses mButtons, which must already be bound here.
     */
    override fun initView(view: View) {
        super.initView(view)
        mScrollView = view.findViewById(R.id.cancel_checks_step5_scroll_view)
        mLottie = view.findViewById(R.id.cancel_checks_step5_success_animation)
        mTitle = view.findViewById(R.id.cancel_checks_step5_title)
        mAmountTitle = view.findViewById(R.id.cancel_checks_step5_amount_title)
        mFewChecksDate = view.findViewById(R.id.cancel_checks_step5_few_checks_date)
        mDate = view.findViewById(R.id.cancel_checks_step5_date)
        mCheckNumber = view.findViewById(R.id.cancel_checks_step5_check_number)
        mReference = view.findViewById(R.id.cancel_checks_step5_reference)
        mFewChecksReference = view.findViewById(R.id.cancel_checks_step5_few_checks_reference)
        mCommissionView = view.findViewById(R.id.cancel_checks_step5_commission)
        mAttention = view.findViewById(R.id.cancel_checks_step5_attention)
        mAttentionRecyclerView =
            view.findViewById(R.id.cancel_checks_step5_expandable_recyclerview)
        mButtons = view.findViewById(R.id.cancel_checks_step5_buttons)

        mLottieShimmering = view.findViewById(R.id.cancel_checks_step5_success_animation_shimmer)
        mTitleShimmering = view.findViewById(R.id.cancel_checks_step5_title_first_shimmer)
        mTitleSecondShimmering = view.findViewById(R.id.cancel_checks_step5_title_second_shimmer)
        mAmountTitleShimmering = view.findViewById(R.id.cancel_checks_step5_amount_title_shimmer)
        mFewChecksDateShimmering =
            view.findViewById(R.id.cancel_checks_step5_few_checks_date_shimmer)
        mDateShimmering = view.findViewById(R.id.cancel_checks_step5_date_shimmer)
        mCheckNumberShimmering = view.findViewById(R.id.cancel_checks_step5_check_number_shimmer)
        mReferenceShimmering = view.findViewById(R.id.cancel_checks_step5_reference_shimmer)
        mFewChecksReferenceShimmering =
            view.findViewById(R.id.cancel_checks_step5_few_checks_reference_shimmer)
        mCommissionViewShimmering = view.findViewById(R.id.cancel_checks_step5_commission_shimmer)
        mAttentionShimmering = view.findViewById(R.id.cancel_checks_step5_attention_shimmer)

        initBottomConfig()
    }

    override fun observe() {
        // The fragment is the lifecycle owner, and only OnSuccessDeleteCheckStep5 is handled;
        // every other state is ignored.
        this.mViewModel.mLiveData.observe(this) {
            when (it) {
                is CancelChecksState.OnSuccessDeleteCheckStep5 -> {
                    onSuccess(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Both buttons share the same action, size and style. They differ only in their text key and
     * in the result code set before finishWizrd: 3 for the left button, RESULT_OK for the right
     * one.
     */
    private fun initBottomConfig() {
        val leftButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(5445))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()
        val rightButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(5402))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()
        val bottomConfig = BottomConfig(leftButtonConfig, rightButtonConfig)
        mButtons.setBottomConfig(bottomConfig)
        mButtons.mLeftClicked = {
            activity?.setResult(3)
            mClickButtons?.finishWizrd()
        }
        mButtons.mRightClicked = {
            activity?.setResult(Activity.RESULT_OK)
            mClickButtons?.finishWizrd()
        }
        // Clicks stay disabled until onSuccess has filled the screen and re-enables them as its
        // last step.
        mButtons.disableLeftButtonClick()
        mButtons.disableRightButtonClick()
    }

    private fun onSuccess(response: CancelChecksStep5Response) {
        // On the false path startShimmering ignores its flowNumber argument, so the 1 here has no
        // effect.
        startShimmering(1, false)
        mLottie.playAnimation()
        mLottie.visible()

        // Each optional field is written and shown only when its metadata attribute's disabled
        // value is the string "true". Any other value, including a null anywhere in the chain,
        // leaves the view untouched.
        if (response.metadata?.attributes?.cancellationChequeCounter?.disabled == "true") {
            // The counter is inserted into template 5434 by findAndReplace; a null counter becomes
            // an empty string.
            mDate.text = StaticDataManager.getStaticText(5437) +
                    " : " +
                    findAndReplace(StaticDataManager.getStaticText(5434),
                        response.cancellationChequeCounter ?: "")
            mDate.visible()
        }
        if (response.metadata?.attributes?.lastChequeSerialNumber?.disabled == "true") {
            mReference.text =
                StaticDataManager.getStaticText(5432) + " : " + response.lastChequeSerialNumber
            mReference.visible()
        }
        if (response.metadata?.attributes?.chequeAmount?.disabled == "true") {
            // The raw amount is set first and then passed to formatCurrency; a null amount is
            // passed as an empty string.
            mAmountTitle.text = response.chequeAmount
            mAmountTitle.formatCurrency(response.chequeAmount ?: "", 0.7f)
            mAmountTitle.visible()
        }

        // Multi-check branch. mDate and mReference keep the counter and last-serial texts written
        // above, and the cancellation date and event number go into the separate mFewChecks*
        // views.
        if (mFlowNumber == 3) {
            mTitle.text = StaticDataManager.getStaticText(5464)
            if (response.metadata?.attributes?.firstChequeSerialNumber?.disabled == "true") {
                mCheckNumber.text =
                    StaticDataManager.getStaticText(5431) + " : " + response.firstChequeSerialNumber
                mCheckNumber.visible()
            }
            // Template 5443 receives the formatted date and time. The time first goes through
            // formatTime(6) and is then read as HHmmss, so "093015" becomes "09:30"; a null date
            // or time becomes an empty string.
            mFewChecksDate.text =
                    findAndReplace(StaticDataManager.getStaticText(5443),
                        response.cancellationDate?.let {
                            // yyyyMMdd TO dd.MM.yyyy
                            dateFormat(it, "yyyyMMdd", "dd.MM.yyyy")
                        } ?: "",
                        response.cancellationTime?.formatTime(6)?.let {
                            // HHmmss To HH:mm
                            dateFormat(it, "HHmmss", "HH:mm")
                        } ?: ""
                    )
            mFewChecksDate.visible()
            (mDate.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.topMargin = 80.dpToPx()
                mDate.layoutParams = it
            }
            mFewChecksReference.text =
                StaticDataManager.getStaticText(5438) + " : " + response.eventNumber
            mFewChecksReference.visible()
        } else {
            // Single-check branch. mDate and mReference are reused here, so any counter or
            // last-serial text written above is overwritten by the date and event number.
            mTitle.text = StaticDataManager.getStaticText(5442)
            mDate.text =
                findAndReplace(StaticDataManager.getStaticText(5443),
                    response.cancellationDate?.let {
                        dateFormat(it, "yyyyMMdd", "dd.MM.yyyy")
                    } ?: "",
                    response.cancellationTime?.formatTime(6)?.let {
                        dateFormat(it, "HHmmss", "HH:mm")
                    } ?: ""
                )
            mDate.visible()
            // In this branch the first serial number uses label key 5444 instead of 5431.
            if (response.metadata?.attributes?.firstChequeSerialNumber?.disabled == "true") {
                mCheckNumber.text =
                    StaticDataManager.getStaticText(5444) + " : " + response.firstChequeSerialNumber
                mCheckNumber.visible()
            }
            mReference.text =
                StaticDataManager.getStaticText(5438) + " : " + response.eventNumber
            mReference.visible()
        }
        mTitle.visible()
        // Key 5440 labels the disclosure in the multi-check flow; every other flow uses 5441.
        val disclosureTextKey: Int = if (mFlowNumber == 3) {
            5440
        } else {
            5441
        }
        // The commission view appears only when fullDisclosureData is present.
        response.fullDisclosureData?.let {
            mCommissionView.visible()
            mCommissionView.setCommissionsData(
                it,
                StaticDataManager.getStaticText(disclosureTextKey)
            )
        }
        initAttention(response.messages)

        // Re-enabling happens only after every field is set, matching the disabling in
        // initBottomConfig.
        mButtons.enableLeftButtonClick()
        mButtons.enableRightButtonClick()
    }

    /**
     * Null items are dropped and a null description becomes an empty bullet, so a null or empty
     * list gives an empty adapter. A new adapter replaces the old one on each call.
     */
    private fun initAttention(attentionList: List<MessagesItem?>?) {
        val listData = arrayListOf<BulletData>()
        attentionList?.filterNotNull()?.forEach {
            listData.add(BulletData(it.messageDescription ?: "", false))
        }

        mAttentionAdapter =
            com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter(
                requireContext(),
                R.color.blue_marine,
                R.font.font_branotec_light
            )
        mAttentionRecyclerView.layoutManager = LinearLayoutManager(mAttentionRecyclerView.context)
        mAttentionRecyclerView.adapter = mAttentionAdapter
        // Nested scrolling is turned off so the list moves with the surrounding NestedScrollView
        // instead of scrolling by itself.
        mAttentionRecyclerView.isNestedScrollingEnabled = false

        mAttentionAdapter.setItems(listData)
        // The attention section is shown even when listData is empty.
        mAttention.visible()
    }

    override fun getLayout() = R.layout.fragment_cancel_checks_step5

    /**
     * Always returns true, so this step never holds back on its own condition.
     */
    override fun conditionSatisfied() = true

    /**
     * Adds nothing to the shared populate object.
     */
    override fun collectData(populate: CancelChecksPopulate) {
        // Empty
    }

    /**
     * A null populate falls back to flow 1, and that same value drives both mFlowNumber and the
     * initial shimmer layout.
     */
    override fun populate(populate: CancelChecksPopulate?) {
        mFlowNumber = if (populate == null) {
            1
        } else {
            populate.flowNumber
        }
        startShimmering(if (populate == null) {
            1
        } else {
            populate.flowNumber
        }, true)
    }

    /**
     * With bool true, the common placeholders start and then flow-specific extras follow. Flow 3
     * hides the few-check views, though invisible keeps their space, shows their placeholders and
     * moves the date placeholder down 90dp. Flow 1 hides the amount behind its placeholder. Any
     * other flow number gets no extras.
     */
    private fun startShimmering(flowNumber: Int, bool: Boolean) {
        if (bool) {
            mLottieShimmering.startShimmering()
            mTitleShimmering.startShimmering()
            mTitleSecondShimmering.startShimmering()
            mDateShimmering.startShimmering()
            mCheckNumberShimmering.startShimmering()
            mReferenceShimmering.startShimmering()
            mCommissionViewShimmering.startShimmering()
            mAttentionShimmering.startShimmering()
            when (flowNumber) {
                3 -> {
                    mFewChecksDate.invisible()
                    mFewChecksDateShimmering.visible()
                    mFewChecksDateShimmering.startShimmering()
                    mFewChecksReference.invisible()
                    mFewChecksReferenceShimmering.visible()
                    mFewChecksReferenceShimmering.startShimmering()
                    (mDateShimmering.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.topMargin = 90.dpToPx()
                        mDateShimmering.layoutParams = it
                    }
                }
                1 -> {
                    mAmountTitle.invisible()
                    mAmountTitleShimmering.visible()
                    mAmountTitleShimmering.startShimmering()
                }
            }
        } else {
            mLottieShimmering.stopShimmering()
            mLottieShimmering.gone()
            mTitleShimmering.stopShimmering()
            mTitleShimmering.gone()
            mTitleSecondShimmering.stopShimmering()
            mTitleSecondShimmering.gone()
            mAmountTitleShimmering.stopShimmering()
            mAmountTitleShimmering.gone()
            mFewChecksDateShimmering.stopShimmering()
            mFewChecksDateShimmering.gone()
            mDateShimmering.stopShimmering()
            mDateShimmering.gone()
            mCheckNumberShimmering.stopShimmering()
            mCheckNumberShimmering.gone()
            mReferenceShimmering.stopShimmering()
            mReferenceShimmering.gone()
            mFewChecksReferenceShimmering.stopShimmering()
            mFewChecksReferenceShimmering.gone()
            mCommissionViewShimmering.stopShimmering()
            mCommissionViewShimmering.gone()
            mAttentionShimmering.stopShimmering()
            mAttentionShimmering.gone()
        }
    }
}
