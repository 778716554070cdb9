/*
 * Input filter that accepts only ASCII letters, digits and space characters, and caps how many
 * source characters one edit may insert.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

public class EnglishDigitsAndSpace implements InputFilter {

	private int mMaxChar;
	
	public EnglishDigitsAndSpace(int maxChar) {
		mMaxChar = maxChar;
	}

	@Override
	public CharSequence filter(CharSequence soure, int start, int end,
			Spanned dest, int destStart, int destEnd) {
	
		CharSequence result = soure;
		
		// The cap applies to the inserted source, not the field's total; pasting 12 characters
		// with a cap of 10 keeps the first 10 if all are allowed.
		if(soure.length() > mMaxChar){
			result = soure.subSequence(0, mMaxChar);
			if (!isAllowed(result, 0, mMaxChar)) {
				result = "";
			}
		}else{

			char keyChar;
			try {
				// All inserted characters are checked. An empty source makes charAt(-1)
				// throw, and the input is rejected.
				keyChar = soure.charAt(end-1);
				// An allowed source is returned as is, so the edit goes through with the original
				// text.
				if (isAllowed(soure, start, end)) { 
				}else{
					result ="";
				} 
			} catch (Exception e) {
				result ="";
			}

		}
		
		return result;
	}

	private static boolean isAllowed(CharSequence s, int from, int to) {
		for (int i = from; i < to; i++) {
			char c = s.charAt(i);
			if (!(Character.isDigit(c) || Character.isSpaceChar(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
				return false;
			}
		}
		return true;
	}
}
