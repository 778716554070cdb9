/*
 * The TextView applies its font from attributes and offers font file names for setFont. Each
 * non-empty setText may reformat account numbers or prepend a direction mark, then applies gravity
 * through HebrewSupporter. It always stores text as a normal buffer. After each such call it
 * records that gravity was set, and other code can read or reset that flag.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;

public class FontableTextView extends TextView {

	/**
	 * U+200F is the Unicode right-to-left mark, prepended to mixed Hebrew and English text.
	 */
	private static final String LTR_CHAR_BEGIN = "\u200F"; // move to right

	/**
	 * These names are relative to the fonts/ asset folder that FontUtils.getFont prepends.
	 */
	public static final String ARIAL = "ARIAL.TTF";

	public static final String BRANOTEC_M = "BranotecM.TTF";

	public static final String BRANOTEC_L = "BranotecL.TTF";

	public static final String BRANOTEC_B = "BranotecB.TTF";
	public static final String BRANOTEC_M_NUMBERS = "BranotecMnumbers.otf";

	public static final String BRANOTEC_MK = "BranotecMK.otf";
	public static final String ARIAL_BOLD = "ArialBold.ttf";

	private String mOurGravity = "";
	private boolean mShouldReverseWords = false;
	private boolean mShouldAddRTLSymbol = false;
	/**
	 * Set true by every non-empty setText; other code can read it or reset it through the
	 * accessors below.
	 */
	private boolean isGravityAlreadySet = false;

	public FontableTextView(Context context) {
		super(context);
		init(context, null);
	}

	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableTextView, R.styleable.FontableTextView_font);
		init(context, attrs);
	}

	public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableTextView, R.styleable.FontableTextView_font);
		init(context, attrs);
	}

	public boolean isGravityAlreadySet() {
		return isGravityAlreadySet;
	}

	/**
	 * Marks whether the gravity of the text was already set.
	 * 
	 * @param isGravityAlreadySet
	 *            - whether the gravity was already set
	 */
	public void setGravityAlreadySet(boolean isGravityAlreadySet) {
		this.isGravityAlreadySet = isGravityAlreadySet;
	}

	private void init(Context context, AttributeSet attrs) {
		// ourGravity is null when the attribute is absent, which getOurGravity maps to 0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);

		mOurGravity = a.getString(R.styleable.FontableTextView_ourGravity);
		mShouldReverseWords = a.getBoolean(R.styleable.FontableTextView_shouldReverseWords, false);
		mShouldAddRTLSymbol = a.getBoolean(R.styleable.FontableTextView_shouldAddRTLSymbol, false);

		a.recycle();
	}

	@Override
	public void setText(CharSequence aText, BufferType aType) {
		int aGravity = 0;

		if (aText != null && aText != "") {
			// The account-number path needs a space in the text, the shouldReverseWords attribute,
			// and the global alignment flag.
			if (aText.toString().indexOf(" ") != -1 && mShouldReverseWords
					&& HebrewSupporter.shouldReverseAccountNumberAlignment) {
				CharSequence cleanedText = HebrewSupporter.reverseAccountNumberAndClean(aText);

				// BufferType.NORMAL is passed whatever aType was requested, so spannable or
				// editable requests still get a normal buffer.
				super.setText(cleanedText, BufferType.NORMAL);

				aGravity = FontUtils.getOurGravity(mOurGravity);
				if (aGravity == 0) {
					aGravity = this.getGravity();
				}
				HebrewSupporter.runGravityAndRTLSupport(aGravity, this, cleanedText.toString(), false);
				isGravityAlreadySet = true;

			} else {

				// The mark is added when either the global flag or the attribute is on and the
				// text mixes both scripts.
				if (HebrewSupporter.shouldAddLTRSymbol || mShouldAddRTLSymbol) {
					if (HebrewSupporter.isMixedHebrewEnglish(aText)) {
						String newText = LTR_CHAR_BEGIN + aText;
						super.setText(newText, BufferType.NORMAL);
					} else
						super.setText(aText, BufferType.NORMAL);
				} else {
					super.setText(aText, BufferType.NORMAL);
				}

				aGravity = FontUtils.getOurGravity(mOurGravity);
				if (aGravity == 0) {
					aGravity = this.getGravity();
				}
				// Gravity handling receives the original text, not the version with the mark.
				HebrewSupporter.runGravityAndRTLSupport(aGravity, this, aText.toString(), false);
				isGravityAlreadySet = true;
			}
		} else {
			super.setText(aText, BufferType.NORMAL);
		}
	}

	/**
	 * A name such as ARIAL loads "fonts/ARIAL.TTF" through the shared cache; an empty name does
	 * nothing.
	 */
	public void setFont(String font) {
		FontUtils.setCustomFont(this, getContext(), font);
	}

}
