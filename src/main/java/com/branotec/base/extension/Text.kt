/*
 * Text helpers where bold and spanColor put a style or color span over the first match of a
 * substring, and an early return or caught exception leaves the text unchanged. Every gender-text
 * helper delegates to the Context version, which reads a string-array resource chosen by index.
 */
package com.branotec.base.extension

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Make the given sub-string bold
 *
 * @param spanText - sub-string to make bold
 */
fun TextView.bold(spanText: String?) {
    try {
        // The search is case-sensitive and only finds the first occurrence; for example, text
        // "Hello world" with "world" gives start 6 and end 11.
        val startIndexSpan: Int = text.indexOf(spanText ?: "", ignoreCase = false)
        val endIndexSpan = startIndexSpan + (spanText?.length!!)

        if (endIndexSpan <= 0) return

        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndexSpan, endIndexSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    } catch (exp: Exception) {

    }
}

/**
 * Unlike bold, matching ignores case, and with ignoreTextChars the listed punctuation is stripped
 * before searching, so a query can match text that contains those characters.
 */
fun TextView.spanColor(spanText: String?, @ColorRes spanColorId: Int, ignoreTextChars: Boolean = false) {
    if (spanText == null) return
    try {
        val indexPadding: Int
        var keptIndices: List<Int>? = null

        val textWithoutChars = if (ignoreTextChars) {
            val textToRemoveCharsFrom = text.toString()
            val charRegex = Regex("[$,.'/\"׳*\\-]")
            val text = textToRemoveCharsFrom.replace(charRegex, "")
            // keptIndices maps each position of the stripped text back to its position in the
            // original text; for example, "a,b" keeps [0, 2].
            keptIndices = textToRemoveCharsFrom.indices.filter { !charRegex.matches(textToRemoveCharsFrom[it].toString()) }
            indexPadding = if (spanText.isEmpty()) 0 else {
                this.text.length - text.length
            }
            text
        } else {
            indexPadding = 0
            text.toString()
        }

        // The match is searched in the stripped text and mapped back to the original positions
        val foundIndex: Int = textWithoutChars.indexOf(spanText, ignoreCase = true)
        val originalIndices = keptIndices
        val startIndexSpan: Int
        val endIndexSpan: Int
        // Mapping back stretches the span over any characters removed inside the match, so
        // searching "a,b" for "ab" spans 0 to 3.
        if (originalIndices != null && foundIndex >= 0 && spanText.isNotEmpty()) {
            startIndexSpan = originalIndices[foundIndex]
            endIndexSpan = originalIndices[foundIndex + spanText.length - 1] + 1
        } else {
            // With no mapping the span starts at the raw match, and because indexPadding is 0 on
            // the plain path, the end is found plus length.
            startIndexSpan = foundIndex
            endIndexSpan = foundIndex + spanText.length + indexPadding
        }

        if (endIndexSpan <= 0) return

        val spannable = SpannableString(text)
        spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this.context, spanColorId)),
                startIndexSpan,
                endIndexSpan,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannable
    } catch (exp: java.lang.IndexOutOfBoundsException) {

    }
}

fun AlertDialog.branotecGetGenderText(index: Int, isMale: Boolean) = context.branotecGetGenderText(index, isMale)

fun View.branotecGetGenderText(index: Int, isMale: Boolean) = context.branotecGetGenderText(index, isMale)

fun TextView.branotecSetGenderText(index: Int, isMale: Boolean) {
    text = context.branotecGetGenderText(index, isMale)
}

fun Fragment.branotecGetGenderText(index: Int, isMale: Boolean) = requireContext().branotecGetGenderText(index, isMale)

/**
 * Reads string-array "resource_<index>" and returns item 0 for male and item 1 otherwise; a
 * missing or too-short array lands in the catch and yields an empty string.
 */
fun Context.branotecGetGenderText(index: Int, isMale: Boolean): String {
    return try {
        val arrayId = resources.getIdentifier("resource_$index", "array", packageName)
        val genderTexts = resources.getStringArray(arrayId)
        if (isMale) genderTexts[0] else genderTexts[1]
    } catch (e: Exception) {
        ""
    }
}
