/*
 * Shows a text label with a separator and a down arrow, inflated from drop_down_button. The arrow
 * and separator are shown only while the button is selectable. Styling read from XML is held in
 * fields and applied in onFinishInflate, once the child views exist; the programmatic constructor
 * finds the children right away and applies no styling. The selectable flag and any text set
 * through setText survive a state save and restore through a Bundle.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

public class DropDownButton extends FrameLayout {

    /**
     * Bundle keys for the saved state. The super state is nested under its own key so it can be
     * handed back to the superclass on restore.
     */
    private static final String SUPER_CLASS_STATE = "DROP_DOWN_BUTTON_SUPER_CLASS_STATE";
    private static final String IS_SELECTABLE = "IS_SELECTABLE";
    private static final String BUTTON_TEXT = "BUTTON_TEXT";

    private FontableTextView mText;
    private ImageView mDownArrow;
    private ImageView mSeperator;

    private boolean mIsSelectable = true;
    /**
     * Set only by the XML constructors; it tells onFinishInflate to apply the styled values.
     */
    private boolean mHasAttrs = false;

    private String mFont = null;
    private String mTextHint = null;
    private float mTextSize = -1;
    /**
     * Holds only text given to setText, not the hint, so the hint is never saved as button text.
     */
    private String mButtonText = null;
    private ColorStateList mColor;


    public DropDownButton(Context context) {
        super(context);
        initializeViews(context);
        mText = (FontableTextView) findViewById(R.id.txt);
        mDownArrow = (ImageView) findViewById(R.id.down_icon);
        mSeperator = (ImageView) findViewById(R.id.seperator);
    }

    /**
     * On this path the child views are looked up in onFinishInflate, so mText stays null until
     * inflation finishes.
     */
    public DropDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHasAttrs = true;
        initStyles(context, attrs);
        initializeViews(context);
    }

    public DropDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasAttrs = true;
        initStyles(context, attrs);
        initializeViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mText = (FontableTextView) findViewById(R.id.txt);
        mDownArrow = (ImageView) findViewById(R.id.down_icon);
        mSeperator = (ImageView) findViewById(R.id.seperator);

        if (mHasAttrs)
            setValues();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
        bundle.putBoolean(IS_SELECTABLE, mIsSelectable);
        bundle.putString(BUTTON_TEXT, mButtonText);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_CLASS_STATE));
            // The stored flag is applied through setIsSelectable so the arrow and separator
            // visibility match it.
            setIsSelectable(bundle.getBoolean(IS_SELECTABLE, mIsSelectable));
            String text = bundle.getString(BUTTON_TEXT);
            // Empty text is skipped because setText rejects it with an exception. With no saved
            // text, the hint shown after inflation stays.
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    /**
     * UI utility to set Drop Down Button string
     */
    public void setText(String text) {
        // Null or empty text throws IllegalArgumentException. Accepted text is also kept in
        // mButtonText for state saving.
        if (TextUtils.isEmpty(text))
            throw new IllegalArgumentException("Button text cannot be empty");
        mButtonText = text;
        mText.setText(text);
    }

    /**
     * UI utility to set Drop Down Button onClick listener
     */

    public void setOnClick(OnClickListener onClick) {
        this.setOnClickListener(onClick);
    }

    /**
     * UI utility to set Drop Down Button visibility
     */
    public void setIsSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
        // INVISIBLE keeps the space of the arrow and separator, so the label does not shift when
        // the flag is toggled. The null checks let the flag be stored before the child views are
        // looked up.
        int visibility = View.INVISIBLE;
        if (mIsSelectable)
            visibility = View.VISIBLE;

        if (mSeperator != null)
            mSeperator.setVisibility(visibility);
        if (mDownArrow != null)
            mDownArrow.setVisibility(visibility);
    }


    private void initStyles(Context context, AttributeSet attrs) {

        // A missing or unknown font ID leaves mFont null, selectable defaults to true, and a
        // missing size reads as -1, which setValues ignores.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownButton);
        try {

            int fontId = ta.getInt(R.styleable.DropDownButton_txt_font, -1);
            if (FontText.isValidEnum(fontId)) {
                mFont = FontText.nameFromId(fontId);
            }
            mIsSelectable = ta.getBoolean(R.styleable.DropDownButton_selectable, true);
            mTextHint = ta.getString(R.styleable.DropDownButton_btn_txt_hint);
            mTextSize = ta.getDimension(R.styleable.DropDownButton_btn_txt_size, -1);
            mColor = ta.getColorStateList(R.styleable.DropDownButton_btn_txt_color);

        } catch (Exception e) {
            LogUtils.e("DropDownDoubleTextButton", "Exception when reading parameters " + e.getMessage());
        } finally {
            ta.recycle();
        }
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.drop_down_button, this);
    }

    /**
     * Applies the XML values to the label. The hint is set as the label's actual text, not as a
     * TextView hint, and the size is in pixels from getDimension.
     */
    private void setValues() {

        if (!TextUtils.isEmpty(mFont))
            mText.setFont(mFont);

        if (!TextUtils.isEmpty(mTextHint))
            mText.setText(mTextHint);

        if (mTextSize > 0) {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        if (mColor != null)
            mText.setTextColor(mColor);

        setIsSelectable(mIsSelectable);
    }
}
