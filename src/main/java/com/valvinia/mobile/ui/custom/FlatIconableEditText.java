/*
 * Builds a compound input row from an inflated layout that holds an optional left block (text and
 * image), a central editable field and a right-hand text, and forwards styling, text, listener and
 * input-restriction calls to those children. When the view is built from XML, the constructors
 * first read the custom attributes into fields. The layout is then inflated into this view, and
 * onFinishInflate looks up the children and pushes the stored values onto them through setValues.
 * When the view is built in code, no attributes are read, so onFinishInflate is called directly
 * and setValues is skipped. Every public setter uses the child references, so none may be called
 * before onFinishInflate has run.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.ui.enums.TextOptionsValidator;
import com.valvinia.mobile.ui.enums.TextStyle;
import com.valvinia.mobile.ui.enums.ValidInput;
import com.valvinia.mobile.utils.LogUtils;

public class FlatIconableEditText extends RelativeLayout {

	/**
	 * Bundle key under which the parent class's saved state is nested; that nested state is the
	 * only thing this view saves.
	 */
	private static final String SUPER_CLASS_STATE = "FLAT_ICONABLE_EDIT_TEXT_SUPER_CLASS_STATE";

	private final String TAG = getClass().getSimpleName();

	/**
	 * Set only by the attribute constructors, and tells onFinishInflate whether the fields filled
	 * by initStyles should be applied.
	 */
	private boolean mHasAttrs = false;



	/**
	 * The font, text, size, style and colour fields below hold attribute values between initStyles
	 * and setValues; a size of -1 or a null text, colour or font means the attribute was absent,
	 * and it is not applied.
	 */
	private String mRightFont = null;
	private String mRightText = null;
	private float mRightTextSize = -1;
	private TextStyle mRightTextStyle = TextStyle.none;
	private ColorStateList mRightTextColor;
	private FontableTextView mRightTextView;

	/**
	 * Defaults to true, so the centre field stays focusable unless the attribute or
	 * setCenterTextEditable turns it off.
	 */
	private boolean mIsEditable = true;
	private String mCenterFont = null;
	private String mCenterText = null;
	private float mCenterTextSize = -1;
	private TextStyle mCenterTextStyle = TextStyle.none;
	private ColorStateList mCenterTextColor;
	private FontableEditText mCenterEditTextView;
	private String mCenterHintText = null;
	private ColorStateList mCenterHintTextColor;

	private String mLeftFont = null;
	private String mLeftText = null;
	private float mLeftTextSize = -1;
	private TextStyle mLeftTextStyle = TextStyle.none;
	private ColorStateList mLeftTextColor;
	private FontableTextView mLeftTextView;

	private RelativeLayout mLeftContent;
	private ImageView mLeftSideImageView;
	private Drawable mLeftSideImage;
	private String imageAccessibilityDescription;

	public FlatIconableEditText(Context context) {
		super(context);
		// Inflates the children into this view; onFinishInflate is then called by hand because no
		// XML inflation will call it for a view made in code.
		initializeViews(context);
		onFinishInflate();
	}

	public FlatIconableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHasAttrs = true;
		// Attributes are read before inflation so the fields are ready when the inflater later
		// calls onFinishInflate.
		initStyles(context, attrs);
		initializeViews(context);
	}

	public FlatIconableEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mHasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Looks up the children that initializeViews inflated into this view; every setter below
		// works through these references.
		mLeftContent = (RelativeLayout) findViewById(R.id.left_content);
		mRightTextView = (FontableTextView) findViewById(R.id.right_text);
		mCenterEditTextView = (FontableEditText) findViewById(R.id.center_edit_txt);
		mLeftTextView = (FontableTextView) findViewById(R.id.left_text);

		mLeftSideImageView = (ImageView) findViewById(R.id.left_image);

		// Plain text is the starting input type; setInputType or setValidInputs(int) can replace
		// it later.
		mCenterEditTextView.setInputType(InputType.TYPE_CLASS_TEXT);

		// Only the XML path has attribute values to apply.
		if (mHasAttrs) {
			setValues();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {

		Bundle bundle = new Bundle();
		// Wraps the parent state in a Bundle so onRestoreInstanceState can unwrap it by the same
		// key.
		bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {

		// A Bundle is taken to be the one built by onSaveInstanceState; any other state goes to
		// the parent unchanged.
		if (state instanceof Bundle) // implicit null check
		{
			super.onRestoreInstanceState(((Bundle) state)
					.getParcelable(SUPER_CLASS_STATE));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	public void setValidInputs(String tempValid) {
		// DigitsKeyListener accepts only the characters in tempValid; for example, "0123456789-"
		// lets through digits and the hyphen.
		mCenterEditTextView.setKeyListener(DigitsKeyListener
				.getInstance(tempValid));
	}


	public void setValidInputs(int inputs) {
		mCenterEditTextView.setInputType(inputs);
	}
	
	
	public  void setImeButtons(int inputs){
		mCenterEditTextView.setImeOptions(inputs);
	}
	
	

	public void setValidInputs(final ValidInput[] inputs) {
		// The validator is built even for null input, but no watcher is added then; each non-null
		// call adds another watcher, and the earlier ones stay attached.
		final TextOptionsValidator validator = new TextOptionsValidator(inputs);

		if (inputs != null) {
			mCenterEditTextView.addTextChangedListener(new TextWatcher() {
				String text;
				boolean selfChange;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// The setText call below fires onTextChanged again; this flag stops that
					// nested call from validating the rewritten text.
					if (selfChange) {
						return;
					}

					text = s.toString();

					// Only the freshly inserted span from start to start+count is checked; a
					// deletion gives count 0 and an empty string, so it is never rejected.
					String str = s.subSequence(start, start + count)
							.toString();
					boolean allowed = true;
					for (int i = 0; i < str.length(); i++) {
						if (!validator.isAllwoed(str.charAt(i))) {
							allowed = false;
							break;
						}
					}
					// One disallowed character rejects the whole insertion: with "ab" and a paste
					// of "c1" at 2 where digits are not allowed, str is "c1", delete(2, 4) gives
					// back "ab", and the caret returns to 2.
					if (!TextUtils.isEmpty(str) && !allowed) {
						text = new StringBuilder(s.toString()).delete(start,
								start + count).toString();
						selfChange = true;
						mCenterEditTextView.setText(text);
						// Places the caret where the rejected insertion began.
						mCenterEditTextView.setSelection(start);
						selfChange = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}
	
	public void setRightTextFont(FontText text) {
		// Stores the font by name, the same form setValues reads back, and applies it to the right
		// text.
		this.mRightFont = FontText.nameFromId(text.getId());
		mRightTextView.setFont(mRightFont);
	}

	public void setRightTextColor(int color) {
		mRightTextView.setTextColor(color);
	}
	
	public void setRightTextColor(ColorStateList color) {
		mRightTextView.setTextColor(color);
	}

	public void setRightText(String string) {
		// Setting text always makes the right view visible as well.
		mRightTextView.setVisibility(VISIBLE);
		mRightTextView.setText(string);
	}
	
	public void setRightTextSize(int unit, float size) {
		mRightTextView.setTextSize(unit, size);
	}
	
	public String getRightText() {
		return mRightTextView.getText().toString();
	}

	public void setCenterTextFont(FontText text) {
		this.mCenterFont = FontText.nameFromId(text.getId());
		mCenterEditTextView.setFont(mCenterFont);
	}

	public void setCenterTextColor(int color) {
		mCenterEditTextView.setTextColor(color);
	}
	
	public void setCenterTextColor(ColorStateList color) {
		mCenterEditTextView.setTextColor(color);
	}

	public void setCenterText(String string) {
		mCenterEditTextView.setVisibility(VISIBLE);
		mCenterEditTextView.setText(string);
	}

	public String getCenterText() {
		// Returns the field's text with leading and trailing whitespace trimmed, so "  12 " gives
		// "12".
		return mCenterEditTextView.getText().toString().trim();
	}

	public void setCenterTextEditable(boolean isEditable) {
		this.mIsEditable = isEditable;

		// Turning focus off in both modes stops the user from focusing the field to type; the text
		// can still be set from code.
		mCenterEditTextView.setFocusable(mIsEditable);
		mCenterEditTextView.setFocusableInTouchMode(mIsEditable);

	}	
	
	public void setCenterTextSize(int unit, float size) {
		mCenterEditTextView.setTextSize(unit, size);
	}
	
	public void setCenterTextHintColor(int color) {
		mCenterEditTextView.setHintTextColor(color);
	}
	
	public void setCenterTextHintColor(ColorStateList color) {
		mCenterEditTextView.setHintTextColor(color);
	}

	public void setCenterHintText(String string) {
		// Setting a hint also makes the centre field visible.
		mCenterEditTextView.setVisibility(VISIBLE);
		mCenterEditTextView.setHint(string);
	}

	public void setLeftTextFont(FontText text) {
		this.mLeftFont = FontText.nameFromId(text.getId());
		mLeftTextView.setFont(mLeftFont);
	}

	public void setLeftTextColor(int color) {
		mLeftTextView.setTextColor(color);
	}
	
	public void setLeftTextColor(ColorStateList color) {
		mLeftTextView.setTextColor(color);
	}

	public void setLeftText(String string) {
		mLeftTextView.setVisibility(VISIBLE);
		mLeftTextView.setText(string);
	}
	
	
	public void setLeftTextSize(int unit, float size) {
		mLeftTextView.setTextSize(unit, size);
	}

	public void setOnClick(OnClickListener listner) {
		setOnClickListener(listner);
	}

	public void setOnImageClick(OnClickListener listner) {
		mLeftSideImageView.setOnClickListener(listner);
	}

	public void setOnFocusChanged(OnFocusChangeListener listner) {
		mCenterEditTextView.setOnFocusChangeListener(listner);
	}

	public void setLeftImageView(Drawable drawable) {
		mLeftSideImageView.setVisibility(VISIBLE);
		mLeftSideImageView.setImageDrawable(drawable);
	}
	
	public void setLeftImageView(int drawableRes) {
		mLeftSideImageView.setVisibility(VISIBLE);
		mLeftSideImageView.setImageResource(drawableRes);
	}
	
	
	/**
	 * Applies the same size to all three texts; a per-side setter called afterwards overrides one
	 * side.
	 */
	public void setTextSize(int unit, float size) {
		mRightTextView.setTextSize(unit, size);
		mCenterEditTextView.setTextSize(unit, size);
		mLeftTextView.setTextSize(unit, size);
	}

	public void setTextColor(int color) {
		mRightTextView.setTextColor(color);
		mCenterEditTextView.setTextColor(color);
		mLeftTextView.setTextColor(color);
	}
	
	public void setTextColor(ColorStateList color) {
		mRightTextView.setTextColor(color);
		mCenterEditTextView.setTextColor(color);
		mLeftTextView.setTextColor(color);
	}

	private void initStyles(Context context, AttributeSet attrs) {
		// Reads every custom attribute into fields only; no child view is touched here because the
		// layout is not inflated yet.
		TypedArray values = context.obtainStyledAttributes(attrs,
				R.styleable.FlatIconableEditText);
		try {

			int txtFont = values
					.getInt(R.styleable.FlatIconableEditText_edit_text_right_font,
							-1);
			// The -1 default fails isValidEnum, so an absent or unknown font id leaves the field
			// null.
			if (FontText.isValidEnum(txtFont)) {
				mRightFont = FontText.nameFromId(txtFont);
			}

			int txtStyle = values
					.getInt(R.styleable.FlatIconableEditText_right_txt_style,
							-1);
			if (TextStyle.isValidEnum(txtStyle)) {
				mRightTextStyle = TextStyle.fromId(txtStyle);
			}

			mRightText = values
					.getString(R.styleable.FlatIconableEditText_edit_text_right_txt);

			// getDimension returns pixels already converted from the XML unit, which is why
			// setValues applies sizes with COMPLEX_UNIT_PX; -1 marks an absent size.
			mRightTextSize = values
					.getDimension(
							R.styleable.FlatIconableEditText_edit_text_right_txt_size, -1);

			mRightTextColor = values
					.getColorStateList(R.styleable.FlatIconableEditText_edit_text_right_color);

			txtFont = values
					.getInt(R.styleable.FlatIconableEditText_edit_text_center_font,
							-1);
			if (FontText.isValidEnum(txtFont)) {
				mCenterFont = FontText.nameFromId(txtFont);
			}

			txtStyle = values
					.getInt(R.styleable.FlatIconableEditText_center_txt_style,
							-1);
			if (TextStyle.isValidEnum(txtStyle)) {
				mCenterTextStyle = TextStyle.fromId(txtStyle);
			}

			
			mCenterText = values
					.getString(R.styleable.FlatIconableEditText_edit_text_center_txt);

			mCenterTextSize = values
					.getDimension(
							R.styleable.FlatIconableEditText_edit_text_center_txt_size, -1);

			mCenterTextColor = values
					.getColorStateList(R.styleable.FlatIconableEditText_edit_text_center_color);

			mCenterHintText = values
					.getString(R.styleable.FlatIconableEditText_edit_text_center_hint_txt);
			
			mCenterHintTextColor = values
					.getColorStateList(R.styleable.FlatIconableEditText_edit_text_center_hint_color);
			
			txtFont = values
					.getInt(R.styleable.FlatIconableEditText_edit_text_left_font,
							-1);
			if (FontText.isValidEnum(txtFont)) {
				mLeftFont = FontText.nameFromId(txtFont);
			}

			txtStyle = values.getInt(R.styleable.FlatIconableEditText_left_txt_style, -1);
			if (TextStyle.isValidEnum(txtStyle)) {
				mLeftTextStyle = TextStyle.fromId(txtStyle);
			}
			
			mLeftText = values
					.getString(R.styleable.FlatIconableEditText_edit_text_left_txt);

			
			// Defaults to true when the attribute is missing.
			mIsEditable = values
					.getBoolean(R.styleable.FlatIconableEditText_edit_text_center_editable, true);

			mLeftTextSize = values
					.getDimension(
							R.styleable.FlatIconableEditText_edit_text_left_txt_size, -1);

			mLeftTextColor = values
					.getColorStateList(R.styleable.FlatIconableEditText_edit_text_left_color);

			
			mLeftSideImage = values
					.getDrawable(R.styleable.FlatIconableEditText_edit_text_left_img);
			
			imageAccessibilityDescription = values.getString(R.styleable.FlatIconableEditText_edit_text_image_acc_description);


		} catch (Exception e) {
			// A read failure is only logged; fields not yet read when it happened keep their
			// initial defaults.
			LogUtils.e(TAG, "Exception when reading parameters "
					+ e.getMessage());
		} finally {
			// The TypedArray is recycled whether or not reading succeeded.
			values.recycle();
		}

	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout's children directly to this view, which makes them reachable through
		// findViewById.
		inflater.inflate(R.layout.flat_iconable_edit_text, this);
	}

	private void setValues() {

		if (!TextUtils.isEmpty(mRightFont)) {
			// Turns the stored name back into an enum by using its id as an index into values(),
			// so ids must match declaration order.
			FontText font = FontText.values()[FontText.idFromName(mRightFont)];
			setRightTextFont(font);
		}

		if (!TextUtils.isEmpty(mRightText)) {
			setRightText(mRightText);
		}
		
		// Sizes were stored in pixels; the -1 default and zero are both skipped.
		if(mRightTextSize > 0){
			setRightTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
		}
		
		if(mRightTextColor != null){
			mRightTextView.setTextColor(mRightTextColor);
		}
		
		if (mRightTextStyle.hasValue()) {
			mRightTextView.setTypeface(mRightTextStyle.getTypeface());
		}
		
		
		if (!TextUtils.isEmpty(mCenterFont)) {
			FontText font = FontText.values()[FontText.idFromName(mCenterFont)];
			setCenterTextFont(font);
		}

		if (!TextUtils.isEmpty(mCenterText)) {
			setCenterText(mCenterText);
		}

		// Always applied, so a missing attribute still leaves the field focusable.
		setCenterTextEditable(mIsEditable);
		
		if(mCenterTextSize > 0){
			setCenterTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
		}
		
		if(mCenterTextColor != null){
			mCenterEditTextView.setTextColor(mCenterTextColor);
		}
		
		if (mCenterTextStyle.hasValue()) {
			mCenterEditTextView.setTypeface(mCenterTextStyle.getTypeface());
		}
		
		if(!TextUtils.isEmpty(mCenterHintText)){
			setCenterHintText(mCenterHintText);	
		}
		
		if(mCenterHintTextColor != null){
			mCenterEditTextView.setHintTextColor(mCenterHintTextColor);
		}

		// Tracks whether anything visible was put on the left; only left text or a left image
		// counts, not font, size, colour or style.
		boolean leftSideIsEmpty = true;
		if (!TextUtils.isEmpty(mLeftFont)) {
			FontText font = FontText.values()[FontText.idFromName(mLeftFont)];
			setLeftTextFont(font);
		}

		if (!TextUtils.isEmpty(mLeftText)) {
			setLeftText(mLeftText);
			leftSideIsEmpty = false;
		}
		
		
		
		if(mLeftTextSize > 0){
			setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
		}

		if(mLeftTextColor != null){
			mLeftTextView.setTextColor(mLeftTextColor);
		}
		
		if (mLeftTextStyle.hasValue()) {
			mLeftTextView.setTypeface(mLeftTextStyle.getTypeface());
		}

		if(mLeftSideImage != null){
			setLeftImageView(mLeftSideImage);
			leftSideIsEmpty = false;
		}
		
		// The image becomes focusable only when it has a non-empty description to announce.
		if(imageAccessibilityDescription != null && !imageAccessibilityDescription.equals("")){
			mLeftSideImageView.setFocusable(true);
			mLeftSideImageView.setContentDescription(imageAccessibilityDescription);
		}
		
		// With neither left text nor a left image, the whole left block is removed from the
		// layout.
		if(leftSideIsEmpty)
			mLeftContent.setVisibility(GONE);
		
	}
	
	public void setInputType(int inputType){

		mCenterEditTextView.setInputType(inputType);
	}
	
	public void setMaxLength(int max) {  
        // Replaces every filter on the field with a single length limit, so earlier filters are
        // dropped; with max 10, an eleventh typed character is rejected.
        InputFilter[] fArray = new InputFilter[1];  
        fArray[0] = new InputFilter.LengthFilter(max);  
        mCenterEditTextView.setFilters(fArray);  
 }  
	
}
