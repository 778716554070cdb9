/*
 * Input filter that accepts an insertion ending in a digit, space character or uppercase A to Z,
 * and shortens an insertion longer than the limit by its last character.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import com.valvinia.mobile.utils.LogUtils;

public class IbanFilter implements InputFilter {
	private final String TAG = "IbanFilter";
	private int mMaxChar;
	
	public IbanFilter(int maxChar){
		LogUtils.d(TAG, "IbanFilter");
		mMaxChar = maxChar;
	}
	
	@Override
	public CharSequence filter(CharSequence soure, int start, int end, Spanned dest, int dstart, int dend) {
			if(soure.length()>mMaxChar){
				soure = soure.subSequence(0, soure.length()-1);
			} else {
				try{
					// Only the last inserted character is checked; an empty insertion makes end-1
					// negative, so charAt throws and the catch rejects it.
					char ch = soure.charAt(end-1);
					if(!Character.isDigit(ch) && !Character.isSpaceChar(ch) && !(ch>='A' && ch<='Z')){
						soure="";
					}
				} catch (Exception ex) {
					soure="";
				}
			}
		return soure;
	}
}
