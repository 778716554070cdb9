/*
 * Rejects edits to a numeric field whose resulting text, after removing the currency sign and
 * commas, does not parse to an integer within 0..max.
 */
package com.dravevex.utills

import android.text.InputFilter
import android.text.Spanned

class InputFilterMax : InputFilter {
    private var mMin = 0
    private var mMax = 0

    constructor(max: Int) {
        mMin = 0
        mMax = max
    }

    constructor(max: String) : this(max.toInt())

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return try {
            // Input that contains the currency sign is accepted unchanged and skips the range
            // check.
            if (source.toString().contains("₪")) {
                return null
            }
            // Drop the currency sign and thousands separators before parsing the resulting value
            val input: String = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)).replace("₪", "").replace(",", "")
            val nInput = input.toInt()
            // Returning null keeps the edit and "" discards the typed text. For example, with max
            // 500, typing 9 after 49 gives 499, which is kept, while 5000 is dropped.
            if (isInRange(mMin, mMax, nInput)) null else ""
        } catch (nfe: NumberFormatException) {
            ""
        }
    }

    private fun isInRange(a: Int, b: Int, c: Int): Boolean {
        // The bounds may be given in either order.
        return if (b > a) c in a..b else c in b..a
    }
}
