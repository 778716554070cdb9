/*
 * A fragment for the billing-date step of a flow: it shows the selected card's details and up to
 * four date buttons, and it records the user's choice in the shared populator live data. When
 * populate receives data, it builds the card details list, wires the date buttons, and adds any
 * server messages under them. A click on an enabled date writes that date to selectedBillingDate
 * and repaints the buttons as a radio group. conditionSatisfied then lets the flow move on only
 * after a non-zero date has been stored; otherwise it shows an animated error text.
 */
package com.branotec.bl.features.flows.changeBillingDate.steps

import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.response.changeBillingDate.Messages
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.concurrent.TimeUnit

class ChangeBillingDateStep2DateSelection : BaseVMFlowFragment<ChangeBillingDatePopulate, ChangeBillingDateStep2VM>(ChangeBillingDateStep2VM::class.java) {

    private lateinit var mScrollView: ScrollView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mCardDetailsTitle: AppCompatTextView
    private lateinit var mCardDetailsSectionList: SectionsList
    private lateinit var mSelectBillingDateTitle: AppCompatTextView
    private lateinit var mErrorText: AppCompatTextView
    /**
     * The four date slots each pair a clickable container with a number text and a month text;
     * initDateSelectionButtons matches them to billing dates by list index.
     */
    private lateinit var mFirstDateBtn: ClickableLinearLayout
    private lateinit var mFirstNumText: AppCompatTextView
    private lateinit var mFirstMonthText: AppCompatTextView
    private lateinit var mSecondDateBtn: ClickableLinearLayout
    private lateinit var mSecondNumText: AppCompatTextView
    private lateinit var mSecondMonthText: AppCompatTextView
    private lateinit var mThirdDateBtn: ClickableLinearLayout
    private lateinit var mThirdNumText: AppCompatTextView
    private lateinit var mThirdMonthText: AppCompatTextView
    private lateinit var mForthDateBtn: ClickableLinearLayout
    private lateinit var mForthNumText: AppCompatTextView
    private lateinit var mForthMonthText: AppCompatTextView
    private lateinit var mMainContainer: ConstraintLayout
    private lateinit var mBottomBtn: BottomBarView
    /**
     * Filled by initDateSelectionButtons in the same index order as the billing dates, so an index
     * here is also a slot index for changeRadioGroupSelectedButton.
     */
    private val mDatesButtonsList: MutableList<DateButton> = mutableListOf()

    override fun getLayout(): Int = R.layout.fragment_change_billing_date_step_2

    /**
     * All views must be bound here before populate runs, because populate and the helpers use the
     * lateinit fields directly.
     */
    override fun initView(view: View) {
        super.initView(view)
        with(view) {
            mScrollView = findViewById(R.id.cbd_step_2_scrollview)
            mUpperGreyHeader = findViewById(R.id.cbd_step_2_header)
            mCardDetailsTitle = findViewById(R.id.cbd_step_2_cards_details_title)
            mCardDetailsSectionList = findViewById(R.id.cbd_step_2_details_section)
            mSelectBillingDateTitle = findViewById(R.id.cbd_step_2_select_card_billing_date_title)
            mErrorText = findViewById(R.id.cbd_step_2_error_text)
            mFirstDateBtn = findViewById(R.id.cbd_date_selection_first_btn)
            mFirstNumText = findViewById(R.id.cbd_date_selection_first_btn_num_text)
            mFirstMonthText = findViewById(R.id.cbd_date_selection_first_btn_month_text)
            mSecondDateBtn = findViewById(R.id.cbd_date_selection_second_btn)
            mSecondNumText = findViewById(R.id.cbd_date_selection_second_btn_num_text)
            mSecondMonthText = findViewById(R.id.cbd_date_selection_second_btn_month_text)
            mThirdDateBtn = findViewById(R.id.cbd_date_selection_third_btn)
            mThirdNumText = findViewById(R.id.cbd_date_selection_third_btn_num_text)
            mThirdMonthText = findViewById(R.id.cbd_date_selection_third_btn_month_text)
            mForthDateBtn = findViewById(R.id.cbd_date_selection_forth_btn)
            mForthNumText = findViewById(R.id.cbd_date_selection_forth_btn_num_text)
            mForthMonthText = findViewById(R.id.cbd_date_selection_forth_btn_month_text)
            mMainContainer = findViewById(R.id.cbd_step_2_main_container)
            mBottomBtn = findViewById(R.id.cbd_step_2_bottom_btn)
        }
        initBtnLogic()
    }

    /**
     * Shows or hides the "no date selected" error; a click on an enabled date hides it again.
     */
    private fun showNoDateSelectedErrorText(show: Boolean) {
        if (show) {
            mErrorText.text = StaticDataManager.getStaticText(5106)
            mErrorText.visible()
            // Bounce animation with the arguments 1000 and 100, so the error draws attention each
            // time proceeding is refused.
            mErrorText.bounceViewAnim(1000, 100).start()
        } else {
            mErrorText.gone()
        }
    }
    /**
     * Null and 0 both count as "no date chosen"; populate sets the value to 0, so this fails until
     * a date button is clicked.
     */
    override fun conditionSatisfied(): Boolean {
        return if (getPopulatorLiveData()?.value?.selectedBillingDate != null &&
                getPopulatorLiveData()?.value?.selectedBillingDate != 0) {
            true
        } else {
            showNoDateSelectedErrorText(true)
            false
        }
    }

    /**
     * Nothing to collect here, because each click already writes the chosen date straight into the
     * populator live data.
     */
    override fun collectData(populate: ChangeBillingDatePopulate) {}

    override fun populate(update: ChangeBillingDatePopulate?) {
        // Without an update or a selected card, nothing is drawn and the previous selection stays
        // untouched.
        val selectedCard = update?.selectedCard ?: return

        // Clears any earlier choice so that re-entering the step forces a new selection.
        getPopulatorLiveData()?.value?.selectedBillingDate = 0
        StaticDataManager.getStaticText(5115).apply {
            mUpperGreyHeader.setHeaderTitle(this)
        }

        StaticDataManager.getStaticText(5116).apply {
            mCardDetailsTitle.text = this
        }

        // One untitled section holds every card detail row, each built as a BulletData with a left
        // padding of 20.
        val details: ArrayList<SectionData> = arrayListOf()
        val detailsItems: ArrayList<BulletData> = arrayListOf()
        detailsItems.add(
                BulletData(
                StaticDataManager.getStaticText(5110),
                        selectedCard.issuerCompanyDescription, nameLeftPadding = 20
                )
        )
        detailsItems.add(
                BulletData(
                StaticDataManager.getStaticText(5117),
                        selectedCard.plasticCardTypeDescription, nameLeftPadding = 20
                )
        )
        detailsItems.add(
                BulletData(
                StaticDataManager.getStaticText(1497),
                        selectedCard.plasticCardNumberSuffix, nameLeftPadding = 20
                )
        )
        detailsItems.add(
                BulletData(
                StaticDataManager.getStaticText(5122),
                        "${selectedCard.partyFirstName} ${selectedCard.partyLastName}", nameLeftPadding = 20
                )
        )
        // The current debit-date row passes the card's debitDate, as a string, to findAndReplace
        // on a static text template.
        detailsItems.add(BulletData(
                StaticDataManager.getStaticText(5102),
                StaticDataManager.getStaticText(5103).findAndReplace(
                        selectedCard.debitDate.toString()
                ), 0, 20
        ))
        details.add(SectionData(null, detailsItems))
        mCardDetailsSectionList.setData(details, isShimmer = false)

        StaticDataManager.getStaticText(5104).apply {
            mSelectBillingDateTitle.text = this
        }

        showNoDateSelectedErrorText(false)

        // Date buttons are wired only when both the list of dates and the card's current debit
        // date exist, since the current date is needed to mark which button is disabled.
        update.billingDates?.let {
            selectedCard.debitDate?.let { date ->
                initDateSelectionButtons(it, date)
            }
        }

        // Server messages are optional; each one becomes an asterisk icon plus a text line under
        // the date buttons.
        update.messagesMetadata?.messages?.let {
            addMessagesViews(it)
        }
    }

    /**
     * Chains the message rows vertically inside mMainContainer, using generated ids so that
     * constraints can refer to the new views. Example with two messages: the first star and text
     * sit below mFirstDateBtn, the second pair sits below the first text, and the bottom button
     * ends up below the second text.
     */
    private fun addMessagesViews(messages: List<Messages>) {
        context?.let { cxt ->
            var prevView: AppCompatTextView? = null
            messages.forEach {
                val starIv = AppCompatImageView(cxt)
                val messageTv = AppCompatTextView(cxt)

                // Generated ids are needed because the constraints set below, and those of the
                // next message, refer to these views by id.
                starIv.id = View.generateViewId()
                messageTv.id = View.generateViewId()

                // The star is 12x17 dp, aligned to the right edge of the first date button.
                ConstraintLayout.LayoutParams(
                        dpToPx(12),
                        dpToPx(17)
                ).apply {
                    // each message is placed below the previous one, the first below the date buttons
                    topToBottom = prevView?.id ?: mFirstDateBtn.id
                    rightToRight = mFirstDateBtn.id
                    topMargin = dpToPx(20)
                    starIv.layoutParams = this
                }

                starIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                starIv.setImageResource(R.drawable.ic_asterix)
                mMainContainer.addView(starIv)

                // A width of 0 lets the constraints size the text: it spans from the left of the
                // select-date title to 8 dp left of its star.
                ConstraintLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightToLeft = starIv.id
                    topToBottom = prevView?.id ?: mFirstDateBtn.id
                    rightMargin = dpToPx(8)
                    topMargin = dpToPx(19)
                    leftToLeft = mSelectBillingDateTitle.id
                    messageTv.layoutParams = this

                }
                // breakStrategy exists only from API 23 (M), so older devices keep their default
                // line breaking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    messageTv.breakStrategy =
                            Layout.BREAK_STRATEGY_SIMPLE
                }
                messageTv.gravity = Gravity.NO_GRAVITY
                messageTv.includeFontPadding = false
                messageTv.typeface = ResourcesCompat.getFont(cxt, R.font.font_branotec_light)
                messageTv.textSize = 15f
                messageTv.setTextColor(ContextCompat.getColor(cxt, R.color.colorAccent))
                messageTv.text = it.messageDescription
                (mBottomBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = messageTv.id
                    mBottomBtn.layoutParams = this
                }
                mMainContainer.addView(messageTv)
                // The next message row is placed below this text view.
                prevView = messageTv
            }
        }

    }

    /**
     * Sets the month label on all four slots, then builds one DateButton per billing date. A date
     * equal to the card's current debitDate is disabled. For example, with current date "10" and
     * dates 2, 10, 15, 28, the second slot is greyed out and gets no click handler.
     */
    private fun initDateSelectionButtons(billingDates: List<PartyPreferredDebitDates>, selectedDate: String) {
        mFirstMonthText.text = StaticDataManager.getStaticText(5105)
        mSecondMonthText.text = StaticDataManager.getStaticText(5105)
        mThirdMonthText.text = StaticDataManager.getStaticText(5105)
        mForthMonthText.text = StaticDataManager.getStaticText(5105)


        val btnArray = listOf(mFirstDateBtn, mSecondDateBtn, mThirdDateBtn, mForthDateBtn)
        val btnNumArray = listOf(mFirstNumText, mSecondNumText, mThirdNumText, mForthNumText)
        val btnMonthArray = listOf(mFirstMonthText, mSecondMonthText, mThirdMonthText, mForthMonthText)
        // A billing date at index i is shown in slot i of the three parallel lists.
        billingDates.forEachIndexed { index, date ->
            mDatesButtonsList.add(
                    DateButton(
                            date = date,
                            button = btnArray[index],
                            numTv = btnNumArray[index],
                            textTv = btnMonthArray[index],
                            // the card's current billing date cannot be chosen again
                            isDisabled = date.partyPreferredDebitDate.toString() == selectedDate
                    )
            )

        }

        mDatesButtonsList.forEachIndexed { index, button ->
            button.numTv.text = button.date.partyPreferredDebitDate.toString()
            // Disabled buttons get no subscription, so they can never become the selection.
            if (!button.isDisabled){
                // throttleFirst passes the first click and drops further clicks within
                // Constants.BUTTON_DURATION milliseconds.
                RxView
                        .clicks(button.button)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            changeRadioGroupSelectedButton(index)

                            // This stored value is what conditionSatisfied checks.
                            getPopulatorLiveData()?.value?.selectedBillingDate = button.date.partyPreferredDebitDate
                            showNoDateSelectedErrorText(false)
                        }
            }
        }
        // -1 matches no index, so every enabled button starts in the unselected style and the
        // disabled one in grey.
        changeRadioGroupSelectedButton(-1)
    }

    /**
     * Repaints every button for the given selected index. Disabled is checked first, so a disabled
     * button keeps its grey style even if its index matches. setSelected is called only on enabled
     * buttons.
     */
    private fun changeRadioGroupSelectedButton(selectedIndex: Int) {

            mDatesButtonsList.forEachIndexed { index, button ->
                when {
                    button.isDisabled -> {
                        button.button.setBackgroundResource(R.drawable.grey_circle_disabled)
                        button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.greyTextDisabled))
                        button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.greyTextDisabled))
                    }
                    selectedIndex == index -> {
                        button.setSelected(true)
                        button.button.setBackgroundResource(R.drawable.blue_circle_selected)
                        button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
                        button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.white))
                    }
                    else -> {
                        button.setSelected(false)
                        button.button.setBackgroundResource(R.drawable.blue_circle_unselected_billing_date)
                        button.textTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
                        button.numTv.setTextColor(ContextCompat.getColor(button.button.context, R.color.blue_marine))
                    }
                }
            }
    }

    /**
     * Shows the bottom bar with a single left button that stays enabled. Whether the flow may move
     * on is left to conditionSatisfied, not to the button state.
     */
    private fun initBtnLogic() {
        mBottomBtn.visible()

        BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .build()
                .also {
                    mBottomBtn.setBottomConfig(
                            BottomConfig(
                                    mLeftConfig = it
                            )
                    )
                }

        mBottomBtn.setMLeftClicked {
            // onProceed is reached through mClickButtons only when that reference is non-null.
            mClickButtons?.onProceed()
        }

        // The bottom bar is registered as an observer so it receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(mBottomBtn)
    }

    /**
     * Nothing is observed here; all updates arrive through populate.
     */
    override fun observe() {
    }
}
