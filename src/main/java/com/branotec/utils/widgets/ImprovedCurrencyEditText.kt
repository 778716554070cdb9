/*
 * Formats typed money input as a symbol-prefixed amount with comma grouping every three digits and
 * an optional fraction capped at numDecimal digits. Each edit reaches afterTextChanged, which
 * strips the symbol, splits on the point, keeps only digits, parses both parts to Long and
 * rebuilds the text with DecimalFormat. tempText and prevString hold the last formatted text, so
 * the call triggered by its own setText is skipped and an overflowing integer part restores the
 * previous value. onTextChanged emits the raw text on mOnTextChanged, and onFocusChange pads or
 * trims decimals on blur. setCurrencySymbol must run before any edit, because afterTextChanged
 * reads the lateinit moneySymbol.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.IllegalFormatException
import java.util.Locale
import java.util.regex.Pattern

/**
 * Currency edit text, formats the input with a currency symbol, digit grouping and optional decimals
 */
open class ImprovedCurrencyEditText(context: Context, attrs: AttributeSet? = null) : BaseCurrencyEditText(context, attrs), TextWatcher, View.OnFocusChangeListener {
    /**
     * Last text produced by afterTextChanged; an incoming text equal to it returns early, so the
     * setText inside that method does not reformat its own output.
     */
    private var tempText = ""
    /**
     * Last accepted formatted text; it is restored when the integer part overflows, and
     * onTextChanged compares lengths against it.
     */
    var prevString = ""

    /**
     * US symbols keep ',' and '.' as separators whatever the device locale, e.g. 1234567 becomes
     * "1,234,567".
     */
    private var decimalFormat: DecimalFormat = DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US))

    val mOnTextChanged = PublishSubject.create<String>()!!

    /**
     * Reading this before setCurrencySymbol throws UninitializedPropertyAccessException.
     */
    private lateinit var moneySymbol: String

    private var startValue: Int = 0 // 初始值

    private var hasDecimalPoint: Boolean = false
    private var hasDecimalZero: Boolean = false
    /**
     * A fraction is output only when this is true, and it is cut to numDecimal digits.
     */
    private var hasDecimal: Boolean = false
    private var numDecimal: Int = 0 // 小数位数
    private var shrinkSymbolAndDecimalPoint: Boolean = false // 是否缩小输入框的货币符号和小数点, 默认 false
    private var hasSymbol = false // 输入框是否显示货币符号
    /**
     * Set when the integer part parses to zero; the next edit then drops the old zero, e.g. "0"
     * with a "5" inserted in front gives "50" and becomes "5".
     */
    var startState = false

    /**
     * 如果输入框值为空, 是否显示为0
     */
    private var mIsStartWithZeroValue: Boolean = false
    /**
     * True when the latest text is shorter than prevString.
     */
    var deleteAction = false

    private var mShouldDismissErrorText: Boolean = false

    var startChanged: Int = 0

    /**
     * Concatenates the numeric runs of the text, e.g. "$1,234.50" yields "1" and "234.50", giving
     * 1234.50; no number gives zero.
     */
    val moneyValue: BigDecimal
        get() {
            val multiValue = text
            val finalValue = filterStringFloat(multiValue)

            return if (TextUtils.isEmpty(multiValue) || TextUtils.isEmpty(finalValue)) {
                BigDecimal.ZERO
            } else BigDecimal(finalValue)
        }

    /**
     * Same extraction as moneyValue, but returns "0.0" when nothing numeric is found.
     */
    val moneyValueString: String
        get() {
            val multiValue = text
            val finalValue = filterStringFloat(multiValue)

            return if (TextUtils.isEmpty(multiValue) || TextUtils.isEmpty(finalValue)) {
                "0.0"
            } else {
                finalValue
            }
        }

    fun setHasSymbol(hasSymbol: Boolean) {
        this.hasSymbol = hasSymbol
    }

    fun setIsStartWithZeroValue(mIsStartWithZeroValue: Boolean) {
        this.mIsStartWithZeroValue = mIsStartWithZeroValue
    }

    /**
     * 设置货币符号
     */
    fun setCurrencySymbol(symbol: String) {
        // Writes the symbol plus startValue, e.g. "$0", and this text goes through
        // afterTextChanged.
        moneySymbol = symbol
        mEditText.setText(moneySymbol + startValue.toString())
    }


    override fun afterTextChanged(s: Editable) {
        var sDecimalPoint: String

        // An empty field is left empty, which also covers the setText(null) further down.
        if (TextUtils.isEmpty(s.toString())) {
            return
        }

        if (TextUtils.equals(tempText, s)) {
            return
        }

        // A symbol followed directly by a point, e.g. "$.5", clears the field.
        if (moneySymbol.isNotEmpty()) {
            if (s.toString().contains("$moneySymbol.")) {
                text = ""
                return
            }
        }

        // 输入 "."
        if (TextUtils.equals(s, ".")) {
            text = ""
            return
        }

        // Trailing empty pieces are dropped, so "12." splits to ["12"] while "12.5" gives two
        // parts; with more than one point no branch matches and both parts stay empty.
        val tempAll = s.toString().replace(moneySymbol, "")
        val split = tempAll.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

        var sLong = ""

        var sDecimal = ""

        when(split.size) {
            0 -> {
                sLong = tempAll
            }

            1 -> {
                sLong = split[0]
                hasDecimalPoint = tempAll.indexOf(".") > 0
            }

            2 -> {
                sLong = split[0]
                sDecimal = split[1]
                hasDecimalPoint = tempAll.contains(".")
            }
        }

        // Keeps digits only, so the grouping commas vanish: "1,234" becomes "1234".
        sLong = filterStringNum(sLong)

        if (startState && sLong.length == 2 && sLong[1] == '0') {
            sLong = sLong.replace("0", "")
            startState = false
        }

        sDecimal = filterStringNum(sDecimal)

        // For example, with numDecimal 2 the fraction "567" becomes "56".
        if (hasDecimal) {
            if (sDecimal.length >= numDecimal) {
                sDecimal = sDecimal.substring(0, numDecimal)
            }
        }


        // A fraction such as "05" loses its leading zero when parsed to Long, so this flag lets
        // decimalFormatToCurrency put it back.
        if (sDecimal.length > 1) {
            hasDecimalZero = TextUtils.equals(sDecimal.substring(0, 1), "0")
        } else if (sDecimal.length <= 1) {
            hasDecimalZero = false
        }

        // str2Long gives null for an empty part and for any value above 9223372036854775807.
        val sLongValue = str2Long(sLong)
        if (sLong.isNotEmpty() && sLongValue == null) {
            // An integer part beyond the Long range is not accepted; the last formatted value stays.
            tempText = prevString
            mEditText.setText(prevString)
            return
        }
        val sDecimalValue = str2Long(sDecimal)
        if (sLongValue != null) {
            startState = sLongValue == 0L
        }


        // For example, "$" with "1234" and "05" gives "$1,234.05"; "12." gives "$12." because the
        // empty fraction formats to "", so typing can continue after the point.
        sDecimalPoint = if (hasDecimalPoint && hasDecimal) {
            "$moneySymbol${formatToCurrency(sLongValue)}.${decimalFormatToCurrency(sDecimalValue)}"
        } else {
            "$moneySymbol${formatToCurrency(sLongValue)}"
        }
        tempText = sDecimalPoint

        // Either write re-enters afterTextChanged, which stops at the tempText check.
        if (!shrinkSymbolAndDecimalPoint) {
            mEditText.setText(tempText)
        } else {
            changePreFixAndPostFixSize()
        }

        // A lone symbol such as "$" is cleared.
        if (hasDecimal && tempText.length < 2 && hasSymbol) {  // only the currency symbol is left
            mEditText.setText(null)
        }

        prevString = tempText
    }


    /**
     * Shrinks the leading symbol and everything from the point onward to 70% size, e.g. "$" and
     * ".50" in "$1,234.50".
     */
    private fun changePreFixAndPostFixSize() {
        val builder = SpannableStringBuilder()
        val text = SpannableString(tempText)
        text.setSpan(RelativeSizeSpan(0.7f), 0, moneySymbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val indexPointString = tempText.indexOf(".")
        if (indexPointString != -1) {
            text.setSpan(RelativeSizeSpan(0.7f), indexPointString, tempText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(text)
        mEditText.setText(builder)
    }

    /**
     * Concatenates every digit run, e.g. "a1,2b3" gives "123"; a null argument throws.
     */
    private fun filterStringNum(sLong: String?): String {
        val pattern = Pattern.compile("(\\d+)")
        val matcher = pattern.matcher(sLong!!)
        val output = StringBuilder()
        while (matcher.find()) {
            output.append(matcher.group())
        }
        return output.toString()
    }

    /**
     * Keeps numbers with optional leading minus signs and one fractional part each, joined without
     * separators.
     */
    private fun filterStringFloat(sLong: String): String {
        val pattern = Pattern.compile("-*\\d+(\\.\\d+)?")
        val matcher = pattern.matcher(sLong)
        val output = StringBuilder()
        while (matcher.find()) {
            output.append(matcher.group())
        }
        return output.toString()
    }

    /**
     * The NumberFormatException thrown by Long.valueOf is an IllegalArgumentException, so bad or
     * overflowing input returns null.
     */
    private fun str2Long(sLong: String): Long? {
        if (sLong.isEmpty()) {
            return null
        }
        var longValue: Long? = null
        try {
            longValue = java.lang.Long.valueOf(sLong)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return longValue
    }


    private fun formatToCurrency(integerPlaces: Long?): String {
        if (integerPlaces == null) {
            return ""
        }

        var result = ""
        try {
            result = decimalFormat.format(integerPlaces)
        } catch (e: IllegalFormatException) {
            e.printStackTrace()
        }

        return result
    }

    private fun decimalFormatToCurrency(integerPlaces: Long?): String {
        if (integerPlaces == null) {
            return ""
        }

        var result = ""
        // The zero pattern is one digit longer than the value, restoring one leading zero: value 5
        // gives pattern "00" and "05".
        if (hasDecimalZero) {
            var indexLength = integerPlaces.toString().length + 1
            val tempHasDecimalZeroSTR = StringBuilder()
            while (indexLength > 0) {
                tempHasDecimalZeroSTR.append("0")
                indexLength--
            }

            val format = DecimalFormat(tempHasDecimalZeroSTR.toString())
            format.isGroupingUsed = true
            format.groupingSize = 3
            val symbols = DecimalFormatSymbols(Locale.US)
            format.decimalFormatSymbols = symbols

            try {
                result = format.format(integerPlaces)
            } catch (e: IllegalFormatException) {
                e.printStackTrace()
            }

        } else {
            try {

                result = decimalFormat.format(integerPlaces)
            } catch (e: IllegalFormatException) {
                e.printStackTrace()
            }

        }
        return result.trim()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // An empty field shows "0" when zero-start is on, whether focus is gained or lost.
        if (mEditText.text.isNullOrEmpty() && mIsStartWithZeroValue) {
            mEditText.setText("0")
        }

        if (mIsDoubleHintEnable && !hasFocus && mEditText.text.isNullOrEmpty()) {
            this.hint = getHint()
        } else if (mIsDoubleHintEnable) {
            this.hint = topHint
        }

        // On blur a fraction of ".0" is cut, e.g. "$12.0" becomes "$12"; otherwise two decimals
        // are forced, e.g. 1234.5 becomes "$1,234.50".
        if (!hasFocus) {
            if (moneyValue != BigDecimal.ZERO && moneyValueString.contains(".")) {
                removeListener()
                val decimalToString = moneyValueString
                val indexPointString = decimalToString.indexOf(".")
                val len = decimalToString.length

                val substring = decimalToString.substring(indexPointString, len)

                if (substring == ".0") {
                    mEditText.setText(mEditText.text?.subSequence(0, mEditText.text!!.indexOf("."))?.toString())
                } else {
                    tempText = String.format(Locale.US, "%s%,.2f", moneySymbol, moneyValue)
                    mEditText.setText(tempText)

                    if (moneySymbol.isEmpty()) {
                        changePreFixAndPostFixSize()
                    }
                }

                addListener()
            }
        } else {
            // Posted so the cursor moves to the end after the focus change has been handled.
            mEditText.post { mEditText.setSelection(mEditText.text?.length ?: 0) }
            if (mErrorText.text.isNotEmpty() && mShouldDismissErrorText) {
                error = null
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Records where the cursor stood before the edit.
        startChanged = mEditText.selectionStart
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The cursor is moved to the end on every change, so any insertion point is lost.
        mEditText.setSelection(mEditText.text?.length ?: 0)
        deleteAction = (sequence ?: "").length < prevString.length
        mOnTextChanged.onNext(sequence.toString())
    }

    companion object

}
