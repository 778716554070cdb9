/*
 * Runs the second step of a cheque-cancellation flow: a form for cheque number, last cheque
 * number, amount, date, beneficiary name and comment, whose visible fields depend on a flow number
 * of 1, 2 or 3. The host flow calls populate with the shared CancelChecksPopulate, which picks the
 * flow number, titles the navigation bar and builds the attention bullets. The view model's live
 * data then shows shimmer placeholders while loading and fills the fields from a back-to-step-2
 * response. conditionSatisfied runs validation and collectData writes the entries into a Step2Data
 * on the shared object. cleanStepOnBack empties the inputs and resets the shared flags that
 * populate reads next time.
 */
package com.branotec.bl.features.flows.cancelChecks.steps

import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.pullpullatur.Step2Data
import com.branotec.bl.model.response.cancelChecks.CancelChecksBackToStep2Response
import com.branotec.bl.model.response.cancelChecks.MessagesItem
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class CancelChecksStep2 : BaseVMFlowFragment<CancelChecksPopulate, CancelChecksStep2VM>(CancelChecksStep2VM::class.java), ExpandableLayoutWithTitle.OnStateChangeListener {

    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mCheckNumber: BaseEditText
    private lateinit var mLastCheckNumber: BaseEditText
    private lateinit var mImage: AppCompatImageView
    private lateinit var mCheckAmount: CurrencyEditText
    private lateinit var mCheckDate: BaseEditText
    private lateinit var mCheckDateImage: AppCompatImageView
    private lateinit var mCheckDateCover: ClickableConstraintLayout
    private lateinit var mCheckPersonName: BaseEditText
    private lateinit var mComment: BaseEditText
    private lateinit var mAttention: ExpandableLayoutWithTitle
    private lateinit var mButton: BottomBarView
    private lateinit var mFirstShimmering: ShimmerTextView
    private lateinit var mSecondShimmering: ShimmerTextView
    private lateinit var mScrollView: NestedScrollView

    /**
     * Subtitle for flow 3, copied from the populate data in populate.
     */
    private var mFewChecksText: String? = null
    /**
     * Selects which fields initText shows; stays -1 until populate runs, and populate falls back
     * to 1 when the data or its flow number is null.
     */
    private var mFlowNumber = -1
    /**
     * Earliest date the calendar allows, in yyyyMMdd; populate replaces it with the data's minDate
     * when one is given.
     */
    private var mMinInputDate = "yyyyMMdd".todayDate()
    /**
     * Date preselected when the calendar opens, kept in yyyyMMdd and overwritten on each pick, so
     * reopening the dialog starts from the last choice.
     */
    private var mCurrentDateSelection = "yyyyMMdd".todayDate()

    override fun initView(view: View) {
        super.initView(view)

        mScrollView = view.findViewById(R.id.cancel_checks_step2_nested_scroll_view)
        mFlowNavigationView = view.findViewById(R.id.cancel_checks_step2_flow_navigation_view)
        mHeader = view.findViewById(R.id.cancel_checks_step2_header)
        mCheckNumber = view.findViewById(R.id.cancel_checks_step2_check_number)
        mLastCheckNumber = view.findViewById(R.id.cancel_checks_step2_last_check_number)
        mImage = view.findViewById(R.id.cancel_checks_step2_image)
        mCheckAmount = view.findViewById(R.id.cancel_checks_step2_check_amount)
        mCheckDate = view.findViewById(R.id.cancel_checks_step2_check_date)
        mCheckDateImage = view.findViewById(R.id.cancel_checks_step2_check_date_calendar_button)
        mCheckDateCover = view.findViewById(R.id.cancel_checks_step2_date_cover)
        mCheckPersonName = view.findViewById(R.id.cancel_checks_step2_check_person_name)
        mComment = view.findViewById(R.id.cancel_checks_step2_comment)
        mAttention = view.findViewById(R.id.cancel_checks_step2_attention)
        mButton = view.findViewById(R.id.cancel_checks_step2_button)
        mFirstShimmering = view.findViewById(R.id.cancel_checks_step2_first_shimmer)
        mSecondShimmering = view.findViewById(R.id.cancel_checks_step2_second_shimmer)

        lifecycle.addObserver(mFlowNavigationView)
        // Posting delays the scroll until after the attention block is laid out, so its height no
        // longer changes the scroll position when the reset to the top runs.
        mAttention.post {
            mScrollView.scrollTo(0, 0)
        }
        // The fragment is its own listener; onStateChange clears focus and hides the keyboard
        // whenever the attention block is toggled.
        mAttention.setOnStateChangeListener(this)

        initContinueBottomConfig()
        initFilters()
        initDateClick()
        openKeyboard()

        mComment.registerEditTextToKeyboardFixScroller(mScrollView)
        mLastCheckNumber.registerEditTextToKeyboardFixScroller(mScrollView)
    }

    /**
     * Lazy because requireContext throws before the fragment is attached; the first read happens
     * inside createTextView, after the view exists.
     */
    private val textViewColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }

    /**
     * Builds one full-width horizontal row per attention message; initAttention adds the text
     * first and the bullet second, and the 5dp top and bottom padding spaces the rows apart.
     */
    private fun createLinearLayout(): LinearLayout
    {
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

// Create LinearLayout ==================================================
        val linearLayout = LinearLayout(context)
//linear layout parameters
        linearLayout.gravity = Gravity.TOP or Gravity.RIGHT
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.layoutParams = linearLayoutParams
        linearLayout.setPadding(
            dpToPx(0),
            dpToPx(5),
            0,
            dpToPx(5)
        )
        linearLayout.isBaselineAligned = true
        return linearLayout
    }

    /**
     * Builds the message text in the accent colour and light font at 15sp, passing StyleType.BOLD
     * and the caret marker to setTextStyledSpan, which applies the styling to the message.
     */
    private fun createTextView(text:String):AppCompatTextView{
        val textViewLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
// create Text View =======================================
        val textView = AppCompatTextView(requireContext())
        var fontBranotecLight = ResourcesCompat.getFont(requireContext(), R.font.font_branotec_light)
        textView.setTextColor(textViewColor)
        textView.typeface = fontBranotecLight
        textView.textSize = 15f
        val splitString = StyleType.BOLD
        textView.setTextStyledSpan(
            text,
            splitString,
            "^"
        )
//text view parameters
        textView.setPadding(
            dpToPx(10),
            0,
            0,
            0
        )
        val layoutParams = textView.layoutParams as? LinearLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, dpToPx(5), 0)
            textView.layoutParams = layoutParams
        }
        // These WRAP_CONTENT params, centred vertically and aligned right, are the ones the view
        // keeps.
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        textView.layoutParams=textViewLayoutParams
        textView.visibility = View.VISIBLE
        return textView
    }

    /**
     * Builds a 6dp red ellipse used as the bullet; the top gravity and 7dp top margin pin it to
     * the first line of a message, not to the middle of a text that wraps onto several lines.
     */
    private fun createImageView() :AppCompatImageView{
// create Image View =======================================
        val imageView = AppCompatImageView(requireContext())
        val imageViewLayoutParams = LinearLayout.LayoutParams(
            dpToPx(6),
            dpToPx(6)
        )
//image view parameters
        imageViewLayoutParams.gravity=Gravity.TOP
        imageViewLayoutParams.setMargins(
            dpToPx(12),
            dpToPx(7),
            0,
            0
        )
        imageView.layoutParams = imageViewLayoutParams
        imageView.visibility = View.VISIBLE
        imageView.setBackgroundResource(R.drawable.ic_ellipse_red)
        return imageView
    }

    /**
     * Loading hides the form behind shimmers, OnSuccessBackToStep2 fills and reveals it, setFocus
     * moves the keyboard to a cheque-number field, and every other state is ignored here.
     */
    override fun observe() {
        mViewModel!!.mLiveData.observe(this) {
            when (it) {
                is CancelChecksState.Loading -> {
                    startShimmering()
                }
                is CancelChecksState.OnSuccessBackToStep2 -> {
                    onSuccess(it.data)
                }

                is CancelChecksState.setFocus -> {
                    setFocus()
                }
                else -> {}
            }
        }
    }

    /**
     * Posted so the scroll and focus run after pending layout. The shared flag is one-shot: when
     * true, the last-cheque-number field gets the keyboard and the flag is cleared, so the next
     * call focuses the cheque-number field.
     */
    private fun setFocus() {
        mScrollView.post {
            mScrollView.scrollTo(0,0)
            val populate = getPopulatorLiveData()?.value
            if (populate?.bussinesBlockFromStep2FocusLastCheck == true) {
                requireContext().showKeyboard(mLastCheckNumber.mEditText)
                getPopulatorLiveData()?.value?.bussinesBlockFromStep2FocusLastCheck = false
            } else
                requireContext().showKeyboard(mCheckNumber.mEditText)
        }
    }

    private fun openKeyboard() {
        // Each input shows the keyboard as soon as its inner edit text gains focus.
        mCheckNumber.mEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                //open keyboard
                context?.showKeyboard(mCheckNumber)
            }
        }
        mLastCheckNumber.mEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                //open keyboard
                context?.showKeyboard(mLastCheckNumber)
            }
        }
        mCheckAmount.mEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                //open keyboard
                context?.showKeyboard(mCheckAmount)
            }
        }
        mCheckPersonName.mEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                //open keyboard
                context?.showKeyboard(mCheckPersonName)
            }
        }
        mComment.mEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The comment field swaps hints: one text while focused, and on losing focus the
                // resting hint comes back only if nothing was typed.
                mComment.setHint(StaticDataManager.getStaticText(5435))
                //open keyboard
                context?.showKeyboard(mComment)
            } else if (!hasFocus) {
                if (mComment.text.isNullOrEmpty()) {
                    mComment.setHint(StaticDataManager.getStaticText(5428))
                }
            }
        }
    }

    /**
     * initText fills and reveals the fields before the shimmers are hidden and stopped.
     */
    private fun onSuccess(data: CancelChecksBackToStep2Response) {
        initText(data)
        gone(mFirstShimmering)
        mFirstShimmering.stopShimmering()
        gone(mSecondShimmering)
        mSecondShimmering.stopShimmering()
    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE shrinks the window for the keyboard, so the scroll view can still reach
        // fields the keyboard would otherwise cover.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Sets up one large enabled proceed button; its click is passed to the flow's click handler
     * and does nothing when mClickButtons is null.
     */
    private fun initContinueBottomConfig() {
        val builder = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .build()
        val bottomConfig = BottomConfig(builder)
        mButton.setBottomConfig(bottomConfig)

        mButton.enableLeftButton()
        mButton.mLeftClicked = { mClickButtons?.onProceed() }
    }

    /**
     * Check numbers are capped at 11 characters, the beneficiary name at 28 and the comment at 25,
     * each with its own error text. The last two also block emoji, and the amount's inner edit
     * text gets a plain Android length filter of 21 with no error text.
     */
    private fun initFilters() {
        mCheckNumber.setFilter(
            arrayOf(FilterTypes.LengthFilter(
                maxLength = 11,
                errorText = StaticDataManager.getStaticText(5455)
            ))
        )
        mLastCheckNumber.setFilter(
            arrayOf(FilterTypes.LengthFilter(
                maxLength = 11,
                errorText = StaticDataManager.getStaticText(5455)
            ))
        )
        mCheckAmount.mEditText.filters = arrayOf(InputFilter.LengthFilter(21))
        mCheckPersonName.setFilter(
            FilterTypes.LengthFilter(
                maxLength = 28,
                errorText = StaticDataManager.getStaticText(5459)
            ),
            FilterTypes.EmojiFilter
        )
        mComment.setFilter(
            FilterTypes.LengthFilter(
                maxLength = 25,
                errorText = StaticDataManager.getStaticText(5458)
            ),
            FilterTypes.EmojiFilter
        )
    }

    private fun initDateClick() {
        // The date field cannot take focus, so a tap opens the calendar and never the keyboard.
        mCheckDate.mEditText.isFocusable = false
        // Both the wrapper and its inner edit text can receive the tap, so both are subscribed.
        // throttleFirst drops repeat taps within one second, so a double tap opens one dialog, and
        // the subscriptions are held in the base class's composite disposable.
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mCheckDate)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe { handleDateClick() },
            RxView.clicks(mCheckDate.mEditText)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe { handleDateClick() }
        )
    }

    private fun handleDateClick() {
        // Hiding the keyboard and clearing focus first keeps no text field active behind the
        // dialog.
        hideKeyboard()
        clearFocus()
        val datePickerDialog = DateCalenderDialog(lifecycle)
        datePickerDialog.show(
            requireContext(),
            mMinInputDate,
            "yyyyMMdd",
            mCurrentDateSelection
        ) {
            // The dialog returns dd.MM.yyyy; it is stored as yyyyMMdd for the next opening and
            // shown as dd.MM.yy.
            mCurrentDateSelection = it.dateFormat("dd.MM.yyyy", "yyyyMMdd")
            val dateValue = it.dateFormat("dd.MM.yyyy", "dd.MM.yy")

            // When the pick is today, the display uses the new_deposit_date_today template, which
            // collectData recognises and turns back into today's date.
            if (dateValue == "dd.MM.yy".todayDate()) {
                val quation = this.getString(R.string.new_deposit_date_today, dateValue)
                mCheckDate.setText(quation)
            } else {
                mCheckDate.mEditText.setText(dateValue)
            }
        }
    }

    /**
     * The date field is left out because it cannot take focus.
     */
    private fun clearFocus() {
        mCheckNumber.clearFocus()
        mLastCheckNumber.clearFocus()
        mCheckAmount.clearFocus()
        mCheckPersonName.clearFocus()
        mComment.clearFocus()
    }

    /**
     * Rebuilds the attention block from the messages: old rows are removed first so repeated
     * populate calls do not stack duplicates. Null lists add nothing, null items are skipped and
     * null descriptions become empty text.
     */
    private fun initAttention(data: List<MessagesItem?>?) {
        val mBulletList: ArrayList<BulletsListRestoreLoginAdapter.BulletData> = arrayListOf()
        var linearLayout: LinearLayout
        var imageView: AppCompatImageView
        var textView: AppCompatTextView
        mAttention.removeAllViews()

        data?.filterNotNull()?.forEach { item ->
            mBulletList.add(BulletsListRestoreLoginAdapter.BulletData(item.messageDescription.orEmpty(), false))

            linearLayout = createLinearLayout()
            textView = createTextView(item.messageDescription.orEmpty())
            imageView = createImageView()

            linearLayout.addView(textView)
            linearLayout.addView(imageView)
            mAttention.addView(linearLayout)
        }
    }

    /**
     * Called with no data from populate, giving empty fields and today's date, and with the server
     * response from onSuccess. Flow 1 shows the amount, date and beneficiary fields, flow 2 only
     * the cheque number, and flow 3 adds the last cheque number. Any other number leaves
     * visibility unchanged, and the shared part after the when runs for every flow.
     */
    private fun initText(data: CancelChecksBackToStep2Response? = null) {
        when (mFlowNumber) {
            1 -> {
                mHeader.setHeaderTitle(StaticDataManager.getStaticText(5419))
                mHeader.hideSubTitle()
                mCheckNumber.setHint(StaticDataManager.getStaticText(5420))
                mCheckAmount.setHint(StaticDataManager.getStaticText(5423))
                mCheckPersonName.setHint(StaticDataManager.getStaticText(5427))

                gone(mLastCheckNumber)
                mCheckAmount.setText(data?.chequeAmount?.formatCurrency("").orEmpty())
                mCheckDate.setHint(StaticDataManager.getStaticText(5424))
                // The response date is yyyyMMdd and is shown as dd.MM.yy. When it is null, empty
                // or equal to today, the today template is shown instead.
                val dateString = data?.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                if (dateString != "dd.MM.yy".todayDate() && !data?.paymentDate.isNullOrEmpty())
                    mCheckDate.setText(dateString.orEmpty())
                else {
                    val quation = this.getString(R.string.new_deposit_date_today, "dd.MM.yy".todayDate())
                    mCheckDate.setText(quation)
                }
                mCheckDate.setBottomText(StaticDataManager.getStaticText(5426))
                // The date is chosen only through the calendar, so the clear button is turned off.
                mCheckDate.showClearBtn(false)
                mCheckPersonName.setText(data?.beneficiaryName.orEmpty())
                visible(mCheckAmount)
                visible(mCheckDate)
                visible(mCheckDateImage)
                visible(mCheckDateCover)
                visible(mCheckPersonName)
            }

            2 -> {
                mHeader.setHeaderTitle(StaticDataManager.getStaticText(5419))
                mHeader.hideSubTitle()
                mCheckNumber.setHint(StaticDataManager.getStaticText(5420))

                gone(mLastCheckNumber)
                gone(mCheckAmount)
                gone(mCheckDate)
                gone(mCheckDateImage)
                gone(mCheckDateCover)
                gone(mCheckPersonName)
            }

            3 -> {
                mHeader.setHeaderTitles(
                    titleText = StaticDataManager.getStaticText(5430),
                    subTitleText = mFewChecksText.orEmpty()
                )
                mCheckNumber.setHint(StaticDataManager.getStaticText(5431))
                mLastCheckNumber.setHint(StaticDataManager.getStaticText(5432))
                mLastCheckNumber.setText(data?.lastChequeSerialNumber.orEmpty())

                visible(mLastCheckNumber)
                gone(mCheckAmount)
                gone(mCheckDate)
                gone(mCheckDateImage)
                gone(mCheckDateCover)
                gone(mCheckPersonName)
            }
        }

        // Runs for every flow: the cheque number and comment are always shown and filled from the
        // response or left empty.
        visible(mCheckNumber)
        mCheckNumber.setText(data?.chequeSerialNumber.orEmpty())
        mCheckNumber.setBottomText(StaticDataManager.getStaticText(5421))

        visible(mComment)
        mComment.setText(data?.partyComment.orEmpty())
        mComment.setHint(StaticDataManager.getStaticText(5428))
        mComment.setBottomText(StaticDataManager.getStaticText(5429))

        visible(mImage)
        visible(mAttention)

        // Re-enables the button that startShimmering disabled.
        mButton.enableLeftButtonClick()
    }

    /**
     * Shows a single title chosen by flow number, with any number other than 1 or 2 getting the
     * third title, and sends navigation clicks to the flow's back handler.
     */
    private fun initFlowNavigation() {
        val flowItems: MutableList<String> = mutableListOf()
        val title = when (mFlowNumber) {
            1 -> StaticDataManager.getStaticText(5416)
            2 -> StaticDataManager.getStaticText(5417)
            else -> StaticDataManager.getStaticText(5411)
        }
        flowItems.add(title)

        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(flowItems, 1)
        mFlowNavigationView.mClicks = { mClickButtons?.onBack() }
    }

    /**
     * The amount loses the currency symbol string and commas, so a display like "1,234.50" with
     * the symbol becomes "1234.50". The date is converted from dd.MM.yy to yyyyMMdd, but the today
     * template is not in that form and is replaced by today's yyyyMMdd. Hidden fields are still
     * read, so a flow that hides them stores their current text.
     */
    override fun collectData(data: CancelChecksPopulate) {
        val checkAmount =
            mCheckAmount.text.replace(getString(R.string.general_nis_symbol), "").replace(",", "")
        var checkDate =
            mCheckDate.text.dateFormat("dd.MM.yy", "yyyyMMdd")
        checkDate =
            if (mCheckDate.text == this.getString(R.string.new_deposit_date_today, "dd.MM.yy".todayDate()))
                "yyyyMMdd".todayDate()
            else
                checkDate
        data?.step2Data = Step2Data(
            mFlowNumber.toString(),
            checkDate,
            mCheckNumber.text,
            checkAmount,
            mCheckPersonName.text,
            mComment.text,
            mLastCheckNumber.text
        )
        // Marks that the flow is moving forward, not returning to step 3.
        data?.isBackToStep3 = false
    }

    /**
     * The gate for proceeding: returns false, after marking the errors, when validation finds any.
     */
    override fun conditionSatisfied(): Boolean {
        return validation()
    }

    /**
     * Hides every form field and shows the two shimmer placeholders. The button stays disabled
     * until initText enables it again.
     */
    private fun startShimmering() {
        gone(mCheckNumber)
        gone(mLastCheckNumber)

        gone(mImage)
        gone(mCheckAmount)
        gone(mCheckDate)
        gone(mCheckDateImage)
        gone(mCheckDateCover)
        gone(mCheckPersonName)
        gone(mComment)
        gone(mAttention)
        visible(mFirstShimmering)
        mFirstShimmering.startShimmering()
        visible(mSecondShimmering)
        mSecondShimmering.startShimmering()
        mButton.disableLeftButtonClick()
    }

    /**
     * Returns true so a caller can set and record the error in one statement, as in hasError =
     * setError(...).
     */
    private fun setError(editText: BaseEditText, text: Int): Boolean {
        editText.setError(StaticDataManager.getStaticText(text))
        return true
    }

    /**
     * Every check runs, so each faulty field shows its error at once. hasError only records
     * whether any check failed, and the amount field asks for focus only when no earlier field has
     * failed.
     */
    private fun validation(): Boolean {
        var hasError = false
        if (mCheckNumber.text.isNullOrEmpty()) {
            hasError = setError(mCheckNumber, 5456)
        } else
            if (mCheckNumber.text.toString().toLong() == 0L) {
                hasError = setError(mCheckNumber, 5462)
            }

        // The last cheque number is checked only while it is visible, which initText does for flow
        // 3.
        if (mLastCheckNumber.text.isNullOrEmpty() && mLastCheckNumber.visibility == View.VISIBLE) {
            if (!hasError)
                hasError = setError(mLastCheckNumber, 5456)
            else
                mLastCheckNumber.setError(StaticDataManager.getStaticText(5456))
        } else
            if (mLastCheckNumber.text.isNullOrEmpty().not()) {
                if (mLastCheckNumber.text.toString().toLong() == 0L && mLastCheckNumber.visibility == View.VISIBLE)
                    if (!hasError)
                        hasError = setError(mLastCheckNumber, 5462)
                    else
                        mLastCheckNumber.setError(StaticDataManager.getStaticText(5462))
            }

        if (mCheckPersonName.text.isNotEmpty()) {
            if (!ValidationUtils.validateNoSpecialChars(mCheckPersonName.text)) {
                mCheckPersonName.setError(StaticDataManager.getStaticText(5465))
                hasError = true
            }
        }

        if (mComment.text.isNotEmpty()) {
            // The whole comment must be spaces, digits, Latin letters, Hebrew letters from alef to
            // tav, and single or double quotes.
            val pattern: Pattern = Pattern.compile("^[ 0-9a-zA-Zא-ת\"']+\$")
            val matcher: Matcher = pattern.matcher(mComment.text)
            if (!matcher.matches()) {
                mComment.setError(StaticDataManager.getStaticText(5465))
                hasError = true
            }
        }

        // The symbol is removed so the zero test below matches text like "0.00" typed with the
        // symbol.
        val checkAmount = mCheckAmount.text.replace(getString(R.string.general_nis_symbol), "")
        val moneyValue = mCheckAmount.moneyValue
        if (mCheckAmount.text.isNullOrEmpty() && mCheckAmount.visibility == View.VISIBLE) {
            if (!hasError) {
                mCheckAmount.requestFocus()
                hasError = true
            }
            mCheckAmount.setError(StaticDataManager.getStaticText(5457))
        } else if (checkAmount == "0" || checkAmount == "0.0" || checkAmount == "0.00") {
            mCheckAmount.setError(StaticDataManager.getStaticText(5461))
            if (!hasError) {
                mCheckAmount.requestFocus()
                hasError = true
            }
        } else if (moneyValue > BigDecimal(9999999999999.99.toString())) {
            mCheckAmount.setError(StaticDataManager.getStaticText(5460))
            if (!hasError) {
                mCheckAmount.requestFocus()
                hasError = true
            }
        }

        // Any error scrolls the form back to the top, so the first fields and their errors are on
        // screen.
        return if (hasError) {
            mScrollView.scrollTo(0, 0)
            false
        } else
            true
    }

    override fun getLayout(): Int {
        return R.layout.fragment_cancel_checks_step2
    }

    /**
     * Called by the flow with the shared data. Fields are reset through initText only when
     * bussinesBlockFromStep2 is exactly false. Attention bullets are rebuilt unless the step is
     * being re-entered through isBackToStep2, and the minimum date falls back to today.
     */
    override fun populate(data: CancelChecksPopulate?) {
        mFlowNumber = data?.flowNumber ?: 1
        mFewChecksText = data?.fewChecksText

        if (data?.bussinesBlockFromStep2 == false)
            initText()

        initFlowNavigation()
        if (data?.isBackToStep2 != true)
            initAttention(data?.attentionText)
        mMinInputDate = data?.minDate ?: "yyyyMMdd".todayDate()
        mScrollView.scrollTo(0, 0)
    }

    /**
     * Empties each text input, not the date or the stored calendar selection, and expands the
     * attention block if it was collapsed. Clearing step2Data and setting bussinesBlockFromStep2
     * to false makes the next populate call initText again.
     */
    override fun cleanStepOnBack(data: CancelChecksPopulate?) {
        super.cleanStepOnBack(data)

        mCheckNumber.mEditText.clearFocus()
        mCheckNumber.mEditText.setText("")
        mLastCheckNumber.mEditText.clearFocus()
        mLastCheckNumber.mEditText.setText("")
        mCheckAmount.mEditText.clearFocus()
        mCheckAmount.mEditText.setText("")
        mCheckPersonName.mEditText.clearFocus()
        mCheckPersonName.mEditText.setText("")
        mComment.mEditText.clearFocus()
        mComment.mEditText.setText("")

        if (mAttention.getState() == ExpandableLayoutWithTitle.State.COLLAPSED)
            mAttention.toggle()

        getPopulatorLiveData()?.value?.step2Data = null
        getPopulatorLiveData()?.value?.bussinesBlockFromStep2 = false
    }

    /**
     * Collapse and expand need nothing extra; any state change clears focus and hides the
     * keyboard.
     */
    override fun onCollapse(parent: ExpandableLayoutWithTitle?) {}
    override fun onExpand(parent: ExpandableLayoutWithTitle?) {}
    override fun onStateChange(parent: ExpandableLayoutWithTitle?, state: ExpandableLayoutWithTitle.State?) {
        clearFocus()
        hideKeyboard()
    }
}
