/*
 * Runs the first step of the cancel-checks flow, where the user picks one of three check
 * cancellation types shown as radio-button rows. On start the rows shimmer as placeholders and the
 * continue button is attached but not clickable. When the view model posts
 * OnSuccessInitChecksStep1, showPage stops the shimmer, shows only the rows whose trait codes the
 * response lists, and enables the button. conditionSatisfied checks that a row is chosen and
 * copies that type's details into private fields. collectData then hands those fields to the
 * shared CancelChecksPopulate.
 */
package com.branotec.bl.features.flows.cancelChecks.steps

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.databinding.FragmentCancelChecksStep1Binding
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowBindingFragment
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitStep1Response
import com.branotec.bl.model.response.cancelChecks.MessagesItem
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * A fragment bound to FragmentCancelChecksStep1Binding and driven by CancelChecksStep1VM, whose
 * class is passed to the base so it can create the view model.
 */
class CancelChecksStep1 : BaseVMFlowBindingFragment<FragmentCancelChecksStep1Binding, CancelChecksPopulate, CancelChecksStep1VM>(CancelChecksStep1VM::class.java) {
    override val bindingInflater: (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> FragmentCancelChecksStep1Binding = FragmentCancelChecksStep1Binding::inflate

    /**
     * The last response given to showPage; conditionSatisfied looks up the chosen type's messages
     * and dates here, so before data arrives those lookups give null.
     */
    private var mData: CancelChecksInitStep1Response? = null
    /**
     * 1 for signed, 2 for unsigned, 3 for few checks; it stays -1 until conditionSatisfied
     * succeeds.
     */
    private var mFlowNumber = -1
    private var mFewChecksText: String? = null
    private var mAttentionText: List<MessagesItem>? = null
    private var mMinDate: String? = null
    /**
     * The three base accessibility descriptions are built once in setInitialAccessibility and
     * reused whenever the selection changes, so the "chosen" prefix is never stacked twice.
     */
    private var mSignedChecksCoverAccessibility = ""
    private var mUnsignedChecksCoverAccessibility = ""
    private var mFewChecksCoverAccessibility = ""

    /**
     * Nothing is read from the incoming populate object; this step starts from a blank selection
     * each time.
     */
    override fun populate(populate: CancelChecksPopulate?) {

    }

    override fun getLayout() = R.layout.fragment_cancel_checks_step1

    /**
     * The order matters: texts must be set before setInitialAccessibility reads them back from the
     * views, and the shimmer starts before any data can arrive.
     */
    override fun initView(view: View) {
        super.initView(view)
        initText()
        shimmering(true)
        initContinueBottomConfig()
        initRadioButtonsActions()
    }

    private fun initText() {
        binding.apply {
            cancelChecksStep1Header.setHeaderTitle(StaticDataManager.getStaticText(5404))
            cancelChecksStep1Header.setHeaderSubTitle(StaticDataManager.getStaticText(5453))
            cancelChecksStep1Error.text = StaticDataManager.getStaticText(5454 as Int?)
            cancelChecksStep1SignedCheckTitle.text = StaticDataManager.getStaticText(5405 as Int?)
            cancelChecksStep1SignedCheckSubtitle.text = StaticDataManager.getStaticText(5406 as Int?)
            cancelChecksStep1UnsignedCheckTitle.text = StaticDataManager.getStaticText(5407 as Int?)
            cancelChecksStep1UnsignedCheckSubtitle.text = StaticDataManager.getStaticText(5408 as Int?)
            cancelChecksStep1FewChecksTitle.text = StaticDataManager.getStaticText(5409 as Int?)
            cancelChecksStep1FewChecksSubtitle.text = StaticDataManager.getStaticText(5410 as Int?)
        }
        // Called after the texts are assigned, because the descriptions are built from the title
        // and subtitle views' current text.
        setInitialAccessibility()
    }

    private fun setInitialAccessibility() {
        binding.apply {
            // Each description joins a row's title, its subtitle and static text 2878, passed
            // through findAndReplace with that row's own search string, so each row can get
            // different wording.
            mSignedChecksCoverAccessibility = "${cancelChecksStep1SignedCheckTitle.text} ${cancelChecksStep1SignedCheckSubtitle.text} ${StaticDataManager.getStaticText(2878 as Int?).findAndReplace("1","3")}"
            mUnsignedChecksCoverAccessibility = "${cancelChecksStep1UnsignedCheckTitle.text} ${cancelChecksStep1UnsignedCheckSubtitle.text} ${StaticDataManager.getStaticText(2878 as Int?).findAndReplace("2","3")}"
            mFewChecksCoverAccessibility = "${cancelChecksStep1FewChecksTitle.text} ${cancelChecksStep1FewChecksSubtitle.text} ${StaticDataManager.getStaticText(2878 as Int?).findAndReplace("3","3")}"
            cancelChecksStep1SignedChecksCover.contentDescription = mSignedChecksCoverAccessibility
            cancelChecksStep1UnsignedChecksCover.contentDescription = mUnsignedChecksCoverAccessibility
            cancelChecksStep1FewChecksCover.contentDescription = mFewChecksCoverAccessibility
        }
    }

    /**
     * Resets all three rows to their base descriptions, then prefixes only the selected one with
     * the "chosen" string; for example "2" marks only the unsigned row. Any value other than "1"
     * or "2" marks the few-checks row.
     */
    private fun handleAccessibilityTextChange(flowNumber: String) {
        binding.apply {
            cancelChecksStep1SignedChecksCover.contentDescription = mSignedChecksCoverAccessibility
            cancelChecksStep1UnsignedChecksCover.contentDescription = mUnsignedChecksCoverAccessibility
            cancelChecksStep1FewChecksCover.contentDescription = mFewChecksCoverAccessibility
            when (flowNumber) {
                "1" -> cancelChecksStep1SignedChecksCover.contentDescription = "${getString(R.string.accessibility_chosen)} $mSignedChecksCoverAccessibility"
                "2" -> cancelChecksStep1UnsignedChecksCover.contentDescription = "${getString(R.string.accessibility_chosen)} $mUnsignedChecksCoverAccessibility"
                else -> cancelChecksStep1FewChecksCover.contentDescription = "${getString(R.string.accessibility_chosen)} $mFewChecksCoverAccessibility"
            }
        }
    }

    /**
     * true starts the title and subtitle shimmers; false stops them, hides them and hides the
     * radio-button placeholders, so the real rows that showPage makes visible are not covered.
     */
    private fun shimmering(start: Boolean) {
        binding.apply {
            if (start) {
                cancelChecksStep1SignedCheckTitleShimmer.startShimmering()
                cancelChecksStep1SignedCheckSubtitleShimmer.startShimmering()
                cancelChecksStep1UnsignedCheckTitleShimmer.startShimmering()
                cancelChecksStep1UnsignedCheckSubtitleShimmer.startShimmering()
                cancelChecksStep1FewChecksTitleShimmer.startShimmering()
                cancelChecksStep1FewChecksSubtitleShimmer.startShimmering()
            } else {
                cancelChecksStep1SignedCheckRadioButtonShimmering.gone()
                cancelChecksStep1SignedCheckTitleShimmer.stopShimmering()
                cancelChecksStep1SignedCheckTitleShimmer.gone()
                cancelChecksStep1SignedCheckSubtitleShimmer.stopShimmering()
                cancelChecksStep1SignedCheckSubtitleShimmer.gone()
                cancelChecksStep1UnsignedCheckRadioButtonShimmering.gone()
                cancelChecksStep1UnsignedCheckTitleShimmer.stopShimmering()
                cancelChecksStep1UnsignedCheckTitleShimmer.gone()
                cancelChecksStep1UnsignedCheckSubtitleShimmer.stopShimmering()
                cancelChecksStep1UnsignedCheckSubtitleShimmer.gone()
                cancelChecksStep1FewChecksRadioButtonShimmering.gone()
                cancelChecksStep1FewChecksTitleShimmer.stopShimmering()
                cancelChecksStep1FewChecksTitleShimmer.gone()
                cancelChecksStep1FewChecksSubtitleShimmer.stopShimmering()
                cancelChecksStep1FewChecksSubtitleShimmer.gone()
            }
        }
    }

    private fun initContinueBottomConfig() {
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .build()
        // The button's left-button click handler is set, then its clicks are turned off at once;
        // showPage turns them back on, so the user cannot proceed before data has loaded.
        val bottomConfig = BottomConfig(buttonConfig)
        binding.cancelChecksStep1Button.apply {
            setBottomConfig(bottomConfig)
            enableLeftButton()
            setMLeftClicked {
                // Proceeding goes through mClickButtons; if it is null, the tap does nothing.
                mClickButtons?.onProceed()
            }
            disableLeftButtonClick()
        }
    }

    /**
     * Each row's click handler checks its own radio button and unchecks the other two, so at most
     * one is checked at a time, then updates the accessibility text for that row.
     */
    private fun initRadioButtonsActions() {
        binding.apply {
            cancelChecksStep1SignedChecksCover.setOnClickListener {
                cancelChecksStep1SignedCheckRadioButton.isChecked = true
                cancelChecksStep1UnsignedCheckRadioButton.isChecked = false
                cancelChecksStep1FewChecksRadioButton.isChecked = false
                handleAccessibilityTextChange("1")
            }
            cancelChecksStep1UnsignedChecksCover.setOnClickListener {
                cancelChecksStep1SignedCheckRadioButton.isChecked = false
                cancelChecksStep1UnsignedCheckRadioButton.isChecked = true
                cancelChecksStep1FewChecksRadioButton.isChecked = false
                handleAccessibilityTextChange("2")
            }
            cancelChecksStep1FewChecksCover.setOnClickListener {
                cancelChecksStep1SignedCheckRadioButton.isChecked = false
                cancelChecksStep1UnsignedCheckRadioButton.isChecked = false
                cancelChecksStep1FewChecksRadioButton.isChecked = true
                handleAccessibilityTextChange("3")
            }
        }
    }

    /**
     * Only the step 1 success state is handled; every other CancelChecksState is ignored here.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when(it) {
                is CancelChecksState.OnSuccessInitChecksStep1 -> showPage(it.data)
                else -> {}
            }
        })
    }

    /**
     * The response's cancellation types decide which rows appear: a type with code "1", "2" or "3"
     * reveals its row, and null entries or other codes are skipped. With a null or empty list no
     * row is shown, but the image and the enabled button still appear.
     */
    private fun showPage(mData: CancelChecksInitStep1Response) {
        binding.apply {
            shimmering(false)
            // Saved on the fragment, not only passed as a parameter, because conditionSatisfied
            // reads it later.
            this@CancelChecksStep1.mData = mData
            mData.checkCancellationTypes?.forEach { checkCancellationType ->
                when(checkCancellationType?.chequeTraitCode) {
                    "1" -> {
                        cancelChecksStep1SignedChecksCover.visible()
                        cancelChecksStep1SignedCheckRadioButton.visible()
                        cancelChecksStep1SignedCheckTitle.visible()
                        cancelChecksStep1SignedCheckSubtitle.visible()
                    }
                    "2" -> {
                        cancelChecksStep1UnsignedChecksCover.visible()
                        cancelChecksStep1UnsignedCheckRadioButton.visible()
                        cancelChecksStep1UnsignedCheckTitle.visible()
                        cancelChecksStep1UnsignedCheckSubtitle.visible()
                    }
                    "3" -> {
                        cancelChecksStep1FewChecksCover.visible()
                        cancelChecksStep1FewChecksRadioButton.visible()
                        cancelChecksStep1FewChecksTitle.visible()
                        cancelChecksStep1FewChecksSubtitle.visible()
                    }
                }
            }
            cancelChecksStep1Image.setImageResource(R.drawable.ic_cancel_check_step1)
            cancelChecksStep1Image.visible()
            cancelChecksStep1Button.enableLeftButtonClick()
        }
    }

    /**
     * Copies the values chosen in conditionSatisfied; if that method has not returned true yet,
     * this writes flow number -1 and null texts and date. isBackToStep2 is always cleared here.
     */
    override fun collectData(populate: CancelChecksPopulate) {
        populate?.flowNumber = mFlowNumber
        populate?.fewChecksText = mFewChecksText
        populate?.attentionText = mAttentionText
        populate?.minDate = mMinDate
        populate?.isBackToStep2 = false
    }

    /**
     * Returns true and fills the private fields only when some row is checked; otherwise it shows
     * the error, scrolls to the top and returns false.
     */
    override fun conditionSatisfied(): Boolean {
        binding.apply {
            return when {
                cancelChecksStep1SignedCheckRadioButton.isChecked || cancelChecksStep1UnsignedCheckRadioButton.isChecked || cancelChecksStep1FewChecksRadioButton.isChecked -> {
                    // Checked in the order signed, unsigned, few checks, so if more than one were
                    // checked the earlier one would win.
                    when {
                        cancelChecksStep1SignedCheckRadioButton.isChecked -> {
                            mFlowNumber = 1
                            mFewChecksText = null
                            // For example, choosing the signed row takes the messages and
                            // retrievalMinDate of the first entry whose code is "1"; if no such
                            // entry exists, both become null.
                            mAttentionText = mData?.checkCancellationTypes?.find { it?.chequeTraitCode == "1" }?.messages
                            mMinDate = mData?.checkCancellationTypes?.find { it?.chequeTraitCode == "1" }?.retrievalMinDate
                        }
                        cancelChecksStep1UnsignedCheckRadioButton.isChecked -> {
                            mFlowNumber = 2
                            mFewChecksText = null
                            mAttentionText = mData?.checkCancellationTypes?.find { it?.chequeTraitCode == "2" }?.messages
                            // Only the signed type carries a minimum date; the other two types
                            // clear it, so a value kept from an earlier signed choice is not
                            // passed on.
                            mMinDate = null
                        }
                        cancelChecksStep1FewChecksRadioButton.isChecked -> {
                            mFlowNumber = 3
                            // Only the few-checks type supplies action instruction text; types 1
                            // and 2 clear it.
                            mFewChecksText = mData?.checkCancellationTypes?.find { it?.chequeTraitCode == "3" }?.actionInstructionText
                            mAttentionText = mData?.checkCancellationTypes?.find { it?.chequeTraitCode == "3" }?.messages
                            mMinDate = null
                        }
                    }
                    // Hides an error shown by an earlier failed attempt.
                    cancelChecksStep1Error.gone()
                    true
                } else -> {
                cancelChecksStep1Error.visible()
                // Draws attention to the error message when the user tries to continue with no
                // type chosen.
                cancelChecksStep1Error.bounceViewAnim(1000, 100).start()
                // Scrolls to the top, where the error is placed in the layout.
                cancelChecksStep1ScrollView.scrollTo(0,0)
                false
                }
            }
        }
    }

    /**
     * Leaving with the toolbar back action reports RESULT_OK to the host activity, after the base
     * handling has run.
     */
    override fun toolbarBackListeners() {
        super.toolbarBackListeners()
        requireActivity().setResult(RESULT_OK)
    }

    /**
     * Closing from the toolbar reports RESULT_CANCELED to the host activity, after the base
     * handling has run.
     */
    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()
        requireActivity().setResult(RESULT_CANCELED) }
}
