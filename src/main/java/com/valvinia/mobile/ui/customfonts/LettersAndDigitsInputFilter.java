/*
 * Rejects a whole insertion by returning empty text if any character from start to end is not a
 * letter or digit; returning null keeps it unchanged.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

public class LettersAndDigitsInputFilter implements InputFilter {
	public LettersAndDigitsInputFilter(int maxChar) {
		super();
	}

	@Override
	public CharSequence filter(CharSequence soure, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		for (int i = start; i < end; i++) {
			if (!Character.isLetterOrDigit(soure.charAt(i))) {
				return "";
			}
		}
		return null;
	}
}
