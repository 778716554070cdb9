package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Rejects an insertion that holds a character matching the given pattern (e.g. a class of
 * forbidden characters "[#%&$]").
 */
public class PatternInputFilter implements InputFilter {

	private final Pattern mPattern;

	public PatternInputFilter(String pattern) {
		super();
		mPattern = Pattern.compile(pattern);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (mPattern.matcher(String.valueOf(source.charAt(i))).matches()) {
				return "";
			}
		}
		return null;
	}
}
