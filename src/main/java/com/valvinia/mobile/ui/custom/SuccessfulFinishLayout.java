/*
 * Compound view that inflates successful_finish_layout into itself: an icon inside a LinearLayout
 * plus a FontableTextView. The constructors that take an AttributeSet read the font, icon position
 * and text attributes. onFinishInflate then looks up the child views, applies the font and any
 * text, and adds a rule placing the text beside the icon layout. The child lookups happen only in
 * onFinishInflate, which the framework calls after inflation from XML, and the setters use those
 * lookups.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;

public class SuccessfulFinishLayout extends RelativeLayout{

	private FontableTextView mSuccessText;
	private ImageView mSuccessIcon;
	private LinearLayout mSuccessIconLayout;
	/**
	 * A font name from FontText, or null when the attribute is missing or not a valid id.
	 */
	private String mFontAttributeAttribute;
	/**
	 * The raw string form of the iconPosition attribute, parsed as an integer in onFinishInflate.
	 */
	private String mIconPositionAttribute;
	private String mSuccessTextAttribute;
	
	public SuccessfulFinishLayout(Context context) {
		super(context);
		initializeViews(context);
	}
	
	public SuccessfulFinishLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
		initializeViews(context);
	    initAttributes(context, attrs);
	}
	
	public SuccessfulFinishLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		initializeViews(context);
	    initAttributes(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		   super.onFinishInflate();
		   mSuccessIconLayout = (LinearLayout) findViewById(R.id.success_finish_icon_layout);
		   mSuccessIcon = (ImageView) findViewById(R.id.success_finish_icon);
		   mSuccessText = (FontableTextView) findViewById(R.id.success_finish_text);
		   // Called even when the font attribute was absent, in which case it receives null.
		   mSuccessText.setFont(mFontAttributeAttribute);
		   if (mSuccessTextAttribute != null) {
				mSuccessText.setText(mSuccessTextAttribute);
		   }
		   // The rule is added to the text's existing params object in place.
		   RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mSuccessText.getLayoutParams();
		   if (mIconPositionAttribute != null) {
			 // Mapping: 0 places the text below the icon layout, 1 above, 2 to its right, 3 to its
			 // left, and any other number below. A non-numeric string makes Integer.valueOf throw
			 // NumberFormatException.
			 switch (Integer.valueOf(mIconPositionAttribute)) {
				case 0:
					p.addRule(RelativeLayout.BELOW, mSuccessIconLayout.getId());
					break;
				case 1:
					p.addRule(RelativeLayout.ABOVE, mSuccessIconLayout.getId());
					break;
				case 2:
					p.addRule(RelativeLayout.RIGHT_OF, mSuccessIconLayout.getId());
					break;
				case 3:
					p.addRule(RelativeLayout.LEFT_OF, mSuccessIconLayout.getId());
					break;
				default:
					p.addRule(RelativeLayout.BELOW, mSuccessIconLayout.getId());
			}
		   } else {
			   // With no position attribute the text goes below the icon layout, the same as
			   // position 0.
			   p.addRule(RelativeLayout.BELOW, mSuccessIconLayout.getId());
		   }
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuccessfulFinishLayout);
        // -1 is the result when the attribute is missing; FontText.isValidEnum decides whether the
        // id maps to a name.
        int txt_font = a.getInt(R.styleable.SuccessfulFinishLayout_txt_font, -1);
        if (FontText.isValidEnum(txt_font)) {
        	mFontAttributeAttribute = FontText.nameFromId(txt_font);
        }
        mIconPositionAttribute = a.getString(R.styleable.SuccessfulFinishLayout_iconPosition);
        mSuccessTextAttribute = a.getString(R.styleable.SuccessfulFinishLayout_successful_txt);
        // Recycling hands the TypedArray back to the framework, so every read must come before it.
        a.recycle();
	}
	
	private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        inflater.inflate(R.layout.successful_finish_layout, this);
	}
	
	public void setSuccessText(String text) {
		mSuccessText.setText(text);
	}
	
	public void setTextFont(String font) {
		mSuccessText.setFont(font);
	}
}
