/*
 * Renders the first step of a card-tracking wizard from the card record held in the shared view
 * model. It fills the header with the brand icon, name, accessibility text, title and subtitle. It
 * also fills a vertical timeline from the step view model, a list of bullet notes picked by
 * message codes, and an animation and a row of action buttons. The animation, the notes and the
 * buttons are each chosen from businessEventRuleId. onStepViewCreated drives everything: it sets
 * button texts and timeline styling, subscribes to errors, and then, only when shared data exists,
 * runs the rendering helpers in a fixed order. Each action button either ends the wizard with a
 * result code set on the host activity, or opens a confirmation dialog that does so.
 */
package com.velvitra.features.flows.trackerCreditCard

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.base.dialog.CreditCardDialogWithLottieHeaderTitleAndContent
import com.velvitra.base.flow.configs.CreditCardBottomButtonConfig
import com.velvitra.databinding.FragmentTrackerCreditCardStep1Binding
import com.velvitra.features.flows.trackerCreditCard.adapter.TimeLineAdapter
import com.velvitra.features.flows.trackerCreditCard.model.TrackerCreditCardStep1Obj
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardLimitState
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardSharedVM
import com.velvitra.features.flows.trackerCreditCard.viewModel.TrackerCreditCardStep1VM
import com.velvitra.helpers.getMessage
import com.velvitra.helpers.timeLineView.TimeLineModel
import com.velvitra.helpers.timeLineView.TimelineAttributes
import com.velvitra.helpers.timeLineView.TimelineView
import com.velvitra.helpers.timeLineView.dpToPx
import com.velvitra.helpers.timeLineView.getColorCompat
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import java.util.concurrent.TimeUnit
import com.velvitra.helpers.Constants

class TrackerCreditCardStep1 : BaseWizardFragment<FragmentTrackerCreditCardStep1Binding, TrackerCreditCardStep1Obj, TrackerCreditCardStep1VM, TrackerCreditCardSharedVM>(
    TrackerCreditCardStep1VM::class.java, TrackerCreditCardSharedVM::class.java
) {

    /**
     * Styling passed to TimeLineAdapter; it is assigned in onStepViewCreated before
     * initTimeLineAdapter reads it, and reading it earlier would throw because it is lateinit.
     */
    private lateinit var mAttributes: TimelineAttributes
    /**
     * The same list instance is handed to the adapter, so it is the adapter's backing data once
     * set.
     */
    private lateinit var mDataList: ArrayList<TimeLineModel>
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    override fun onStepConfigRequest(): WizardConfigFragment {
        // Identifies this step to the wizard by the fixed name "Step1".
        return WizardConfigFragment("Step1", false)
    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): FragmentTrackerCreditCardStep1Binding {
        // Inflated without attaching to parent; the wizard base class adds the root view itself.
        return FragmentTrackerCreditCardStep1Binding.inflate(
            layoutInflater, parent, false
        )
    }

    companion object {
        fun newInstance() = TrackerCreditCardStep1()
    }

    /**
     * Looks up a display string by numeric code from the static text store; all visible labels on
     * this step come through here.
     */
    private fun staticText(code: Int) = CreditCardStaticDataManager.getStaticText(code)

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The four action buttons get their labels before any rule decides which of them are
        // shown.
        binding.trackerCreditCardStep1ButtonRight.text = staticText(313)
        binding.trackerCreditCardStep1ButtonLeft.text = staticText(314)
        binding.trackerCreditCardStep1ButtonMiddle.text = staticText(315)
        binding.trackerCreditCardStep1ButtonMiddle2.text = staticText(317)

        val darkGreyColor = R.color.color_time_line
        // Builds the timeline styling once per view creation, converting each dp value to pixels
        // for this context. The same grey color resource fills all three color arguments.
        mAttributes = TimelineAttributes(
            dpToPx(11f, requireContext()),
            getColorCompat(darkGreyColor, requireContext()),
            true,
            dpToPx(0f, requireContext()),
            dpToPx(0f, requireContext()),
            dpToPx(0f, requireContext()),
            dpToPx(0f, requireContext()),
            dpToPx(0f, requireContext()),
            dpToPx(3f, requireContext()),
            getColorCompat(darkGreyColor, requireContext()),
            getColorCompat(darkGreyColor, requireContext()),
            TimelineView.LineStyle.NORMAL.lineStyle,
            dpToPx(4f, requireContext()),
            dpToPx(2f, requireContext())
        )

        // The subscription is kept in stepDisposable. Only GeneralError is handled; it assumes the
        // host activity is TrackerCreditCardFlowActivityCreditCard, because the cast fails
        // otherwise. Every other state is ignored here.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is TrackerCreditCardLimitState.GeneralError -> {
                    (activity as TrackerCreditCardFlowActivityCreditCard).handleGeneralError()
                }
                else -> {}
            }
        })
        // Without shared data nothing below runs: the header, timeline, notes and bottom button
        // all stay unset.
        viewModelShared.data?.let {
            // The step view model is given the data before getTimeLineData is read in
            // initTimelineRecyclerView.
            viewModel.setDataFromShardViewModel(it)
            setDataListItems(viewModelShared.data)
            initTimelineRecyclerView()
            setNotes()
            setBottomButton()
        }
    }

    override fun onStepDoViewModelOperations() {

    }

    override fun onStepCanProceedNavigation(): Boolean {
        // The step never blocks forward navigation.
        return true
    }

    override fun onStepDisplayData(data: TrackerCreditCardStep1Obj) {
    }

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        // No state has any handling, and false is returned for every state.
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
            }
            Wizard.Step.State.PREV -> {
            }
            Wizard.Step.State.NEXT -> {
            }
            Wizard.Step.State.ENDED -> {
            }
        }
        return false
    }


    @SuppressLint("SetTextI18n")
    private fun setDataListItems(response: TrackerCreditCardCardsArrayListResponse?) {
        // The back button is shown even when response is null, because this call sits outside the
        // null check.
        wizardSetBackButtonVisibility(true)
        response?.let {
            // Picks one of four bordered brand icons by the listed codes. Any other code, such as
            // 5, leaves the icon as the layout set it.
            when (response.plasticCardImageCode) {
                0, 101, 104 -> {
                    binding.trackerCreditCardChooseCreditCardBrandIcon.setImageResource(R.drawable.ic_card_type_isracard_border)
                }

                262, 62, 257, 213, 13, 266, 261, 258, 260, 259, 267, 273, 274, 269, 268, 256, 113 -> {
                    binding.trackerCreditCardChooseCreditCardBrandIcon.setImageResource(R.drawable.ic_card_type_mastercard_border)
                }

                271, 115, 270, 272, 275, 276, 277 -> {
                    binding.trackerCreditCardChooseCreditCardBrandIcon.setImageResource(R.drawable.ic_card_type_visa_border)
                }

                254, 255, 110, 10, 119, 124, 117, 253, 252 -> {
                    binding.trackerCreditCardChooseCreditCardBrandIcon.setImageResource(R.drawable.ic_card_type_amex_border)
                }
                else -> {

                }
            }
            // Builds the name plus suffix. For example, a product name "Gold" with suffix "1234"
            // gives "Gold 1234", and a null suffix gives "Gold " with a trailing space. A null
            // product name is rendered by the string template as "null".
            binding.trackerCreditCardChooseCreditCardCardName.text =
                "${response.cardVendorProductName} ${
                    response.cardSuffix ?: ""
                }"
            var text: String =
                binding.trackerCreditCardChooseCreditCardCardName.context.resources.getString(
                    R.string.accessibility_card_type
                )
            // The accessibility resource is used as a format pattern, with the displayed card name
            // filling its placeholder, so it must contain exactly one string slot.
            text = String.format(text, binding.trackerCreditCardChooseCreditCardCardName.text)
            binding.trackerCreditCardChooseCreditCardCardName.contentDescription = text
            binding.trackerCreditCardStep1TitleTitle.text = response.message?.messageTitle
            binding.trackerCreditCardStep1TitleSubTitle.text =
                response.message?.messageDescription

            // The button row depends on viewModelShared.data rather than on this parameter; here
            // both refer to the same object passed from onStepViewCreated.
            initButtons()

            // No animation is set or played when the rule id is null.
            response.businessEventRuleId?.let {
                setLottie(it.toInt())
            }
        }
    }


    private fun initTimelineRecyclerView() {
        initTimeLineAdapter()
    }

    private fun initTimeLineAdapter() {
        mDataList = viewModel.getTimeLineData()
        // A new vertical, non-reversed layout manager is made on every call, so calling again
        // replaces the adapter and its list.
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.trackerCreditCardStep1RecyclerViewTimeLine.apply {
            layoutManager = mLayoutManager
            // The list does not take part in nested scrolling, leaving scroll handling to any
            // scrolling parent layout.
            isNestedScrollingEnabled = false
            adapter = TimeLineAdapter(mDataList, this@TrackerCreditCardStep1.mAttributes)
        }
    }

    private fun setNotes() {
        // The section title is set before the check below, so it is set even when the section ends
        // up hidden.
        binding.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer.setTitle(
            staticText(19)
        )

        // Notes need both the messages response and a rule id. If either is missing, neither
        // visible() nor gone() is called and the container keeps its layout-default visibility.
        viewModelShared.messagesResponse?.let { messagesResponse ->
            viewModelShared.data?.let { data ->
                data.businessEventRuleId?.let {
                    // One bullet row is inflated and appended per message code, in array order.
                    // For example, rule 50 gives codes 213, 207, 206, so three rows are added in
                    // that order. A code with no message yields an empty row through orEmpty.
                    getMassageCode(it.toInt()).forEach {
                        val layout1 = LayoutInflater.from(context)
                            .inflate(R.layout.item_text_layout_bullet, null) as LinearLayout
                        createTextView(layout1, getMessage(messagesResponse, it).orEmpty())
                        binding.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer.addView(
                            layout1
                        )
                    }
                    // An empty code list hides both the spacer line and the container. For
                    // example, rule 1 or rule 101 maps to no codes.
                    if (getMassageCode(it.toInt()).isNotEmpty()) {
                        binding.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer.visible()
                    } else {
                        binding.spacerLine.visibility = android.view.View.GONE
                        binding.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer.gone()
                    }
                }

            }
        }
    }

    private fun createTextView(layout1: LinearLayout, message: String) {
        // Requires the bullet layout to contain an AppCompatTextView with id text; the cast fails
        // otherwise.
        val textView = layout1.findViewById(R.id.text) as AppCompatTextView
        textView.text = message
        // The value is in scaled pixels, which is the unit TextView.setTextSize(float) uses.
        textView.textSize = 15f
        textView.setTextColor(
            binding.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer.resources.getColor(
                R.color.colorAccent
            )
        )
    }

    private fun setBottomButton() {
        // Configures a single wizard button labelled with static text 2.
        stepSetButtons(
            WizardButtonsViewConfig(
                WizardButtonConfig(staticText(2))
            )
        )
        // This ends the wizard with ENDED_OK without setting an activity result code, unlike the
        // inline action buttons.
        stepGetButtonsView()?.setLeftClickListener {
            wizardEnd(Wizard.Result.ENDED_OK)
        }
    }

    private fun initButtons() {
        // The row shows only when callToActionSwitch is exactly true; null or false hides it.
        // Which buttons appear inside the row is then left to checkInnerButtons.
        viewModelShared.data?.let {
            if (it.callToActionSwitch == true) {
                binding.trackerCreditCardStep1LinearLayoutButton.visibility = View.VISIBLE
                it.businessEventRuleId?.let { businessEventRuleId ->
                    checkInnerButtons(businessEventRuleId.toInt())
                }
            } else {
                binding.trackerCreditCardStep1LinearLayoutButton.visibility = View.GONE
            }
        }

        // Listeners are attached even when the row is hidden. Each of these three sets its own
        // result code on the activity before ending the wizard.
        binding.trackerCreditCardStep1ButtonRight.setOnClickListener {
            activity?.setResult(Constants.RESULT_CODE_MOVE_TO_BANKER)
            wizardEnd(Wizard.Result.ENDED_OK)
        }

        binding.trackerCreditCardStep1ButtonLeft.setOnClickListener {
            activity?.setResult(Constants.RESULT_CODE_SET_APPOINTMENT)
            wizardEnd(Wizard.Result.ENDED_OK)
        }

        // This button does not end the wizard directly; the dialog's confirm action does.
        binding.trackerCreditCardStep1ButtonMiddle.setOnClickListener {
            popupCheckBeforeActivationCard()
        }

        binding.trackerCreditCardStep1ButtonMiddle2.setOnClickListener {
            activity?.setResult(Constants.RESULT_CODE_UPDATE_ADDRESS)
            wizardEnd(Wizard.Result.ENDED_OK)
        }
    }


    private fun setLottie(businessEventRuleId: Int) {
        // The first matching branch wins, but the ranges here do not overlap. For example, 10
        // falls in 9..12 and gives lottie_boxes_4_3, 96 falls in 95..100 and gives
        // lottie_branch_4_4, and 0 or 101 gives null.
        val res: Int? = when {
            businessEventRuleId == 1 || businessEventRuleId == 2 -> R.raw.lottie_certificate_4_1
            businessEventRuleId == 3 || businessEventRuleId == 4 -> R.raw.lottie_envelope_4_2
            businessEventRuleId == 5 || businessEventRuleId == 6 || businessEventRuleId in 9..12 -> R.raw.lottie_boxes_4_3
            businessEventRuleId == 7 || businessEventRuleId == 8 -> R.raw.lottie_delivery_bike_4_3
            businessEventRuleId == 13 || businessEventRuleId == 14 || businessEventRuleId in 95..100 -> R.raw.lottie_branch_4_4
            businessEventRuleId == 15 || businessEventRuleId == 16 -> R.raw.lottie_card_flip_4
            businessEventRuleId == 17 || businessEventRuleId == 18 -> R.raw.lottie_info_4_4
            businessEventRuleId == 19 || businessEventRuleId == 20 || businessEventRuleId == 27 || businessEventRuleId == 28 || businessEventRuleId == 33 || businessEventRuleId == 34 -> R.raw.lottie_certificate_3_1
            businessEventRuleId == 21 || businessEventRuleId == 22 || businessEventRuleId == 29 || businessEventRuleId == 30 || businessEventRuleId in 35..38 || businessEventRuleId in 47..50 || businessEventRuleId == 61 || businessEventRuleId == 62 || businessEventRuleId == 69 || businessEventRuleId == 70 -> R.raw.lottie_envelope_3_2
            businessEventRuleId == 23 || businessEventRuleId == 24 || businessEventRuleId == 63 || businessEventRuleId in 39..42 || businessEventRuleId == 64 -> R.raw.lottie_mailbox_3_3
            businessEventRuleId == 25 || businessEventRuleId == 26 || businessEventRuleId in 43..46 || businessEventRuleId in 65..68 -> R.raw.lottie_info_3_3
            businessEventRuleId == 31 || businessEventRuleId == 32 || businessEventRuleId in 51..58 || businessEventRuleId in 71..94 -> R.raw.lottie_branch_3_3
            businessEventRuleId == 59 || businessEventRuleId == 60 -> R.raw.lottie_hourglass_3_1
            else -> {
                null
            }
        }
        // Posting to the main looper defers the work to a later pass of the main thread after the
        // current call returns. The conversion of 1 millisecond to milliseconds leaves the delay
        // at 1 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            res?.let {
                binding.trackerCreditCardStep1ImageLotti.apply {
                    setAnimation(res)
                }
            }
            // playAnimation runs even when res is null, so it plays whatever animation the view
            // already holds.
            binding.trackerCreditCardStep1ImageLotti.playAnimation()
        }, TimeUnit.MILLISECONDS.toMillis(1))
    }

    private fun checkInnerButtons(businessEventRuleId: Int) {
        // Each branch sets all four button visibilities explicitly, so the result never depends on
        // earlier state. No rule id appears in two branches.
        when {
            businessEventRuleId == 5 || businessEventRuleId == 6 || businessEventRuleId == 11 || businessEventRuleId == 12 || businessEventRuleId == 17 || businessEventRuleId == 18 -> {
                binding.trackerCreditCardStep1ButtonRight.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
            }

            businessEventRuleId == 23 || businessEventRuleId == 24 || businessEventRuleId == 63 || businessEventRuleId in 39..42 || businessEventRuleId == 64 -> {
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonRight.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
            }

            businessEventRuleId == 71 || businessEventRuleId == 72 -> {
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonRight.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
            }

            businessEventRuleId == 59 || businessEventRuleId == 60 -> {
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonRight.visibility = View.GONE
            }
            // Shows the left and right buttons together. For example, 85 falls in 83..90, and 98
            // falls in 97..100.
            businessEventRuleId == 13 || businessEventRuleId == 14 || businessEventRuleId == 31 || businessEventRuleId == 32 || businessEventRuleId in 51..58 || businessEventRuleId == 73 || businessEventRuleId == 74 || businessEventRuleId in 83..90 || businessEventRuleId == 93 || businessEventRuleId == 94 || businessEventRuleId in 97..100 -> {
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonRight.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
            }

            // Shows the right and middle buttons. For example, 44 or 66.
            businessEventRuleId == 25 || businessEventRuleId == 26 || businessEventRuleId in 43..46 || businessEventRuleId in 65..68 -> {
                binding.trackerCreditCardStep1ButtonRight.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.VISIBLE
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
            }

            else -> {
                // Any unlisted id, such as 1 or 20, hides all four buttons while the row itself
                // may still be visible.
                binding.trackerCreditCardStep1ButtonMiddle.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonMiddle2.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonRight.visibility = View.GONE
                binding.trackerCreditCardStep1ButtonLeft.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the message codes used to build the note bullets, in the order they are displayed.
     * setNotes calls it twice with the same id, and both calls give equal arrays because the
     * mapping is fixed.
     */
    private fun getMassageCode(businessEventRuleId: Int): IntArray =
        when {
            businessEventRuleId == 3 || businessEventRuleId == 4 -> {
                intArrayOf(204)
            }
            businessEventRuleId in 5..12 -> {
                intArrayOf(204, 207)
            }
            // The branch for 13 and 14 comes before the ranges, and 75..100 lies beyond 61..74, so
            // no id matches twice. For example, 80 gives 213 and 207.
            businessEventRuleId == 13 || businessEventRuleId == 14 || businessEventRuleId in 75..100 -> {
                intArrayOf(213, 207)
            }
            businessEventRuleId == 15 || businessEventRuleId == 16 -> {
                intArrayOf(207, 219)
            }
            businessEventRuleId == 17 || businessEventRuleId == 18 -> {
                intArrayOf(207)
            }
            businessEventRuleId in 21..26 -> {
                intArrayOf(214, 215)
            }
            businessEventRuleId in 29..32 -> {
                intArrayOf(207, 213)
            }
            // The two ranges together cover 35 to 46 inclusive.
            businessEventRuleId in 35..42 || businessEventRuleId in 43..46 -> {
                intArrayOf(214, 215, 206)
            }
            businessEventRuleId in 47..58 -> {
                intArrayOf(213, 207, 206)
            }
            businessEventRuleId == 59 || businessEventRuleId == 60 -> {
                intArrayOf(217, 216, 220)
            }
            businessEventRuleId in 61..74 -> {
                intArrayOf(217, 216)
            }
            else -> {
                // Ids with no branch, such as 1, 2, 19, 20, 27, 28, 33 or 34, produce no notes and
                // cause the notes section to be hidden.
                intArrayOf()
            }
        }

    private fun popupCheckBeforeActivationCard() {
        // The dialog checks the login state through the SessionManager singleton at the moment it
        // asks.
        CreditCardDialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).apply {
            // The dialog cannot be dismissed by back or by an outside touch; it can only be left
            // through its own listeners below.
            cancelable = false
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(staticText(318))
            setContentText(staticText(319))
            setBottomText(staticText(320))
            // Tapping the bottom area does nothing beyond the bottomTextClickListener set further
            // down.
            setOnClickListenerBottom {
            }
            buttonConfigFullOption(
                staticText(315),
                CreditCardBottomButtonConfig.ButtonSize.BIG_200,
                R.style.FlowFinalRedStepEnabledButton
            )
            // The only path in the dialog that ends the wizard; it sets the card-activation result
            // code first.
            leftButtonClickListener {
                activity?.setResult(Constants.RESULT_CODE_CARD_ACTIVATION)
                wizardEnd(Wizard.Result.ENDED_OK)
            }
            // Both close and the bottom text only dismiss the dialog, returning the user to this
            // step.
            closeClickListener {
                close()
            }
            bottomTextClickListener {
                close()
            }
        }.create()
            ?.show()
    }
}
