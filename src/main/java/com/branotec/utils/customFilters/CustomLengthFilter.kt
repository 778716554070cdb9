package com.branotec.utils.customFilters

import android.text.InputFilter
import android.text.Spanned

class CustomLengthFilter(private val mMax: Int, private val showError: (Boolean) -> Any) : InputFilter {

	override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
		// dest = the text in the box
		// dest.substring(dstart, dend) is the part to replace

		// Step 1: calculate how many places are left for content
		val remaining = mMax - (dest.length - (dend - dstart))

		// The error is cleared on every call, then raised again by any check below.
		showError.invoke(false)

		val inputLen = end - start

		if (inputLen > mMax) {
			showError.invoke(true)
		}

		if (dstart + end > mMax) {
			showError.invoke(true)
		}

		// Step 2: if we have space, we're keeping this whole piece
		if (remaining <= 0) {
			showError.invoke(true)
			return ""
		} else if (remaining >= inputLen) {
			return null
		} // keep original

		// Step 3: decide the new length according to remaining place left
		var keep = remaining + start

		// Step 3b: do not split a surrogate pair - cut it off before its high surrogate
		val c = source[keep - 1]
		if (Character.isHighSurrogate(c)) {
			--keep
			if (keep == start) return "" // nothing left to keep
		}

		// Step 4: finally. cut the content
		return source.subSequence(start, keep)
	}
}
