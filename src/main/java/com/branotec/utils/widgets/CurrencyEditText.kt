/*
 * Keeps a typed amount in the inner field mEditText formatted as currency. On each edit,
 * afterTextChanged strips the symbol and splits the text at the point into integer and decimal
 * parts. It keeps only the digits and caps the decimals at numDecimal. It then groups the integer
 * part in threes and writes back the symbol, number and decimals, optionally with the symbol and
 * decimals shrunk by spans. The last formatted string is kept in tempText, and a change whose text
 * equals it ends the watcher at once, which stops the write-back from looping; onTextChanged
 * publishes every raw text on mOnTextChanged and keeps the cursor at the end of the number. Focus
 * changes seed a zero, swap hints, clear errors and round a decimal amount, while getMoneyValue
 * and getMoneyValueString parse the text back with symbol and commas removed.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.keyboardVisibility
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.IllegalFormatException
import java.util.Locale
import java.util.regex.Pattern

/**
 * Acts as its own TextWatcher and focus listener for mEditText; initView registers both, so every
 * constructor must reach initView after the attributes are read.
 */
open class CurrencyEditText : BaseCurrencyEditText, TextWatcher, View.OnFocusChangeListener {
    /**
     * Set by onTextChanged: true when the new text is shorter than prevString, the last formatted
     * text.
     */
    var deleteAction: Boolean = false
    /**
     * True while the last formatted integer part was zero; a null integer part leaves it
     * unchanged.
     */
    var startState: Boolean = true
    /**
     * When true, the symbol follows the number and the cursor is kept just before it; nothing in
     * this class sets it.
     */
    var rtlSign: Boolean = false
    var startChanged: Int = 0
    /**
     * Set during each afterTextChanged so that a trailing point, as in "12.", survives formatting.
     */
    private var hasDecimalPoint: Boolean = false
    /**
     * Spoken before the amount once changeContentDescription has been called; while null,
     * onTextChanged leaves the description alone.
     */
    private var prefixText: String? = null
    private var mShouldDismissErrorText = true
    /**
     * True when the kept decimal digits start with 0 and number two or more, so
     * decimalFormatToCurrency pads them back: "05" stays "05" and does not become "5".
     */
    private var hasDecimalZero: Boolean = false

    companion object {
        const val NIS_SYMBOL = "₪"
    }

    private lateinit var decimalFormat: DecimalFormat
    private lateinit var moneySymbol: String
    private var startValue: Int = 0
    /**
     * Last formatted text written back to the field; afterTextChanged stops at once when the
     * incoming text equals it.
     */
    private var tempText: String = ""
    /**
     * Longest raw text accepted, counting symbol and commas; longer input falls back to
     * prevString.
     */
    private var numLength: Int = 15
    private var numDecimal: Int = 2
    private var hasSymbol = true
    private var hasDecimal = true
    private var shrinkSymbolAndDecimalPoint = true
    private var maxValue: String = "5000"
    private var mIsStartWithZeroValue = true
    var prevString = ""

    /**
     * Carries each raw text from onTextChanged, symbol and commas included; onTextChange returns
     * this same subject.
     */
    val mOnTextChanged: PublishSubject<String> = PublishSubject.create()
    val onTextChange: PublishSubject<String> get() = mOnTextChanged
    /**
     * Emits true when Back hides the keyboard.
     */
    val onCloseKeyBoardByBack: PublishSubject<Boolean> = PublishSubject.create()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initParameters(context, attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initParameters(context, attrs)
        initView()
    }

    /**
     * Only the constructors taking attrs call this, so the one-argument constructor keeps the
     * field defaults. A negative numDecimal is raised to 0, which turns decimals off and drops the
     * decimal flag from the input type in initView.
     */
    private fun initParameters(context: Context, set: AttributeSet) {
        val array = context.obtainStyledAttributes(set, R.styleable.CurrencyEditText)
        startValue = array.getInteger(R.styleable.CurrencyEditText_startValue, 0)
        numLength = array.getInteger(R.styleable.CurrencyEditText_numLength, 15)
        numDecimal = array.getInteger(R.styleable.CurrencyEditText_numDecimal, 2)
        hasSymbol = array.getBoolean(R.styleable.CurrencyEditText_symbolShow, true)
        mIsStartWithZeroValue = array.getBoolean(R.styleable.CurrencyEditText_startWithZeroValue, true)
        mShouldDismissErrorText = array.getBoolean(R.styleable.CurrencyEditText_shouldDismissErrorWhenFocusChanged, true)
        shrinkSymbolAndDecimalPoint = array.getBoolean(R.styleable.CurrencyEditText_shrinkSymbolAndDecimalPoint, true)

        if (numDecimal < 0) numDecimal = 0

        hasDecimal = numDecimal > 0
        array.recycle()
    }

    fun setHasSymbol(hasSymbol: Boolean) {
        this.hasSymbol = hasSymbol
    }

    /**
     * Stores the prefix, after which onTextChanged rebuilds the description as prefix, formatted
     * amount and info text on every change.
     */
    fun changeContentDescription(prefix: String) {
        setChangeAccessibilityDescription(false)
        prefixText = prefix
        setContentDescription("$prefix $tempText ${mInfoText.text}")
    }

    /**
     * The text listener is registered before any text is set, so the starting "0" runs through
     * afterTextChanged and shows as "₪0" when the symbol is on.
     */
    private fun initView() {
        val inputType = if (hasDecimal) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER
        mEditText.onFocusChangeListener = this
        mEditText.inputType = inputType
        mEditText.addTextChangedListener(this)
        moneySymbol = NIS_SYMBOL
        moneySymbol = if (hasSymbol) NIS_SYMBOL else ""
        decimalFormat = DecimalFormat()
        decimalFormat.groupingSize = 3
        // US symbols make the grouping separator a comma and the decimal separator a point,
        // matching what filterStringFloat strips and what afterTextChanged splits on.
        decimalFormat.decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        when {
            mIsStartWithZeroValue -> {
                when {
                    // Only a start value of 0 is written here; another startValue appears only
                    // through setCurrencySymbol.
                    startValue == 0 -> mEditText.setText(startValue.toString())
                }
            }
        }
        initAccessibility()
        mEditText.setPadding(10.dpToPx() + 6.dpToPx(), 8.dpToPx(), 0, (-3).dpToPx())
    }

    // Back with the keyboard open hides it; listeners hear of it as when the field loses focus.
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && keyboardVisibility(context, mEditText)) {
            context.hideKeyboard(mEditText)
            onCloseKeyBoardByBack.onNext(true)
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    fun enable() = toggleLock(true)

    /** Shows the amount field, which hideText hides while its data is loading. */
    fun showText() { mEditText.visibility = View.VISIBLE }

    fun hideText() { mEditText.visibility = View.INVISIBLE }

    fun disable() = toggleLock(false)

    /** Refreshes the field's description (hint, amount, error) and has accessibility read it out. */
    fun readAccessibilityText() {
        initAccessibility()
        mEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val empty = mEditText.text.isNullOrEmpty()
        when {
            // An empty field gets "0" back on any focus change when mIsStartWithZeroValue is set.
            empty && mIsStartWithZeroValue -> {
                mEditText.setText("0")
            }
        }
        when {
            // With double hints on, losing focus on an empty field reassigns hint to itself; every
            // other case shows topHint.
            mIsDoubleHintEnable && !hasFocus -> {
                val isEmpty = mEditText.text.isNullOrEmpty()
                when {
                    isEmpty -> {
                        hint = hint
                    }
                    else -> {
                        when {
                            mIsDoubleHintEnable -> hint = topHint
                        }
                    }
                }
            }
            mIsDoubleHintEnable -> {
                hint = topHint
            }
        }
        when {
            // On leaving the field, a nonzero amount containing a point is redisplayed. "₪12.0" is
            // cut to "₪12", while "₪12.5" is set to "12.50" through "%.2f", all between
            // removeListener and addListener.
            !hasFocus -> {
                when {
                    getMoneyValue() != BigDecimal.ZERO -> {
                        when {
                            getMoneyValueString().contains(".") -> {
                                removeListener()
                                // The point and everything after it.
                                val s = getMoneyValueString().substring(getMoneyValueString().indexOf("."), getMoneyValueString().length)
                                when {
                                    s == ".0" -> {
                                        mEditText.setText(
                                            when {
                                                mEditText.text != null -> mEditText.text!!.subSequence(0, mEditText.text!!.indexOf(".")).toString()
                                                else -> null
                                            }
                                        )
                                    }
                                    else -> {
                                        mEditText.setText(String.format(Locale.US, "%.2f", getMoneyValue()))
                                        when {
                                            moneySymbol.isEmpty() -> changePreFixAndPostFixSize()
                                        }
                                    }
                                }
                                addListener()
                            }
                        }
                    }
                }
            }
            else -> {
                // Posted so the cursor move runs after this focus change has been handled.
                mEditText.post { setCurrencySelection() }
                when {
                    // Gaining focus clears a shown error unless shouldDismissErrorWhenFocusChanged
                    // was set false.
                    mErrorText.text.isNotEmpty() && mShouldDismissErrorText -> {
                        error = null
                    }
                }
            }
        }
    }

    /**
     * Puts the cursor at the end of the text, or before the trailing symbol when rtlSign is set;
     * in that case, a text no longer than the symbol leaves the cursor where it is.
     */
    private fun setCurrencySelection() {

        when {
            rtlSign -> {
                val i = (mEditText.text?.length ?: 0) - moneySymbol.length
                when {
                    i > 0 -> mEditText.setSelection(i)
                }
            }
            else -> {
                mEditText.setSelection(mEditText.text?.length ?: 0)
            }
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        setCurrencySelection()
        // A deletion is flagged by length alone: removing the 4 from "₪1,234" gives "₪1,23", 5
        // characters against 6.
        with((sequence ?: "").length < prevString.length) {
            deleteAction = this
        }
        mOnTextChanged.onNext(sequence.toString())
        // tempText here may still hold the previous formatted value, since afterTextChanged runs
        // after this callback.
        when (prefixText) {
            null -> {

            }
            else -> {
                contentDescription = "$prefixText $tempText ${mInfoText.text}"
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Records the cursor position just before each change.
        startChanged = mEditText.selectionStart
    }

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        when {
            // Empty text, or text equal to the last formatted result, ends here. Input longer than
            // numLength is swapped for prevString, so the new character is dropped.
            TextUtils.isEmpty(text) || TextUtils.equals(tempText, s) -> return
            text.length > numLength -> prevString
            else -> text
        }.let {
            when {
                // With a leading symbol, a point right after it, as in "₪.", clears the field.
                !rtlSign && moneySymbol.isNotEmpty() -> {
                    when {
                        it.contains("$moneySymbol.") -> {
                            setText("")
                            return
                        }
                    }
                }
            }
            when {
                // A lone point with no symbol clears the field too.
                TextUtils.equals(s, ".") -> {
                    setText("")
                    return
                }
            }
            // Split into integer and decimal parts, without the currency symbol
            with(it.replace(moneySymbol, "")) {
                val withoutSymbol = this
                // Trailing empty pieces are dropped, so "12." splits to ["12"] and "." to nothing.
                // The piece count picks the integer and decimal strings, and three or more pieces
                // give two empty parts.
                with(split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                    when (size) {
                        0 -> withoutSymbol to ""
                        1 -> {
                            // For "12." the point sits after the digits, so it is kept in the
                            // output.
                            hasDecimalPoint = withoutSymbol.indexOf(".") > 0
                            this[0] to ""
                        }
                        2 -> {
                            val s1 = this[1]
                            hasDecimalPoint = withoutSymbol.contains(".")
                            this[0] to s1
                        }
                        else -> "" to ""
                    }
                }
            }.let {
                // Each part keeps only its digits, so commas from the last formatting vanish:
                // "1,234" becomes "1234".
                with(filterStringNum(it.first)) {
                    when {
                        // While startState is set, a two-digit integer part whose second digit is
                        // 0 loses all its zeros, so "00" becomes empty.
                        startState && length == 2 && this[1] == '0' -> {
                            startState = false
                            replace("0", "") to filterStringNum(it.second)
                        }
                        else -> {
                            this to filterStringNum(it.second)
                        }
                    }
                }
            }.let {
                // Decimals are cut to numDecimal digits: "678" becomes "67" with the default of 2.
                val first = when {
                    hasDecimal -> {
                        when {
                            it.second.length >= numDecimal -> it.second.substring(0, numDecimal)
                            else -> it.second
                        }
                    }
                    else -> it.second
                }
                when {
                    // A kept decimal part such as "05" sets hasDecimalZero, because parsing it as
                    // a long gives 5 and would lose the zero.
                    first.length > 1 -> {
                        TextUtils.equals(first.substring(0, 1), "0").apply { hasDecimalZero = this }
                    }
                    first.length <= 1 -> hasDecimalZero = false
                }
                // Empty parts become null; "12345" and "67" give 12345 and 67.
                str2Long(it.first) to str2Long(first)
            }.let {
                val (prefix, postFix) = it
                when {
                    prefix != null -> startState = prefix == 0L
                }
                when {
                    // Worked case: "₪12345.678" gives "₪12,345.67"; with rtlSign the symbol goes
                    // at the end.
                    rtlSign -> {
                        when {
                            hasDecimalPoint && hasDecimal -> tempText = "${formatToCurrency(prefix)}.${decimalFormatToCurrency(postFix)}$moneySymbol"
                            else -> tempText = "${formatToCurrency(prefix)}$moneySymbol"
                        }
                    }
                    hasDecimalPoint && hasDecimal -> tempText = "$moneySymbol${formatToCurrency(prefix)}.${decimalFormatToCurrency(postFix)}"
                    else -> tempText = "$moneySymbol${formatToCurrency(prefix)}"
                }
            }
            when {
                // Either path writes tempText back, which calls this watcher again and stops at
                // the equality check.
                shrinkSymbolAndDecimalPoint -> changePreFixAndPostFixSize()
                else -> mEditText.setText(tempText)
            }
            when {
                // If tempText is shorter than two characters, as when only "₪" remains after every
                // digit is deleted, the field is emptied.
                hasDecimal && tempText.length < 2 && hasSymbol -> mEditText.setText(null)
            }
            prevString = tempText
        }
    }

    /**
     * Writes tempText with the symbol (at the start, or the end with rtlSign) and everything from
     * the point onward at 70% size: in "₪12.50", both "₪" and ".50" show smaller.
     */
    private fun changePreFixAndPostFixSize() {
        val builder = SpannableStringBuilder()
        val string = SpannableString(tempText)

        var startPrefix = 0
        var endPrefix = moneySymbol.length

        if (rtlSign) {
            endPrefix = tempText.length
            startPrefix = tempText.length - moneySymbol.length
        }
        string.setSpan(RelativeSizeSpan(0.7f), startPrefix, endPrefix, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tempText.indexOf(".").let {
            when (it) {
                -1 -> {

                }
                else -> string.setSpan(RelativeSizeSpan(0.7f), it, tempText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        builder.append(string)
        mEditText.setText(builder)
    }

    /**
     * Concatenates all digit runs and discards everything else: "1,2a3" gives "123".
     */
    private fun filterStringNum(s: String): String {
        val pattern = Pattern.compile("(\\d+)")
        val matcher = pattern.matcher(s)
        val builder = StringBuilder()
        while (matcher.find()) {
            builder.append(matcher.group())
        }
        return builder.toString()
    }

    /**
     * Removes the symbol and commas, then keeps the rest only if all of it matches the pattern
     * (minus signs then digits, or digits with a point); otherwise the result is empty.
     * "₪1,234.50" gives "1234.50".
     */
    private fun filterStringFloat(s: String): String {
        with(s.replace(moneySymbol, "").replace(",", "")) {
            val pattern = Pattern.compile("^(-*(\\d+)|(\\d+\\.\\d+)|(\\d*\\.\\d*))\$")
            val matcher = pattern.matcher(this)
            val builder = StringBuilder()
            while (matcher.find()) {
                builder.append(matcher.group())
            }
            return builder.toString()
        }
    }

    /**
     * An empty string gives null. A string too long for a Long throws NumberFormatException, a
     * subclass of IllegalArgumentException, and also gives null.
     */
    private fun str2Long(s: String): Long? {
        var result: Long? = null
        if (s.isEmpty()) {
            return result
        }
        try {
            result = s.toLong()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Null gives an empty string, so a missing integer part shows nothing before the point.
     */
    private fun formatToCurrency(l: Long?): String {
        var result = ""
        if (l == null) {
            return result
        }
        try {
            result = decimalFormat.format(l)
        } catch (e: IllegalFormatException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * When hasDecimalZero is set, l is formatted with a pattern of one more zero than its digit
     * count. For 5 the pattern is "00" and the result "05"; for 0, parsed from "00", the result is
     * also "00".
     */
    private fun decimalFormatToCurrency(l: Long?): String {
        var result = ""
        if (l == null) {
            return result
        }
        when {
            hasDecimalZero -> {
                val listZero = StringBuilder().apply {
                    for (i in 0..l.toString().length) {
                        append("0")
                    }
                }.toString()
                val typeCast = DecimalFormat(listZero).apply {
                    isGroupingUsed = true
                    groupingSize = 3
                    decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                }
                try {
                    result = typeCast.format(l)
                } catch (e: IllegalFormatException) {
                    e.printStackTrace()
                }
            }
            else -> {
                try {
                    result = decimalFormat.format(l)
                } catch (e: IllegalFormatException) {
                    e.printStackTrace()
                }
            }
        }
        return result.trim()
    }

    /**
     * The JVM names keep these getters from clashing with the getMoneyValue and
     * getMoneyValueString functions.
     */
    val moneyValue: BigDecimal
        @JvmName("moneyValue") get() = getMoneyValue()

    val moneyValueString: String
        @JvmName("moneyValueString") get() = getMoneyValueString()

    /**
     * Parses the widget's text after filterStringFloat, e.g. "₪1,234.5" gives 1234.5; an empty or
     * unmatched text gives ZERO.
     */
    fun getMoneyValue(): BigDecimal {
        with(text) textScope@{
            return with(filterStringFloat(this)) {
                when {
                    TextUtils.isEmpty(this@textScope) || TextUtils.isEmpty(this) -> BigDecimal.ZERO
                    else -> toBigDecimalOrNull() ?: BigDecimal.ZERO
                }
            }
        }
    }

    /**
     * Same parse as a string, with "0.0" for an empty or unmatched text.
     */
    fun getMoneyValueString(): String {
        with(text) textScope@{
            return with(filterStringFloat(this)) {
                when {
                    TextUtils.isEmpty(this@textScope) || TextUtils.isEmpty(this) -> "0.0"
                    else -> this
                }
            }
        }
    }

    fun setIsStartWithZeroValue(isStartWithZeroValue: Boolean) {
        this.mIsStartWithZeroValue = isStartWithZeroValue
    }

    /**
     * The symbol changes before the text is set, so afterTextChanged strips the new symbol; with
     * updateText, the field gets the symbol and startValue, e.g. "₪0".
     */
    fun setCurrencySymbol(symbol: String, updateText: Boolean = true) {
        moneySymbol = symbol
        when (updateText) {
            true -> mEditText.setText("$moneySymbol${startValue}")
            false -> {}
        }
    }

    fun setCurrencySymbolAndText(symbol: String, money: String) {
        moneySymbol = symbol
        mEditText.setText("$moneySymbol$money")
    }

    /**
     * compareTo ignores scale, so "0.00" also counts as zero and sets the given error.
     */
    fun amountValidation(error: String): Boolean {
        return try {
            when (getMoneyValue().compareTo(BigDecimal.ZERO)) {
                0 -> {
                    this.error = error
                    false
                }
                else -> true
            }
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * Same zero check as amountValidation, but no error is shown.
     */
    fun amountValidationCurrencyNoError(): Boolean {
        return try {
            when (getMoneyValue().compareTo(BigDecimal.ZERO)) {
                0 -> false
                else -> true
            }
        } catch (e: NumberFormatException) {
            false
        }
    }

}
