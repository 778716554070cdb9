package com.branotec.utils.extenssion

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.branotec.utils.R
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats an amount with a currency symbol prefix.
 * @param symbol the $ symbol
 * @param sourceText text that will be formatted.
 * @param relative font size.
 */
fun TextView.formatPrefixAndDecimalPoint(
    symbol: String,
    sourceText: String?,
    relative: Float
) {
    val text = sourceText ?: return
    // Each LEFT-TO-RIGHT MARK around the symbol keeps it on the number's side when the surrounding
    // text is right-to-left.
    setText(changeNumberTextSize("\u200E" + symbol + "\u200E", text, relative))
}

/*
* Function that return cid from pdf base64
*
* @param data - base64EncodedContent
* @return pdf cid
* */
fun getPdfCid(data: String): String {
    if (data.isEmpty()) return ""
    val cidArray: Array<String> = data.split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // When "3Fcid" is absent, indexOfFirst gives -1, so the first segment is returned. A match as
    // the last segment makes the index run past the array and throw.
    val pdfCid = cidArray[cidArray.indexOfFirst { it == "3Fcid" } + 1]
    return pdfCid.replace("3D", "")
}

/** The same cid, called on the URL. */
@JvmName("getPdfCidOf")
fun String.getPdfCid(): String = getPdfCid(this)

/**
 * Formats an amount with a currency symbol prefix.
 * @param symbol the $ symbol
 * @param sourceText text that will be formatted.
 * @param relative font size.
 */
fun TextView.formatPreFixSymbol(
    symbol: String,
    sourceText: String?,
    relative: Float
) {
    val text = sourceText ?: return

    setText(changePreFixText("\u200E" + symbol + "\u200E", text, relative))
}

/**
 * Formats an amount with a currency symbol prefix.
 * @param symbol the $ symbol
 * @param text text that will be formatted.
 * @param relative font size.
 */
fun TextView.formatToSmallSymbol(
    symbol: String,
    text: String?,
    relative: Float
) {
    if (text != null && text.isNotEmpty()) {
        // Non-numeric text throws NumberFormatException.
        val bValue: BigDecimal = BigDecimal(text)
        // toInt keeps only the integer part, and compareTo ignores scale. So "12.00" is whole and
        // prints "12", while "1234.5" prints "1,234.50". Values outside the Int range always take
        // the decimal path.
        val resultValue: BigDecimal = BigDecimal.valueOf(bValue.toInt().toLong())
        if (bValue.compareTo(resultValue) == 0) {
            this.setText(
                changePreFixText(
                    "\u200E" + symbol + "\u200E",
                    String.format(Locale.US, "%,d", resultValue.toInt()),
                    relative
                )
            )
        } else {
            this.setText(
                changeNumberTextSize(
                    "\u200E" + symbol + "\u200E",
                    String.format(Locale.US, "%,.2f", bValue),
                    relative
                )
            )
        }
    }
}

/**
 * Fix the dots in the end of a TextView that have right alignment,
 * so only [maxLines] lines of the text will be displayed on screen.
 * @param maxLines Max lines that will be presented on screen.
 */
fun TextView.fixEllipsizeDotsToTheLeft(maxLines: Int = 1) {
    this.textDirection = View.TEXT_DIRECTION_RTL
    this.ellipsize = TextUtils.TruncateAt.END
    this.maxLines = maxLines
    this.post {
        // Posted so it runs after layout. With no layout, the string is "null", no ellipsis is
        // found and the text stays unchanged.
        this.layout?.text.toString().indexOf('\u2026').takeIf { it != -1 }?.let {
            this.text = "${this.text.subSequence(
                0,
                it
            )}\u2026"
        }
    }
}

@SuppressLint("DefaultLocale")
fun String.formatNumbers(): String {
    var numberString = this
    if (this.isNotEmpty()) {
        val bValue = BigDecimal(this)
        val resultValue = BigDecimal.valueOf(bValue.toInt().toLong())
        return if (bValue.compareTo(resultValue) == 0) {
            String.format(Locale.US, "%,d", resultValue.toInt())
        } else {
            String.format(Locale.US, "%,.2f", bValue)
        }
    }
    return numberString
}

fun String.formatForPercent(): String {
    var numberString = this
    if (this.isNotEmpty()) {
        // Rounded to two decimals before the whole-number test: "12.004" prints "12" and "12.345"
        // prints "12.35".
        val firstToBeCutValue: Float = this.toFloat()
        val truncatedFirstUpToTwoDecimal: Float =
            String.format(Locale.US, "%.2f", firstToBeCutValue).toFloat()
        val secondToBeCutValue: Int = truncatedFirstUpToTwoDecimal.toInt()

        return if (truncatedFirstUpToTwoDecimal.compareTo(secondToBeCutValue) == 0) {
            String.format(Locale.US, "%,d", secondToBeCutValue)
        } else {
            String.format(Locale.US, "%,.2f", truncatedFirstUpToTwoDecimal)
        }
    }
    return numberString
}

/**
 * Replace char inside the string by same length char sequence.
 *
 * @param [pattern] characters in place of the replaced range.
 * @param [startIndex] start index of pattern, inclusive.
 * @param [endIndex] end index of pattern, exclusive.
 */
fun String.replaceCharsWithPattern(startIndex: Int = 3, endIndex: Int = 8, pattern: String = "*"): String {
    // Requires endIndex <= length. Each replaced char becomes one full copy of pattern, e.g.
    // "123456789" gives "123*****9", and a longer pattern makes the result longer.
    return this.replaceRange(startIndex, endIndex, pattern.repeat(endIndex - startIndex)).toString()
}

/**
 * Adjusts the size of the pre-digit text currency.
 * @param preCurrency pre decimal text currency to be adjusted in the SpannableStringBuilder.
 * @param currency text currency to be adjusted in the SpannableStringBuilder.
 * @param relative font size.
 * @param postDigit post decimal text  currency to be adjusted in the SpannableStringBuilder.
 */
private fun changeNumberTextSize(
    preCurrency: String,
    currency: String?,
    relative: Float,
    postDigit: String? = null
): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    var fractionString: String? = null
    var isOneDigit = false
    val index = currency?.indexOf(".")

    fun getSpannedCurrency(currString: String?): SpannableString {
        val spannableCurr = SpannableString(currString)
        spannableCurr.setSpan(RelativeSizeSpan(relative), 0, spannableCurr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableCurr
    }

    spannableStringBuilder.append(getSpannedCurrency(preCurrency))
    postDigit?.let { spannableStringBuilder.append(getSpannedCurrency(it)) }

    // With a decimal point, "1,234.5" becomes small prefix, plain "1,234", small ".5" and a small
    // padding "0", so it reads "1,234.50".
    if (!currency.isNullOrEmpty() && index != null && index > -1) {
        val spannableDecimalPoint: SpannableString =
            getSpannedCurrency(currency.subSequence(index, currency.length).toString())
        fractionString = currency.substring(0, index)
        val fraction = currency.substring(index + 1, currency.length)
        spannableStringBuilder.append(fractionString)
        spannableStringBuilder.append(spannableDecimalPoint)
        isOneDigit = fraction.length == 1
    }
    // With no decimal point, the whole amount is appended without a size span.
    if (fractionString == null) spannableStringBuilder.append(currency)
    if (isOneDigit) spannableStringBuilder.append(getSpannedCurrency("0"))

    return spannableStringBuilder
}

/**
 * Adjusts the size of the pre-digit text currency.
 * @param preCurrency pre decimal text currency to be adjusted in the SpannableStringBuilder.
 * @param currency text currency to be adjusted in the SpannableStringBuilder.
 * @param relative font size.
 * @param postDigit post decimal text  currency to be adjusted in the SpannableStringBuilder.
 */
private fun changePreFixText(
    preCurrency: String,
    currency: String,
    relative: Float,
    postDigit: String? = null
): SpannableStringBuilder {

    val spannableStringBuilder = SpannableStringBuilder()

    fun getSpannedCurrency(currString: String): SpannableString {
        val spannableCurr = SpannableString(currString)
        spannableCurr.setSpan(RelativeSizeSpan(relative), 0, spannableCurr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableCurr
    }

    spannableStringBuilder.append(getSpannedCurrency(preCurrency))
    postDigit?.let { spannableStringBuilder.append(getSpannedCurrency(it)) }
    spannableStringBuilder.append(currency)

    return spannableStringBuilder
}

/**
 * Formats an account balance or amount to the required currency format.
 * @param content the amount.
 * @param relative the currency relative ratio.
 * @param symbol the currency symbol.
 * @param suffixValue text placed right after the currency symbol.
 */
fun TextView.formatCurrency(
    content: String,
    relative: Float = 1f,
    symbol: String = CurrencyHelper().getCurrency(1).toString(),
    suffixValue: String? = null
) {
    if (content != "null") {
        // The fraction is read from the raw content, not the formatted value, so "12.50" takes the
        // decimal path even though the formatter prints "12.5".
        val splitZero = content.isSplittable().second ?: ""
        val fmt = DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ','
            decimalSeparator = '.'
        }
        val bigDecimal = BigDecimal(content)
        // The pattern drops trailing zeros and keeps at most two decimals. The two-decimal look is
        // restored by the padding "0" in changeNumberTextSize.
        val formatter = DecimalFormat("###,###,##0.##", fmt).format(bigDecimal)
        // "", "0" and "00" mean a whole amount, shown without a decimal part.
        val currency = when (splitZero) {
            "", "0", "00" -> {
                changePreFixText(
                    "\u200E" + symbol + "\u200E",
                    formatter, relative, suffixValue
                )
            }
            else -> {
                changeNumberTextSize(
                    "\u200E" + symbol + "\u200E",
                    formatter, relative, suffixValue
                )
            }
        }
        this.setText(currency)
    }
}

/**
 * Formats an account balance or amount to the required currency format.
 *
 * @param symbol the currency symbol.
 */
fun String.formatCurrency(symbol: String = CurrencyHelper().getCurrency(1).toString()): String {
    var formattedAmount = ""
    if (this == "null") return formattedAmount
    val fmt = DecimalFormatSymbols(Locale.US).apply {
        groupingSeparator = ','
        decimalSeparator = '.'
    }
    val format = DecimalFormat("###,###,##0.##", fmt)
    try {
        formattedAmount = symbol.plus(format.format(this.toDouble()))
    } catch (e: IllegalArgumentException) {
        // an unparsable amount yields an empty string
    }
    return formattedAmount
}

fun String.formatCurrencyWithDoubleZero(symbol: String = CurrencyHelper().getCurrency(1).toString()): String {
    var formattedAmount: String = ""

    if (this == "null") {
        return formattedAmount
    }
    val splitZero = this.isSplittable().second ?: ""
    val fmt = DecimalFormatSymbols(Locale.US).apply {
        groupingSeparator = ','
        decimalSeparator = '.'
    }
    val bigDecimal = BigDecimal(this)
    val formatter = DecimalFormat("###,###,##0.##", fmt).format(bigDecimal)
    formattedAmount = when (splitZero) {
        "", "0", "00" -> {
            // toString drops the spans, so the result is plain text: "5.5" becomes the marked
            // symbol followed by "5.50".
            changePreFixText("\u200E" + symbol + "\u200E", formatter, 1f).toString()
        }
        else -> {
            changeNumberTextSize("\u200E" + symbol + "\u200E", formatter, 1f).toString()
        }
    }
    return formattedAmount
}


/**
 * Only the text after the first dot is returned: "1.2.3" gives (true, "2"), and null gives (false,
 * null).
 */
fun String?.isSplittable(): Pair<Boolean, String?> {
    this?.split(".")?.let { split ->
        return if (split.size > 1) Pair(true, split[1])
        else Pair(false, null)
    }
    return Pair(false, null)
}

fun String.findAndReplace(vararg params: String): String {
    var string = this
    // Replacements run in order. A param that itself contains "%@" becomes the target of the next
    // param.
    for (param in params) string = string.replaceFirst("%@", param)
    return string
}

/** The same replacement called with the text as its first argument. */
@JvmName("findAndReplaceIn")
fun findAndReplace(text: String, vararg params: String): String = text.findAndReplace(*params)

fun String.findAndReplaceString(keyToReplace: String, vararg params: String): String {
    var string = this
    for (param in params) string = string.replaceFirst(keyToReplace, param)
    return string
}

fun TextView.setTextStyledSpan(target: String, styleType: StyleType, pattern: String = "*") {
    val spannableBuilder = SpannableStringBuilder()
    var startPoint = 0
    var strIndex = 0
    // Counts pattern occurrences and keeps an even number. Odd occurrences open a styled run and
    // even ones close it. An unpaired last marker stays in the text as is.
    val count = (target.length - target.replace(pattern, "").length) / pattern.length
    val realCount = count - (count % 2)
    for (regularSpan in 1..realCount) {
        val nextIndex = target.indexOf(pattern, startPoint)
        if (regularSpan % 2 == 0) {
            spannableBuilder.append(target.substring(startPoint, nextIndex))
            when (styleType) {
                StyleType.NORMAL -> spannableBuilder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    strIndex,
                    spannableBuilder.length,
                    0
                )
                StyleType.BOLD -> spannableBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    strIndex,
                    spannableBuilder.length,
                    0
                )
                StyleType.ITALIC -> spannableBuilder.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    strIndex,
                    spannableBuilder.length,
                    0
                )
                StyleType.BOLD_ITALIC -> spannableBuilder.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    strIndex,
                    spannableBuilder.length,
                    0
                )
                StyleType.UNDER_LINE -> spannableBuilder.setSpan(
                    UnderlineSpan(),
                    strIndex,
                    spannableBuilder.length,
                    0
                )
            }
            startPoint = nextIndex + pattern.length
            continue
        }
        spannableBuilder.append(target.substring(startPoint, nextIndex))
        // Start of the run that the next closing marker will style.
        strIndex = spannableBuilder.length
        startPoint = nextIndex + pattern.length
    }
    // Text after the last paired marker, including any unpaired marker, is kept unstyled.
    if (startPoint < target.length) spannableBuilder.append(target.substring(startPoint))
    setText(spannableBuilder)
}

fun String.formatReferenceNumber(): String {
    val builder = StringBuilder(this)
    // A dash goes after every four characters. The step is 5 to skip the dash just inserted, so
    // "1234567890" becomes "1234-5678-90".
    var i = 4
    while (i < builder.length) {
        builder.insert(i, "-")
        i += 5
    }
    return builder.toString()
}

fun TextView.setTexColorSpan(target: String) {
    val color: Int
    val pattern: String
    // Only one marker kind is handled per call. "#GREEN#" wins when both appear, and any other
    // text falls back to "#RED#".
    when{
        target.contains("#GREEN#") -> {
            color = ContextCompat.getColor(this.context, R.color.green_balance_positive_text_color)
            pattern = "#GREEN#"
        }
        target.contains("#RED#")-> {
            color = ContextCompat.getColor(this.context, R.color.colorPrimaryDark)
            pattern = "#RED#"
        }

        else-> {
            color = ContextCompat.getColor(this.context, R.color.colorPrimaryDark)
            pattern = "#RED#"
        }

    }

    val spannableBuilder = SpannableStringBuilder()
    var startPoint = 0
    var strIndex = 0
    val count = (target.length - target.replace(pattern, "").length) / pattern.length
    val realCount = count - (count % 2)
    for (regularSpan in 1..realCount) {
        val nextIndex = target.indexOf(pattern, startPoint)
        if (regularSpan % 2 == 0) {
            spannableBuilder.append(target.substring(startPoint, nextIndex))
            spannableBuilder.setSpan(ForegroundColorSpan(color), strIndex, spannableBuilder.length, 0)
            startPoint = nextIndex + pattern.length
            continue
        }
        spannableBuilder.append(target.substring(startPoint, nextIndex))
        strIndex = spannableBuilder.length
        startPoint = nextIndex + pattern.length
    }
    if (startPoint < target.length) spannableBuilder.append(target.substring(startPoint))
    if (spannableBuilder.isEmpty() && target.length == 1)
        spannableBuilder.append(target)
    setText(spannableBuilder)
}

fun TextView.setTextStyledColorPatternSpan(target: String, @ColorInt color: Int, pattern: String = "*") {
    val spannableBuilder = SpannableStringBuilder()
    var startPoint = 0
    var strIndex = 0
    // Same pairing as setTextStyledSpan: text between each opening and closing pattern gets the
    // color, and the markers themselves are removed.
    val count = (target.length - target.replace(pattern, "").length) / pattern.length
    val realCount = count - (count % 2)
    for (regularSpan in 1..realCount) {
        val nextIndex = target.indexOf(pattern, startPoint)
        if (regularSpan % 2 == 0) {
            spannableBuilder.append(target.substring(startPoint, nextIndex))
            spannableBuilder.setSpan(ForegroundColorSpan(color), strIndex, spannableBuilder.length, 0)
            startPoint = nextIndex + pattern.length
            continue
        }
        spannableBuilder.append(target.substring(startPoint, nextIndex))
        strIndex = spannableBuilder.length
        startPoint = nextIndex + pattern.length
    }
    if (startPoint < target.length) spannableBuilder.append(target.substring(startPoint))
    setText(spannableBuilder)
}
