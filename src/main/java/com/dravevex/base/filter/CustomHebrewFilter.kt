/*
 * Limits text entering a field to the characters that ValidationUtils.validateLanguageHebrew
 * accepts. Each new character is checked on its own and rejected ones are dropped, while text
 * already in the field is not checked.
 */
package com.dravevex.base.filter

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

import com.branotec.utils.ValidationUtils

class CustomHebrewFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sb = StringBuilder(end - start)
        /**
         * Stays true only if every character is accepted,
         * in which case the source is kept unchanged
         */
        var needToSkip = true
        for (i in start until end) {
            val c = source[i]
            if (ValidationUtils.validateLanguageHebrew(c.toString())) {
                sb.append(c)
            } else {
                needToSkip = false
            }
        }
        if (needToSkip) {
            return null
        }
        // When the source carries styling, the kept characters are wrapped in a SpannableString
        // and its spans are copied onto it; a plain source returns the builder itself.
        return if (source is Spanned) {
            val sp = SpannableString(sb)
            TextUtils.copySpansFrom(source, start, sb.length, null, sp, 0)
            sp
        } else {
            sb
        }
    }
}
