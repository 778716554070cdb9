package com.valvinia.mobile.ui.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Plays an AnimationType on a view: BnhpAnimator.with(type).duration(ms).delay(ms)
 * .interpolate(interpolator).withListener(listener).playOn(view).
 */
public class BnhpAnimator {

    private final AnimationType mType;
    private long mDuration = 300;
    private long mDelay = 0;
    private Animator.AnimatorListener mListener;
    private TimeInterpolator mInterpolator;

    private BnhpAnimator(AnimationType type) {
        mType = type;
    }

    public static BnhpAnimator with(AnimationType type) {
        return new BnhpAnimator(type);
    }

    public BnhpAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    public BnhpAnimator delay(long delay) {
        mDelay = delay;
        return this;
    }

    public BnhpAnimator interpolate(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public BnhpAnimator withListener(Animator.AnimatorListener listener) {
        mListener = listener;
        return this;
    }

    public Animator playOn(View target) {
        Animator animator = mType.createAnimator(target);
        animator.setDuration(mDuration);
        animator.setStartDelay(mDelay);
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        if (mListener != null) {
            animator.addListener(mListener);
        }
        animator.start();
        return animator;
    }
}
