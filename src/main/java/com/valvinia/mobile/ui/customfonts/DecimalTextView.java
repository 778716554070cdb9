/*
 * Shows money amounts with the currency sign, the whole part and the decimals styled apart,
 * reversing the text first when HebrewSupporter asks for it. Every constructor calls
 * initStaticParams, which forces left-to-right layout, builds the color spans, reads the nisFont
 * and nisFontSize attributes and creates the fade animations. setText finds the first dot and the
 * first currency sign, looked up in the order NIS, dollar, euro; with both present
 * FontUtils.setSpanForNumericValue builds the styled text, with only a dot the text is colored
 * black before it and grey from it, and otherwise it is shown without spans. In edit mode all text
 * goes to the superclass unchanged.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.utils.LogUtils;

public class DecimalTextView extends FontableTextView
	{
		/**
		 * Absolute size for the styled amount in dip; null or 0 means no size span is added.
		 */
		private Integer nisFontSize;
		/**
		 * Typeface loaded from the nisFont attribute, left null when none is given.
		 */
		private Typeface tf = null;
		private ForegroundColorSpan blackTextColorSpan, greyTextColorSpan;
		/**
		 * Set once a reversal happens; setText uses it to skip reversing text identical to what is
		 * already shown.
		 */
		private boolean isReversedAlready = false;
		/**
		 * Static, so they are shared by all instances; each constructed view outside edit mode
		 * replaces them with fresh copies.
		 */
		private static AlphaAnimation fadeIn, fadeOut;
		private static final int ANIAMTION_DURATION = 1200;

		public DecimalTextView(Context context)
		{
			super(context);
			initStaticParams(context, null);
		}

		public DecimalTextView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initStaticParams(context, attrs);
		}

		public DecimalTextView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
            initStaticParams(context, attrs);
		}
	    
		private void initStaticParams(Context context, AttributeSet attrs){

	        	// Applied before the edit-mode check, so the direction is left-to-right in the
	        	// layout editor too.
	        	ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR);
	            if(!isInEditMode()){
                    if (blackTextColorSpan == null) {
                        blackTextColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_default));
                    }

					if (greyTextColorSpan == null) {
						greyTextColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.grey_light));
					}

	            		// Without attrs the typeface stays null and no font size is set.
	            		if (attrs != null) {
	            			setCustomFont(this, context, attrs, R.styleable.DecimalTextView, R.styleable.DecimalTextView_nisFont);
	            			setCustomFontSize(this, context, attrs, R.styleable.DecimalTextView, R.styleable.DecimalTextView_nisFontSize);
	            		}

	                fadeIn = new AlphaAnimation(0.0f , 1.0f );
	        		fadeIn.setDuration(ANIAMTION_DURATION);
	        		fadeIn.setFillAfter(true);
	        		fadeOut = new AlphaAnimation(1.0f , 0.0f );
	        		fadeOut.setDuration(ANIAMTION_DURATION);
	        		fadeOut.setFillAfter(true);
	        		}
		}
	    
	    /**
	     * Reads the attribute at fontId from the given styleable as a string, passes it to the
	     * private overload, then recycles the TypedArray.
	     */
	    public  void setCustomFont(View textViewOrButton, Context ctx, AttributeSet attrs, int[] attributeSet, int fontId) {
	            TypedArray a = ctx.obtainStyledAttributes(attrs, attributeSet);
	            String customFont = a.getString(fontId);
	            setCustomFont(textViewOrButton, ctx, customFont);
	            a.recycle();
	    }
	
		public  void setCustomFontSize(View textViewOrButton, Context ctx, AttributeSet attrs, int[] attributeSet, int fontId) {
	            TypedArray a = ctx.obtainStyledAttributes(attrs, attributeSet);
	            String customFontSize = a.getString(fontId);
	            setCustomFontSize(textViewOrButton, ctx, customFontSize);
	            a.recycle();
	    }
		
	    /**
	     * A null value leaves the size as is and returns true; a non-numeric value such as "abc"
	     * logs, resets the size to 0 and returns false.
	     */
	    private boolean setCustomFontSize(View textViewOrButton, Context ctx, String asset) {

	    	if (asset != null){
		    	try {
		    		setNisFontSize(Integer.valueOf(asset));
		        } catch (Exception e) {
		            LogUtils.e("DecimalTextView", "Could not get font size: " + asset, e);
		            setNisFontSize(0);
		            return false;
		        }
	    	}
	    	return true;
	    }
	    
	    /**
	     * If the font cannot be loaded the error is logged and tf keeps its earlier value.
	     */
	    private boolean setCustomFont(View textViewOrButton, Context ctx, String asset) {

	    	if (asset != null){
		        try {
		        	tf = FontUtils.getFont(ctx, asset);
		        } catch (Exception e) {
		            LogUtils.e("DecimalTextView", "Could not get typeface: " + asset, e);
		            return false;
		        }
	    	}
	    	
	        return true;
	    }
	    
	   
		/**
		 * Reverses the amount when Hebrew display needs it, then styles the
		 * whole and decimal parts and the currency sign with separate spans.
		 */
		@Override
		public void setText(CharSequence aText, BufferType aType)
		{
			if (!isInEditMode())
			{
			if(aText != null && aText != "")
			{
				CharSequence reversedText = aText;
				// Exactly the NIS sign, a space and "0.00" counts as a zero amount, which is
				// reversed on every call whatever isReversedAlready says.
				boolean isZeroAmount = aText.toString().equals(getResources().getString(R.string.nis_sign) + " 0.00");
				aText.toString().equals("0.00 " + getResources().getString(R.string.nis_sign));

				if (HebrewSupporter.shouldReverseDecimals && isZeroAmount)
				{
					reversedText = HebrewSupporter.reverseDecimalWithSigns(aText);
				}
				else if (HebrewSupporter.shouldReverseDecimals && !(isReversedAlready && aText.toString().equals(getText().toString())))
				{
					// Re-setting text identical to what is displayed, once a reversal has
					// happened, skips reversing it again.
					isReversedAlready = true;
					reversedText = HebrewSupporter.reverseDecimalWithSigns(aText);
				}

				SpannableString text = new SpannableString(reversedText);
				int decPlace, nisPlace;
				// Only the first dot and the first match of the first sign found are used, in the
				// order NIS, dollar, euro.
				decPlace = reversedText.toString().indexOf(".");
				nisPlace = reversedText.toString().indexOf(getResources().getString(R.string.nis_sign));
				
				if(nisPlace== -1)
				{
					nisPlace = reversedText.toString().indexOf(getResources().getString(R.string.dollar_sign));
				}
				
				if(nisPlace == -1)
				{
					nisPlace = reversedText.toString().indexOf(getResources().getString(R.string.euro_sign));
				}

				if(decPlace != -1 && nisPlace != -1)
				{
					CharSequence spannedAndColoredText;

					// The absolute size span is passed only for a non-null, non-zero size;
					// otherwise FontUtils gets null for it.
					if (getNisFontSize() != null && getNisFontSize() != 0){
						AbsoluteSizeSpan absoSizeSpan = new AbsoluteSizeSpan(getNisFontSize(), true);
						spannedAndColoredText = FontUtils.setSpanForNumericValue(this,reversedText,decPlace,nisPlace,absoSizeSpan,tf, blackTextColorSpan);
					}else{
						spannedAndColoredText = FontUtils.setSpanForNumericValue(this, reversedText, decPlace, nisPlace, null, tf, blackTextColorSpan);
					}

					super.setText(spannedAndColoredText, BufferType.SPANNABLE);
				}
				else
				{
					// For "12.50" the result is "12" in black and ".50" in grey; text with neither
					// dot nor sign gets no spans.
					if (decPlace != -1 && nisPlace == -1) {
						text.setSpan(blackTextColorSpan, 0, decPlace, 0);
						text.setSpan(greyTextColorSpan, decPlace, text.length(), 0);
					}
					super.setText(text, BufferType.SPANNABLE);
				}
			}
			else
			{
				// Null text reaches the superclass unchanged, with the caller's buffer type.
				super.setText(aText, aType);
			}
			}
			else
			{
				super.setText(aText, aType);
			}

		}
		
		/**
		 * Uses the shared fadeIn animation; setFillAfter keeps the final alpha once it ends.
		 */
		public void setVisibilityAnimation(View textView)
		{
			textView.startAnimation(fadeIn);
			textView.setVisibility(View.VISIBLE);
		}

		public void setInvisibilityAnimation(View textView)
		{
			textView.startAnimation(fadeOut);
			textView.setVisibility(View.INVISIBLE);
		}
		
	    /**
	     * Replaces only the span for later setText calls; text already shown keeps its old color.
	     */
	    public void setColor(int color){
	    	blackTextColorSpan = new ForegroundColorSpan(color);
	    }

		private Integer getNisFontSize(){
			return nisFontSize;
		}

		public void setNisFontSize(Integer nisFontSize){
			this.nisFontSize = nisFontSize;
		}

	}
