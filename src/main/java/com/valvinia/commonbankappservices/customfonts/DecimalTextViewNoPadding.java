/*
 * Text view that draws one line of text itself through a BoringLayout instead of the superclass
 * rendering, and reports zero padding offsets so the text sits without font padding. setText
 * rebuilds the layout from the current paint and gravity, and from the spacing and padding values
 * that the overridden setters mirror. onDraw rebuilds it again whenever the available width
 * changes, then translates the canvas by the left padding and a gravity-based vertical offset.
 * onDraw never calls the superclass, so when the text is not boring, for example multi-line,
 * nothing is drawn.
 */
package com.valvinia.commonbankappservices.customfonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.FontMetrics;
import android.text.BoringLayout;
import android.text.BoringLayout.Metrics;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class DecimalTextViewNoPadding extends FontableTextView {

	private Layout mLayout; // this is the underlying layout object used to
							// draw/display multiline text properly
	private TextPaint mTextPaint;
	private boolean mIncludePad = false;
	private float mSpacingMult = 1.0f;
	private float mSpacingAdd = 0.0f;
	private int mGravity = Gravity.LEFT;

	public DecimalTextViewNoPadding(Context context) {
		super(context);
	}

	public DecimalTextViewNoPadding(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public DecimalTextViewNoPadding(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGravity = getGravity();
	}

	@Override
	public void setIncludeFontPadding(boolean includepad) {
		super.setIncludeFontPadding(includepad);
		mIncludePad = includepad;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		mSpacingAdd = add;
		mSpacingMult = mult;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mTextPaint = getPaint();
		mGravity = getGravity();
		super.setText(text, type);
		Alignment align;
		// Only the horizontal bits matter here: Gravity.CENTER (0x11) masked with 0x07 gives
		// CENTER_HORIZONTAL, which maps to ALIGN_CENTER.
		switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			align = Layout.Alignment.ALIGN_CENTER;
			break;
		case Gravity.RIGHT:
			align = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		default:
			align = Layout.Alignment.ALIGN_NORMAL;
			break;
		}
		Metrics metrix = BoringLayout.isBoring(text, mTextPaint);
		if (metrix == null) {
			mLayout = null;
		} else {
			// The layout is built with width 0, so the first onDraw sees a different width and
			// rebuilds it at the real content width.
			mLayout = BoringLayout.make(text, mTextPaint, 0, align, mSpacingMult, mSpacingAdd, metrix, mIncludePad);
		}
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		mTextPaint = getPaint();
	}

	@Override
	protected int getBottomPaddingOffset() {
		return 0;
	}

	@Override
	protected int getTopPaddingOffset() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLayout != null) {

			canvas.save();
			// The layout paints with mTextPaint, so the color is refreshed on each draw to follow
			// state changes such as pressed or disabled.
			mTextPaint.setColor(getCurrentTextColor());
			int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
			if (mLayout.getWidth() != width) {
				mLayout = BoringLayout.make(mLayout.getText(), mTextPaint, width, mLayout.getAlignment(), mSpacingMult,
						mSpacingAdd, BoringLayout.isBoring(mLayout.getText(), mTextPaint), mIncludePad);
			}
			canvas.translate(getCompoundPaddingLeft(), getVerticalOffset());
			mLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public int getExtendedPaddingBottom() {
		return 0;
	}

	private int getVerticalOffset() {
		int voffset = 0;
		int gravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
		Layout layout = mLayout;
		if (gravity != Gravity.TOP) {
			int boxht = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
			int textht = layout.getHeight();

			if (textht < boxht) {
				// Example: a box of 100 and text of 40 give an offset of 60 for bottom gravity and
				// 30 for centered text.
				if (gravity == Gravity.BOTTOM)
					voffset = boxht - textht;
				else
					// (gravity == Gravity.CENTER_VERTICAL)
					voffset = (boxht - textht) >> 1;
			}

		}
		FontMetrics metrix = mTextPaint.getFontMetrics();
		// ascent is negative and descent positive, so with ascent -30 and descent 8 a voffset of
		// 30 becomes 8, which moves the text up.
		return (int) (voffset + (metrix.ascent + metrix.descent));
	}
}
