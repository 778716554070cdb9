package com.valvinia.commonbankappservices.saveAndGo;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from (fromX, fromY) to (toX, toY), in pixels from its place, along an arc (a
 * quadratic curve whose control point has the end.s x and the start.s y) instead of a straight line.
 */
public class ArcTranslateAnimation extends Animation {

	private final float fromX;
	private final float toX;
	private final float fromY;
	private final float toY;

	public ArcTranslateAnimation(float fromX, float toX, float fromY, float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		float controlX = toX;
		float controlY = fromY;
		float u = 1 - t;
		float x = u * u * fromX + 2 * u * t * controlX + t * t * toX;
		float y = u * u * fromY + 2 * u * t * controlY + t * t * toY;
		transformation.getMatrix().setTranslate(x, y);
	}
}
