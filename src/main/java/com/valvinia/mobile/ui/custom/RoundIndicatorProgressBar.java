package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A determinate progress bar showing how much of a quota (max) is used (progress). */
public class RoundIndicatorProgressBar extends ProgressBar {

	public RoundIndicatorProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
	}

	public RoundIndicatorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
	}
}
