package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an insertion that holds an emoji (a surrogate pair or another symbol character).
 */
public class EmojiInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			int type = Character.getType(source.charAt(i));
			if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
				return "";
			}
		}
		return null;
	}
}
