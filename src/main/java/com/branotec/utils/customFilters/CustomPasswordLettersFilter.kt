/*
 * Filters typed or pasted password text one character at a time. loginFlow picks between the login
 * and non-login ValidationUtils checks. Characters that fail are dropped, and mTyping is called
 * with true, and null is returned when every character passes.
 */
package com.branotec.utils.customFilters

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.branotec.utils.ValidationUtils

class CustomPasswordLettersFilter(private val loginFlow: Boolean, private val mTyping: (Boolean) -> Unit) : InputFilter {

	override fun filter(source: CharSequence, start: Int, end: Int, spanned: Spanned, dstart: Int, dend: Int): CharSequence? {
		var keepOriginal = true
		val sb = StringBuilder(end - start)
		for (i in start until end) {
			val type = source[i]
			if ((loginFlow && ValidationUtils.validateNumbersAndEnglishLettersLogin(type.toString())) ||
					(!loginFlow && ValidationUtils.validateNumbersAndEnglishLetters(type.toString()))) {
				sb.append(type)
			} else {
				keepOriginal = false
				// Fires once for each rejected character, so pasting three rejected characters
				// calls it three times.
				mTyping.invoke(true)
			}
		}
		return if (keepOriginal) {
			null
		//make sure we keep character formatting
		} else if (source is Spanned) {
			val sp = SpannableString(sb)
			TextUtils.copySpansFrom(source, start, sb.length, null, sp, 0)
			sp
		} else {
			sb
		}
	}
}
