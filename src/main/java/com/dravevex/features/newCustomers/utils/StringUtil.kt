/*
 * Formats digit strings as grouped amounts with a shekel sign in front, and builds a styled text
 * that puts an accent-colored, shrunken currency sign before accent-colored amount text.
 * formatToCurrencyAndAddSimbol parses its input and passes the number to formatToCurrency.
 * addCurrencyEditText works on its own and reads the sign from a string resource.
 */
package com.dravevex.features.newCustomers.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import com.dravevex.R
import java.text.DecimalFormat
import java.util.IllegalFormatException

/**
 * Relative size for the currency sign: 0.7 draws it at 70% of the size of the text around it.
 */
const val CURRENCY_PROPORTION: Float = 0.7f
const val NUMBER_PROPORTION: Float = 1.0f

/**
 * Parses num with toLong, so input such as "12.5" or "" throws NumberFormatException here, before
 * any formatting. With comma grouping, "1234567" becomes "₪1,234,567".
 */
fun formatToCurrencyAndAddSimbol(num:String):String{
    val formatterCurrency = DecimalFormat()
    return "₪".plus(formatToCurrency(num.toLong(), formatterCurrency))
}

private fun formatToCurrency(value: Long?, format: DecimalFormat): String {
    format.groupingSize = 3
    // A null value gives an empty string. The grouping size is set on the formatter the caller
    // passed in, before this check.
    value?: return ""
    return  try {
        format.format(value.toLong())
    } catch (e: IllegalFormatException) {
        e.printStackTrace()
        ""
    }
}

fun addCurrencyEditText(text:String?, context: Context):SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    // The color and size spans cover only index 0 to 1, so the nis_sign string must have at least
    // one character, and only its first character is styled.
    val shekelSign = SpannableString(context.getString(R.string.nis_sign))
        shekelSign.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
            0,
            1,
            0
        )
        shekelSign.setSpan(RelativeSizeSpan(CURRENCY_PROPORTION), 0, 1, 0)

        builder.append(shekelSign)

        // A null text adds only the sign to the builder. An empty text gives zero-length spans.
        val cost = SpannableString(text ?: "")

        text?.let {
            cost.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                0,
                it.length,
                0
            )
        }

        text?.let { cost.setSpan(RelativeSizeSpan(NUMBER_PROPORTION), 0, it.length, 0) }

        builder.append(cost)
     return builder
}
