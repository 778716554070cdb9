/*
 * Limits a decimal entry to a maximum number of characters before and after the dot. filter builds
 * the text as it will read after the edit, then checks it whole with checkBeforZero when it has no
 * dot, or through concatDot, which splits it at the first dot and checks each side. Following the
 * InputFilter contract, returning null keeps the typed source and returning "" drops it. A limit
 * of -1 turns off that length check.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import com.valvinia.mobile.utils.LogUtils;

import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter
	{
		/**
		 * Maximum length of the part before the dot; -1 means no limit. setDigitsBeforZero can
		 * change it between edits.
		 */
		private int digitsBeforZero;
		/**
		 * Maximum length of the part after the dot; -1 means no limit.
		 */
		private int digitsAfterZero;
		Pattern mPattern;
		private final String TAG = "DecimalDigitsInputFilter";

		public DecimalDigitsInputFilter(int digitsBeforZero, int digitsAfterZero)
		{
			super();
			LogUtils.d(TAG, "DecimalDigitsInputFilter");
			this.digitsBeforZero = digitsBeforZero;
			this.digitsAfterZero = digitsAfterZero;
			LogUtils.d(TAG, "digitsBeforZero=" + digitsBeforZero);
			LogUtils.d(TAG, "digitsAfterZero=" + digitsAfterZero);
		}

		@Override
		public CharSequence filter(CharSequence soure, int start, int end, Spanned dest, int destStart, int destEnd)
		{
			LogUtils.d(TAG, "filter");
			LogUtils.d(TAG, "dest=" + dest);
			LogUtils.d(TAG, "soure=" + soure);
			// The check runs on the text as it will read after the edit, with the source
			// replacing the range from destStart to destEnd.
			String digitsString = dest.subSequence(0, destStart).toString() + soure.subSequence(start, end).toString() + dest.subSequence(destEnd, dest.length()).toString();

			CharSequence result = "";
			LogUtils.d(TAG, "digitsString=" + digitsString.indexOf("."));
			// Only the first dot counts; concatDot splits there.
			if (digitsString.indexOf(".") != -1)
			{
				LogUtils.d(TAG, "concat .");
				result = concatDot(soure, start, end, digitsString);
				LogUtils.d(TAG, "filter result=" + result);

			}
			else
			{
				LogUtils.d(TAG, "not concat .");
				LogUtils.d(TAG, "digitsString=" + digitsString);
				result = checkBeforZero(soure, start, end, digitsString);
				LogUtils.d(TAG, "filter result=" + result);

			}

			return result;
		}

		private CharSequence checkBeforZero(CharSequence soure, int start, int end, String digitsString)
		{
			LogUtils.d(TAG, "checkBeforZero");
			
		    LogUtils.d(TAG, "digitsString.length()=" + digitsString.length());
		    LogUtils.d(TAG, "digitsBeforZero=" + digitsBeforZero);
			// With a limit of 3, "1234" is 4 characters long and the edit is dropped.
			if (digitsBeforZero != -1 && digitsString.length() > digitsBeforZero)
			{
			    LogUtils.d(TAG, "TOO LONG!");
				return "";
			}

			// Check that all characters but the last are digits
			for (int i = 0; i < (digitsString.length() - 1); i++)
			{
				if (!Character.isDigit(digitsString.charAt(i)))
				{
					LogUtils.d(TAG, "NOT isDigit");
					return "";
				}
			}

			LogUtils.d(TAG, "return null");
			return null;
		}

		private CharSequence checkAfterZero(CharSequence soure, int start, int end, String digitsString)
		{
			LogUtils.d(TAG, "checkAfterZero");
			LogUtils.d(TAG, "digitsString.length()=" + digitsString.length());
			LogUtils.d(TAG, "digitsAfterZero=" + digitsAfterZero);
			// With a limit of 2, "1.234" leaves "234" after the dot, which is too long, so the
			// edit is dropped.
			if (digitsAfterZero != -1 && digitsString.length() > digitsAfterZero)
				{
				   LogUtils.d(TAG, "TOO LONG!");
				   return "";
				   }
			// Check that all characters are digits
            LogUtils.d(TAG, "Check if all are digits AfterZero");
		    for (int i = 0; i < digitsString.length(); i++) {
                if (!Character.isDigit(digitsString.charAt(i))) {
                    LogUtils.d(TAG, "NOT isDigit");
                    return "";
                }
            }
            LogUtils.d(TAG, "return NULL");
            return null;
		}
		
		private CharSequence concatDot(CharSequence soure, int start, int end, String digitsString)
		{
			LogUtils.d(TAG, "concatDot");
			LogUtils.d(TAG, "digitsString=" + digitsString);
			
			LogUtils.d(TAG, "digitsString.indexOf(.)=" + digitsString.indexOf("."));
			LogUtils.d(TAG, "digitsString.length()=" + digitsString.length());
			CharSequence result = "";
			// A text of just "." has length 1, so result stays "" and a lone dot is refused.
			if (digitsString.length() > 1)
			{
				// The integer part ends at the dot. "123.4" checks "123" before
				// the dot and "4" after it.
				String beforZeroString = digitsString.substring(0, digitsString.indexOf("."));
				LogUtils.d(TAG, "beforZeroString=" + beforZeroString);
				// A second dot ends up in this part and fails the digit check; "1.2.3" gives "2.3"
				// and is refused.
				String afterZeroString = digitsString.substring(digitsString.indexOf(".") + 1, digitsString.length() );
				LogUtils.d(TAG, "afterZeroString=" + afterZeroString);
				result = checkBeforZero(soure, start, end, beforZeroString);
				if (result == null)
				{
				    LogUtils.d(TAG, "checkBeforZero is NULL");
					result = checkAfterZero(soure, start, end, afterZeroString);
				}
				else{
					result = "";
				}
			}

			return result;
		}
		
		/**
		 * Takes effect on the next filter call; pass -1 to remove the limit.
		 */
		public void setDigitsBeforZero(int digitsBeforZero){
			this.digitsBeforZero = digitsBeforZero;
		}
	}
