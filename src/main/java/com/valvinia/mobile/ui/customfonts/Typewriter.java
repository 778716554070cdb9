package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/** A text view that types its text in one character at a time, characterDelay ms apart. */
public class Typewriter extends FontableTextView {

	private CharSequence mText = "";
	private int mIndex;
	private long mDelay = 150;
	private final Handler mHandler = new Handler();

	private final Runnable mCharacterAdder = new Runnable() {
		@Override
		public void run() {
			setText(mText.subSequence(0, mIndex++));
			if (mIndex <= mText.length()) {
				mHandler.postDelayed(mCharacterAdder, mDelay);
			}
		}
	};

	public Typewriter(Context context) {
		super(context);
	}

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateText(CharSequence text) {
		mText = text == null ? "" : text;
		mIndex = 0;
		setText("");
		mHandler.removeCallbacks(mCharacterAdder);
		mHandler.postDelayed(mCharacterAdder, mDelay);
	}

	public void setCharacterDelay(long millis) {
		mDelay = millis;
	}
}
