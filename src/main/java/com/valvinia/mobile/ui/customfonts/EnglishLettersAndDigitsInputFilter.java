/*
 * Rejects an edit outright when any inserted character is not a Unicode space character, a digit
 * or an ASCII letter, and otherwise keeps the input unchanged.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import com.valvinia.mobile.utils.LogUtils;

public class EnglishLettersAndDigitsInputFilter implements InputFilter {

	private final String TAG = "EnglishLettersAndDigitsInputFilter";

	/**
	 * The maxChar argument is ignored, so no length limit is applied.
	 */
	public EnglishLettersAndDigitsInputFilter(int maxChar) {
		LogUtils.d(TAG, "LettersAndDigitsInputFilter");
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		LogUtils.d(TAG, "filter");
		LogUtils.d(TAG, "end=" + end);
		for (int i = start; i < end; i++) {
			if (!Character.isSpaceChar(source.charAt(i))
					&& !Character.isDigit(source.charAt(i))
					&& ((source.charAt(i) < (char )97 || source.charAt(i) > (char )122 )
					&& (source.charAt(i) < (char )65 || source.charAt(i) > (char )90 ))) {
				// Returning an empty string drops the whole inserted chunk, so pasting "ab!"
				// inserts nothing rather than "ab".
				return "";
			}
		}

		// Null tells the framework to keep the source text as typed.
		return null;
	}
}
