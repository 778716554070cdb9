/*
 * A compound view that inflates bullet_text_view into itself and keeps two FontableTextViews: the
 * text (R.id.txt) and the bullet (R.id.bullet). The attribute constructors read XML values into
 * fields through initStyles, and onFinishInflate applies them with setValues. Public setters
 * forward to the inner views when those exist. The text is saved and restored in a Bundle that
 * wraps the superclass state.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.utils.LogUtils;

public class BulletTextView extends RelativeLayout {
    private static final String SUPER_CLASS_STATE = "BULLET_TEXT_SUPER_CLASS_STATE";
    private static final String TEXT = "TEXT";
	private FontableTextView mFontableText;
	private ColorStateList mColor;
	private ColorStateList mBulletColor;
	/**
	 * This is set only by the constructors that take attributes, and it decides whether
	 * onFinishInflate applies the stored XML values.
	 */
	private boolean mHasAttrs = false;
	private String mFont = null;
	private String mText = null;
	/**
	 * -1 means the size is unset. setValues applies a size only when it is greater than 0.
	 */
	private float mTextSize = -1;
	private float mBulletSize = -1;
	private FontableTextView mBullet;

	public BulletTextView(Context context) {
		super(context);
		initializeViews(context);
	}

	public BulletTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHasAttrs = true;
				// The styles are read before the children are inflated. They are applied later, in
				// onFinishInflate, and not here.
				initStyles(context, attrs);
				initializeViews(context);
		
	}
	
	public BulletTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up again only if the references are missing.
		if(mFontableText == null ) {
	        mFontableText = (FontableTextView) findViewById(R.id.txt);
		}
		if(mBullet == null) {
			 mBullet = (FontableTextView) findViewById(R.id.bullet);
		}
		if (mHasAttrs) {
			setValues();
		}
	}

	@Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so that restore can unwrap it before
        // reading the text.
        bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
        // Saves mText, which holds the XML text or the text last passed to setText.
        bundle.putString(TEXT, mText);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_CLASS_STATE));
            String text = bundle.getString(TEXT);
            // A null or empty saved text is skipped, which leaves whatever text the view already
            // shows.
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        } else {
            // State that is not a Bundle is passed straight to super.
            super.onRestoreInstanceState(state);
        }
    }

	public void setText(String text) {
			// mText is stored even if the inner view is missing, so the value is still saved with
			// the instance state.
			mText = text;
			if(mFontableText != null) {
				mFontableText.setText(text);
			}
	}
	
	public void setTextColor(int color) {
		if(mFontableText != null) {
			mFontableText.setTextColor(color);
		}
	}
	
	public void setBulletColor(int color) {
		if(mFontableText != null) {
			mBullet.setTextColor(color);
		}
	}
	
	public void setTextSize(int size) {
		
		if(mFontableText != null) {
			
			// Sizes passed to this method are in dip. XML sizes, by contrast, are applied in
			// pixels in setValues.
			mFontableText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
        
		
	}
	
	public void setTextFont(String font) {
		if(mFontableText != null) {
        mFontableText.setFont(font);
		}
	}
	
	private void initStyles(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BulletTextView);
	
	

		try {

			// The font is read as an enum id with a default of -1. Only ids that FontText accepts
			// are turned into a font name.
			int font = ta.getInt(R.styleable.BulletTextView_txt_font, -1);
			
			if (FontText.isValidEnum(font)) {
				mFont = FontText.nameFromId(font);
			}
			
		    mText = ta.getString(R.styleable.BulletTextView_txt);
			// getDimension returns pixels that are already converted from the XML unit.
			mTextSize = ta.getDimension(R.styleable.BulletTextView_txt_size, -1);
			mBulletSize = ta.getDimension(R.styleable.BulletTextView_bullet_size, -1);
			mColor = ta.getColorStateList(R.styleable.BulletTextView_txt_color);
			mBulletColor = ta.getColorStateList(R.styleable.BulletTextView_bullet_color);

		} catch (Exception e) {

			// If reading fails, the fields read so far keep their values. The finally block always
			// recycles the array.
			LogUtils.e("BulletTextView", "Exception when reading parameters " + e.getMessage());
		} finally {
			ta.recycle();
		}
	}
	
	 private void initializeViews(Context context) {
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Passing this as the root attaches the inflated children directly to this layout.
	        inflater.inflate(R.layout.bullet_text_view, this);
	        mFontableText = (FontableTextView) findViewById(R.id.txt);
	        mBullet = (FontableTextView) findViewById(R.id.bullet);
	    }
	 
	 private void setValues(){
		 if(!TextUtils.isEmpty(mText)){
			 mFontableText.setText(mText);
		 }
		 if (!TextUtils.isEmpty(mFont)){
			 mFontableText.setFont(mFont);
		 }
		 if (mTextSize > 0){
			 // The pixel unit is used because getDimension has already converted the value.
			 mFontableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		 }
		 if (mColor != null){
			 mFontableText.setTextColor(mColor);
		 }
		 if (mBulletSize > 0){
			 mBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBulletSize);
		 }
		 if (mBulletColor != null){
			 mBullet.setTextColor(mBulletColor);
		 }
		 
	 }
}
