/*
 * Builds a drop-down style button with a left label, a right label, an optional icon, and a
 * separator and arrow that show whether it can be selected. The constructors that take attributes
 * read XML styling into fields with initStyles and then inflate the child layout. Once inflation
 * finishes, onFinishInflate looks up the children and, only if attributes were read, applies them
 * through setValues. The same fields act as saved state: text, hints, the selectable flag and the
 * icon resource go into a Bundle, and restoring pushes them back through the public setters.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

@SuppressWarnings("unused")
public class DropDownDoubleTextButton extends FrameLayout {

	private FontableTextView mLeftText;

	private FontableTextView mRightText;

	private boolean mIsSelectable = true;

	private ImageView mSeperator;
	
	private ImageView mDownArrow;
	
	private ImageView mIcon;

	/**
	 * Only the attribute-taking constructors set this, so setValues runs only when there were XML
	 * attributes to apply.
	 */
	private boolean hasAttrs = false;

	// Text right attributes
	private String mRightFont = null;

	private String mRightTextHint = null;

	private String mRightButtonText = null;

	/**
	 * -1 means "not given"; setValues applies a size only when it is above zero.
	 */
	private float mRightTextSize = -1f;

	private ColorStateList mRightColor;

	// Text left attributes
	private String mLeftFont = null;

	private String mLeftTextHint = null;

	private String mLeftButtonText = null;

	private float mLeftTextSize = -1f;

	private ColorStateList mLeftColor;

	/**
	 * -1 means no icon. The value is saved and restored, so -1 after a restore hides the icon.
	 */
	private int mResourceId = -1;

	/**
	 * Keys for the Bundle built in onSaveInstanceState and read back in onRestoreInstanceState.
	 */
	private static final String SUPER_CLASS_STATE = "DOUBLE_DROP_DOWN_TEXT_SUPER_CLASS_STATE";

	private static final String BUTTON_RIGHT_TEXT = "BUTTON_RIGHT_TEXT";

	private static final String BUTTON_LEFT_TEXT = "BUTTON_LEFT_TEXT";

	private static final String BUTTON_RIGHT_TEXT_HINT = "BUTTON_RIGHT_TEXT_HINT";

	private static final String BUTTON_LEFT_TEXT_HINT = "BUTTON_LEFT_TEXT_HINT";

	private static final String IS_SELECTABLE = "IS_SELECTABLE";

	private static final String IMAGEVIEW_ICON = "IMAGEVIEW_ICON";

	public DropDownDoubleTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	public DropDownDoubleTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	public DropDownDoubleTextButton(Context context) {
		super(context);
		initializeViews(context);
		// No attributes exist here, so this constructor only looks up the children that
		// onFinishInflate would otherwise find.
		mRightText = (FontableTextView) findViewById(R.id.right_side_txt);
		mLeftText = (FontableTextView) findViewById(R.id.left_side_txt);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDownArrow = (ImageView) findViewById(R.id.down_icon);
		mSeperator = (ImageView) findViewById(R.id.seperator);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRightText = (FontableTextView) findViewById(R.id.right_side_txt);
		mLeftText = (FontableTextView) findViewById(R.id.left_side_txt);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDownArrow = (ImageView) findViewById(R.id.down_icon);
		mSeperator = (ImageView) findViewById(R.id.seperator);

		// setValues reads the children looked up just above, so it must come after these lookups.
		if (hasAttrs) {
			setValues();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The base View state is nested under its own key so that onRestoreInstanceState can hand
		// it back to the superclass unchanged.
		bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
		bundle.putBoolean(IS_SELECTABLE, mIsSelectable);
		bundle.putString(BUTTON_RIGHT_TEXT, mRightButtonText);
		bundle.putString(BUTTON_LEFT_TEXT, mLeftButtonText);
		bundle.putString(BUTTON_RIGHT_TEXT_HINT, mRightTextHint);
		bundle.putString(BUTTON_LEFT_TEXT_HINT, mLeftTextHint);
		bundle.putInt(IMAGEVIEW_ICON, mResourceId);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable(SUPER_CLASS_STATE));

			// An icon is shown only when a resource was recorded; with the default -1 the icon
			// view is set to GONE.
			int resourceId = bundle.getInt(IMAGEVIEW_ICON);
			if (resourceId != -1) {
				setIconImage(resourceId);
			} else {
				mIcon.setVisibility(GONE);
			}
			mIsSelectable = bundle.getBoolean(IS_SELECTABLE);
			setIsSelectable(mIsSelectable);

			// Saved text takes priority over the hint. The isEmpty checks are needed because
			// setRightText throws on empty input. A hint restored this way is stored as
			// mRightButtonText, so the next save records it as text.
			String text = bundle.getString(BUTTON_RIGHT_TEXT);
			if (!TextUtils.isEmpty(text)) {
				setRightText(text);
			} else {
				String hintText = bundle.getString(BUTTON_RIGHT_TEXT_HINT);
				if (!TextUtils.isEmpty(hintText)) {
					setRightText(hintText);
				}
			}
			text = bundle.getString(BUTTON_LEFT_TEXT);
			if (!TextUtils.isEmpty(text)) {
				setLeftText(text);
			} else {
				String hintText = bundle.getString(BUTTON_LEFT_TEXT_HINT);
				if (!TextUtils.isEmpty(hintText)) {
					setLeftText(hintText);
				}
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Throws IllegalArgumentException on null or empty text. It also needs mRightText to have been
	 * looked up already, either by the context-only constructor or by onFinishInflate.
	 */
	public void setRightText(String text) {
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("Button text cannot be empty");
		}
		mRightButtonText = text;
		mRightText.setText(text);
	}
	
	public void setLeftText(String text) {
	    if (TextUtils.isEmpty(text)) {
	        throw new IllegalArgumentException("Button text cannot be empty");
	    }
	    mLeftButtonText = text;
	    mLeftText.setText(text);
	}
	
	/**
	 * The id is kept so that onSaveInstanceState can record which icon to show again.
	 */
	public void setIconImage(int resourceId) {
		mResourceId = resourceId;
		mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resourceId));
		mIcon.setVisibility(VISIBLE);
	}

	/**
	 * The listener goes on the whole frame, not on one child.
	 */
	public void setOnClick(OnClickListener onClick) {
		setOnClickListener(onClick);
	}
	
	public void setOnIconClick(OnClickListener onClick) {
        mIcon.setOnClickListener(onClick);
    }

	/**
	 * Returns the left label as currently shown, which may be the hint set by setValues rather
	 * than text set through setLeftText.
	 */
	public String getText() {
		return mLeftText.getText().toString();
	}

	public void setIsSelectable(boolean isSelectable) {
		mIsSelectable = isSelectable;
		// INVISIBLE keeps the separator and arrow taking up layout space, so the labels do not
		// move when the flag changes.
		int visibility = mIsSelectable ? View.VISIBLE : View.INVISIBLE;
		
		// The null checks let this be called before the child views have been looked up.
		if (mSeperator != null) {
			mSeperator.setVisibility(visibility);
		}
		
		if (mDownArrow != null) {
			mDownArrow.setVisibility(visibility);
		}
	}

	/**
	 * Reads the styled attributes into fields only, because the children do not exist yet. Any
	 * exception is logged, and the fields not yet read keep their defaults. The TypedArray is
	 * recycled in every case.
	 */
	private void initStyles(Context context, AttributeSet attrs) {
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownDoubleTextButton);
		try {
			mResourceId = array.getResourceId(R.styleable.DropDownDoubleTextButton_btn_icon, -1);
			mIsSelectable = array.getBoolean(R.styleable.DropDownDoubleTextButton_selectable, true);
			int txtFont = array.getInt(R.styleable.DropDownDoubleTextButton_right_txt_font, -1);
			// Font ids that FontText rejects leave the font name null, so setValues keeps the
			// label's own font.
			if (FontText.isValidEnum(txtFont)) {
				mRightFont = FontText.nameFromId(txtFont);
			}

			mRightTextHint = array.getString(R.styleable.DropDownDoubleTextButton_btn_right_txt_hint);

			mRightTextSize = array.getDimension(R.styleable.DropDownDoubleTextButton_btn_right_txt_size, -1f);
			mRightColor = array.getColorStateList(R.styleable.DropDownDoubleTextButton_btn_right_txt_color);
			
			txtFont = array.getInt(R.styleable.DropDownDoubleTextButton_left_txt_font, -1);
			if (FontText.isValidEnum(txtFont)) {
				mLeftFont = FontText.nameFromId(txtFont);
			}

			mLeftTextHint = array.getString(R.styleable.DropDownDoubleTextButton_btn_left_txt_hint);

			mLeftTextSize = array.getDimension(R.styleable.DropDownDoubleTextButton_btn_left_txt_size, -1f);
			mLeftColor = array.getColorStateList(R.styleable.DropDownDoubleTextButton_btn_left_txt_color);
			
		} catch (Exception e) {
			LogUtils.e("DropDownDoubleTextButton", "Exception when reading parameters " + e.getMessage());
		} finally {
			array.recycle();
		}
	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly under this FrameLayout.
		inflater.inflate(R.layout.drop_down_double_text_button, this);
	}

	/**
	 * Applies only the attributes that were given. A hint is shown as the label text but is not
	 * stored as button text.
	 */
	private void setValues() {
		if (mResourceId != -1) {
			mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), mResourceId));
			mIcon.setVisibility(VISIBLE);
		}
		
		if (!TextUtils.isEmpty(mRightFont)) {
			mRightText.setFont(mRightFont);
		}
		if (!TextUtils.isEmpty(mRightTextHint)) {
			mRightText.setText(mRightTextHint);
		}
		if (mRightTextSize > 0) {
			// getDimension already returns pixels, so PX stops the size being scaled twice. For
			// example, 16sp at density 2 gives 32, which as sp would show at 64px.
			mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
		}
		if (mRightColor != null) {
			mRightText.setTextColor(mRightColor);
		}
		
		if (!TextUtils.isEmpty(mLeftFont)) {
			mLeftText.setFont(mLeftFont);
		}
		if (!TextUtils.isEmpty(mLeftTextHint)) {
			mLeftText.setText(mLeftTextHint);
		}
		if (mLeftTextSize > 0) {
			mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
		}
		if (mLeftColor != null) {
			mLeftText.setTextColor(mLeftColor);
		}
		// Applied last so that the separator and arrow match the flag read from XML.
		setIsSelectable(mIsSelectable);
	}

}
