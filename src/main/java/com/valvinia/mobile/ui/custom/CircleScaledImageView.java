package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that draws its bitmap scaled to fill a circle of the view's size. */
public class CircleScaledImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleScaledImageView(Context context) {
		super(context);
	}

	public CircleScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (!(drawable instanceof BitmapDrawable) || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		float size = Math.min(w, h);
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float left = getPaddingLeft() + (w - size) / 2f;
		float top = getPaddingTop() + (h - size) / 2f;
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(left - (bitmap.getWidth() * scale - size) / 2f,
				top - (bitmap.getHeight() * scale - size) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, mPaint);
	}
}
