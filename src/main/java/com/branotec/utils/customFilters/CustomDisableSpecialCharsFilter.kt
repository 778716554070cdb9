/*
 * Drops each character of new input that fails ValidationUtils.validateNoSpecialChars and keeps
 * the others in order. It returns null to accept the input unchanged when nothing was dropped, and
 * carries span formatting over when the source is Spanned.
 */
package com.branotec.utils.customFilters

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import com.branotec.utils.ValidationUtils

class CustomDisableSpecialCharsFilter : InputFilter {

	override fun filter(source: CharSequence, start: Int, end: Int, spanned: Spanned, dstart: Int, dend: Int): CharSequence? {
		var keepOriginal = true
		val sb = StringBuilder(end - start)
		for (i in start until end) {
			val type = source[i]
			if (ValidationUtils.validateNoSpecialChars(type.toString())) {
				sb.append(type)
			} else {
				keepOriginal = false
			}
		}
		return when {
			keepOriginal -> null
			source is Spanned -> {
				val sp = SpannableString(sb)
				TextUtils.copySpansFrom(source, start, sb.length, null, sp, 0)
				sp
			}
			else -> sb
		}
	}
}
