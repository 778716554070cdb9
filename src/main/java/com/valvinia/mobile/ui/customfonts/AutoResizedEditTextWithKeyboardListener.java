package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * An auto-resizing edit text that tells a listener when the soft keyboard is shown (the field
 * gains focus) or hidden (back pressed while typing).
 */
public class AutoResizedEditTextWithKeyboardListener extends AutoResizeEditText {

	public interface OnKeyboardStateChangedListener {
		void onKeyBoardStateChanged(View view, boolean isKeyshown);
	}

	private OnKeyboardStateChangedListener mOnKeyboardListener;

	public AutoResizedEditTextWithKeyboardListener(Context context) {
		super(context);
	}

	public AutoResizedEditTextWithKeyboardListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizedEditTextWithKeyboardListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardListener(OnKeyboardStateChangedListener listener) {
		mOnKeyboardListener = listener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && mOnKeyboardListener != null) {
			mOnKeyboardListener.onKeyBoardStateChanged(this, true);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& mOnKeyboardListener != null) {
			mOnKeyboardListener.onKeyBoardStateChanged(this, false);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
