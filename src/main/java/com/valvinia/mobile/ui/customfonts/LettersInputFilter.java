/*
 * Rejects a whole insertion with empty text if any inserted character is not a letter, so digits
 * and spaces are refused; null keeps the insertion.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

public class LettersInputFilter implements InputFilter {
	public LettersInputFilter(int maxChar){
		
	}

	@Override
	public CharSequence filter(CharSequence soure, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (!Character.isLetter(soure.charAt(i))) {
				return "";
			}
		}
		return null;
	}
}
