/*
 * An EditText that reads custom XML attributes in init: a font, a minimum text size, input filters
 * for decimal amounts or letters and digits, a gravity string and an action-bar switch. When the
 * field loses focus, resizeText measures the text at the starting size and steps the paint size
 * down by 2 px until the text fits or reaches the minimum. An ellipsis branch can then truncate
 * the text. With actionBarEnabled false, the field refuses the selection action mode, context
 * menu, context menu items and suggestions. Accessibility output joins the content description and
 * the typed text, except for password input types. Back can also be set to act like Done.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

/**
 * 
 * Custom font EditText with behaviors like AutoResizeTextView (which not supported to &quot;editText&quot; object).
 * 
 * when the field loses focus and the text is wider than the field,
 * the text size is reduced until it fits or reaches the minimal size.
 *
 */
public class AutoResizeEditText extends EditText {
	/**
	 * mTextSize is the starting size for every resize. A mMaxTextSize of 0 means there is no cap.
	 * mMinTextSize is replaced in init by a value converted with ResolutionUtils. mAddEllipsis is
	 * false here, which keeps the truncation branch of resizeText off.
	 */
	public static final float MIN_TEXT_SIZE = 9;	private static final String mEllipsis = "...";	private float mTextSize;	private float mMaxTextSize = 0;	private float mMinTextSize = MIN_TEXT_SIZE;	private float mSpacingMult = 1.0f;	private float mSpacingAdd = 0.0f;	private boolean mAddEllipsis = false;	private String mOurGravity = "";	private boolean mActionBarEnabled;	
 	private final String TAG = "AutoResizeEditText";	
	/**
	 * When true, releasing Back before the IME handles it also fires the Done editor action.
	 */
	private boolean doBackLikeDone = false;
	
	public AutoResizeEditText(Context context) {
		super(context);
		init(context, null);
	}

	public AutoResizeEditText(Context context, AttributeSet set) {
		super(context, set);
		init(context, set);
	}

	public AutoResizeEditText(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init(context, set);
	}

	/**
	 * reading input parameters from the xml. such assigning ourFont,
	 * settingDigitSize and input Filter.
	 * 
	 * @param ctx
	 * @param set
	 */
	private void init(Context ctx, AttributeSet set) {
		 
			// In the layout editor nothing is read, so mTextSize stays 0 and resizeText always
			// returns early.
			if(!this.isInEditMode()) {
				LogUtils.d(TAG, "init");
        
				TypedArray ta = ctx.obtainStyledAttributes(set, R.styleable.AutoResize);

				// The current size is captured once. Every resize restarts from it, so text that
				// was shrunk for a long value can grow back when the text gets shorter.
				mTextSize = this.getTextSize();
				int font = ta.getResourceId(R.styleable.AutoResize_font, 0);
				FontUtils.setCustomFont(this, ctx, font);
				float r = ta.getFloat(R.styleable.AutoResize_minTextSize, MIN_TEXT_SIZE);
				// The attribute is read as a plain float that defaults to 9, then converted,
				// because the loop compares it against paint sizes in pixels.
				mMinTextSize = ResolutionUtils.getPixels(r, getResources());
				
				// The order matters: each filter method calls setFilters, which replaces the whole
				// array, so a letters filter set next discards a decimal filter set here.
				setCustomDigitSize(ctx, ta);
				setFilterForLettersAndDigit(ctx, ta);
				mOurGravity = ta.getString(R.styleable.AutoResize_ourGravity);
				mActionBarEnabled = ta.getBoolean(R.styleable.AutoResize_actionBarEnabled, true);
				// With the action bar disabled, the interceptor refuses to create the action mode,
				// so no selection toolbar appears.
				if (!mActionBarEnabled) {
					this.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
				}
				ta.recycle();
			}
	}
	
	/**
	 * set dnd specific filter for the text.
	 * for amout filed: XXX.XX (before zero & after zero) 
	 * 
	 * @param ctx
	 * @param ta
	 */
	private void setCustomDigitSize(Context ctx, TypedArray ta) {
		LogUtils.d(TAG, "setCustomDigitSize");
		
		if (ta != null) {
			int digitsBeforZero = ta.getInt(R.styleable.AutoResize_digitsBeforZero, -1);
			int digitsAfterZero = ta.getInt(R.styleable.AutoResize_digitsAfterZero, -1);
			
			// -1 marks an attribute as unset, and the filter is only installed when both counts
			// are given. Setting just one of them leaves input unfiltered.
			if( digitsBeforZero != -1 && digitsAfterZero != -1){
				this.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(digitsBeforZero, digitsAfterZero)});
			}
		
		}
		
	
			
	}
	
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		LogUtils.d(TAG, "onFocusChanged");
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Resizing happens only on focus loss and after super, so the text is not resized while
		// the user is typing.
		if (!gainFocus) {

			resizeText();

		}

	}
	
	public void resizeText() {
		LogUtils.d(TAG, "resizeText");

		boolean wasTextSizeChnaged = false;

		CharSequence text = this.getText();

		// The width excludes compound padding, which includes drawable space. For example, a view
		// 300 px wide with 20 px on each side gives 260.
		int contentWidth = this.getRight() - this.getLeft() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
		int contentHeight = this.getBottom() - this.getTop() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();

		// Before layout, the width and height are 0, so a resize requested that early does
		// nothing.
		if (text == null || text.length() == 0 || contentHeight <= 0 || contentWidth <= 0 || mTextSize == 0) {

			
	
			return;
		}

		float high = mTextSize;
		TextPaint textPaint = this.getPaint();
		if (mMaxTextSize > 0) {
			high = Math.min(mTextSize, mMaxTextSize);
		}
		

		// The flag records whether the paint size actually changes, so that requestLayout is only
		// called when it is needed.
		wasTextSizeChnaged = textPaint.getTextSize() != high;
		textPaint.setTextSize(high);
		int textWidth = (int) textPaint.measureText(text.toString());

		// For example, with a start of 30 and a minimum of 27, the size goes 30 → 28 → 27, because
		// the 26 step is clamped to 27. The loop stops as soon as the text fits or the size
		// reaches the minimum.
		while ((textWidth > contentWidth) && (high > mMinTextSize)) {
			high = Math.max(high -2, mMinTextSize);
			wasTextSizeChnaged = true;
			textPaint.setTextSize(high);
			textWidth = (int) textPaint.measureText(text.toString());
		}

		// Truncation is only considered when the size has already reached the minimum and the text
		// is still too wide.
		if (mAddEllipsis && high == mMinTextSize && (textWidth > contentWidth)) {
			
			StaticLayout staticLayout = new StaticLayout(text, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);

			if (staticLayout.getLineCount() > 0) {

				// The index is one less than the line at the bottom edge. If it comes out
				// negative, no line fits, and the text is cleared.
				int lastLine = staticLayout.getLineForVertical(contentHeight) - 1;

				if (lastLine < 0) {
					LogUtils.d(TAG, "setText null");
					this.setText("");
				}

				else {

					int start = staticLayout.getLineStart(lastLine);
					int end = staticLayout.getLineEnd(lastLine);
					float ellipseWidth = textPaint.measureText(mEllipsis);
					// Characters are dropped from the end of that line until the line plus "..."
					// fits within the content width.
					while (contentWidth < textWidth + ellipseWidth) {

						--end;
						textWidth = (int) textPaint.measureText(text.subSequence(start, end + 1).toString());
					}

					// Text is kept up to and including index end, and then the ellipsis is
					// appended.
					this.setText(text.subSequence(0, end + 1) + mEllipsis);
				}
			}
		}

		textPaint.setTextSize(high);
		this.setLineSpacing(mSpacingAdd, mSpacingMult);

		// If the size stayed the same, no relayout is requested.
		if (wasTextSizeChnaged) {
			this.requestLayout();
		}

	}

	/**
	 * in this method it filter the editText to a certaint grouped type by help of class
	 * {@link LettersAndDigitsInputFilter} 
	 * e.g : letters and digits only, or English letters and digits only ...
	 * 
	 * @param ctx
	 * @param ta 
	 */
	private void setFilterForLettersAndDigit(Context ctx, TypedArray ta) {

		LogUtils.d(TAG, "setFilterForLettersAndDigit");
		if(ta!=null){
			boolean onlyLettersAndDigits = ta.getBoolean(R.styleable.AutoResize_onlyLettersAndDigits, false);
			int lettersAndDigitsMax = ta.getInt(R.styleable.AutoResize_onlyLettersAndDigitsMax, -1);

			// The letters-and-digits filter takes precedence. The English variants are only
			// checked when it is off. If both English flags are set, the exclamation filter
			// replaces the other one, because setFilters overwrites the array.
			if (onlyLettersAndDigits) {
				this.setFilters(new InputFilter[] { new LettersAndDigitsInputFilter(lettersAndDigitsMax), new InputFilter.LengthFilter(lettersAndDigitsMax) });

			} else {

				boolean onlyEnglishLettersAndDigits = ta.getBoolean(R.styleable.AutoResize_onlyEnglishLettersAndDigits, false);
				boolean onlyEnglishLettersAndDigitsAndExclamation = ta.getBoolean(R.styleable.AutoResize_onlyEnglishLettersAndDigitsAndExclamation, false);

				if (onlyEnglishLettersAndDigits) {
					this.setFilters(new InputFilter[] { new EnglishLettersAndDigitsInputFilter(lettersAndDigitsMax), new InputFilter.LengthFilter(lettersAndDigitsMax) });
				}

				if (onlyEnglishLettersAndDigitsAndExclamation) {
					this.setFilters(new InputFilter[] { new EnglishLettersAndDigitsExclamationInputFilter(lettersAndDigitsMax), new InputFilter.LengthFilter(lettersAndDigitsMax) });
				}
			}
		
		}

		

	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// This fires only on key release, and the event still goes to super, so Back keeps its
		// normal handling after Done.
		if (doBackLikeDone && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
		   onEditorAction(EditorInfo.IME_ACTION_DONE);
		}

		return super.onKeyPreIme(keyCode, event);
	}
	
	public boolean isDoBackLikeDone() {
		return doBackLikeDone;
	}

	public void setDoBackLikeDone(boolean doBackLikeDone) {
		this.doBackLikeDone = doBackLikeDone;
	}
	
	
	@Override
	public boolean isSuggestionsEnabled() {
		// With the action bar disabled, this returns false.
		if (mActionBarEnabled) {
			return super.isSuggestionsEnabled();
		} else {
			return mActionBarEnabled;
		}
	}
	@Override
    public boolean showContextMenu() {
		// Returning false here tells the caller that no context menu was shown.
		if (mActionBarEnabled) {
	        return super.showContextMenu();
		} else {
			return mActionBarEnabled;
		}
    }
	@Override
    public boolean onTextContextMenuItem(int id) {
		// Context menu items such as cut, copy and paste are ignored, and false is returned.
		if (mActionBarEnabled) {
	        return super.onTextContextMenuItem(id);
		} else {
			return mActionBarEnabled;
		}
    }
	/**
		 * This callback is activated to override all the action mode buttons
		 *
		 */
		private class ActionModeCallbackInterceptor implements ActionMode.Callback {
	
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
	
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode before it starts.
				return false;
			}
	
			@Override
			public void onDestroyActionMode(ActionMode mode) {
	
			}
	
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
	
		}
		
		private boolean isPasswordInputType() {
			// The mask keeps only the class and variation bits. Flags such as
			// TYPE_TEXT_FLAG_NO_SUGGESTIONS are dropped, so a text password with extra flags still
			// matches.
			int variation = this.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
			return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
					|| variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
					|| variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}

		@Override
		public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
			super.onInitializeAccessibilityEvent(event);
			// Password fields, in any of their hidden variations, keep the platform description,
			// so typed text is not added.
			if (!isPasswordInputType()) {
				if (!TextUtils.isEmpty(this.getContentDescription()) && !TextUtils.isEmpty(this.getText())) {
					// For example, a description of "Amount" and the text "100" give "Amount 100".
					// With no description, the platform's default is kept.
					event.setContentDescription(this.getContentDescription() + " " + this.getText());
				} else if (!TextUtils.isEmpty(this.getContentDescription())) {
					event.setContentDescription(this.getContentDescription());
				}
			}

		}

		@Override
		public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
			super.onInitializeAccessibilityNodeInfo(info);
			if (!isPasswordInputType()) {
				if (!TextUtils.isEmpty(this.getContentDescription()) && !TextUtils.isEmpty(this.getText())) {
					info.setContentDescription(this.getContentDescription() + " " + this.getText());
					// The node text is set to the same combined string as the description, so
					// services that read either one hear both parts.
					info.setText(this.getContentDescription() + " " + this.getText());
				} else if (!TextUtils.isEmpty(this.getContentDescription())) {
					info.setContentDescription(this.getContentDescription());
				}
			}

		}
}
