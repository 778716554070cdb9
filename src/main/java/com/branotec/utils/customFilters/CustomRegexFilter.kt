/*
 * Keeps only the characters of new input whose own one-character string contains a match of regex,
 * calls showError(true) for each one dropped, and returns null to accept the input unchanged when
 * all pass.
 */
package com.branotec.utils.customFilters

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

class CustomRegexFilter(private val regex: Regex, private val showError: (Boolean) -> Any) :
	InputFilter {

	override fun filter(source: CharSequence, start: Int, end: Int, spanned: Spanned, dstart: Int, dend: Int): CharSequence? {
		var keepOriginal = true
		val sb = StringBuilder(end - start)
		for (i in start until end) {
			val type = source[i]
			// Each character is tested alone, so a pattern that needs two or more characters never
			// matches.
			if (type.toString().contains(regex)) {
				sb.append(type)
			} else {
				showError.invoke( true)
				keepOriginal = false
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
