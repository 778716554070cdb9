package com.valvinia.mobile.ui.expandablelayouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that opens and closes by animating its height: collapse() closes it to no
 * height, expand() opens it to its content's height, toggleToPosition() opens it to a given height
 * or closes it when it is open there. It starts open.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

	private static final int DURATION = 300;

	private boolean mExpanded = true;
	private boolean mAnimating = false;
	private TimeInterpolator mInterpolator = new LinearInterpolator();
	private ExpandableLayoutListener mListener;

	public ExpandableRelativeLayout(Context context) {
		super(context);
	}

	public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	public void setInterpolator(TimeInterpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setListener(ExpandableLayoutListener listener) {
		mListener = listener;
	}

	public void toggle() {
		if (mExpanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {
		if (mAnimating) {
			return;
		}
		animateHeight(getCurrentHeight(), measureContentHeight(), true);
	}

	public void collapse() {
		if (mAnimating) {
			return;
		}
		animateHeight(getCurrentHeight(), 0, false);
	}

	/** Opens to the given height, or closes when it is already open at that height. */
	public void toggleToPosition(int position) {
		if (mAnimating) {
			return;
		}
		int current = getCurrentHeight();
		if (mExpanded && current == position) {
			animateHeight(current, 0, false);
		} else {
			animateHeight(current, position, true);
		}
	}

	/** Opens (or resizes) to the given height. */
	public void expandToPosition(int position) {
		if (mAnimating) {
			return;
		}
		animateHeight(getCurrentHeight(), position, true);
	}

	private int getCurrentHeight() {
		return getVisibility() == View.GONE ? 0 : getHeight();
	}

	private int measureContentHeight() {
		int width = getWidth() > 0 ? getWidth() : ((View) getParent() != null ? ((View) getParent()).getWidth() : 0);
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	private void animateHeight(int from, final int to, final boolean expanding) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.setInterpolator(mInterpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mAnimating = true;
				setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onAnimationStart();
					if (expanding) {
						mListener.onPreOpen();
					} else {
						mListener.onPreClose();
					}
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimating = false;
				mExpanded = expanding;
				setHeight(to);
				if (mListener != null) {
					mListener.onAnimationEnd();
					if (expanding) {
						// Opened by the code, not by a click on a view.
						mListener.onOpened(null);
					} else {
						mListener.onClosed();
					}
				}
			}
		});
		animator.start();
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = height;
			requestLayout();
		}
	}
}
