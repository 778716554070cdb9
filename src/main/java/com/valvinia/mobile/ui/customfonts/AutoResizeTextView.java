package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

/**
 * Custom font TextView whose text shrinks until it fits the view's width on one line, down to a
 * minimal size; at the minimal size the text can be cut with an ellipsis. The same behaviour as
 * AutoResizeEditText, run when the view gets its size and whenever resizeText is called.
 */
public class AutoResizeTextView extends TextView {

	public static final float MIN_TEXT_SIZE = 9;
	private static final String mEllipsis = "...";
	private float mTextSize;
	private float mMinTextSize = MIN_TEXT_SIZE;
	private float mSpacingMult = 1.0f;
	private float mSpacingAdd = 0.0f;
	private boolean mAddEllipsis = false;

	public AutoResizeTextView(Context context) {
		super(context);
		init(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context ctx, AttributeSet set) {
		mTextSize = getTextSize();
		mMinTextSize = ResolutionUtils.getPixels(MIN_TEXT_SIZE, getResources());
		if (isInEditMode()) {
			return;
		}
		TypedArray ta = ctx.obtainStyledAttributes(set, R.styleable.AutoResize);
		int font = ta.getResourceId(R.styleable.AutoResize_font, 0);
		if (font != 0) {
			FontUtils.setCustomFont(this, ctx, font);
		}
		float r = ta.getFloat(R.styleable.AutoResize_minTextSize, MIN_TEXT_SIZE);
		mMinTextSize = ResolutionUtils.getPixels(r, getResources());
		ta.recycle();
	}

	/** Sets the font by its file name under assets/fonts. */
	public void setFont(String fontName) {
		FontUtils.setCustomFont(this, getContext(), fontName);
	}

	public void setTextNewColor(int color) {
		setTextColor(color);
	}

	public void setAddEllipsis(boolean addEllipsis) {
		mAddEllipsis = addEllipsis;
	}

	/** A size set by the code becomes the size that each resize starts from. */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			resizeText();
		}
	}

	/** Shows the text and fits it. */
	public void resizeText(CharSequence text) {
		setText(text);
		resizeText();
	}

	/**
	 * Shrinks the paint in 2 px steps from the starting size until the single-line width fits or
	 * the minimal size is reached.
	 */
	public void resizeText() {
		CharSequence text = getText();
		int contentWidth = getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int contentHeight = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		if (text == null || text.length() == 0 || contentHeight <= 0 || contentWidth <= 0 || mTextSize == 0) {
			return;
		}

		float high = mTextSize;
		TextPaint textPaint = getPaint();
		float before = textPaint.getTextSize();
		textPaint.setTextSize(high);
		int textWidth = (int) textPaint.measureText(text.toString());
		while (textWidth > contentWidth && high > mMinTextSize) {
			high = Math.max(high - 2, mMinTextSize);
			textPaint.setTextSize(high);
			textWidth = (int) textPaint.measureText(text.toString());
		}

		if (mAddEllipsis && high == mMinTextSize && textWidth > contentWidth) {
			StaticLayout staticLayout = new StaticLayout(text, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
			if (staticLayout.getLineCount() > 0) {
				int lastLine = staticLayout.getLineForVertical(contentHeight) - 1;
				if (lastLine < 0) {
					setText("");
				} else {
					int start = staticLayout.getLineStart(lastLine);
					int end = staticLayout.getLineEnd(lastLine);
					float ellipseWidth = textPaint.measureText(mEllipsis);
					while (end > start && contentWidth < textWidth + ellipseWidth) {
						--end;
						textWidth = (int) textPaint.measureText(text.subSequence(start, end).toString());
					}
					setText(text.subSequence(0, end) + mEllipsis);
				}
			}
		}

		textPaint.setTextSize(high);
		setLineSpacing(mSpacingAdd, mSpacingMult);
		if (before != high) {
			requestLayout();
		}
	}
}
