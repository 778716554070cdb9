/*
 * The Button reads its font from the layout's font attribute and an optional ourGravity keyword
 * string. Each setText call passes the text to HebrewSupporter.runGravityAndRTLSupport. The
 * ourGravity value is used for that call, or the current gravity when the keyword gives 0.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.valvinia.mobile.ui.R;

/***
 * Basic custom button class with custom font and gravity support.
 */
public class FontableButton extends Button {

	/**
	 * Null after init when the attribute is absent; FontUtils.getOurGravity treats null as 0.
	 */
	private String mOurGravity = "";

	public FontableButton(Context context) {
		super(context);
		// The no-attribute constructor skips the custom font and only reads default styled
		// attributes.
		init(context, null);
	}

	public FontableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableButton, R.styleable.FontableButton_font);
		init(context, attrs);
	}

	public FontableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontUtils.setCustomFont(this, context, attrs, R.styleable.FontableButton, R.styleable.FontableButton_font);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FontableButton);

		mOurGravity = a.getString(R.styleable.FontableButton_ourGravity);

		a.recycle();
	}

	@Override
	public void setText(CharSequence aText, BufferType aType) {
		super.setText(aText, aType);

		// setText can run from the superclass constructor before the field initializers and init
		// run. mOurGravity is then null, and the result is 0, which falls back to getGravity.
		int aGravity = FontUtils.getOurGravity(mOurGravity);
		if (aGravity == 0) {
			aGravity = this.getGravity();
		}
		HebrewSupporter.runGravityAndRTLSupport(aGravity, this,
				aText == null ? "" : aText.toString(), false);
	}
}
