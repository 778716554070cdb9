/*
 * Drops any inserted text holding a UTF-16 surrogate half, as emoji outside the basic plane use;
 * returning null keeps the edit unchanged.
 */
package com.dravevex.utills

import android.text.InputFilter
import android.text.Spanned

class EmojiInputFilter : InputFilter {
	override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
		var i = start

		while (i < end) {
			try {
				// characters strictly inside the surrogate range are rejected
				if (source[i].toInt() > 0xD800 && source[i].toInt() < 0xDFFF) {
					return ""
				}
			} catch (e: Exception) {
				return null
			}

			i++
		}
		return null
	}
}
