/*
 * A RelativeLayout that inflates a search text field and a clickable action area into itself. It
 * applies the font, hint, text size and color given in XML to the field. These styles are read in
 * the constructor but applied in onFinishInflate, once the children can be found. The field text
 * is saved in a Bundle together with the superclass state and is restored from it.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableEditText;
import com.valvinia.mobile.ui.enums.FontText;

/**
 * Search field with an action area, inflated into this layout. Child references are set in
 * onFinishInflate when the view is inflated from XML, and in the constructor when it is created in
 * code.
 */
public class SearchEditText extends RelativeLayout {

	private LinearLayout mSearchAction;

	private FontableEditText mSearchTextField;

	private static final String SUPER_CLASS_STATE = "EDIT_TEXT_SUPER_CLASS_STATE";

	private static final String BUTTON_TEXT = "BUTTON_TEXT";

	/**
	 * Set only by the XML constructors. setValues runs only when this is true, so a view created
	 * in code keeps the inflated defaults.
	 */
	private boolean mHasAttrs = false;

	private String mFont = null;
	
	private ColorStateList mColor;

	private String mTextHint = null;

	private String mButtonText = null;
	
	/**
	 * -1 means no size was given; setValues applies only positive sizes, as pixels.
	 */
	private float mTextSize = -1;


	public FontableEditText getmSearchTextField() {
		return mSearchTextField;
	}

	public SearchEditText(Context context) {
		super(context);
		initializeViews(context);
		mSearchAction = (LinearLayout) findViewById(R.id.search_action);
		mSearchTextField = (FontableEditText) findViewById(R.id.search_txt);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mSearchAction = (LinearLayout) findViewById(R.id.search_action);
		mSearchTextField = (FontableEditText) findViewById(R.id.search_txt);

		if (mHasAttrs) {
			setValues();
		}
	}

	/**
	 * Save the instance of the class state.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {

		Bundle bundle = new Bundle();
		bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
		// The value saved is the field's current text.
		mButtonText = getText();
		bundle.putString(BUTTON_TEXT, mButtonText);
		return bundle;
	}

	/**
	 * Restore the instance of the class state.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {

		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable(SUPER_CLASS_STATE));

			final String buttonText = bundle.getString(BUTTON_TEXT);

			// Empty text is skipped because setText rejects it.
			if (!TextUtils.isEmpty(buttonText)) {
				setText(buttonText);
			}

		} else {
			super.onRestoreInstanceState(state);
		}
	}

	public void setText(String text) {

		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("Button text cannot be empty");
		}

		mSearchTextField.setText(text);
	}

	public void setOnClick(View.OnClickListener action) {
		// For an XML-inflated view this field is set only in onFinishInflate, so calling this
		// method earlier throws.
		if (mSearchAction == null) {
			throw new IllegalArgumentException("Search icon not initialized");
		}

		mSearchAction.setOnClickListener(action);
	}

	/**
	 * Return the value in the text view if any.
	 * 
	 * @return the value
	 */
	public String getText() {
		return mSearchTextField.getText().toString();
	}

	private void initStyles(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText);

		try {
			// The value is -1 when the attribute is absent, and the font is kept only if FontText
			// recognizes the id.
			int txtFont = a.getInt(R.styleable.SearchEditText_txt_font, -1);
			if (FontText.isValidEnum(txtFont)) {
				mFont = FontText.nameFromId(txtFont);
			}

			mTextHint = a.getString(R.styleable.SearchEditText_search_txt_hint);
			mTextSize = a.getDimension(R.styleable.SearchEditText_search_txt_size, -1);
			mColor = a.getColorStateList(R.styleable.SearchEditText_search_txt_color);
			
		} finally {
			// Recycling in finally returns the TypedArray even if reading an attribute throws.
			a.recycle();
		}
	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_edit_text, this);
	}

	private void setValues() {

		if (!TextUtils.isEmpty(mFont)) {
			mSearchTextField.setFont(mFont);
		}

		if (!TextUtils.isEmpty(mTextHint)) {
			mSearchTextField.setHint(mTextHint);
		}

		if (mTextSize > 0) {
			mSearchTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		
		if (mColor != null) {
			mSearchTextField.setTextColor(mColor);
		}
	}
}
