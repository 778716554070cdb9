/*
 * Runs one step of a direct-debit flow in which the user picks a start date, one of five payment
 * frequencies and a number of payments. initView binds the views and sets up the static texts, the
 * proceed button and the step navigator. populate then fills the navigator summary, the start
 * date, the frequency labels and the current selection, and it wires the click streams.
 * mSelectedDate and mSelectedFrequency carry the user's choices from the date dialog and the
 * frequency buttons to collectData. conditionSatisfied guards the payment count, and collectData
 * writes all choices back into the shared populate data.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitStep3VM
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.FrequencyObj
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class DirectDebitStep3 : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitStep3VM>(DirectDebitStep3VM::class.java) {

    /**
     * Holds the start date in dd.MM.yyyy form. It stays empty until initDateCoverView copies in
     * the default date, and each pick made in the date dialog replaces it.
     */
    internal var mSelectedDate = ""

    private lateinit var mWhenToStartTopHint: AppCompatTextView
    private lateinit var mWhenToFinishTextHint: AppCompatTextView
    private lateinit var mFrequencyTitle: AppCompatTextView
    private lateinit var mOneMonthBtn: AppCompatButton
    private lateinit var mTwoMonthBtn: AppCompatButton
    private lateinit var mThreeMonthBtn: AppCompatButton
    private lateinit var mHalfYearBtn: AppCompatButton
    private lateinit var mOneYearBtn: AppCompatButton
    /**
     * The order is significant: button i is paired with frequencies[i], both for its label in
     * populate and for the selection in selectTimePeriod.
     */
    private lateinit var mRadioButtonsList: List<AppCompatButton>
    internal lateinit var mWhenToStartTv: AppCompatTextView
    private lateinit var mWhenToFinishEd: BaseEditText
    /**
     * Stays null until selectTimePeriod finds a frequency at the chosen index.
     */
    private var mSelectedFrequency: FrequencyObj? = null

    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mHeaderTitle: UpperGreyHeader
    internal lateinit var mWhenToStartCover: View
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mScroll: ScrollView

    override fun getLayout(): Int = R.layout.fragment_direct_debit_step_3

    override fun initView(view: View) {
        super.initView(view)
        view.apply {
            mHeaderTitle = findViewById(R.id.direct_debit_step_3_header)
            mButtonsView = findViewById(R.id.direct_debit_step_3_buttons_view)
            mScroll = findViewById(R.id.direct_debit_step_3_scroll)
            mFlowNavigationView = findViewById(R.id.direct_debit_step_3_navigator)
            mOneMonthBtn = findViewById(R.id.direct_debit_step_3_month_btn)
            mTwoMonthBtn = findViewById(R.id.direct_debit_step_3_two_month_btn)
            mThreeMonthBtn = findViewById(R.id.direct_debit_step_3_three_month_btn)
            mHalfYearBtn = findViewById(R.id.direct_debit_step_3_six_month_btn)
            mOneYearBtn = findViewById(R.id.direct_debit_step_3_twelve_month_btn)
            mWhenToStartTv = findViewById(R.id.direct_debit_step_3_when_to_start_text)
            mWhenToStartCover = findViewById(R.id.direct_debit_step_3_when_to_start_cover)
            mWhenToStartTopHint = findViewById(R.id.direct_debit_step_3_when_to_start_top_hint_text)
            mWhenToFinishTextHint = findViewById(R.id.direct_debit_step_3_when_to_start_text_hint)
            mFrequencyTitle = findViewById(R.id.direct_debit_step_3_frequency_title)
            mWhenToFinishEd = findViewById(R.id.direct_debit_step_3_when_to_finish_ed)
            mRadioButtonsList = listOf(mOneMonthBtn, mTwoMonthBtn, mThreeMonthBtn, mHalfYearBtn, mOneYearBtn)
            // The start date text cannot be edited directly; it changes only through the dialog
            // opened by clicking mWhenToStartCover.
            mWhenToStartTv.isEnabled = false
        }

        // These helpers use the views bound above, so they must run after the findViewById calls.
        initTextFields()
        initProceedBtnLogic()
        initNavigation()
    }

    /**
     * Restyles all five buttons on each call: the chosen one gets white text, the selected
     * background and a "chosen" prefix on its description, and the others are reset. Every
     * description then gets the "item x of y" text; picking mThreeMonthBtn gives index 2, so the
     * template receives "3" and "5". If the frequency list is missing or its size differs from the
     * button count, nothing changes and mSelectedFrequency keeps its value.
     */
    private fun selectTimePeriod(selectedBtn: AppCompatButton) {
        val frequencies = getPopulatorLiveData()?.value?.executingFrequenciesList?.frequencies
        if(frequencies?.size == mRadioButtonsList.size) {
            mRadioButtonsList.forEachIndexed { index, btn ->
                if (btn == selectedBtn) {
                    btn.contentDescription = getString(R.string.accessibility_chosen) + frequencies[index]?.productLabel
                    btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    btn.setBackgroundResource(R.drawable.tag_selected)
                    try {
                        mSelectedFrequency =
                            getPopulatorLiveData()?.value?.executingFrequenciesList?.frequencies?.get(index)
                    } catch (e: Exception) {
                        // keep the previous selection
                    }
                } else {
                    btn.setTextColor(Color.parseColor("#03284b"))
                    btn.setBackgroundResource(R.drawable.tag_unselected)
                    btn.contentDescription = frequencies[index]?.productLabel
                }
                // append the "item x of y" accessibility text
                btn.contentDescription = "" + btn.contentDescription + findAndReplace(
                    StaticDataManager.getStaticText(2763),
                    "" + (index + 1),
                    mRadioButtonsList.size.toString() + ""
                )
            }
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)

        // The navigator reports the tapped step index, and goToStep is called only when
        // mClickButtons is set.
        mFlowNavigationView.mClicks = { index ->
            mClickButtons?.goToStep(index)
        }
    }

    private fun initTextFields() {
        // Every label on this step comes from StaticDataManager lookups by numeric key.
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(4040))
        mWhenToStartTopHint.text =
            ("" + StaticDataManager.getStaticText(4042) + "\n" + StaticDataManager.getStaticText(4043))
        mWhenToFinishTextHint.text = StaticDataManager.getStaticText(4044)
        mWhenToFinishEd.setHint(StaticDataManager.getStaticText(4045))
        mFrequencyTitle.text = StaticDataManager.getStaticText(4041)
    }

    private fun initProceedBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        // A single enabled NEXT button; its click is routed to onProceed through mLeftClicked
        // below.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)

        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this, {

        })
    }

    /**
     * The navigator summary holds "branch-account" when a branch number exists, followed by the
     * formatted amount. The last entry is passed as the animated index: with both present the list
     * has 2 entries and index 1; with neither, the list is empty and -1 is passed.
     */
    override fun populate(populatedData: DirectDebitPopulate?) {
        populatedData?.let { directDebitPopulate ->
            val list = ArrayList<String>()
            directDebitPopulate.selectedAddressee?.deliveryBranchNumber?.let {
                list.add(
                    ("" + it + "-" + directDebitPopulate.selectedAddressee?.deliveryAccountNumber?.toString())
                )
            }
            directDebitPopulate.amount?.let { list.add(it.formatCurrency()) }

            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, list.size - 1)

            // The start date is filled and its dialog wired only while the text is empty, so a
            // date already chosen survives a later populate.
            if (mWhenToStartTv.text.toString().isEmpty()) {
                // If the default date is today in dd.MM.yyyy form, both the visible text and the
                // spoken description get a static-text prefix before the date.
                if (todayDate("dd.MM.yyyy") == "" + directDebitPopulate.defaultBeginningDate) {
                    mWhenToStartTv.text =
                        (StaticDataManager.getStaticText(2604) + " " + directDebitPopulate.defaultBeginningDate)
                    mWhenToStartCover.contentDescription =
                        (StaticDataManager.getStaticText(2604) + " " + directDebitPopulate.defaultBeginningDate)
                } else {
                    mWhenToStartTv.text = directDebitPopulate.defaultBeginningDate
                    mWhenToStartCover.contentDescription = directDebitPopulate.defaultBeginningDate
                }

                initDateCoverView(directDebitPopulate.defaultBeginningDate, "dd.MM.yyyy")
            }

            val frequencies = directDebitPopulate.executingFrequenciesList?.frequencies
            // The labels are applied only when the server list has exactly as many entries as
            // there are buttons.
            if(frequencies?.size == mRadioButtonsList.size) {
                mRadioButtonsList.forEachIndexed { index, btn ->
                    btn.text = (directDebitPopulate.executingFrequenciesList?.frequencies?.get(index)?.productLabel)
                }
            }

            // With no stored frequency, the first button is selected. Otherwise the entry whose
            // code matches the stored code is selected by position; if no code matches, nothing is
            // reselected.
            if (directDebitPopulate.selectedExecutingFrequency == null) {
                selectTimePeriod(mOneMonthBtn)
            } else {
                directDebitPopulate.executingFrequenciesList?.frequencies?.forEachIndexed { index, freq ->
                    val code = freq.code
                    val populateFreqCode = directDebitPopulate.selectedExecutingFrequency?.code
                    if (populateFreqCode != null && code == (populateFreqCode)) {
                        selectTimePeriod(mRadioButtonsList[index])
                    }
                }
            }
            // The helper text under the payments field inserts minPaymentsFrequency into a static
            // template, the same text that conditionSatisfied shows as its error.
            mWhenToFinishEd.setBottomText(
                findAndReplace(
                    StaticDataManager.getStaticText(4011),
                    "" + directDebitPopulate.minPaymentsFrequency
                )
            )

            initFrequencyRadioButtons()
        }

        // move the focus away from the payments field once the step is shown
        Handler().postDelayed({
            // This runs on a Handler bound to the calling thread's looper, 100 ms later, even when
            // populatedData was null, because it sits outside the let block.
            mWhenToFinishEd.mEditText.clearFocus()
            mHeaderTitle.requestFocus()
        }, 100)
    }

    private fun initFrequencyRadioButtons() {
        // Each stream passes the first click and drops further clicks within
        // Constants.BUTTON_DURATION milliseconds, then restyles through selectTimePeriod.
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mOneMonthBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectTimePeriod(mOneMonthBtn)
                },

            RxView.clicks(mTwoMonthBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectTimePeriod(mTwoMonthBtn)
                },

            RxView.clicks(mThreeMonthBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectTimePeriod(mThreeMonthBtn)
                },

            RxView.clicks(mHalfYearBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectTimePeriod(mHalfYearBtn)
                },

            RxView.clicks(mOneYearBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectTimePeriod(mOneYearBtn)
                }
        )
    }

    /**
     * Seeds mSelectedDate with the start date and computes the latest selectable date once, as the
     * start plus 365 days. Later picks therefore do not move that limit. The dialog receives
     * today, the input format, that limit, the output format and the current selection converted
     * to yyyyMMdd.
     */
    private fun initDateCoverView(startDate: String, minDateFormat: String) {
        val today = todayDate("dd.MM.yyyy")

        mSelectedDate = startDate
        val maxDate = addYearToDate(mSelectedDate, minDateFormat, "dd.MM.yyyy")

        mBaseCompositeDisposable.add(
            RxView.clicks(mWhenToStartCover)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Closes the soft keyboard, which the payments field may have open, before the
                    // dialog appears.
                    hideKeyboard()
                    context?.let {
                        DateCalenderDialog(lifecycle).show(
                            it,
                            today,
                            minDateFormat,
                            maxDate,
                            "dd.MM.yyyy",
                            dateFormat(mSelectedDate, minDateFormat, "yyyyMMdd")
                        ) { date ->
                            // dates before today fall back to today
                            var newDate = date
                            if (date.getDaysBetweenTwoDates("dd.MM.yyyy", today) > 0) {
                                newDate = today
                            }
                            // The text, the spoken description and mSelectedDate are set together,
                            // so collectData stores what is shown.
                            mWhenToStartTv.text = newDate
                            mWhenToStartCover.contentDescription = newDate
                            mSelectedDate = newDate
                        }
                    }
                }
        )
    }

    /**
     * Closing from the toolbar starts the intent built by openDirectDebitLobbyFrom with 0 as its
     * second argument, then applies the slide-in/slide-out transition.
     */
    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()

        startActivity(
            context?.let {
                DirectDebitLobbyActivity.openDirectDebitLobbyFrom(
                    it,
                    0
                )
            }
        )
        activity?.overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
    }

    /**
     * Adds 365 days, not one calendar year. If the range crosses 29 February, the result lands one
     * calendar day earlier than the same day next year. SimpleDateFormat.parse throws
     * ParseException on a string that does not match inputFormat, and nothing here catches it.
     */
    private fun addYearToDate(startTimeString: String, inputFormat: String, outputFormat: String): String {
        val cal = getCalendar()
        val dateFormat = SimpleDateFormat(inputFormat)
        val date: Date = dateFormat.parse(startTimeString)
        cal.time = date
        cal.add(Calendar.DAY_OF_MONTH, 365)
        return SimpleDateFormat(outputFormat).format(cal.time)
    }

    /**
     * Writes the start date and the payment count into collectedData. It also writes the date, the
     * frequency and the derived month and day into the populator's live value. For example, day
     * "07" from dd.MM.yyyy becomes 7 in startDayInMoth, and startMonthYear becomes the four-digit
     * year followed by the two-digit month.
     */
    override fun collectData(collectedData: DirectDebitPopulate) {
        collectedData?.selectedStartDate = mSelectedDate
        if (mWhenToFinishEd.mEditText.text.toString().isNotEmpty()) {
            // toInt throws NumberFormatException on text that is not a whole number.
            collectedData?.selectedPaymentsTimes = mWhenToFinishEd.mEditText.text.toString().toInt()
            // Writing the parsed number back normalises the field, so "007" is shown as "7".
            mWhenToFinishEd.setText("" + collectedData?.selectedPaymentsTimes)
        }

        // The chosen date replaces the default, so other readers of the shared data see the user's
        // start date.
        getPopulatorLiveData()?.value?.defaultBeginningDate = mSelectedDate
        getPopulatorLiveData()?.value?.selectedExecutingFrequency =
            mSelectedFrequency

        getPopulatorLiveData()?.value?.startMonthYear =
            dateFormat(mSelectedDate, "dd.MM.yyyy", "yyyyMM")
        getPopulatorLiveData()?.value?.startDayInMoth =
            dateFormat(mSelectedDate, "dd.MM.yyyy", "dd").toInt()
        hideKeyboard()
    }

    /**
     * Returns false when no populate data exists. Otherwise the count must lie between 2 and
     * minPaymentsFrequency, which is used here as the upper bound. With a bound of 12, "1" and
     * "13" fail while "2" through "12" pass. An empty field also fails, and the || short-circuit
     * stops toInt from running on it.
     */
    override fun conditionSatisfied(): Boolean {
        val populateData = getPopulatorLiveData()?.value ?: return false
        val limit = populateData.minPaymentsFrequency
        if (mWhenToFinishEd.mEditText.text.isNullOrEmpty() || mWhenToFinishEd.mEditText.text.toString()
                .toInt() < 2 ||
            mWhenToFinishEd.mEditText.text.toString()
                .toInt() > (getPopulatorLiveData()?.value?.minPaymentsFrequency!!)
        ) {

            mWhenToFinishEd.setError(
                findAndReplace(
                    StaticDataManager.getStaticText(4011),
                    "" + limit
                )
            )
            // Both the accessibility event and requestFocus move screen readers and input focus
            // onto the field that holds the error.
            mWhenToFinishEd.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mWhenToFinishEd.requestFocus()
            return false
        }
        return true
    }

    /**
     * With adjust-resize, the window shrinks above the soft keyboard so the payments field and the
     * bottom button stay reachable.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun cleanStepOnBack(populatedData: DirectDebitPopulate?) {
    }
}
