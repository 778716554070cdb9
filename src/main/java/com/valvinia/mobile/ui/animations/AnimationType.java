package com.valvinia.mobile.ui.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animations BnhpAnimator plays. RotationOut turns a view about its X axis until it stands
 * edge-on (0 to 90 degrees).
 */
public enum AnimationType {

    RotationOut {
        @Override
        Animator createAnimator(View target) {
            return ObjectAnimator.ofFloat(target, "rotationX", 0, 90);
        }
    };

    abstract Animator createAnimator(View target);
}
