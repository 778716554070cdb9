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
	
		// Compares only the source length with mMaxChar, not the resulting field length.
		CharSequence result = soure;
		
		if(soure.length() > mMaxChar){
			result = soure.subSequence(0, (soure.length() -1));
		}else{

			char keyChar;
			try {
				// Only the last inserted character is checked. An empty source makes charAt(-1)
				// throw, and the input is rejected.
				keyChar = soure.charAt(end-1);
				if (Character.isDigit(keyChar) || Character.isSpaceChar(keyChar) || (keyChar >= 'A' && keyChar <= 'Z') || (keyChar >= 'a' && keyChar <= 'z')) { 
				}else{
					result ="";
				} 
			} catch (Exception e) {
				result ="";
			}

		}
		
		return result;
	}
}
