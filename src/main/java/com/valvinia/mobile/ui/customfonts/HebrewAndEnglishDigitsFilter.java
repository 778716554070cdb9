/*
 * Allows an edit only when the inserted text passes HebrewSupporter.isOnlyHebrewEnglish and the
 * result stays within the maximum length.
 */
package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class HebrewAndEnglishDigitsFilter implements InputFilter {

	private int mMaxLength;

	public HebrewAndEnglishDigitsFilter(int maxChar) {

		this.mMaxLength = maxChar;
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// The resulting length is the destination length minus the replaced range plus the insert:
		// with dest 8, replacing 2 characters with 3 gives 9, which is rejected if the maximum is
		// 8. Deletions have empty source and pass the character check.
		if ((!TextUtils.isEmpty(source) && !HebrewSupporter.isOnlyHebrewEnglish(source.subSequence(start, end)))
				|| ((dest.length() - (dend - dstart) + (end - start)) > mMaxLength))
			return "";

		return null;
	}
}
