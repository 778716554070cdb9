/*
 * Turns numeric strings into display text, mostly for TextViews. The public TextView extensions
 * wrap a symbol in CharsLrmRlm.LEFT_TO_RIGHT_MARK on both sides and pass it to one of three
 * private builders: changePreFixText, changePostFixText or changeNumberTextSize. The builder
 * returns a SpannableStringBuilder whose RelativeSizeSpans scale the symbol, the value or just the
 * fraction by sizeNumberProportion, and the result is assigned to text. Separate String helpers
 * format numbers and percents, mask characters, fill placeholders, group reference numbers and
 * turn marker-delimited text into styled or colored spans. No state is shared; each call builds
 * its own formatter and builder.
 */
package com.branotec.base.extension

import com.branotec.base.R

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Parses content with BigDecimal, so non-numeric text other than "null" throws
 * NumberFormatException. The formatter output has thousands grouping and drops trailing fractional
 * zeros: "1234.50" becomes "1,234.5". The padding and size branch is then chosen from the raw
 * fraction. Traces: "12.00" has fraction "00", goes to the prefix path and shows "12". "1234.50"
 * has fraction "50", goes to changeNumberTextSize, which pads "1,234.5" back to "1,234.50" with
 * ".50" scaled.
 */
fun TextView.branotecFormatCurrency(
    content: String,
    sizeNumberProportion: Float = 1f,
    symbol: String = BranotecCurrency.getCurrencySymbol(1).toString(),
    boldValue: String? = null
) {
    // The literal text "null" leaves the view's current text untouched.
    if (content != "null") {
        var symbolWithMark: String
        // The separators are set explicitly so grouping is ',' and the decimal point is '.'
        // whatever the device locale is.
        val decSymb = DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ','
            decimalSeparator = '.'
        }
        val formatter = DecimalFormat("###,###,##0.##", decSymb)
        val bigDecimalValue = formatter.format(BigDecimal(content))
        // The fraction is read from the unformatted content, not from bigDecimalValue, so "5.10"
        // yields "10" even though the formatter prints "5.1".
        val decimal = branotecIsSplittable(content).second ?: ""
        symbolWithMark = CharsLrmRlm.LEFT_TO_RIGHT_MARK + symbol + CharsLrmRlm.LEFT_TO_RIGHT_MARK

        text = if (decimal.isNotEmpty()) {
            when (decimal) {
                "00" -> changePreFixText(
                    symbolWithMark,
                    bigDecimalValue,
                    sizeNumberProportion,
                    boldValue
                )

                "0" -> changePreFixText(
                    symbolWithMark,
                    bigDecimalValue,
                    sizeNumberProportion,
                    boldValue
                )

                else -> changeNumberTextSize(
                    symbolWithMark,
                    bigDecimalValue,
                    sizeNumberProportion,
                    boldValue
                )
            }
        } else {
            changePreFixText(symbolWithMark, bigDecimalValue, sizeNumberProportion, boldValue)
        }
    }
}

fun String.branotecFormatCurrency(
    symbol: String = BranotecCurrency.getCurrencySymbol(1).toString()
) = if (this == "null") "" else
    DecimalFormat(
        "###,###,##0.##",
        DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ','
            decimalSeparator = '.'
        }
    ).let {
        try {
            symbol + it.format(toDouble())
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

/**
 * Kotlin's split with a String delimiter is literal, not a regex. "1.2.3" gives (true, "2"), "5."
 * gives (true, ""), and null or a dotless string gives (false, null).
 */
fun branotecIsSplittable(split: String?): Pair<Boolean, String?> {
    val split2 = split?.split(".")
    if (split2 != null) {
        return if (split2.size > 1) {
            Pair(true, split2[1])
        } else {
            Pair(false, null)
        }
    } else
        return Pair(false, null)
}

/**
 * changePostFixText puts the symbol first at normal size and scales the value. The value is not
 * number-formatted, and a null value leaves the text unchanged.
 */
fun TextView.branotecFormatPostFixSymbol(
    symbol: String,
    value: String?,
    sizeNumberProportion: Float = 1f
) {
    value?.let {
        val symbolWithMark = "${CharsLrmRlm.LEFT_TO_RIGHT_MARK}$symbol${CharsLrmRlm.LEFT_TO_RIGHT_MARK}"
        val bigDecimalValue = it
        text = changePostFixText(symbolWithMark, bigDecimalValue, sizeNumberProportion)
    }
}

/**
 * The symbol is scaled and the value is appended as given at normal size, with no number
 * formatting.
 */
fun TextView.branotecFormatPreFixSymbol(
    symbol: String,
    value: String?,
    sizeNumberProportion: Float = 1f
) {
    value?.let {
        val symbolWithMark = "${CharsLrmRlm.LEFT_TO_RIGHT_MARK}$symbol${CharsLrmRlm.LEFT_TO_RIGHT_MARK}"
        val bigDecimalValue = it
        text = changePreFixText(symbolWithMark, bigDecimalValue, sizeNumberProportion)
    }
}

/**
 * The symbol and the fraction from the first '.' are scaled. A one-digit fraction is padded, so
 * "7.5" shows as "7.50".
 */
fun TextView.branotecFormatPrefixAndDecimalPoint(
    symbol: String,
    value: String?,
    sizeNumberProportion: Float = 1f
) {
    value?.let {
        val symbolWithMark =
            "${CharsLrmRlm.LEFT_TO_RIGHT_MARK}$symbol${CharsLrmRlm.LEFT_TO_RIGHT_MARK}"
        text = changeNumberTextSize(symbolWithMark, it, sizeNumberProportion)
    }
}

/**
 * Scales only the part from the first '.', with no symbol and no padding, so "7.5" stays "7.5".
 */
fun TextView.branotecChangeDecimalPoint(value: String?, sizeNumberProportion: Float = 1f) {
    value?.let {
        text = changeNumberTextSize(it, sizeNumberProportion)
    }
}

/**
 * An empty value is ignored, and non-numeric text throws NumberFormatException from BigDecimal.
 * "1500" shows "1,500" via changePreFixText. "1500.5" shows "1,500.50" via changeNumberTextSize
 * with ".50" scaled.
 */
fun TextView.branotecFormatToSmallSymbol(
    symbol: String,
    value: String?,
    sizeNumberProportion: Float = 1f
) {
    value?.let {
        if(it.isNotEmpty()){
            val bigDecValue = BigDecimal(it)
            // toInt drops the fraction, so equality means the value is whole. A whole value
            // outside the Int range does not survive toInt, so it fails the test and takes the
            // two-decimal branch.
            val modifiedBigDecVal = BigDecimal.valueOf(bigDecValue.toInt().toLong())
            if (bigDecValue.compareTo(modifiedBigDecVal) == 0) {
                //no decimal point
                val symbolWithMark =
                    "${CharsLrmRlm.LEFT_TO_RIGHT_MARK}$symbol${CharsLrmRlm.LEFT_TO_RIGHT_MARK}"
                val bigDecimalValue = String.format(
                    Locale.US,
                    "%,d",
                    modifiedBigDecVal.toInt()
                )
                text = changePreFixText(symbolWithMark, bigDecimalValue, sizeNumberProportion)
            } else {
                //with decimal point
                val symbolWithMark =
                    "${CharsLrmRlm.LEFT_TO_RIGHT_MARK}$symbol${CharsLrmRlm.LEFT_TO_RIGHT_MARK}"
                // "%,.2f" rounds a BigDecimal half-up to two places: "2.345" becomes "2.35".
                val bigDecimalValue = String.format(Locale.US, "%,.2f", bigDecValue)
                text = changeNumberTextSize(symbolWithMark, bigDecimalValue, sizeNumberProportion)
            }
        }
    }
}

/**
 * Sets right-to-left direction with end ellipsizing, then works on the laid-out result.
 */
fun TextView.branotecFixEllipsizeDotsToTheLeft(maxLine: Int = 1) {
    textDirection = View.TEXT_DIRECTION_RTL
    ellipsize = TextUtils.TruncateAt.END
    maxLines = maxLine

    // Runs after the view is laid out, so layout can exist. If layout is still null, nothing
    // changes.
    post {
        layout?.let {
            val lines = it.text
            val ellipsisChar = '\u2026'
            val ellipsisIndex = lines.indexOf(ellipsisChar)
            if (ellipsisIndex != -1) {
                // The view text is cut at the first '…' found in the layout text and the ellipsis
                // is re-added. toString drops any spans the text had.
                text = text.subSequence(0, ellipsisIndex).toString() + ellipsisChar
            }
        }
    }
}

@SuppressLint("DefaultLocale")
fun String.branotecFormatNumbers(): String {
    // An empty string is returned unchanged, but other non-numeric input throws.
    if(isNotEmpty()){
        val bigDecValue = BigDecimal(this)
        // This follows the same whole-number test as branotecFormatToSmallSymbol. "1234" gives
        // "1,234" and "1234.5" gives "1,234.50"; non-numeric input throws NumberFormatException.
        val modifiedBigDecVal = BigDecimal.valueOf(bigDecValue.toInt().toLong())
        return if (bigDecValue.compareTo(modifiedBigDecVal) == 0) {
            //no decimal point
            String.format(
                Locale.US,
                "%,d", modifiedBigDecVal.toInt()
            )
        } else {
            //with decimal point
            String.format(Locale.US, "%,.2f", bigDecValue)
        }
    }else
        return this
}

/**
 * Parses with toFloat, so non-numeric input throws NumberFormatException, and Float precision
 * limits the digits kept for large values.
 */
fun String.branotecFormatForPercent(): String {

    if(isNotEmpty()) {
        val number: Float = this.toFloat()
        // No grouping here, so the toFloat call below can parse the string back. Grouping is only
        // added in the final formats.
        val formattedValue = String.format(Locale.US, "%.2f", number)
        // The comparison uses the value rounded to two places: "12.001" gives "12", "12.5" gives
        // "12.50", and "0.999" gives "1".
        val floatToVerify = formattedValue.toFloat()
        val intValue = floatToVerify.toInt()

        //check if the float should convert to int or keep as float
        return if (floatToVerify == intValue.toFloat()) {
            //no decimal point
            String.format(Locale.US, "%,d", intValue)
        } else {
            //with decimal point
            String.format(Locale.US, "%,.2f", floatToVerify)
        }
    }else
        return this
}

/**
 * Replaces the characters in [startIndex, endIndex) with pattern repeated once per character:
 * "1234567890" gives "123*****90". The string must be at least endIndex long or replaceRange
 * throws. A pattern of several characters makes the result longer.
 */
fun String.branotecReplaceCharsWithPattern(
    startIndex: Int = 3,
    endIndex: Int = 8,
    pattern: String = "*"
): String {
    val replacementLength = endIndex - startIndex
    val replacementText = pattern.repeat(replacementLength)
    return replaceRange(startIndex, endIndex, replacementText).toString()
}

/**
 * Splits on '%' and returns the token after the one equal to "3Fcid", with every "3D" removed. For
 * example, "file%3Fcid%3D42" gives tokens ["file", "3Fcid", "3D42"] and the result is "42".
 */
fun branotecGetPdfCid(data: String): String {
    if (data.isEmpty()) {
        return ""
    }
    val pattern = "%".toRegex()
    return data
        .split(pattern)
        .dropLastWhile { it.isEmpty() }
        .let {
        val cid = "3Fcid"
        val foundCid = it.find { it == cid }
        it[it.indexOf(foundCid) + 1].replace("3D", "")
    }
}

/**
 * Only one leading '!' is removed: "!!a" gives "!a".
 */
fun String.branotecRemoveExclamation() = this.removePrefix("!")

/**
 * Each argument replaces the first remaining "%@" in turn, so "%@ of %@" with ("1", "3") gives "1
 * of 3". Extra arguments have no effect. An argument that contains "%@" is itself filled by the
 * next argument.
 */
fun String.branotecFindAndReplace(vararg params: String) : String {
    var staticStrValue = this
    params.forEach {
        staticStrValue = staticStrValue.replaceFirst("%@",it)
    }
    return staticStrValue
}

/**
 * Works like branotecFindAndReplace but with a caller-chosen literal key, such as STATIC_X_KEY.
 */
fun String.branotecFindAndReplaceString(keyToReplace: String, vararg params: String) : String {
    var staticStrValue = this
    params.forEach {
        staticStrValue = staticStrValue.replaceFirst(keyToReplace,it)
    }
    return staticStrValue
}

/**
 * The same literal that branotecFindAndReplace searches for.
 */
const val AUTO_KEY = "%@"
const val STATIC_X_KEY = "%X"

/**
 * Markers are removed, and text between the 1st and 2nd marker, the 3rd and 4th, and so on gets
 * the style. For example, "a*b*c" with BOLD shows "abc" with "b" bold. Pattern must be non-empty
 * because its length divides the marker count.
 */
fun TextView.branotecSetTextStyledSpan(
    target: String,
    styleType: StyleType,
    pattern: String = "*"
) {
    val subTitleSpannable = SpannableStringBuilder()
    var fromIndex = 0
    var startIndex = 0
    var numOfSubTitle = 1
    pattern.let {
        // Counts non-overlapping occurrences by measuring how much text replace removes.
        val parseArrayCount = (target.length - target.replace(pattern, "").length) / pattern.length
        // An odd marker count is rounded down so markers are consumed in pairs. With no markers
        // the range is empty and the whole text is appended after the loop.
        for (i in 1..(parseArrayCount - parseArrayCount % 2)) {
            val nextPipesIndexInString = target.indexOf(pattern, fromIndex)
            // Odd-numbered markers open a run: the plain text before them is appended, and
            // startIndex records where the styled run begins.
            if (numOfSubTitle % 2 != 0) {
                subTitleSpannable.append(
                    target.substring(
                        fromIndex,
                        nextPipesIndexInString
                    )
                )
                startIndex = subTitleSpannable.length
                fromIndex = nextPipesIndexInString + pattern.length

            } else {
                // Even-numbered markers close a run: the enclosed text is appended and spanned
                // from startIndex to the builder's end.
                subTitleSpannable.append(
                    target.substring(
                        fromIndex,
                        nextPipesIndexInString
                    )
                )

                if (styleType == StyleType.BOLD)
                    subTitleSpannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndex,
                        subTitleSpannable.length,
                        0
                    )
                else if (styleType == StyleType.ITALIC)
                    subTitleSpannable.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        startIndex,
                        subTitleSpannable.length,
                        0
                    )
                else if (styleType == StyleType.BOLD_ITALIC)
                    subTitleSpannable.setSpan(
                        StyleSpan(Typeface.BOLD_ITALIC),
                        startIndex,
                        subTitleSpannable.length,
                        0
                    )
                else if (styleType == StyleType.UNDER_LINE)
                    subTitleSpannable.setSpan(
                        UnderlineSpan(),
                        startIndex,
                        subTitleSpannable.length,
                        0
                    )
                else if (styleType == StyleType.NORMAL)
                    subTitleSpannable.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        startIndex,
                        subTitleSpannable.length,
                        0
                    )

                fromIndex = nextPipesIndexInString + pattern.length
            }
            numOfSubTitle += 1
        }
        // Text after the last consumed marker is appended as is.
        subTitleSpannable.append(target.substring(fromIndex))
        if (subTitleSpannable.isEmpty() && target.isNotEmpty() && target.length == 1) {
            subTitleSpannable.append(target)
        }
    }
    setText(subTitleSpannable)
}

/**
 * Only one marker kind is used per call. If "#GREEN#" is present, only its pairs are colored and
 * any "#RED#" stays as literal text. Without either marker the count is zero and the whole text is
 * shown plain.
 */
fun TextView.branotecSetTexColorSpan(
    target: String
) {
    var color = 0
    var searchString = ""
    if(target.contains("#GREEN#")) {
        color = ContextCompat.getColor(context, R.color.green_balance_positive_text_color)
        searchString = "#GREEN#"
    }
    else if(target.contains("#RED#")) {
        color = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        searchString = "#RED#"
    }
    else {
        color = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        searchString = "#RED#"
    }

    val subTitleSpannable = SpannableStringBuilder()
    var fromIndex = 0
    var startIndex = 0
    var numOfSubTitle = 1
    searchString.let {
        // Uses the same pairing and rounding-down of odd counts as branotecSetTextStyledSpan.
        val parseArrayCount = (target.length - target.replace(searchString, "").length) / searchString.length
        for (i in 1..(parseArrayCount - parseArrayCount % 2)) {
            val nextPipesIndexInString = target.indexOf(searchString, fromIndex)
            if (numOfSubTitle % 2 != 0) {
                subTitleSpannable.append(
                    target.substring(
                        fromIndex,
                        nextPipesIndexInString
                    )
                )
                startIndex = subTitleSpannable.length
                fromIndex = nextPipesIndexInString + searchString.length

            } else {
                subTitleSpannable.append(
                    target.substring(
                        fromIndex,
                        nextPipesIndexInString
                    )
                )

                subTitleSpannable.setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    subTitleSpannable.length,
                    0
                )

                fromIndex = nextPipesIndexInString + searchString.length
            }
            numOfSubTitle += 1
        }
        subTitleSpannable.append(target.substring(fromIndex))
        if (subTitleSpannable.isEmpty() && target.isNotEmpty() && target.length == 1) {
            subTitleSpannable.append(target)
        }
    }
    setText(subTitleSpannable)
}

/**
 * Scales everything from the first '.', the dot included. substring doubles as a flag: when it
 * stays null no dot was found, and the value is appended whole and unscaled.
 */
private fun changeNumberTextSize(
    value: String?,
    sizeNumberProportion: Float
): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder()
    var substring: String? = null
    value?.let {
        val firstToIndex = value.indexOf(".")
        if (firstToIndex > -1) {
            val secWordSize = it.subSequence(firstToIndex, it.length)
            val secWord = SpannableString(secWordSize)
            secWord.setSpan(
                RelativeSizeSpan(sizeNumberProportion),
                0,
                secWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            substring = it.substring(0, firstToIndex)

            spannableString.append(substring)
            spannableString.append(secWord)
        }
    }
    if (substring == null) {
        spannableString.append(value)
    }

    return spannableString
}

/**
 * The symbol and the optional boldValue both get the size span; no style span is applied. The
 * value is split at its first '.', and the fraction is scaled and padded to two digits. "12.5"
 * gives "12" + ".5" + "0"; "12.50" is not padded.
 */
private fun changeNumberTextSize(
    symbol: String,
    value: String?,
    sizeNumberProportion: Float,
    boldValue: String? = null
): SpannableStringBuilder {

    val spannableString = SpannableStringBuilder()

    val firWord = SpannableString(symbol)
    firWord.setSpan(
        RelativeSizeSpan(sizeNumberProportion),
        0,
        symbol.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.append(firWord)

    boldValue?.let {
        val secWordSize = it
        val secWord = SpannableString(secWordSize)
        secWord.setSpan(
            RelativeSizeSpan(sizeNumberProportion),
            0,
            secWord.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.append(secWord)
    }

    var substring: String? = null
    value?.let {
        var addZeroAtTheEnd = false
        val firstToIndex = value.indexOf(".")
        if (firstToIndex > -1) {
            val secWordSize = it.subSequence(firstToIndex, it.length)
            val secWord = SpannableString(secWordSize)
            secWord.setSpan(
                RelativeSizeSpan(sizeNumberProportion),
                0,
                secWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            substring = it.substring(0, firstToIndex)
            val secondSubString = it.substring(firstToIndex + 1, it.length)
            spannableString.append(substring)
            spannableString.append(secWord)
            // An empty fraction such as "12." has length 0 and gets no padding zero.
            if (secondSubString.length == 1) {
                addZeroAtTheEnd = true
            }
        }
        if (addZeroAtTheEnd) {
            val zeroWord = SpannableString("0")
            zeroWord.setSpan(
                RelativeSizeSpan(sizeNumberProportion),
                0,
                zeroWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.append(zeroWord)
        }
    }
    if (substring == null) {
        spannableString.append(value)
    }

    return spannableString
}

/**
 * The symbol keeps normal size and only the appended value is scaled.
 */
private fun changePostFixText(
    symbol: String,
    value: String,
    sizeNumberProportion: Float
): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder(symbol)

    val firWord = SpannableString(value)
    firWord.setSpan(
        RelativeSizeSpan(sizeNumberProportion),
        0,
        value.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.append(firWord)

    return spannableString
}

/**
 * The symbol and the optional boldValue are scaled, and the value follows at normal size.
 */
private fun changePreFixText(
    symbol: String,
    value: String,
    sizeNumberProportion: Float,
    boldValue: String? = null
): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder()

    val firWord = SpannableString(symbol)
    firWord.setSpan(
        RelativeSizeSpan(sizeNumberProportion),
        0,
        symbol.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.append(firWord)

    boldValue?.let {
        val secWordSize = it
        val secWord = SpannableString(secWordSize)
        secWord.setSpan(
            RelativeSizeSpan(sizeNumberProportion),
            0,
            secWord.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.append(secWord)
    }

    spannableString.append(value)

    return spannableString
}

/**
 * Inserts '-' after every four characters: "1234567890" gives "1234-5678-90". The index moves by 5
 * because each insertion shifts the later characters. A length of exactly 8 gives "1234-5678" with
 * no trailing hyphen, and strings of four or fewer characters are unchanged.
 */
fun String.branotecFormatReferenceNumber(): String {
    val stringBuilder = StringBuilder(this)
    var i = 4
    while (i < stringBuilder.length) {
        stringBuilder.insert(i, "-")
        i += 5
    }
    return stringBuilder.toString()
}
