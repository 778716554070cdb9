package com.valvinia.mobile.ui.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The business screens' loading indicator: a spinning progress bar shown while a deal loads. */
public class BusinessProgressBar extends ProgressBar {

	public BusinessProgressBar(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public BusinessProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public BusinessProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setIndeterminate(true);
	}
}
