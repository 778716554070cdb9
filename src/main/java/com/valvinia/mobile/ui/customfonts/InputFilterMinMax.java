package com.valvinia.mobile.ui.customfonts;

import android.text.InputFilter;
import android.text.Spanned;

/** Accepts a typed change only if the whole text stays a whole number between min and max. */
public class InputFilterMinMax implements InputFilter {

	private final int mMin;
	private final int mMax;

	public InputFilterMinMax(int min, int max) {
		mMin = Math.min(min, max);
		mMax = Math.max(min, max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.isEmpty()) {
			return null;
		}
		try {
			long value = Long.parseLong(result);
			if (value >= mMin && value <= mMax) {
				return null;
			}
		} catch (NumberFormatException ignored) {
		}
		return "";
	}
}
