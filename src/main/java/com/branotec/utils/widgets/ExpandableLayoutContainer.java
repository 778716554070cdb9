package com.branotec.utils.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A frame that opens and folds its content vertically: its height is the content's height times the
 * expansion (0 folded, 1 open), animated between the two. Listeners hear each step with the state:
 * COLLAPSED 0 and EXPANDED 2 once a move ends, COLLAPSING 1 and EXPANDING 3 on the way.
 */
public class ExpandableLayoutContainer extends FrameLayout {

    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDED = 2;
    public static final int EXPANDING = 3;

    private static final int DEFAULT_DURATION = 300;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private float mExpansion = 0f;
    private int mState = COLLAPSED;
    private int mDuration = DEFAULT_DURATION;
    private ValueAnimator mAnimator;
    private OnExpansionUpdateListener mListener;

    public ExpandableLayoutContainer(Context context) {
        this(context, null);
    }

    public ExpandableLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * mExpansion));
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mState == EXPANDING || mState == EXPANDED;
    }

    public int getState() {
        return mState;
    }

    public float getExpansion() {
        return mExpansion;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setExpanded(!isExpanded(), animate);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1f : 0f;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (animate) {
            animateTo(target);
        } else {
            setExpansion(target);
        }
    }

    private void animateTo(final float target) {
        mState = target == 1f ? EXPANDING : COLLAPSING;
        final ValueAnimator animator = ValueAnimator.ofFloat(mExpansion, target);
        animator.setDuration(mDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue(), mState));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setExpansion(target);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setExpansion(float expansion) {
        setExpansion(expansion, expansion == 1f ? EXPANDED : expansion == 0f ? COLLAPSED : mState);
    }

    private void setExpansion(float expansion, int state) {
        mExpansion = expansion;
        mState = state;
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        if (mListener != null) {
            mListener.onExpansionUpdate(expansion, state);
        }
        requestLayout();
    }
}
