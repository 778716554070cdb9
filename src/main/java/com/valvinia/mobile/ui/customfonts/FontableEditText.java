/*
 * The EditText takes its font, gravity keywords and RTL options from layout attributes. Each
 * non-empty setText may reformat account numbers or prepend a direction mark, then applies gravity
 * through HebrewSupporter. When the newDesign attribute is set, it reports keyboard show and hide
 * to a listener, with the isKeyboarShown flag pairing each show with one hide.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;

public class FontableEditText extends EditText {

	/**
	 * U+200F is the Unicode right-to-left mark; it is prepended to text that mixes Hebrew and
	 * English.
	 */
	private static final String LTR_CHAR_BEGIN = "\u200F"; // move to right
	private String mOurGravity = "";
	private EditTextKeyboardListener mListener;
	@SuppressWarnings("unused")
	private boolean mShouldReverseWords = false;
	private boolean mShouldAddRTLSymbol = false;
	@SuppressWarnings("unused")
	private boolean isGravityAlreadySet = false;
	/**
	 * Only when true do touch, back and done events reach the keyboard listener.
	 */
	private boolean isNewDesign = false;
	/**
	 * Stops repeated touches from firing onKeyboardShow again until a back or done event resets
	 * it.
	 */
	private boolean isKeyboarShown = false;

	public FontableEditText(Context context) {
		super(context);
		init(context, null);
	}

	public FontableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableEditText, R.styleable.FontableEditText_font);
		init(context, attrs);
	}

	public FontableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableEditText, R.styleable.FontableEditText_font);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attributes are read from the FontableTextView styleable, so layouts declare ourGravity
		// and the RTL flags under that name.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);

		mOurGravity = a.getString(R.styleable.FontableTextView_ourGravity);
		mShouldReverseWords = a.getBoolean(R.styleable.FontableTextView_shouldReverseWords, false);
		mShouldAddRTLSymbol = a.getBoolean(R.styleable.FontableTextView_shouldAddRTLSymbol, false);
		isNewDesign = a.getBoolean(R.styleable.FontableTextView_newDesign, false);
		a.recycle();
	}

	@Override
	public void setText(CharSequence aText, BufferType aType) {
		int aGravity = 0;

		// Null text, or the "" literal itself by reference, goes straight to the superclass with
		// no gravity or RTL handling.
		if (aText != null && aText != "") {
			// Reformatting runs only when the text has a space, the attribute is on, and the
			// global alignment flag is set.
			if (aText.toString().indexOf(" ") != -1 && mShouldReverseWords
					&& HebrewSupporter.shouldReverseAccountNumberAlignment) {
				CharSequence cleanedText = HebrewSupporter.reverseAccountNumberAndClean(aText);

				super.setText(cleanedText, aType);

				aGravity = FontUtils.getOurGravity(mOurGravity);
				if (aGravity == 0) {
					aGravity = this.getGravity();
				}
				// Gravity is applied after the text is set and uses the reformatted text.
				HebrewSupporter.runGravityAndRTLSupport(aGravity, this, cleanedText.toString(), false);
				isGravityAlreadySet = true;

			} else {

				// Either the global flag or the attribute enables the mark, and it is only added
				// when the text mixes both scripts, making it one character longer.
				if (HebrewSupporter.shouldAddLTRSymbol || mShouldAddRTLSymbol) {
					if (HebrewSupporter.isMixedHebrewEnglish(aText)) {
						String newText = LTR_CHAR_BEGIN + aText;
						super.setText(newText, aType);
					} else
						super.setText(aText, aType);
				} else {
					super.setText(aText, aType);
				}

				aGravity = FontUtils.getOurGravity(mOurGravity);
				if (aGravity == 0) {
					aGravity = this.getGravity();
				}
				// The text passed here is the original text, without the added mark.
				HebrewSupporter.runGravityAndRTLSupport(aGravity, this, aText.toString(), false);
				isGravityAlreadySet = true;
			}
		} else {
			super.setText(aText, aType);
		}
	}

	public void setFont(String font) {
		FontUtils.setCustomFont(this, getContext(), font);
	}

	public void setOnKeyboardListener(EditTextKeyboardListener eventListener) {
		mListener = eventListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch after creation or after a hide fires onKeyboardShow once.
		if (isNewDesign) {
			if ((!isKeyboarShown) && (mListener != null)) {
				isKeyboarShown = true;
				mListener.onKeyboardShow();
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // KEYCODE_BACK arrives here before the input method consumes it, so the hide is reported
	    // while the keyboard closes.
	    if (isNewDesign && (keyCode == KeyEvent.KEYCODE_BACK ) 
	    		&& (isKeyboarShown ) && (mListener != null))
	    {
	        isKeyboarShown = false;
	    	mListener.onKeyboardHide();
	    }
	    return super.onKeyPreIme( keyCode, event );
	}
	
	@Override
	public void onEditorAction(int actionCode) {
	    // Pressing the Done action counts as a hide and resets the flag for the next touch.
	    if (isNewDesign && (actionCode == EditorInfo.IME_ACTION_DONE ) 
	    		&& (isKeyboarShown ) && (mListener != null))
	    {
	        isKeyboarShown = false;
	    	mListener.onKeyboardHide();
	    }
	    
		super.onEditorAction(actionCode);
	}

}
