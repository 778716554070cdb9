package com.valvinia.mobile.ui.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (setBlurredView) over its own area: the view is drawn
 * into a bitmap at a small scale and stretched back with filtering, which softens it.
 */
public class BlurringView extends View {

	private static final int DOWNSAMPLE = 8;

	private int mBlurRadius = DOWNSAMPLE;
	private int mOverlayColor;

	private View mBlurredView;
	private Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BlurringView(Context context) {
		super(context);
	}

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlurredView(View blurredView) {
		mBlurredView = blurredView;
		invalidate();
	}

	/** The larger the radius, the smaller the copy is drawn before it is stretched back. */
	public void setBlurRadius(int radius) {
		mBlurRadius = Math.max(1, radius);
		invalidate();
	}

	/** A colour drawn over the blurred copy (transparent by default). */
	public void setOverlayColor(int color) {
		mOverlayColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBlurredView == null || mBlurredView.getWidth() == 0 || mBlurredView.getHeight() == 0) {
			return;
		}
		int w = Math.max(1, mBlurredView.getWidth() / mBlurRadius);
		int h = Math.max(1, mBlurredView.getHeight() / mBlurRadius);
		if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Canvas small = new Canvas(mBitmap);
		small.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
		small.scale((float) w / mBlurredView.getWidth(), (float) h / mBlurredView.getHeight());
		mBlurredView.draw(small);
		// The copy is stretched over the blurred view's place, in this view's coordinates.
		int left = mBlurredView.getLeft() - getLeft();
		int top = mBlurredView.getTop() - getTop();
		Rect dst = new Rect(left, top, left + mBlurredView.getWidth(), top + mBlurredView.getHeight());
		canvas.drawBitmap(mBitmap, null, dst, mPaint);
		canvas.drawColor(mOverlayColor);
	}
}
