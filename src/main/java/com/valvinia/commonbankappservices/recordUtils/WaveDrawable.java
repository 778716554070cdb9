package com.valvinia.commonbankappservices.recordUtils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * The microphone's background while recording: circles of the given colour that grow from the
 * centre to the given radius and fade out, again and again, until the animation is stopped.
 */
public class WaveDrawable extends Drawable {

	private static final long DURATION_MS = 1500;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int color;
	private final int radius;
	private float progress = 0f;
	private Interpolator interpolator;
	private ValueAnimator animator;

	public WaveDrawable(int color, int radius) {
		this.color = color;
		this.radius = radius;
		paint.setStyle(Paint.Style.FILL);
	}

	public void setWaveInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void startAnimation() {
		stopAnimation();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION_MS);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
		animator.start();
	}

	public void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		progress = 0f;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (animator == null) {
			return;
		}
		Rect bounds = getBounds();
		paint.setColor(color);
		paint.setAlpha((int) (255 * (1f - progress)));
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * progress, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
