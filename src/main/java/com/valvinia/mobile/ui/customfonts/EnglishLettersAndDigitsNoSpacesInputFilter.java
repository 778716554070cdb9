/*
 * Rejects an edit outright when any inserted character is a space character or anything other than
 * a digit or an ASCII letter.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import com.valvinia.mobile.utils.LogUtils;

public class EnglishLettersAndDigitsNoSpacesInputFilter implements InputFilter {

	private final String TAG = "EnglishLettersAndDigitsInputFilter";

	/**
	 * The maxChar argument is ignored, so no length limit is applied.
	 */
	public EnglishLettersAndDigitsNoSpacesInputFilter(int maxChar) {
		LogUtils.d(TAG, "LettersAndDigitsInputFilter");
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		LogUtils.d(TAG, "filter");
		LogUtils.d(TAG, "end=" + end);
		for (int i = start; i < end; i++) {
			// A space is rejected even though the digit and letter checks alone would not reject
			// it; isDigit accepts any Unicode digit, not only 0 to 9.
			if (Character.isSpaceChar(source.charAt(i)) || (!Character.isDigit(source.charAt(i))
					&& ((source.charAt(i) < (char )97 || source.charAt(i) > (char )122 )
					&& (source.charAt(i) < (char )65 || source.charAt(i) > (char )90 )))) {
				// The whole inserted chunk is discarded, not just the bad character.
				return "";
			}
		}

		return null;
	}
}
