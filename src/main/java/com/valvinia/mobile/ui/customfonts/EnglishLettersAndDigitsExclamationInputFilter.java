/*
 * Input filter that refuses any insertion containing a character other than an ASCII letter, a
 * digit or an exclamation mark.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import com.valvinia.mobile.utils.LogUtils;

public class EnglishLettersAndDigitsExclamationInputFilter implements InputFilter 
{
	private final String TAG = "EnglishLettersAndDigitsExclamationInputFilter";
	private static final char EXCLAMATION_MARK = '!';

	public EnglishLettersAndDigitsExclamationInputFilter(int maxChar) 
	{
		LogUtils.d(TAG, "LettersAndDigitsInputFilter");
	}

	@Override
	public CharSequence filter(CharSequence soure, int start, int end, Spanned dest, int destStart, int destEnd) 
	{
		LogUtils.d(TAG, "filter");
		String result = null;

		LogUtils.d(TAG, "end=" + end);

		// One bad character rejects the whole insertion; "ab!" is kept, while "a-b" is dropped
		// entirely. Reaching the end returns null, which keeps the source.
		for (int i = start; i < end; i++) 
		{
			if (Character.isDigit(soure.charAt(i)) || (soure.charAt(i) >= 'a' && soure.charAt(i) <= 'z') || (soure.charAt(i) >= 'A' && soure.charAt(i) <= 'Z') || soure.charAt(i) == EXCLAMATION_MARK)
			{
				continue;
			}
			else
			{
				return "";
			}
		}

		return result;
	}
}
