/*
 * Builds a drop-down style button in a RelativeLayout with a left label, an editable left field, a
 * right label, an icon, and a clear button that appears only while the field has focus. It reads
 * XML attributes and inflates its children the same way as the double-text variant.
 * onFinishInflate looks up the children, wires the focus handling and applies attributes when
 * there are any. Clicks on the arrow, separator or icon come to this view's own onClick, which
 * forwards them by child id to the actions stored by setOnClick and setOnIconClick. Labels, hints,
 * the selectable flag and the icon are saved to a Bundle and restored through the setters.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

@SuppressWarnings("unused")
public class DropDownEditableTextButton extends RelativeLayout implements View.OnClickListener {

	private FontableTextView mLeftText;

	private FontableEditText mLeftEditText;

	private FontableTextView mRightText;

	private boolean mIsSelectable = true;

	private ImageView mSeperator;

	private ImageView mDownArrow;

	private ImageView mIcon;

	private ImageView mClearText;

	/**
	 * Set only by the attribute-taking constructors; it gates setValues in onFinishInflate.
	 */
	private boolean hasAttrs = false;

	// Text right attributes
	private String mRightFont = null;

	private String mRightTextHint = null;

	private String mRightButtonText = null;

	/**
	 * -1 means "not given"; only sizes above zero are applied.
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
	 * -1 means no icon, both from XML and after a restore.
	 */
	private int mResourceId = -1;

	private static final String SUPER_CLASS_STATE = "DROP_DOWN_EDITABLE_TEXT_SUPER_CLASS_STATE";

	private static final String BUTTON_RIGHT_TEXT = "BUTTON_RIGHT_TEXT";

	private static final String BUTTON_LEFT_TEXT = "BUTTON_LEFT_TEXT";

	private static final String BUTTON_RIGHT_TEXT_HINT = "BUTTON_RIGHT_TEXT_HINT";

	private static final String BUTTON_LEFT_TEXT_HINT = "BUTTON_LEFT_TEXT_HINT";

	private static final String IS_SELECTABLE = "IS_SELECTABLE";

	private static final String IMAGEVIEW_ICON = "IMAGEVIEW_ICON";

	/**
	 * Stored by setOnClick and called from onClick when the arrow or separator is tapped.
	 */
	private OnClickListener mOnClickAction;

	/**
	 * Stored by setOnIconClick and called from onClick when the icon is tapped.
	 */
	private OnClickListener mOnIconClickAction;

	public DropDownEditableTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	public DropDownEditableTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		hasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	public DropDownEditableTextButton(Context context) {
		super(context);
		initializeViews(context);
		// The framework does not run onFinishInflate for a view built in code, so it is called
		// here to look up the children and wire the focus listener. hasAttrs stays false, so
		// setValues is skipped.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRightText = (FontableTextView) findViewById(R.id.right_side_txt);
		mLeftText = (FontableTextView) findViewById(R.id.left_side_txt);
		mLeftEditText = (FontableEditText) findViewById(R.id.left_side_edit_txt);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDownArrow = (ImageView) findViewById(R.id.down_icon);
		mSeperator = (ImageView) findViewById(R.id.seperator);
		mClearText = (ImageView) findViewById(R.id.clean_text);

		// The clear button is enabled, shown and given a click action only while the edit field
		// has focus. Losing focus disables it, removes the action and hides it with GONE.
		mLeftEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mClearText.setEnabled(true);
					mClearText.setVisibility(View.VISIBLE);
					mClearText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing only empties the field; focus and the button's visibility
							// stay as they are.
							mLeftEditText.setText("");
						}
					});
				}else{
					mClearText.setEnabled(false);
					mClearText.setOnClickListener(null);
					mClearText.setVisibility(View.GONE);
				}
			}
		});

		// Runs after the lookups above because setValues writes to those children.
		if (hasAttrs) {
			setValues();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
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

			// Shows the icon only when a real resource id was recorded; -1 hides it.
			int resourceId = bundle.getInt(IMAGEVIEW_ICON);
			if (resourceId != -1) {
				setIconImage(resourceId);
			} else {
				mIcon.setVisibility(GONE);
			}
			mIsSelectable = bundle.getBoolean(IS_SELECTABLE);
			setIsSelectable(mIsSelectable);

			// Saved text wins over the hint. Unlike the double-text variant, neither setter throws
			// on empty input here, so the checks only choose between text and hint.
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
	 * Null or empty text is ignored, and the previous right text stays.
	 */
	public void setRightText(String text) {
		if (!TextUtils.isEmpty(text)) {
			mRightButtonText = text;
			mRightText.setText(text);
		}
	}

	/**
	 * No check is made, so null or empty text is stored and shown as given.
	 */
	public void setLeftText(String text) {
		mLeftButtonText = text;
		mLeftText.setText(text);
	}

	/**
	 * The field's text is not kept in a field and is not written to this class's Bundle.
	 */
	public void setLeftEditText(String text) {
		mLeftEditText.setText(text);
	}

	public void setIconImage(int resourceId) {
		mResourceId = resourceId;
		mIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resourceId));
		mIcon.setVisibility(VISIBLE);
	}

	/**
	 * Only the arrow and separator become clickable, with this view acting as their listener. Taps
	 * elsewhere on the layout do not reach the action.
	 */
	public void setOnClick(OnClickListener onClick) {
		mOnClickAction = onClick;
		mDownArrow.setOnClickListener(this);
		mSeperator.setOnClickListener(this);
	}

	public void setOnIconClick(OnClickListener onClick) {
		mOnIconClickAction = onClick;
		// The icon's taps come back to onClick, which forwards them to the stored action.
		mIcon.setOnClickListener(this);
	}

	public String getText() {
		return mLeftText.getText().toString();
	}

	/**
	 * Returns what was typed into the edit field, separate from getText, which reads the left
	 * label.
	 */
	public String getEditableText() {
		return mLeftEditText.getText().toString();
	}
	
	/**
	 * Only the edit field is enabled or disabled; the labels and click routing stay as they are.
	 */
	public void setEditable(boolean isEditable) {
	    mLeftEditText.setEnabled(isEditable);
	}

	public void setIsSelectable(boolean isSelectable) {
		mIsSelectable = isSelectable;
		// INVISIBLE keeps the space that the separator and arrow take in the layout.
		int visibility = mIsSelectable ? View.VISIBLE : View.INVISIBLE;

		if (mSeperator != null) {
			mSeperator.setVisibility(visibility);
		}

		if (mDownArrow != null) {
			mDownArrow.setVisibility(visibility);
		}
	}

	/**
	 * Fills the fields from XML before inflation. An exception is logged and leaves the remaining
	 * fields at their defaults. The TypedArray is always recycled.
	 */
	private void initStyles(Context context, AttributeSet attrs) {

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownEditableTextButton);
		try {
			// The icon and text attributes use drop_down_editable_ names; the font and selectable
			// attributes use names shared with the other button.
			mResourceId = array.getResourceId(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_icon, -1);
			mIsSelectable = array.getBoolean(R.styleable.DropDownEditableTextButton_selectable, true);
			int txtFont = array.getInt(R.styleable.DropDownEditableTextButton_right_txt_font, -1);
			// An invalid font id leaves the font name null, so no font is applied.
			if (FontText.isValidEnum(txtFont)) {
				mRightFont = FontText.nameFromId(txtFont);
			}

			mRightTextHint = array.getString(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_right_txt_hint);

			mRightTextSize = array.getDimension(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_right_txt_size, -1f);
			mRightColor = array
					.getColorStateList(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_right_txt_color);

			txtFont = array.getInt(R.styleable.DropDownEditableTextButton_left_txt_font, -1);
			if (FontText.isValidEnum(txtFont)) {
				mLeftFont = FontText.nameFromId(txtFont);
			}

			mLeftTextHint = array.getString(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_left_txt_hint);

			mLeftTextSize = array.getDimension(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_left_txt_size, -1f);
			mLeftColor = array.getColorStateList(R.styleable.DropDownEditableTextButton_drop_down_editable_btn_left_txt_color);

		} catch (Exception e) {
			LogUtils.e("DropDownEditableTextButton", "Exception when reading parameters " + e.getMessage());
		} finally {
			array.recycle();
		}
	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.drop_down_editable_text_button, this);
	}

	/**
	 * Applies only the attributes that were given. A hint becomes the label text without being
	 * stored as button text, so it is saved only as a hint.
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
			// getDimension returns pixels already, so the PX unit keeps the size from being scaled
			// again.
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
		setIsSelectable(mIsSelectable);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by child id. Only the arrow, separator and icon ever have this view as their
		// listener, because setOnClick and setOnIconClick register it.
		if (v.getId() == R.id.down_icon || v.getId() == R.id.seperator) {
			mOnClickAction.onClick(v);
		} else if (v.getId() == R.id.icon) {
			mOnIconClickAction.onClick(v);
		}

	}
}
