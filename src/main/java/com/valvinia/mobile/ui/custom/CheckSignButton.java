/*
 * A clickable layout inflated from R.layout.check_sign_button that shows an icon beside either a
 * text or a signature bitmap. The attribute constructors read styled values into fields and
 * inflate the children, and setValues applies those fields once onFinishInflate has looked the
 * child views up. setSignature switches to the signature image and the ok icon, setText switches
 * back to text, and the button text attribute is kept across a state save and restore.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

/**
 *
 * Custom component - check sign button
 * A button with an icon and a text that is replaced by a signature image once signed.
 *
 */
public class CheckSignButton extends RelativeLayout {

    private static final String BUTTON_TEXT = "BUTTON_TEXT";
    private static final String SUPER_CLASS_STATE = "DROP_DOWN_BUTTON_SUPER_CLASS_STATE";

    private FontableTextView mText;
    private ImageView mIcon;
    /**
     * True only for the attribute constructors, so setValues runs only when styled values were
     * read.
     */
    private boolean mHasAttrs = false;
    private String mFont = null;
    private String mButtonText = null;
    /**
     * -1 means no value was given; setValues applies size and margins only when they are above
     * zero.
     */
    private float mTextSize = -1;
    private int mImgMargins = -1;
    private Bitmap mSignatureBitmap = null;

    private ImageView mSignature;
    private ColorStateList mColor;


    /**
     * No XML inflation happens here, so onFinishInflate is called by hand to look up the child
     * views; setValues is skipped because mHasAttrs stays false.
     */
    public CheckSignButton(final Context context) {
        super(context);
        initializeViews(context);
        onFinishInflate();
    }


    public CheckSignButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mHasAttrs = true;
        initStyles(context, attrs);
        initializeViews(context);
    }

    public CheckSignButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mHasAttrs = true;
        initStyles(context, attrs);
        initializeViews(context);
    }

    @Override
    protected void onFinishInflate() {
        // Every setter below needs mText, mSignature and mIcon to have been set here first.
        super.onFinishInflate();
        final RelativeLayout rlTxt = (RelativeLayout) findViewById(R.id.text_container);
        mText = (FontableTextView) rlTxt.findViewById(R.id.txt);
        mSignature = (ImageView) rlTxt.findViewById(R.id.signature);
        final RelativeLayout rlIcon = (RelativeLayout) findViewById(R.id.icon_container);
        mIcon = (ImageView) rlIcon.findViewById(R.id.icon);
        if (mHasAttrs) {
            setValues();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
        bundle.putString(BUTTON_TEXT, mButtonText);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // A non-Bundle state is passed straight to the superclass; an empty saved text leaves the
        // current view as it is, while a non-empty one goes through setText and so hides the
        // signature.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_CLASS_STATE));
            final String text = bundle.getString(BUTTON_TEXT);
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Keeps the bitmap for getSignature, shows it in place of the text and switches the icon to
     * the signed state.
     */
    public void setSignature(final Bitmap bmp) {
        mSignatureBitmap = bmp;
        mSignature.setImageBitmap(bmp);
        mIcon.setImageResource(R.drawable.digital_check_sign_ok_icon);
        mText.setVisibility(View.GONE);
        mSignature.setVisibility(View.VISIBLE);
    }

    public Bitmap getSignature() {
        return mSignatureBitmap;
    }

    public void setText(final String text) {
        mText.setText(text);
        mSignature.setVisibility(GONE);
        mText.setVisibility(View.VISIBLE);
    }

    public void setOnClick(final View.OnClickListener onClick) {
        setOnClickListener(onClick);
    }

    /**
     * An exception is logged and leaves the fields not yet read at their defaults; the finally
     * block recycles the TypedArray either way.
     */
    private void initStyles(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CheckSignButton);
        try {
            final int txtFont = typedArray.getInt(R.styleable.CheckSignButton_txt_font, -1);
            // Only a font id accepted by FontText.isValidEnum sets mFont; otherwise it stays null
            // and setValues leaves the font alone.
            if (FontText.isValidEnum(txtFont)) {
                mFont = FontText.nameFromId(txtFont);
            }
            mButtonText = typedArray.getString(R.styleable.CheckSignButton_sign_txt);
            mTextSize = typedArray.getDimension(R.styleable.CheckSignButton_sign_txt_size, -1);
            mImgMargins = typedArray.getInt(R.styleable.CheckSignButton_sign_img_margins, -1);
            mColor = typedArray.getColorStateList(R.styleable.CheckSignButton_sign_txt_color);

        } catch (final Exception e) {
            LogUtils.e("CheckSignButton", "Exception when reading parameters " + e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }

    private void initializeViews(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.check_sign_button, this);
    }


    private void setValues() {
        if (!TextUtils.isEmpty(mButtonText)) {
            mText.setText(mButtonText);
        }
        if (!TextUtils.isEmpty(mFont)) {
            mText.setFont(mFont);
        }
        if (mTextSize > 0) {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        // The margin attribute is read as a plain integer and treated as dp; for example, 8 at a
        // density of 2 becomes 16 pixels on every side of the signature image.
        if (mImgMargins > 0) {
            final int margins = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    mImgMargins, getResources().getDisplayMetrics());
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mSignature.getLayoutParams());
            layoutParams.setMargins(margins, margins, margins, margins);
            mSignature.setLayoutParams(layoutParams);
        }
        // mColor is null when the attribute is absent, which leaves the layout's own text color.
        if (mColor != null) {
            mText.setTextColor(mColor);
        }
    }


}
