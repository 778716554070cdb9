package com.branotec.utils.customFilters

import android.text.InputFilter
import android.text.Spanned

class CustomEmojiFilter : InputFilter {
	override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
		// Checking if the entered char is a surrogate or an other symbol - meaning it's an emoji
		var i = start
		var cs: CharSequence? = null
		// One surrogate or symbol char rejects the whole input as "", not just that char. Null
		// keeps the input as typed.
		while (i < end) if (Character.getType(source[i]).toByte() == Character.SURROGATE || Character.getType(source[i]).toByte() == Character.OTHER_SYMBOL) {
			cs = ""
			break
		} else {
			i++
		}
		return cs
	}
}
