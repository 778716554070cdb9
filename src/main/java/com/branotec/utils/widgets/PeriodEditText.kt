package com.branotec.utils.widgets

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.branotec.utils.R
import java.util.regex.Pattern

class PeriodEditText(context: Context, set: AttributeSet?, defStyleAttr: Int) : BaseEditText(context, set, defStyleAttr), TextWatcher {
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private var startState = false

    private var mDefaultText = ""
    private var mStartText = ""
    private var tempText = ""

    private var numLength: Int = 12
    private var hasPeriod: Boolean = true
    private lateinit var constPeriod: String
    private val defaultPeriod: String = "\u05d9\u05de\u05d9\u05dd"

    init {
        // Layout preview skips styled attributes and watcher setup.
        if (!isInEditMode) {
            initParameters(context, set)
            initView()
        }
    }

    private fun initParameters(context: Context, set: AttributeSet?) {
        val array = context.obtainStyledAttributes(set, R.styleable.PeriodEditText)
        // numLength stays 12 and the period shows unless the attributes say otherwise.
        numLength = array.getInteger(R.styleable.PeriodEditText_numLen, numLength)
        hasPeriod = array.getBoolean(R.styleable.PeriodEditText_periodShow, true)
        array.recycle()
    }

    private fun initView() {
        mEditText.inputType = InputType.TYPE_CLASS_NUMBER
        mEditText.addTextChangedListener(this)
        // setEditTextLength later replaces this filter array rather than adding to it.
        setFilter(arrayOf(FilterTypes.BaseLengthFilter(numLength)))
        constPeriod = if (hasPeriod) defaultPeriod else ""
        mEditText.layoutDirection = View.LAYOUT_DIRECTION_LTR
        mEditText.textDirection = View.TEXT_DIRECTION_LTR
        mEditText.gravity = Gravity.RIGHT
    }

    /* Change the text if the start state is true */
    override fun afterTextChanged(s: Editable) {

        // region - Make sure there is always text in the EditText

        if (s.toString() != mDefaultText && s.toString() != mStartText && s.toString() != tempText) {
            // Any other text with the cursor past the number (in the period word after it) is reset
            // to mDefaultText, and the start state is left.
            if (mEditText.selectionEnd > s.length - constPeriod.length - 1) {
                setTextWithSelection(mDefaultText)
                startState = false
            }
        }

        // endregion

        // region - Change the text when certain input arrives

        val text = s.toString()
        // If the text is empty then assign the default start text to it.
        if (TextUtils.isEmpty(text)) {
            // setText re-enters this callback with the period text, so returning here skips a
            // second reformat.
            if (constPeriod.isNotEmpty()) setTextWithSelection(constPeriod)
            return
        }

        // If the text is not empty then reformat the string
        var textToSet: String = text.replace(constPeriod, "").replace("\u2066", "").replace(" ", "")

        // region - Create an array of the text with elements .split(".")
        val pattern = "\\."
        // Trailing empties are dropped, so "5." gives ["5"] and "" gives no elements. "1.2" has
        // two elements and becomes "".
        val elements: Array<String> = pattern.toRegex().split(textToSet, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // endregion

        textToSet = when (elements.size) {
            0 -> textToSet
            1 -> elements[0]
            else -> ""
        }

        // If there was an event that changed the state to true then we assume it was a period click
        if (startState && textToSet.length == 2) {
            // Zeros are removed, so "05" becomes "5", then the value is rebuilt with the period.
            textToSet = textToSet.replace("0", "")
            startState = false
            val fullString = filterStringNum(textToSet)
            // tempText is remembered so the re-entrant callback from setText is not reset by the
            // first check.
            tempText = context.getString(R.string.general_first_var_second_var_right, constPeriod, fullString)
            setTextWithSelection(tempText)
        }

        // Stay in the start state while the value is still zero
        startState = getPeriodValue() == 0

        // endregion

    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun setTextWithSelection(s: String) {
        // This view is its own TextWatcher, so setText always re-enters afterTextChanged.
        mEditText.setText(s)
        // The cursor goes after the number, before the period word; the re-entry may have replaced s.
        mEditText.setSelection(maxOf(0, mEditText.length() - constPeriod.length - 1))
    }

    private fun filterStringNum(s: String?): String {
        val pattern = Pattern.compile("(\\d+)")
        // s must not be null, or the !! throws.
        val matcher = pattern.matcher(s!!)
        val builder = StringBuilder()
        // All digit runs are joined, so "a1b23" gives "123".
        while (matcher.find()) {
            builder.append(matcher.group())
        }
        return builder.toString()
    }

    val periodValue: Int
        @JvmName("periodValue") get() = getPeriodValue()

    fun getPeriodValue(): Int {
        val text = text
        val textWithoutNums = filterStringNum(text)
        // If the string has at least 1 digit return it.
        return if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(textWithoutNums)) {
            textWithoutNums.toIntOrNull() ?: Int.MAX_VALUE
        }
        // Else return 0
        else {
            0
        }
    }

    fun setPeriodAndValue(period: String, value: String) {
        constPeriod = period
        // mDefaultText pairs the period with "0" and is the target of the reset in
        // afterTextChanged.
        mDefaultText = context.getString(R.string.general_first_var_second_var_right, constPeriod, "0")
        mStartText = context.getString(R.string.general_first_var_second_var_right, constPeriod, value)
        setTextWithSelection(mStartText)
    }

    fun setEditTextLength(length: Int) {
        setFilter(arrayOf(FilterTypes.BaseLengthFilter(length)))
    }
}
